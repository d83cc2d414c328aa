/*
 * Option-menu entry that closes the option window first and then reloads the online page.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class RefreshOptionListener implements View.OnClickListener {
	final HTML5WebView activity;

	RefreshOptionListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionWindow.dismiss();
		activity.webViewBottom.reload();
	}
}
