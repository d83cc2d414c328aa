/*
 * OK-button handler of the forced-update dialog. It reads the track URL and the activity from its
 * owning task and opens the URL with an ACTION_VIEW intent.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenSiteListener implements DialogInterface.OnClickListener {
  final ForceUpdateDialogTask owner;

  OpenSiteListener(ForceUpdateDialogTask forceUpdateDialog) {
    this.owner = forceUpdateDialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.info.getTrackUrl()));
    this.owner.activity.startActivity(browser);
  }
}
