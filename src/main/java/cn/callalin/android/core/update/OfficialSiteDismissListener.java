/*
 * Cancel-button handler of the official-site dialog; it only dismisses the dialog.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;

final class OfficialSiteDismissListener implements DialogInterface.OnClickListener {
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
