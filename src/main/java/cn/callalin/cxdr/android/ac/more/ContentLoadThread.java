/*
 * Runs a ShowTextContent text load off the UI thread and closes the progress dialog once the load
 * ends.
 */
package cn.callalin.cxdr.android.ac.more;

import android.app.ProgressDialog;
import android.widget.TextView;

class ContentLoadThread extends Thread {
	final TextView textView;
	final String textPath;
	final ShowTextContent showTextContent;
	final ProgressDialog dialog;

	ContentLoadThread(ShowTextContent showTextContent, TextView textContent, String textPath, ProgressDialog dialog) {
		this.showTextContent = showTextContent;
		this.textView = textContent;
		this.textPath = textPath;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			showTextContent.loadText(textView, textPath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Dismissing in finally closes the dialog whether loadText returns or throws; any
			// exception is only printed.
			dialog.dismiss();
		}
	}
}
