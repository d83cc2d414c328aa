/*
 * Adds per-page bookkeeping on top of the command routing of WebClient. The loading state is set
 * on start and cleared on finish, and it is mirrored as a Boolean tag on the refresh button.
 */
package cn.callalin.android.core.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import cn.callalin.android.core.R;

/**
 * 在线页面的WebViewClient：另外在每个页面开始时取电话来源、分享key和关闭按钮的设置，
 * 并让工具栏的刷新按钮知道是否在加载。
 */
final class WebClientBottom extends WebClient {

	WebClientBottom(HTML5WebView activity) {
		super(activity);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// isLoading and the button tag are set together here and cleared together in
		// onPageFinished.
		activity.isLoading = true;
		activity.findViewById(R.id.btn_refresh).setTag(Boolean.TRUE);
		// The source, share key and close setting are read again for each new URL, so they follow
		// navigation within the page.
		activity.parseSourceFromUri(Uri.parse(url));
		activity.parseShareKey(url);
		activity.checkCloseDisabled(url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.isLoading = false;
		activity.findViewById(R.id.btn_refresh).setTag(Boolean.FALSE);
	}
}
