/*
 * Detects single taps on the web view and asks the shared handler to toggle the toolbar half a
 * second later.
 */
package cn.callalin.cxdr.android.ac.more;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {

    final MyWebView activity;

    float downX, downY;

    final Handler handler;

    WebViewTouchListener(MyWebView webView, Handler h) {
        activity = webView;
        handler = h;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX(), upY = event.getY();
                // A tap means the finger moved less than 10 pixels on each axis. For example, down
                // at (100, 200) and up at (105, 208) counts, while a 12-pixel drag does not. The
                // 500 ms delay leaves room for a 1000 message to cancel the toggle.
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    // 单击了。
                    handler.sendEmptyMessageDelayed(2000, 500);
                }
                break;
        }
        // Returning false lets the WebView still handle the event for scrolling, links and zoom.
        return false;
    }

}
