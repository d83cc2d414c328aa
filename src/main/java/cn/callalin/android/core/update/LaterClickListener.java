/*
 * Negative-button handler of the dialog built by UpdateDialogRunnable. It closes the dialog, then
 * passes the runnable's activity and requirement to UpdateManager2.showOfficialSiteDialog when the
 * tracking URL is not empty.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;

import cn.callalin.android.core.utils.MiscUtils;

class LaterClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogRunnable parent;

    LaterClickListener(UpdateDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!MiscUtils.isEmpty(parent.info.getTrackUrl())) {
            UpdateManager2.showOfficialSiteDialog(parent.activity, parent.info);
        }
    }
}
