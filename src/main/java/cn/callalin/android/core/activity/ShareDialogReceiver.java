/*
 * Broadcast receiver that opens the activity's setting panel when an ACTION_SHOW_SHARE_DIALOG
 * broadcast arrives; it ignores other actions.
 */
package cn.callalin.android.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareDialogReceiver extends BroadcastReceiver {

    final HTML5WebView2 activity;

    ShareDialogReceiver(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing against the constant first avoids a null pointer when the intent has no
        // action.
        if (HTML5WebView2.ACTION_SHOW_SHARE_DIALOG.equals(intent.getAction())) {
            activity.showSettingPanel();
        }
    }

}
