/*
 * Click handler that closes the activity.
 */
package cn.callalin.android.core.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final HTML5WebView2 activity;

    FinishClickListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
