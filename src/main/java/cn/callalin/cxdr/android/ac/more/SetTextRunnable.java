/*
 * Sets a fixed string on a TextView when run, so the text can be posted as a Runnable.
 */
package cn.callalin.cxdr.android.ac.more;

import android.widget.TextView;

class SetTextRunnable implements Runnable {
	final ShowTextContent showTextContent;
	final TextView textView;
	final String text;

	SetTextRunnable(ShowTextContent showTextContent, TextView textView, String text) {
		this.showTextContent = showTextContent;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void run() {
		textView.setText(text);
	}
}
