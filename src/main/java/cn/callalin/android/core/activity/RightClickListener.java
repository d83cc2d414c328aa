/*
 * Forward button: moves the online page one step forward in its history, and does nothing when
 * there is no forward entry.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class RightClickListener implements View.OnClickListener {
	final HTML5WebView activity;

	RightClickListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webViewBottom.canGoForward()) {
			activity.webViewBottom.goForward();
		}
	}
}
