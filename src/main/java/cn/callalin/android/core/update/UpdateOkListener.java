/*
 * Positive-button handler of the update alert. With showResult true it opens the custom image
 * dialog. Otherwise it reports the OK tracking URL, opens the OK click URL and kills the process
 * when the update is forced.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.content.DialogInterface;

import cn.callalin.android.core.utils.MiscUtils;

class UpdateOkListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final boolean showResult;
    final Activity activity;
    final UpdateInfo info;

    UpdateOkListener(UpdateManager manager, boolean showResult, Activity activity, UpdateInfo info) {
        this.manager = manager;
        this.showResult = showResult;
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (showResult) {
            manager.showCustomUpdateDialog(activity, info, showResult);
        } else {
            manager.reportTrackUrl(info.okTrackUrl);
            MiscUtils.openUrl(activity, info.okClickUrl);
            if (info.forceUpdate) {
                manager.exitApp(activity);
            }
        }
    }
}
