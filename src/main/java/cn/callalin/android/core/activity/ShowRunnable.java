/*
 * Runs the page's show command: it sets the toolbar visibility at once, then posts a delayed
 * reveal of the online page on the activity's handler.
 */
package cn.callalin.android.core.activity;

import android.view.View;

/**
 * 网页的 /show：在 timeout 毫秒后展开显示在线页面（盖过离线页面）；toolbar 为 true 时不显示工具栏。
 */
final class ShowRunnable implements Runnable {
	final HTML5WebView activity;
	final boolean toolbarOff;
	final long timeout;

	ShowRunnable(HTML5WebView activity, boolean toolbarOff, long timeout) {
		this.activity = activity;
		this.toolbarOff = toolbarOff;
		this.timeout = timeout;
	}

	@Override
	public void run() {
		activity.toolBar.setVisibility(toolbarOff ? View.GONE : View.VISIBLE);
		activity.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The visibility check keeps the reveal animation from playing again when the page
				// is already visible by the time the delay ends.
				if (activity.webViewBottom.getVisibility() != View.VISIBLE) {
					activity.webViewBottom.setVisibility(View.VISIBLE);
					activity.playRevealAnimation();
				}
			}
		}, timeout);
	}
}
