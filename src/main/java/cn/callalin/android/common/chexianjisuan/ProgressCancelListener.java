/*
 * Key listener for the quote progress dialog that dismisses it on the back key.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 获取报价的进度框：返回键关闭它。
 */
class ProgressCancelListener implements DialogInterface.OnKeyListener {

	final CheXianJiSuanStep3 step;
	ProgressCancelListener(CheXianJiSuanStep3 step) {
		super();
		this.step = step;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			return true;
		}
		// Any other key returns false and is left to the dialog's default handling.
		return false;
	}
}
