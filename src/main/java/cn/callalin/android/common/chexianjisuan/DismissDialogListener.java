/*
 * Dialog button listener that closes whichever dialog was clicked, whichever button fired it.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final BaseActivity step;
	DismissDialogListener(BaseActivity step) {
		super();
		this.step = step;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
