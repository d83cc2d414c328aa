package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class SecondActionClickListener implements OnClickListener {

	final BaseActivity activity;
	SecondActionClickListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playSoundAndShare();
	}
}
