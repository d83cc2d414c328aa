/*
 * Closes the feedback screen when the top back button is tapped; FeedBack.onPause still saves the
 * draft.
 */
package cn.callalin.cxdr.android.ac.more;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {

    final FeedBack activity;

    FeedBackCloseListener(FeedBack feedBack) {
        activity = feedBack;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
