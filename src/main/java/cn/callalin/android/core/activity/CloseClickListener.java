/*
 * Click handler that closes the activity.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final HTML5WebView activity;

	CloseClickListener(HTML5WebView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
