/*
 * Runnable wrapper that shows a short toast with a fixed message in the given activity, on
 * whichever thread runs it.
 */
package cn.callalin.android.common.chexianjisuan;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final BaseActivity activity;
	final String message;
	ToastRunnable(BaseActivity activity, String message) {
		super();
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

}
