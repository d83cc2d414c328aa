/*
 * Delayed task that ends a draw: it re-enables the button, shows a win or loss message and marks
 * the day as drawn.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

class PrizeResultRunnable implements Runnable {
	final CheXianPrize prize;
	final boolean win;
	PrizeResultRunnable(CheXianPrize prize, boolean win) {
		super();
		this.prize = prize;
		this.win = win;
	}

	@Override
	public void run() {
		// Skipped while the activity is finishing, so a closing screen is not updated.
		if (!prize.isFinishing()) {
			prize.drawButton.setEnabled(true);
			prize.resultText.setVisibility(View.VISIBLE);
			if (!win) {
				prize.resultText.setText("抱歉，没有中奖！");
			} else {
				prize.resultText.setText("恭喜您，中奖了！");
			}
			prize.drawn = true;
		}
	}
}
