/*
 * Click handler that opens the date picker of the second calculation step it was built with.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class BirthdayClickListener implements OnClickListener {
	
	final CheXianJiSuanStep2 step;
	BirthdayClickListener(CheXianJiSuanStep2 step) {
		super();
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.showDatePicker();
	}
}
