/*
 * Scroll listener for step one's wheels; both callbacks are empty, so attaching it does not change
 * picking.
 */
package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelScrollListener;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;

class WheelStepListener implements WheelScrollListener {
	final CheXianJiSuanStep1 step;
	
	WheelStepListener(CheXianJiSuanStep1 step) {
		super();
		this.step = step;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
	}
}
