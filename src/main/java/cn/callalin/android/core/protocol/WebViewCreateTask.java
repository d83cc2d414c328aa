/*
 * Builds a hidden web view for share pages on the UI thread and starts it loading. Non-file URLs
 * get common app parameters appended. The view is added to the browser activity and marked hidden.
 * It is wired with a form-inject JavaScript bridge, a bridge request, a chrome client and a
 * ShareWebViewClient, then the page is loaded and the view is stored under its id.
 */
package cn.callalin.android.core.protocol;

import android.app.Activity;
import android.net.Uri;

import cn.callalin.android.core.activity.FormInjectHelper;
import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.ui.CallalinWebView;
import cn.callalin.android.core.ui.CallalinWebView.WebViewType;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.HashMap;

final class WebViewCreateTask implements Runnable {
    final String url;
    final Activity activity;
    final HTML5WebView2 browser;
    final String webviewId;

    WebViewCreateTask(String url, Activity activity, HTML5WebView2 browser, String webviewId) {
        this.url = url;
        this.activity = activity;
        this.browser = browser;
        this.webviewId = webviewId;
    }

    @Override
    public void run() {
        StringBuilder pageUrl = new StringBuilder(this.url);
        // pageUrl carries any appended parameters. The unchanged url field is still used for the
        // shareKey lookup, the preference key and the inject helper.
        if (!pageUrl.toString().startsWith("file:")) {
            AppInfoBuilder.appendCommonParams(pageUrl, "4.3", null, false, null);
        }
        FormInjectHelper inject = new FormInjectHelper();
        final CallalinWebView view = new CallalinWebView(this.activity);
        this.browser.addHiddenWebView(view);
        view.setWebviewId(this.webviewId);
        view.setWebViewType(WebViewType.HIDDEN);
        // Marking the view not shown lets recycleIfDetached destroy it once it has no parent.
        view.setShow(false);
        view.addWebJS(MiscUtils.getPrefBoolean("html5_share", this.url, true));
        view.addJavascriptInterface(inject, "callalinInject");
        ProtocolDispatcher protocolDispatcher = new ProtocolDispatcher();
        BridgeRequest bridgeRequest = new BridgeRequest();
        bridgeRequest.webView = view;
        // Read from the original URL; ShareWebViewClient may later replace it from a loaded page's
        // URL.
        String shareKey = Uri.parse(this.url).getQueryParameter("shareKey");
        if (MiscUtils.isNotEmpty(shareKey)) {
            bridgeRequest.shareId = shareKey;
        }
        bridgeRequest.source = "html5_share";
        bridgeRequest.share = true;
        bridgeRequest.headers = new HashMap();
        bridgeRequest.url = pageUrl.toString();
        view.setProtocolData(bridgeRequest);
        view.setWebChromeClient(WebViewManager.createChromeClientFor(bridgeRequest));
        inject.setOriginalUrl(this.url);
        view.setWebViewClient(new ShareWebViewClient(this, inject, protocolDispatcher, bridgeRequest));
        view.loadUrl(pageUrl.toString());
        // Registration comes last, so until this runs hasWebView returns false for an id that
        // createHiddenWebView has already handed out.
        WebViewManager.webViews.put(this.webviewId, view);
    }
}
