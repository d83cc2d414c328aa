/*
 * Routes the toolbar back button to MyWebView.goBackOrFinish, so it behaves like the hardware back
 * key.
 */
package cn.callalin.cxdr.android.ac.more;

import android.view.View;

class WebViewBackListener implements View.OnClickListener {

    final MyWebView activity;

    WebViewBackListener(MyWebView webView) {
        activity = webView;
    }

    @Override
    public void onClick(View v) {
        activity.goBackOrFinish();
    }

}
