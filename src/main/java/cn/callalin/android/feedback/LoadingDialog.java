/*
 * A dialog using the FeedbackNotTitle style that FeedbackActivity shows while a submit runs. It
 * keeps a reference to that activity and inflates its layout on first show.
 */
package cn.callalin.android.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

class LoadingDialog extends Dialog {
	final FeedbackActivity owningActivity;

	public LoadingDialog(FeedbackActivity owningActivity, Context context) {
		super(context, StyleIds.FeedbackNotTitle);
		this.owningActivity = owningActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.feedback__loading_dialog);
	}
}
