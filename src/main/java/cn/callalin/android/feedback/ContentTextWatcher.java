/*
 * Turns the feedback activity's send button on or off as the user types, reading that activity's
 * package-private content field, button and two color fields directly.
 */
package cn.callalin.android.feedback;

import android.text.Editable;
import android.text.TextWatcher;

class ContentTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	ContentTextWatcher(FeedbackActivity feedbackActivity) {
		activity = feedbackActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Needs at least 4 characters after trimming: "ab c" stays 4 and enables, "abc  " trims to
		// 3 and disables. The isClickable checks skip the update when the state would not change.
		if (activity.contentEdit.getText().toString().trim().length() > 3) {
			if (!activity.sendButton.isClickable()) {
				activity.sendButton.setTextColor(activity.enabledTextColor);
				activity.sendButton.setClickable(true);
			}
		} else {
			if (activity.sendButton.isClickable()) {
				activity.sendButton.setTextColor(activity.disabledTextColor);
				activity.sendButton.setClickable(false);
			}
		}
	}

}
