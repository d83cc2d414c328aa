/*
 * Chrome client of the online page, driven by three activity flags that are read on every
 * callback. When showProgress is set it moves the progress bar and hides it at 100. When
 * showRefreshBtn is set it reveals the refresh button on completion. When changeTitle is set it
 * forwards the page title. A flag changed on the activity takes effect at the next event.
 */
package cn.callalin.android.core.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.callalin.android.core.webpage.WebPageParams;

/**
 * 在线页面的ChromeClient：要显示进度时推进进度条，加载完后藏起它，并按需显示刷新按钮；
 * 要换标题时用网页的标题。
 */
final class ProgressChromeClient extends WebChromeClient {
	final HTML5WebView activity;
	final WebPageParams params;
	final Object titleView;
	final ProgressBar progressBar;
	final Object loadingView;
	final View refreshButton;

	ProgressChromeClient(HTML5WebView activity, WebPageParams params, Object titleView, ProgressBar progressBar, Object loadingView, View refreshButton) {
		this.activity = activity;
		this.params = params;
		this.titleView = titleView;
		this.progressBar = progressBar;
		this.loadingView = loadingView;
		this.refreshButton = refreshButton;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.showProgress) {
			progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			progressBar.setProgress(newProgress);
		}
		// This runs whether or not progress is shown, so the refresh button still appears when the
		// bar is disabled.
		if (newProgress >= 100 && activity.showRefreshBtn) {
			refreshButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (activity.changeTitle) {
			activity.updateTitle(title);
		}
	}
}
