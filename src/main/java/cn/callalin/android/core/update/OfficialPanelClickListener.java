/*
 * Click handler for the official panel of the custom update dialog. It reports the OK tracking URL
 * on a background thread, opens the OK click URL and closes the dialog. On a forced update it then
 * kills the process.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.callalin.android.core.utils.MiscUtils;

class OfficialPanelClickListener implements View.OnClickListener {
    final UpdateManager manager;
    final UpdateInfo info;
    final Activity activity;
    final Dialog dialog;

    OfficialPanelClickListener(UpdateManager manager, UpdateInfo info, Activity activity, Dialog dialog) {
        this.manager = manager;
        this.info = info;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        manager.reportTrackUrl(info.okTrackUrl);
        MiscUtils.openUrl(activity, info.okClickUrl);
        dialog.dismiss();
        if (info.forceUpdate) {
            manager.exitApp(activity);
        }
    }
}
