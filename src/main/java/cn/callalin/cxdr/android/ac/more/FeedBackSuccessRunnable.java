/*
 * Runs on the UI thread after a successful send. It clears both inputs so that onPause stores an
 * empty draft, confirms with a toast and closes the screen.
 */
package cn.callalin.cxdr.android.ac.more;

import android.widget.Toast;

class FeedBackSuccessRunnable implements Runnable {

    final FeedBack activity;

    FeedBackSuccessRunnable(FeedBack feedBack) {
        activity = feedBack;
    }

    @Override
    public void run() {
        activity.linkInput.setText("");
        activity.contentInput.setText("");
        Toast.makeText(activity, "反馈信息发送成功！", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
