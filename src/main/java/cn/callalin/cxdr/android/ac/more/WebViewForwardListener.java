/*
 * Routes the toolbar forward button to MyWebView.goForward, which does nothing when there is no
 * forward history.
 */
package cn.callalin.cxdr.android.ac.more;

import android.view.View;

class WebViewForwardListener implements View.OnClickListener {

    final MyWebView activity;

    WebViewForwardListener(MyWebView webView) {
        activity = webView;
    }

    @Override
    public void onClick(View v) {
        activity.goForward();
    }

}
