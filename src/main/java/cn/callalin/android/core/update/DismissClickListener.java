/*
 * Dialog button handler that closes the dialog first. Only when the update carries a non-empty
 * tracking URL does it pass the same activity and info to UpdateManager2.showOfficialSiteDialog.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;

import cn.callalin.android.core.utils.MiscUtils;

class DismissClickListener implements DialogInterface.OnClickListener {

    final ShowUpdateDialogTask owner;

    DismissClickListener(ShowUpdateDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!MiscUtils.isEmpty(owner.info.getTrackUrl())) {
            UpdateManager2.showOfficialSiteDialog(owner.activity, owner.info);
        }
    }
}
