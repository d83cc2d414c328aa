/*
 * OK-button handler of the notice dialog; it just dismisses the dialog, so closing it starts no
 * download or navigation.
 */
package cn.callalin.android.core.update;

import android.content.DialogInterface;

class NoticeDismissListener implements DialogInterface.OnClickListener {
  final NoticeDialogTask owner;

  NoticeDismissListener(NoticeDialogTask noticeDialogTask) {
    this.owner = noticeDialogTask;
  }

  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
