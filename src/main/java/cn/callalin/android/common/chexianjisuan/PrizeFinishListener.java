/*
 * Back-button listener that finishes the prize activity; that activity's onDestroy removes its
 * pending handler callbacks.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class PrizeFinishListener implements OnClickListener {
	
	final CheXianPrize prize;
	
	PrizeFinishListener(CheXianPrize prize) {
		super();
		this.prize = prize;
	}
	
	@Override
	public void onClick(View v) {
		prize.finish();
	}

}
