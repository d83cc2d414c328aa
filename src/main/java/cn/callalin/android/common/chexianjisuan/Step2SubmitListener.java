/*
 * Click handler that submits the second step's form.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class Step2SubmitListener implements OnClickListener {
	
	final CheXianJiSuanStep2 step;
	
	Step2SubmitListener(CheXianJiSuanStep2 step) {
		super();
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		step.submitForm();
	}

}
