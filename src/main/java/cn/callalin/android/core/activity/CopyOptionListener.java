/*
 * Handler for the copy-link option in the popup menu.
 */
package cn.callalin.android.core.activity;

import android.view.View;

import cn.callalin.android.core.protocol.NativeBridgeHandler;
import cn.callalin.android.core.ui.UiUtils;

final class CopyOptionListener implements View.OnClickListener {
	final HTML5WebView activity;

	CopyOptionListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the popup first, then copies the bottom web view's current URL and shows a toast.
		activity.optionWindow.dismiss();
		NativeBridgeHandler.copyToClipboard(activity.webViewBottom.getUrl());
		UiUtils.toast("链接已复制");
	}
}
