/*
 * WebView client for the second step. It passes callalin links to ProtocolHandler on the same
 * WebView and hides the WebView when a page fails to load.
 */
package cn.callalin.android.common.chexianjisuan;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.utils.ProtocolHandler;
import cn.callalin.android.core.utils.ProtocolRequest;

class Step2WebClient extends WebViewClient {
	
	final CheXianJiSuanStep2 step;
	Step2WebClient(CheXianJiSuanStep2 step) {
		super();
		this.step = step;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// This is a prefix check, so any URL that starts with callalin is consumed here; other
		// URLs get the default handling.
		if (url.startsWith("callalin")) {
			ProtocolRequest data = new ProtocolRequest();
			data.webView = view;
			data.uri = Uri.parse(url);
			data.handleInternally = true;
			ProtocolHandler.handle(data);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// GONE removes the WebView from the layout, so surrounding views close the gap instead of
		// showing an error page.
		view.setVisibility(View.GONE);
	}
}
