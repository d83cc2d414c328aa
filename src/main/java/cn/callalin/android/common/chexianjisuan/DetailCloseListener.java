/*
 * Click handler that closes the detail dialog held by the fourth step.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class DetailCloseListener implements OnClickListener {

	final CheXianJiSuanStep4 step;
	DetailCloseListener(CheXianJiSuanStep4 step) {
		super();
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.detailDialog.dismiss();
	}
}
