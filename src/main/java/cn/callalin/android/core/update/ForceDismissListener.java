/*
 * Cancel-button handler of the forced-update dialog; it only dismisses the dialog and leaves the
 * update state as it is.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;

class ForceDismissListener implements DialogInterface.OnClickListener {
  final ForceUpdateDialogTask owner;

  ForceDismissListener(ForceUpdateDialogTask forceUpdateDialog) {
    this.owner = forceUpdateDialog;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
