/*
 * Drives the host MyWebView's toolbar and title from WebView page events. A page start shows the
 * progress bar. A finish hides it, sets the back and forward buttons from the WebView's history,
 * posts the page title through the host's handler when titles are on, and loads any pending
 * jsOnFinished url once.
 */
package cn.callalin.cxdr.android.ac.more;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.utils.Logger;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.utils.MiscUtils;

class PageWebViewClient extends WebViewClient {
	final Handler handler;
	final MyWebView activity;
	private volatile boolean loading;

	PageWebViewClient(MyWebView myWebView, Handler handler) {
		this.activity = myWebView;
		this.handler = handler;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Sends message 1000 to the host's handler, then loads the url in this same WebView;
		// returning true tells the WebView the load is already handled here.
		handler.sendEmptyMessage(1000);
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Any load error swaps in the host's errorPageUrl and turns titles off, so the error page's
		// title is never copied into the title view.
		view.loadUrl(activity.errorPageUrl);
		activity.showTitle = false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.info("HadesLee", "onPageFinished,url=" + url);
		activity.isLoading = true;
		activity.refreshButton.setBackgroundResource(R.drawable.site_refresh_btn);
		activity.backButton.setEnabled(activity.webView.canGoBack());
		activity.nextButton.setEnabled(activity.webView.canGoForward());
		activity.progressBar.setVisibility(View.GONE);
		
		if (!loading) {
			String title = view.getTitle();
			if (activity.showTitle) {
				// The title is posted to the host's handler rather than set directly on the view.
				activity.handler.post(new SetTitleRunnable(this, title));
			}
		}
		if (MiscUtils.notBlank(activity.jsOnFinished)) {
			// Clearing the field after loading means the script url runs on one page finish only;
			// a later finish finds it blank and skips it.
			view.loadUrl(activity.jsOnFinished);
			activity.jsOnFinished = null;
		}
	}
}
