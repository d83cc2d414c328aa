/*
 * Click handler that calls playSoundAndShare on the activity it holds.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.view.View.OnClickListener;

class SnapshotClickListener implements OnClickListener {

	final BaseActivity activity;
	SnapshotClickListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.playSoundAndShare();
	}
}
