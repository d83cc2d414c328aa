/*
 * Touch listener for the online page that only requests focus, on a touch-down when the view lacks
 * focus.
 */
package cn.callalin.android.core.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸在线页面时让它取得焦点，页面中的输入框才能弹出输入法。
 */
final class TouchListener implements View.OnTouchListener {
	final HTML5WebView activity;

	TouchListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !v.hasFocus()) {
			v.requestFocus();
		}
		// Returning false leaves the event to the web view, so scrolling and taps still work.
		return false;
	}
}
