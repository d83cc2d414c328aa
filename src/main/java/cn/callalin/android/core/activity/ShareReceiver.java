/*
 * Broadcast receiver that dispatches on the intent's action. A share-protocol broadcast forwards
 * its four string extras to invokeShareCallback. Each of the three result actions shows its own
 * toast.
 */
package cn.callalin.android.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.ui.UiUtils;

/**
 * 分享模块的广播：share_protocol_action 把分享内容（title、content、imageUrl、linkUrl）交给网页的
 * onCallalinShare；分享成功、失败、取消时提示。
 */
final class ShareReceiver extends BroadcastReceiver {
	final HTML5WebView activity;

	ShareReceiver(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("share_protocol_action".equals(action)) {
			// Absent extras come back as null from getStringExtra and are passed on unchanged.
			activity.invokeShareCallback(intent.getStringExtra("title"), intent.getStringExtra("content"),
					intent.getStringExtra("imageUrl"), intent.getStringExtra("linkUrl"));
		} else if ("intent_html_share_success".equals(action)) {
			UiUtils.toast("分享成功");
		} else if ("intent_html_share_error".equals(action)) {
			UiUtils.toast("分享失败");
		} else if ("intent_html_share_cancel".equals(action)) {
			// Any other action falls through and is ignored.
			UiUtils.toast("分享已取消");
		}
	}
}
