package cn.callalin.android.core.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 确认拨打：打开拨号盘（这次拨打已记下）。
 */
final class CallConfirmListener implements DialogInterface.OnClickListener {
	final HTML5WebView activity;
	final String phone;
	final String source;

	CallConfirmListener(HTML5WebView activity, String phone, String source) {
		this.activity = activity;
		this.phone = phone;
		this.source = source;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
