/*
 * Carries a message from the submit thread to FeedBack's handler, which shows it on the UI thread
 * as a short toast.
 */
package cn.callalin.cxdr.android.ac.more;

import android.widget.Toast;

class FeedBackToastRunnable implements Runnable {

    final FeedBack activity;

    final String text;

    FeedBackToastRunnable(FeedBack feedBack, String message) {
        activity = feedBack;
        text = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

}
