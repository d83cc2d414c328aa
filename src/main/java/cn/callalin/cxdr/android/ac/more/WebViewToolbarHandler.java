/*
 * Handles tap messages for MyWebView. A 2000 message toggles the toolbar, and a 1000 message
 * removes any queued 2000 so that a pending toggle is cancelled.
 */
package cn.callalin.cxdr.android.ac.more;

import android.os.Handler;
import android.os.Message;

class WebViewToolbarHandler extends Handler {

    final MyWebView activity;

    WebViewToolbarHandler(MyWebView webView) {
        activity = webView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            removeMessages(2000);
        }
        if (msg.what == 2000) {
            // 单击了页面。
            activity.toggleToolbar();
        }
    }

}
