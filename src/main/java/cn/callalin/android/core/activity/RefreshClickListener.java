/*
 * Toolbar refresh button; the choice between stopping and reloading is left wholly to the
 * activity's refreshPage.
 */
package cn.callalin.android.core.activity;

import android.view.View;

/**
 * 工具栏的刷新：加载中时停止，否则刷新。
 */
final class RefreshClickListener implements View.OnClickListener {
	final HTML5WebView activity;

	RefreshClickListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshPage();
	}
}
