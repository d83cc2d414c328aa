package cn.callalin.cxdr.android.ac.more;

/**
 * Loads the host's current url into its inner WebView. Any exception is only printed.
 */
class UrlLoadThread extends Thread {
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
