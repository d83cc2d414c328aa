/*
 * Routes JavaScript prompt() calls whose default value uses the mc-web scheme into the native
 * bridge. The query parameters and message are written onto the one shared BridgeRequest,
 * ProtocolDispatcher.handleUrl gets the message and that request, and its return value answers the
 * prompt. Any other prompt gets WebChromeClient's usual handling.
 */
package cn.callalin.android.core.protocol.client;

import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.callalin.android.core.protocol.ProtocolDispatcher;
import cn.callalin.android.core.protocol.data.BridgeRequest;

/**
 * 网页经 prompt(message, "mc-web://host/path?...") 发来的请求交给 ProtocolDispatcher，
 * 同步结果作为 prompt 的返回值；请求参数 callback 和 httpId 记入请求，异步结果经 handleCallback 返回。
 * 另外推进进度条。
 */
public class CallalinChromeClient extends WebChromeClient {
    /**
     * One object serves every prompt of this client, and each mc-web prompt overwrites its uri,
     * callbackId, requestId and params.
     */
    private final BridgeRequest bridgeRequest;
    private final ProgressBar progressBar;
    private final ProtocolDispatcher dispatcher = new ProtocolDispatcher();

    public CallalinChromeClient(BridgeRequest bridgeRequest, ProgressBar progressBar) {
        this.bridgeRequest = bridgeRequest;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (defaultValue == null || !defaultValue.startsWith("mc-web://")) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        Uri uri = Uri.parse(defaultValue);
        bridgeRequest.uri = uri;
        // For a request with callback=cb1 and httpId=7, callbackId becomes "cb1" and requestId
        // "7"; a missing parameter gives null.
        bridgeRequest.callbackId = uri.getQueryParameter("callback");
        bridgeRequest.requestId = uri.getQueryParameter("httpId");
        bridgeRequest.params = message;
        String value = dispatcher.handleUrl(message, bridgeRequest);
        // Confirming answers the prompt, with an empty string in place of null, and returning true
        // stops WebView from showing its own dialog.
        result.confirm(value == null ? "" : value);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar is only hidden here, at 100 or more; this class never makes it visible
            // again.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
