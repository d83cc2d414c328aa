/*
 * Draw-button listener that delegates to CheXianPrize.draw, which chooses between a toast and a
 * new lottery thread.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class PrizeDrawListener implements OnClickListener {

	final CheXianPrize prize;
	PrizeDrawListener(CheXianPrize prize) {
		super();
		this.prize = prize;
	}

	@Override
	public void onClick(View v) {
		prize.draw();
	}
}
