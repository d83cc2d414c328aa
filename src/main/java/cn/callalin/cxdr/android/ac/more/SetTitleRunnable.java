/*
 * Writes a page title into the titleView of the MyWebView behind a PageWebViewClient, which posts
 * it through the host's handler.
 */
package cn.callalin.cxdr.android.ac.more;

class SetTitleRunnable implements Runnable {
	final PageWebViewClient webViewClient;
	final String title;

	SetTitleRunnable(PageWebViewClient pageWebViewClient, String title) {
		this.webViewClient = pageWebViewClient;
		this.title = title;
	}

	@Override
	public void run() {
		webViewClient.activity.titleView.setText(title);
	}
}
