/*
 * Click handler that reloads the bottom web view.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class HtmlRefreshClickListener implements View.OnClickListener {
	final HTML5WebView activity;

	HtmlRefreshClickListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webViewBottom.reload();
	}
}
