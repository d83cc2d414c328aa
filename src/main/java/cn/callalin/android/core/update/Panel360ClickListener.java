/*
 * Click handler for the second panel of the custom update dialog. Unlike the official panel it
 * opens no URL: it only reports the OK tracking URL, closes the dialog and exits on a forced
 * update.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

class Panel360ClickListener implements View.OnClickListener {
    final UpdateManager manager;
    final UpdateInfo info;
    final Dialog dialog;
    final Activity activity;

    Panel360ClickListener(UpdateManager manager, UpdateInfo info, Dialog dialog, Activity activity) {
        this.manager = manager;
        this.info = info;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        manager.reportTrackUrl(info.okTrackUrl);
        dialog.dismiss();
        if (info.forceUpdate) {
            manager.exitApp(activity);
        }
    }
}
