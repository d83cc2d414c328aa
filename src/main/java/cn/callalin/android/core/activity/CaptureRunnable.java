/*
 * Runnable that performs the screen-capture share on the activity in a fixed order.
 */
package cn.callalin.android.core.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import cn.callalin.android.core.utils.FileUtils;

import java.io.File;

/**
 * 截图分享：快门声，把当前界面存为图片（白色遮盖层是另一个窗口，不在图中），移去遮盖层，
 * 然后分享网页的标题和链接。
 */
final class CaptureRunnable implements Runnable {
	final HTML5WebView activity;
	final boolean[] finished;
	final View finishView;
	final WindowManager windowManager;
	final String title;
	final String linkUrl;

	CaptureRunnable(HTML5WebView activity, boolean[] finished, View finishView, WindowManager windowManager, String title, String linkUrl) {
		this.activity = activity;
		this.finished = finished;
		this.finishView = finishView;
		this.windowManager = windowManager;
		this.title = title;
		this.linkUrl = linkUrl;
	}

	@Override
	public void run() {
		activity.soundPool.play(activity.captureSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
		File file = FileUtils.getExternalFile("capture.jpg");
		// Prefers the external file and falls back to internal storage when getExternalFile
		// returns null.
		activity.saveScreenshot(file != null ? file : FileUtils.getInternalFile("capture.jpg"));
		// This flag is a one-element array shared with whoever scheduled the runnable, so they can
		// see that the capture finished.
		finished[0] = true;
		windowManager.removeView(finishView);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the title, a space and the link, or just the link when the title is null;
		// title A with link L gives "A L".
		send.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + " ") + linkUrl);
		activity.startActivity(Intent.createChooser(send, "分享"));
	}
}
