/*
 * Negative-button handler of the update alert. It always reports the cancel tracking URL, then
 * either kills the process for a forced update or opens the cancel click URL when one is set.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.android.core.utils.MiscUtils;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final UpdateInfo info;
    final Activity activity;

    UpdateCancelListener(UpdateManager manager, UpdateInfo info, Activity activity) {
        this.manager = manager;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.reportTrackUrl(info.cancelTrackUrl);
        if (info.forceUpdate) {
            manager.exitApp(activity);
        } else if (MiscUtils.isNotEmpty(info.cancelClickUrl)) {
            MiscUtils.openUrl(activity, info.cancelClickUrl);
        }
    }
}
