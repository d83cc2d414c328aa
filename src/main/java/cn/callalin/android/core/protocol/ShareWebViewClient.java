/*
 * Web view client for a hidden share view built by WebViewCreateTask. On each page start it
 * records the URL in the form-inject helper and lets WebViewManager route bridge URLs. It also
 * copies a shareKey parameter into the request's share id. Every navigation loads in the same
 * view, and a finished page asks the creating browser activity to remove the hidden view.
 */
package cn.callalin.android.core.protocol;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.activity.FormInjectHelper;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.MiscUtils;

class ShareWebViewClient extends WebViewClient {
    final WebViewCreateTask task;
    final FormInjectHelper helper;
    final ProtocolDispatcher dispatcher;
    final BridgeRequest data;

    ShareWebViewClient(WebViewCreateTask webViewCreateTask, FormInjectHelper formInjectHelper, ProtocolDispatcher protocolDispatcher, BridgeRequest bridgeRequest) {
        this.task = webViewCreateTask;
        this.helper = formInjectHelper;
        this.dispatcher = protocolDispatcher;
        this.data = bridgeRequest;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.helper.setCurrentUrl(url);
        super.onPageStarted(view, url, favicon);
        // Runs for every started URL, so bridge URLs are dispatched from here with the shared
        // request.
        WebViewManager.shouldOverrideUrl(view, this.dispatcher, this.data, url);
        String shareKey = MiscUtils.getParam(url, "shareKey");
        // A missing or empty shareKey keeps the share id set at creation.
        if (MiscUtils.isNotEmpty(shareKey)) {
            this.data.shareId = shareKey;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL itself and returning true keeps every navigation inside this view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.task.browser.removeHiddenWebView(view);
    }
}
