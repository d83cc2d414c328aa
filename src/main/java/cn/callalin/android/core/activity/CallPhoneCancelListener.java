/*
 * Cancel button handler for a phone-call confirmation dialog; it only closes the dialog and places
 * no call.
 */
package cn.callalin.android.core.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class CallPhoneCancelListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String phone;
    final String url;

    CallPhoneCancelListener(Activity activity, String phone, String url) {
        this.activity = activity;
        this.phone = phone;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
