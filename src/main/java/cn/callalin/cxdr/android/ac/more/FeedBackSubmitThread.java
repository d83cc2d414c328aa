/*
 * Runs a single feedback submission and reports the result through the activity, which posts it to
 * the UI thread.
 */
package cn.callalin.cxdr.android.ac.more;

import android.app.ProgressDialog;

import cn.callalin.cxdr.android.utils.MiscUtils;

/**
 * Sends the feedback content and contact through postFeedback, off the UI thread.
 */
class FeedBackSubmitThread extends Thread {

    final FeedBack activity;

    final String content, contact;

    final ProgressDialog dialog;

    FeedBackSubmitThread(FeedBack feedBack, String content, String contactText, ProgressDialog progressDialog) {
        activity = feedBack;
        this.content = content;
        contact = contactText;
        dialog = progressDialog;
    }

    @Override
    public void run() {
        // Success is reported only when postFeedback returns without throwing. Any exception,
        // including a reply other than OK, becomes a toast built by MiscUtils.getMessageOr from
        // the exception and a fallback text.
        try {
            activity.postFeedback(content, contact);
            activity.onSubmitSuccess();
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.showToast(MiscUtils.getMessageOr(ex, "反馈信息发送失败，请稍侯再试！"));
        } finally {
            // The progress dialog is dismissed on both the success and the failure path.
            dialog.dismiss();
        }
    }


}
