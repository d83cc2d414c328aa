/*
 * Dialog button handler that starts downloading the owning task's download URL through that task's
 * manager and activity, with true as the last argument.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ShowUpdateDialogTask owner;

    ConfirmClickListener(ShowUpdateDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.manager.startDownload(owner.activity, owner.info.getDownloadUrl(), true);
    }
}
