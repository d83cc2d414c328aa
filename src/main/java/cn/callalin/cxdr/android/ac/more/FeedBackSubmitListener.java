/*
 * Sends the confirm button's tap to FeedBack.submit, which validates the input before any network
 * work.
 */
package cn.callalin.cxdr.android.ac.more;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {

    final FeedBack activity;

    FeedBackSubmitListener(FeedBack feedBack) {
        activity = feedBack;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }

}
