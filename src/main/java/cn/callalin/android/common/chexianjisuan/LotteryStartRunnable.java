/*
 * Puts the prize screen into its drawing state on the handler's thread: it disables the draw
 * button, starts the number roll and shows a waiting message.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;

class LotteryStartRunnable implements Runnable {

	final LotteryThread thread;
	LotteryStartRunnable(LotteryThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.prize.drawButton.setEnabled(false);
		thread.prize.numberView.startRolling();
		thread.prize.resultText.setVisibility(View.VISIBLE);
		thread.prize.resultText.setText("抽奖中，请稍侯...");
	}
}
