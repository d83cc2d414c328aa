/*
 * Runnable that shows a confirm dialog on the activity with a title, a message and one script for
 * each button when it runs.
 */
package cn.callalin.android.core.activity;

final class DialogRunnable implements Runnable {
	final HTML5WebView activity;
	final String title;
	final String message;
	final String positiveScript;
	final String negativeScript;

	DialogRunnable(HTML5WebView activity, String title, String message, String positiveScript, String negativeScript) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.positiveScript = positiveScript;
		this.negativeScript = negativeScript;
	}

	@Override
	public void run() {
		activity.showConfirmDialog(title, message, positiveScript, negativeScript);
	}
}
