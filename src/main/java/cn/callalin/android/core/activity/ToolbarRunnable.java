/*
 * Shows or hides the toolbar according to the show query parameter.
 */
package cn.callalin.android.core.activity;

import android.net.Uri;
import android.view.View;

/**
 * 网页的 /toolbar?show=true|false：显示或隐藏工具栏。
 */
final class ToolbarRunnable implements Runnable {
	final HTML5WebView activity;
	final Uri uri;

	ToolbarRunnable(HTML5WebView activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	@Override
	public void run() {
		// parseBoolean ignores case and returns false for null, so show=TRUE shows the toolbar
		// while a missing or unknown value hides it.
		boolean show = Boolean.parseBoolean(uri.getQueryParameter("show"));
		activity.toolBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
