package com.galrovel.android.sdk.zplayad.ads.banner;

import android.view.View;

final class BannerClickListener implements View.OnClickListener
{
  BannerClickListener(Banner banner){
  }

  // The close button has no click action.
  @Override
  public final void onClick(View view)
  {
  }


}
