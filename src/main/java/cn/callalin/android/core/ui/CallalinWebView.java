/*
 * WebView that sends bridge results back to the page by loading a javascript: URL on the UI
 * thread. It also stores its bridge request and plain id, type and visibility fields, none of
 * which change how this class behaves.
 */
package cn.callalin.android.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.protocol.data.BridgeRequest;

import org.json.JSONObject;

/**
 * 框架的WebView：带mc-web://请求的上下文（BridgeRequest），把请求的结果交回页面：
 * 页面的 window.mcWebCallback(callbackId, result) 收到结果。隐藏的WebView（WebViewManager）另有id。
 */
public class CallalinWebView extends WebView {
    public enum WebViewType {
        NORMAL, HIDDEN
    }

    private String webviewId;
    private WebViewType webViewType = WebViewType.NORMAL;
    private boolean show = true;
    private BridgeRequest protocolData;

    public CallalinWebView(Context context) {
        super(context);
    }

    public CallalinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 打开JavaScript和DOM存储；netFirst时先取网络，否则先用缓存。
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void addWebJS(boolean netFirst) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT follows HTTP caching rules, while LOAD_CACHE_ELSE_NETWORK uses any cached
        // copy, even an expired one, and goes to the network only when there is none.
        settings.setCacheMode(netFirst ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    public void setProtocolData(BridgeRequest protocolData) {
        this.protocolData = protocolData;
    }

    /**
     * 把结果（JSON）交给页面的回调，可在任何线程调用。
     */
    public void handleCallback(String callbackId, String resultJson) {
        // A null or empty id sends nothing.
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        // With id cb1 and result {"a":1}, the page runs window.mcWebCallback("cb1",{"a":1}). The
        // id is quoted and escaped, but the result is inserted as it is, so it must be a valid
        // JavaScript expression, and a null result becomes null. The && guard makes a page without
        // mcWebCallback ignore the call.
        final String script = "javascript:window.mcWebCallback&&window.mcWebCallback("
                + JSONObject.quote(callbackId) + "," + (resultJson == null ? "null" : resultJson) + ")";
        // WebView methods must be called on the UI thread, which is why the load is posted there.
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(script);
            }
        });
    }

    public String getWebviewId() {
        return webviewId;
    }

    public void setWebviewId(String webviewId) {
        this.webviewId = webviewId;
    }

    public WebViewType getWebViewType() {
        return webViewType;
    }

    public void setWebViewType(WebViewType webViewType) {
        this.webViewType = webViewType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
