/*
 * Closes the browser screen from the top back button without walking the web history.
 */
package cn.callalin.cxdr.android.ac.more;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

    final MyWebView activity;

    WebViewCloseListener(MyWebView webView) {
        activity = webView;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
