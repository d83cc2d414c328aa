package cn.callalin.cxdr.android.ac.more;

import android.app.ProgressDialog;
import android.widget.TextView;

/**
 * Runs showTextContent.loadText on this thread.
 */
class ContentLoadThread extends Thread {
	final TextView textView;
	final String content;
	final ShowTextContent showTextContent;
	final ProgressDialog dialog;

	ContentLoadThread(ShowTextContent showTextContent, TextView textContent, String content, ProgressDialog dialog) {
		this.showTextContent = showTextContent;
		this.textView = textContent;
		this.content = content;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			showTextContent.loadText(textView, content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The dialog is dismissed in finally, so it closes whether loading returned or threw.
			dialog.dismiss();
		}
	}
}
