/*
 * Positive-button handler of the dialog from UpdateDialogRunnable. It fires an ACTION_VIEW intent
 * for the requirement's download URL, so any app registered for that link opens it.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogRunnable parent;

    OpenUrlClickListener(UpdateDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parent.info.getDownloadUrl()));
        parent.activity.startActivity(intent);
    }
}
