/*
 * Closes the option window before capturing, then shares with the activity's title and the online
 * page's current URL.
 */
package cn.callalin.android.core.activity;

import android.view.View;

/**
 * 截图分享当前网页。
 */
final class ShareClickListener implements View.OnClickListener {
	final HTML5WebView activity;

	ShareClickListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionWindow.dismiss();
		activity.captureShare(activity.title, activity.webViewBottom.getUrl());
	}
}
