package cn.callalin.cxdr.android.ac.more;

/**
 * Loads the host's current url into its inner WebView. It is posted to the host's handler: a
 * WebView may only be used on the UI thread. Any exception is only printed.
 */
class UrlLoadThread implements Runnable {
	final MyWebView webView;

	UrlLoadThread(MyWebView myWebView) {
		this.webView = myWebView;
	}

	@Override
	public void run() {
		try {
			webView.webView.loadUrl(webView.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
