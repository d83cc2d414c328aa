/*
 * Close-button listener that dismisses the owner's single shared detail dialog, the one
 * showFlowDetail displays.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.view.View.OnClickListener;

class DialogCloseClickListener implements OnClickListener {
	final CheXianLiPeiMain owner;
	DialogCloseClickListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
