/*
 * Chrome client for the browser screen that adds title and progress rules on top of
 * CallalinChromeClient.
 */
package cn.callalin.android.core.activity;

import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.callalin.android.core.protocol.client.CallalinChromeClient;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.MiscUtils;

/**
 * 浏览器界面的ChromeClient：没有给定标题时用网页的标题；要显示进度时推进进度条。
 */
final class CustomChromeClient extends CallalinChromeClient {
    final HTML5WebView2 activity;

    CustomChromeClient(HTML5WebView2 activity, BridgeRequest bridgeRequest, ProgressBar progressBar) {
        super(bridgeRequest, progressBar);
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Runs the base handling first, so the base class still sees every title even when the
        // page's title is not used.
        super.onReceivedTitle(view, title);
        if (MiscUtils.isEmpty(activity.pageName)) {
            activity.updateTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // When showProgress is false, the base class is never told about progress, so the bar does
        // not move.
        if (activity.showProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
