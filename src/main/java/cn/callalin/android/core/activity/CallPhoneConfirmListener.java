/*
 * Confirm button handler for a phone-call dialog: it closes the dialog and hands the number to the
 * system dialer.
 */
package cn.callalin.android.core.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 确认拨打：打开拨号盘（这次拨打已由 CallPhoneManager 记下）。
 */
final class CallPhoneConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String phone;
    final String url;

    CallPhoneConfirmListener(Activity activity, String phone, String url) {
        this.activity = activity;
        this.phone = phone;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still has to start the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
