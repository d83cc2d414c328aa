/*
 * Click handler that calls openPrize on the third step it holds.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class LotteryClickListener implements OnClickListener {

	final CheXianJiSuanStep3 step;
	LotteryClickListener(CheXianJiSuanStep3 step) {
		super();
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.openPrize();
	}
}
