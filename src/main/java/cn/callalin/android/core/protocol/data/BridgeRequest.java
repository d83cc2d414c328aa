/*
 * Mutable, unsynchronized holder for the current mc-web request and its page. CallalinChromeClient
 * rewrites the request fields on each prompt, so a value read later belongs to the latest request,
 * not necessarily the one that started the work.
 */
package cn.callalin.android.core.protocol.data;

import android.net.Uri;

import cn.callalin.android.core.protocol.model.ShareData;
import cn.callalin.android.core.ui.CallalinWebView;

import java.util.Map;

/**
 * 一个网页的mc-web://请求及其上下文：发出请求的WebView、请求地址、回调id，以及页面的分享设置。
 * 每个WebView一份，由其WebViewClient/WebChromeClient在每次请求时更新uri等字段。
 */
public class BridgeRequest {
    /**
     * May be null, in which case CallPhoneDialogTask sends an empty page URL.
     */
    public CallalinWebView webView;
    /**
     * 当前的mc-web://请求。
     */
    public Uri uri;
    /**
     * 页面地址。
     */
    public String url;
    /**
     * 页面的回调id（请求参数callback），结果经 CallalinWebView.handleCallback 返回给它。
     */
    public String callbackId;
    /**
     * http请求的id（请求参数httpId），http/abort 按它中断。
     */
    public String requestId;
    /**
     * prompt带来的参数文本。
     */
    public String params;
    public String shareId;
    public String shareName;
    public String source;
    public boolean share;
    public boolean showTopPanel;
    public boolean checkUrl;
    public String statisticsId;
    public String statisticsName;
    public Map<String, String> extraParams;
    public Map<String, String> headers;
    /**
     * share/setting 设置的分享渠道和数据。
     */
    public ShareData shareData;
}
