/*
 * Starts a phone call when the consult button is clicked, passing the activity's phone event value
 * twice and its title to PhoneCallHelper.makeCall.
 */
package cn.callalin.cxdr.android.ac.pingan;

import android.view.View;

import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;

class ConsultListener implements View.OnClickListener {
	final PinganAdapter adapter;

	ConsultListener(PinganAdapter pinganAdapter) {
		this.adapter = pinganAdapter;
	}

	@Override
	public void onClick(View v) {
		PhoneCallHelper.makeCall(
				adapter.activity.phoneEvent.getValue(), adapter.activity.title,
				adapter.activity.phoneEvent.getValue());
	}
}
