/*
 * Dials the number shown in a tapped row of the phone-list dialog, after closing the dialog.
 */
package cn.callalin.android.core.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.callalin.android.core.R;

/**
 * 电话列表中的一项：拨打这一项显示的号码。
 */
final class PhoneItemClickListener implements View.OnClickListener {
	final HTML5WebView activity;
	final Dialog dialog;

	PhoneItemClickListener(HTML5WebView activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String label = ((TextView) v.findViewById(R.id.daijia_dialog_driver)).getText().toString();
		String phone = ((TextView) v.findViewById(R.id.daijia_dialog_tv)).getText().toString();
		// Dashes are removed, so 400-123-4567 dials as 4001234567; the online page's current URL
		// and the row's label go along with the call.
		activity.callPhone(phone.replace("-", ""), activity.webViewBottom.getUrl(), label);
	}
}
