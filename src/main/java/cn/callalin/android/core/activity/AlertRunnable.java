/*
 * Runnable that shows an alert with the given message and title on the activity when it runs.
 */
package cn.callalin.android.core.activity;

final class AlertRunnable implements Runnable {
	final HTML5WebView activity;
	final String message;
	final String title;

	AlertRunnable(HTML5WebView activity, String message, String title) {
		this.activity = activity;
		this.message = message;
		this.title = title;
	}

	@Override
	public void run() {
		activity.showAlert(message, title);
	}
}
