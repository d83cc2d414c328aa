package cn.callalin.cxdr.android.ac.pingan;

import android.content.Intent;
import android.view.View;

import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep1WithNoShare;

/**
 * Quote button on the head view. Opens CheXianJiSuanStep1WithNoShare.
 */
class StartCalcListener implements View.OnClickListener {
	final PinganAdapter adapter;

	StartCalcListener(PinganAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity.context,
				CheXianJiSuanStep1WithNoShare.class);
		adapter.activity.startActivity(intent);
	}
}
