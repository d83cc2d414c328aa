/*
 * Runnable that MiscUtils.doCaptureShare posts once the white overlay window is added. On the
 * handler's thread it plays a sound, writes the screenshot to the capture file, sets the shared
 * done flag and starts FadeThread. FadeThread and the tasks it posts read its fields.
 */
package cn.callalin.cxdr.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import cn.callalin.cxdr.android.data.MyApplication;

final class CaptureShareTask implements Runnable {
	final Activity activity;
	final boolean[] done;
	final Handler handler;
	final View overlay;
	final WindowManager windowManager;

	CaptureShareTask(Activity act, boolean[] done, Handler handler, View overlay, WindowManager wm) {
		this.activity = act;
		this.done = done;
		this.handler = handler;
		this.overlay = overlay;
		this.windowManager = wm;
	}

	@Override
	public void run() {
		MyApplication.getInstance().playSound();
		MiscUtils.captureScreen(activity, DataUtils.getCaptureFile());
		// Set before the fade thread starts, so that thread's final wait loop already finds it
		// true.
		done[0] = true;
		new FadeThread(this).start();
	}
}
