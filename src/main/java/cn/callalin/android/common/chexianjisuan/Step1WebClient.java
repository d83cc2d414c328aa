/*
 * Routes navigation for the first step's WebView. Links with the callalin scheme are packed into a
 * ProtocolRequest for ProtocolHandler, together with the ad and default WebViews and the step's
 * container. All other links open through MiscUtils.openWebPage. The client also tracks, through
 * step.localPageShown, whether a local file page was the last one shown, and it loads a bundled
 * fallback page on load errors.
 */
package cn.callalin.android.common.chexianjisuan;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.utils.ProtocolHandler;
import cn.callalin.android.core.utils.ProtocolRequest;
import cn.callalin.cxdr.android.utils.MiscUtils;

class Step1WebClient extends WebViewClient {
	
	final CheXianJiSuanStep1 step;
	final WebView adWebView;
	final WebView defaultWebView;
	Step1WebClient(CheXianJiSuanStep1 step, WebView adWebView, WebView defaultWebView) {
		super();
		this.step = step;
		this.adWebView = adWebView;
		this.defaultWebView = defaultWebView;
	}

	/**
	 * 从本地 file:/// 页面进入网页后，清除历史记录，避免后退到错误的页面
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Moving from a local page to a remote one clears the history once, then resets the flag
		// so later remote pages keep their history.
		if(step.localPageShown && !url.contains("file:///")){
			step.localPageShown = false;
			view.clearHistory();
		}else if(url.contains("file:///")){
			step.localPageShown = true;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 以mucang 协议开头的 跳转 均交由工具类处理
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme().equals("callalin")) {
			ProtocolRequest data = new ProtocolRequest();
			data.delayMillis = 1500;
			data.webView = adWebView;
			data.uri = uri;
			data.networkKey = "net_work_key_20130523";
			data.useDefaultAd = step.useDefaultAd;
			data.adShareKey = "ad_share_key_20130523";
			data.handleInternally = true;
			data.adShareNameKey = "ad_share_name_20130523";
			data.extraWebView = defaultWebView;
			data.container = step.webViewContainer;
			ProtocolHandler.handle(data);
		} else {
			MiscUtils.openWebPage(step, url, "车险计算");
		}
		// Returning true for every URL stops the WebView from loading any link itself; navigation
		// happens only through the protocol handler or the external page.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i("info", "receive error");
		// Any load error swaps in the bundled default page, whose file URL then sets
		// localPageShown in onPageFinished.
		view.loadUrl("file:///android_asset/cxdr/default_page/insurance_default.htm");
	}
}
