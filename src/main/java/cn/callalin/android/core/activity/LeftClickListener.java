/*
 * Click handler that moves the bottom web view back one page.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class LeftClickListener implements View.OnClickListener {
	final HTML5WebView activity;

	LeftClickListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no history, the click does nothing.
		if (activity.webViewBottom.canGoBack()) {
			activity.webViewBottom.goBack();
		}
	}
}
