package cn.callalin.cxdr.android.ac.more;

/**
 * Loads the host's current url into its inner WebView. It is posted to the host's handler: a
 * WebView may only be used on the UI thread. Any exception is only printed.
 */
class UrlLoadTask implements Runnable {
	final MyWebView activity;

	UrlLoadTask(MyWebView myWebView) {
		this.activity = myWebView;
	}

	@Override
	public void run() {
		try {
			activity.webView.loadUrl(activity.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
