/*
 * Hands each download URL from the bottom web view to MiscUtils.openUrl, ignoring the MIME type
 * and length.
 */
package cn.callalin.android.core.activity;

import android.webkit.DownloadListener;

import cn.callalin.android.core.utils.MiscUtils;

/**
 * 网页中的下载交给系统（浏览器）。
 */
final class DownloadListenerBottom implements DownloadListener {
	final HTML5WebView activity;

	DownloadListenerBottom(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		MiscUtils.openUrl(activity, url);
	}
}
