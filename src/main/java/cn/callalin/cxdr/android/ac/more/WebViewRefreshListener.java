/*
 * Routes the refresh button to MyWebView.toggleLoading, which also acts as the stop button
 * depending on isLoading.
 */
package cn.callalin.cxdr.android.ac.more;

import android.view.View;

class WebViewRefreshListener implements View.OnClickListener {

    final MyWebView activity;

    WebViewRefreshListener(MyWebView webView) {
        activity = webView;
    }

    @Override
    public void onClick(View v) {
        activity.toggleLoading();
    }

}
