/*
 * Chrome client for the activity's web view that forwards page titles to updateTitle only while
 * changeTitle is set.
 */
package cn.callalin.android.core.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 离线页面的ChromeClient：要换标题时用网页的标题。
 */
final class ChromeClient extends WebChromeClient {
	final HTML5WebView activity;

	ChromeClient(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (activity.changeTitle) {
			activity.updateTitle(title);
		}
	}
}
