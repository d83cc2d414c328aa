/*
 * Posted by onSubmitFinished. It always dismisses the loading dialog and finishes the activity
 * only on success, leaving the form open after a failure.
 */
package cn.callalin.android.feedback;

class FinishRunnable implements Runnable {

	final FeedbackActivity activity;
	final boolean success;

	FinishRunnable(FeedbackActivity activity, boolean success) {
		this.activity = activity;
		this.success = success;
	}

	@Override
	public void run() {
		this.activity.loadingDialog.dismiss();
		if (success)
			this.activity.finish();
	}
}
