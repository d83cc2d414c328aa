/*
 * Web view client that routes every address that is not a web or file address to the activity.
 */
package cn.callalin.android.core.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.utils.MiscUtils;

/**
 * 离线页面的WebViewClient：网页地址照常加载；tel: 拨打电话；其他地址是网页发来的指令，
 * 交给 handleJsCommand，它返回的回调脚本在这个页面里执行。
 */
class WebClient extends WebViewClient {
	final HTML5WebView activity;

	WebClient(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Any address starting with http, which includes https, or with file: loads normally.
		if (url.startsWith("http") || url.startsWith("file:")) {
			return false;
		}
		if (url.startsWith("tel:")) {
			// substring(4) strips the tel: prefix, so tel:010-8888 dials 0108888.
			activity.callPhone(url.substring(4).replace("-", ""), view.getUrl(), activity.title);
			return true;
		}
		String script = activity.handleJsCommand(Uri.parse(url));
		if (MiscUtils.isNotEmpty(script)) {
			// The prefix is added only when missing, so cb(1) and javascript:cb(1) both run as
			// javascript:cb(1).
			view.loadUrl(script.startsWith("javascript:") ? script : "javascript:" + script);
		}
		return true;
	}
}
