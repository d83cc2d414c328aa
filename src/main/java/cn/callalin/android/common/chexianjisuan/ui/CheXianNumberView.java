/*
 * Shows an integer in zero-padded digit cells and can animate it as a rolling counter. The rolling
 * loop runs on the view's message queue: tick calls roll, and roll redraws random digits and
 * reposts itself every sleepTime ms until stopAt passes, then draws the final number. startRolling
 * spins with no deadline, showNumber with animate sets one, and release stops the loop.
 */
package cn.callalin.android.common.chexianjisuan.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianStyleables;

import java.util.Random;

/**
 * 滚动数字：一排数字格，滚动一段时间（duration毫秒）后停在给定的数字上；每格每次前进1到maxDistance，
 * 每sleepTime毫秒一次。showNumber可在任何线程调用。
 */
public class CheXianNumberView extends TextView {
	private int cellCount;
	private int duration;
	private int sleepTime;
	private int maxDistance;
	private int number;
	/**
	 * True while the tick loop is active; both start paths check it so that a second loop is never
	 * posted.
	 */
	private boolean rolling;
	/**
	 * Uptime in ms at which rolling ends; 0 means keep rolling until showNumber sets a deadline.
	 */
	private long stopAt;
	private int[] digits = new int[0];
	private final Random random = new Random();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			roll();
		}
	};

	public CheXianNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, CheXianStyleables.CheXianNumberView);
		// If the attributes are absent, the defaults are 4 cells, 1500 ms of rolling, a 50 ms
		// frame and steps of up to 9.
		cellCount = a.getInt(CheXianStyleables.CheXianNumberView_cellCount, 4);
		duration = a.getInt(CheXianStyleables.CheXianNumberView_duration, 1500);
		sleepTime = a.getInt(CheXianStyleables.CheXianNumberView_sleepTime, 50);
		maxDistance = a.getInt(CheXianStyleables.CheXianNumberView_maxDistance, 9);
		a.recycle();
		setTypeface(Typeface.MONOSPACE);
		show(0);
	}

	public void setup(int cellCount, int duration, int maxDistance) {
		this.cellCount = cellCount;
		this.duration = duration;
		this.maxDistance = maxDistance;
		show(0);
	}

	/**
	 * 开始滚动，直到showNumber给出停下的数字。
	 */
	public void startRolling() {
		// Clearing the deadline makes any roll already in progress continue with no end.
		stopAt = 0;
		if (!rolling) {
			rolling = true;
			post(tick);
		}
	}

	/**
	 * 显示数字；animate时先滚动duration毫秒。
	 */
	public void showNumber(final int number, final boolean animate) {
		// Off the main thread, the same call is posted back to the view so that its state and text
		// change on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(new Runnable() {
				@Override
				public void run() {
					showNumber(number, animate);
				}
			});
			return;
		}
		this.number = number;
		if (animate) {
			stopAt = SystemClock.uptimeMillis() + duration;
			if (!rolling) {
				rolling = true;
				post(tick);
			}
		} else {
			release();
			show(number);
		}
	}

	/**
	 * 格数随数字的位数，然后显示数字。
	 */
	public void setNumber(int number, boolean animate) {
		// The cell count is the number of digits, ignoring the sign: 305 and -305 both give 3
		// cells.
		cellCount = String.valueOf(Math.abs(number)).length();
		showNumber(number, animate);
	}

	public void release() {
		rolling = false;
		removeCallbacks(tick);
	}

	private void roll() {
		if (!rolling) {
			return;
		}
		if (stopAt > 0 && SystemClock.uptimeMillis() >= stopAt) {
			rolling = false;
			show(number);
			return;
		}
		// The array is resized lazily, so a cellCount changed by setup or setNumber takes effect
		// on the next frame.
		if (digits.length != cellCount) {
			digits = new int[cellCount];
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < cellCount; i++) {
			// Each cell advances by 1 to maxDistance and wraps at 10. For example, 8 with a random
			// 4 gives (8+1+4)%10 = 3. Math.max keeps the nextInt bound positive when maxDistance
			// is 0 or less.
			digits[i] = (digits[i] + 1 + random.nextInt(Math.max(maxDistance, 1))) % 10;
			text.append(digits[i]);
		}
		setText(text);
		postDelayed(tick, sleepTime);
	}

	private void show(int value) {
		StringBuilder text = new StringBuilder(String.valueOf(value));
		// Left-pads with zeros up to cellCount: 42 with 4 cells shows 0042. Longer numbers are not
		// cut.
		while (text.length() < cellCount) {
			text.insert(0, '0');
		}
		setText(text);
	}
}
