/*
 * Click handler that opens the activity's option popup anchored below the clicked view.
 */
package cn.callalin.android.core.activity;

import android.view.View;

/**
 * 标题栏的“更多”：在按钮下方弹出选项窗口（分享、复制链接、刷新）。
 */
final class OptionButtonListener implements View.OnClickListener {
	final HTML5WebView activity;

	OptionButtonListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionWindow.showAsDropDown(v);
	}
}
