/*
 * Touch handler for the browser web view that retries after a load error.
 */
package cn.callalin.android.core.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 显示错误页时，轻触重新加载。
 */
final class ErrorPageTouchListener implements View.OnTouchListener {
    final HTML5WebView2 activity;

    ErrorPageTouchListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_UP and only once per error, because the flag is cleared before
        // retrying.
        if (activity.webViewReceivedError && event.getAction() == MotionEvent.ACTION_UP) {
            activity.webViewReceivedError = false;
            // The local error page was loaded as a new entry, so going back leaves it; with no
            // history, the start URL from loadBuilder is loaded again.
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.webView.loadUrl(activity.loadBuilder.toString());
            }
        }
        // Returns false so the web view still receives the touch.
        return false;
    }
}
