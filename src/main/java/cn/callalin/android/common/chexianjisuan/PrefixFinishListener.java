/*
 * Click listener that closes the province-prefix selection screen without setting a result here,
 * so the caller gets no data back from this path.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class PrefixFinishListener implements OnClickListener {

	final SelectCarNumerPrefix prefixActivity;
	PrefixFinishListener(SelectCarNumerPrefix prefixActivity) {
		super();
		this.prefixActivity = prefixActivity;
	}

	@Override
	public void onClick(View v) {
		prefixActivity.finish();
	}

}
