package cn.callalin.android.core.activity;

import android.content.DialogInterface;

final class CallPhoneCancelListener implements DialogInterface.OnClickListener {
    final HTML5WebView2 activity;
    final String phone;
    final String url;

    CallPhoneCancelListener(HTML5WebView2 activity, String phone, String url) {
        this.activity = activity;
        this.phone = phone;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
