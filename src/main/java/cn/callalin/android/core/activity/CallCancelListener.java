package cn.callalin.android.core.activity;

import android.content.DialogInterface;

final class CallCancelListener implements DialogInterface.OnClickListener {
	final HTML5WebView activity;
	final String phone;
	final String source;

	CallCancelListener(HTML5WebView activity, String phone, String source) {
		this.activity = activity;
		this.phone = phone;
		this.source = source;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
