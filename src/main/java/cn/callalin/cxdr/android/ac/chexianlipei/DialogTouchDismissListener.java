/*
 * Touch listener for the detail dialog's close area: any touch event dismisses the owner's dialog
 * and returns true, so the event is consumed.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DialogTouchDismissListener implements OnTouchListener {
	final CheXianLiPeiMain owner;
	DialogTouchDismissListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public boolean onTouch(View v, MotionEvent event) {
		owner.dialog.dismiss();
		return true;
	}
}
