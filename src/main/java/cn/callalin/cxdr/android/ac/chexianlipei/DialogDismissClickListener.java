/*
 * Click listener that showFlowDetail binds to a second view of the detail dialog; it dismisses the
 * owner's shared dialog.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissClickListener implements OnClickListener {
	final CheXianLiPeiMain owner;
	DialogDismissClickListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
