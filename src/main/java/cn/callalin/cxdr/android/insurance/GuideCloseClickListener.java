/*
 * Dismisses guide.dialog on click, exactly as GuideCancelClickListener does.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener {

    final ZhiNanTuiJian guide;

    GuideCloseClickListener(ZhiNanTuiJian guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.dialog.dismiss();
    }
}
