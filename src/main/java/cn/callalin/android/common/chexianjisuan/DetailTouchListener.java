/*
 * Touch handler that dismisses the fourth step's detail dialog on any touch action, including down
 * and move, not only on release.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DetailTouchListener implements OnTouchListener {

	final CheXianJiSuanStep4 step;
	DetailTouchListener(CheXianJiSuanStep4 step) {
		super();
		this.step = step;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		step.detailDialog.dismiss();
		// Returning true consumes the event, so the touched view does no further handling of it.
		return true;
	}
}
