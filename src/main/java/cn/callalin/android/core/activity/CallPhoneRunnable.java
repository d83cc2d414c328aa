/*
 * Runnable that shows the activity's phone list dialog with the given title, message, labels and
 * numbers when it runs.
 */
package cn.callalin.android.core.activity;

import java.util.List;

final class CallPhoneRunnable implements Runnable {
	final HTML5WebView activity;
	final String title;
	final String message;
	final List<String> labels;
	final List<String> phones;

	CallPhoneRunnable(HTML5WebView activity, String title, String message, List<String> labels, List<String> phones) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.labels = labels;
		this.phones = phones;
	}

	@Override
	public void run() {
		activity.showPhoneListDialog(title, message, labels, phones);
	}
}
