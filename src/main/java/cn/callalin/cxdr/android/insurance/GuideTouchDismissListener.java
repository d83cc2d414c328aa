/*
 * Dismisses guide.dialog on any touch event, whatever its action. It returns true so the touch is
 * consumed rather than passed on to the view's own handling.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchDismissListener implements View.OnTouchListener {

    final ZhiNanTuiJian guide;

    GuideTouchDismissListener(ZhiNanTuiJian guide) {
        this.guide = guide;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        guide.dialog.dismiss();
        return true;
    }
}
