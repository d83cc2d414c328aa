/*
 * Handles key presses on the custom update dialog. A released Back key reports the cancel tracking
 * URL and, for a forced update, ends the app's process.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final UpdateManager manager;
    final UpdateInfo info;
    final Activity activity;

    BackKeyListener(UpdateManager manager, UpdateInfo info, Activity activity) {
        this.manager = manager;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only ACTION_UP is acted on, because the down event of the same press also reaches this
        // listener and would report a second time.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            manager.reportTrackUrl(info.cancelTrackUrl);
            if (info.forceUpdate) {
                manager.exitApp(activity);
            }
        }
        // Returning false leaves the key to the dialog, so a cancelable dialog still closes on
        // Back after the report.
        return false;
    }
}
