/*
 * Click handler that asks the activity to go back or close.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final HTML5WebView activity;

	BackButtonListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBackOrClose();
	}
}
