/*
 * Runs a callalin address on the page's UI thread after a delay. The action is chosen by the URI
 * path alone, and the host is never compared. The visibility and network switches are also written
 * to preferences when a file name and key are given.
 */
package cn.callalin.android.core.utils;

import android.view.View;
import android.webkit.WebView;

import cn.callalin.android.core.config.AppContext;

/**
 * 处理网页里 callalin: 开头的跳转，在 delayMillis 毫秒后执行：
 * <ul>
 * <li>{@code callalin://ad/show}：显示广告页，隐藏默认页，并记下以后直接显示广告；</li>
 * <li>{@code callalin://ad/hide}：显示默认页，隐藏广告页，并记下以后用默认页；</li>
 * <li>{@code callalin://ad/network?enabled=true|false}：广告页能否联网，并记下；</li>
 * <li>{@code callalin://ad/open?url=...}：打开地址，handleInternally 时在本网页中。</li>
 * </ul>
 */
public class ProtocolHandler {

    public static void handle(final ProtocolRequest request) {
        // A missing request, URI or page WebView is ignored without any message.
        if (request == null || request.uri == null || request.webView == null) {
            return;
        }
        // postDelayed queues the work on the WebView's thread, and a negative delay counts as
        // zero.
        request.webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        }, Math.max(request.delayMillis, 0));
    }

    private static void execute(ProtocolRequest request) {
        String path = request.uri.getPath();
        if ("/show".equals(path) || "/hide".equals(path)) {
            // /hide means useDefault: the ad page goes and the default page appears. /show does
            // the reverse, and a null extraWebView is skipped.
            boolean useDefault = "/hide".equals(path);
            show(request.webView, !useDefault);
            show(request.extraWebView, useDefault);
            request.useDefaultAd = useDefault;
            save(request, request.adShareKey, useDefault);
        } else if ("/network".equals(path)) {
            // Only the exact text "false" turns the network off; a missing value or a different
            // case leaves it on.
            boolean enabled = !"false".equals(request.uri.getQueryParameter("enabled"));
            MiscUtils.setupWebView(request.webView, enabled);
            save(request, request.networkKey, enabled);
        } else if ("/open".equals(path)) {
            String url = request.uri.getQueryParameter("url");
            if (MiscUtils.isEmpty(url)) {
                return;
            }
            // When handled internally, the ad page itself navigates; otherwise MiscUtils.openUrl
            // passes the URL to the system.
            if (request.handleInternally) {
                request.webView.loadUrl(url);
            } else {
                MiscUtils.openUrl(AppContext.getContext(), url);
            }
        } else {
            Logger.info("ProtocolHandler", "unknown callalin address " + request.uri);
        }
    }

    private static void show(WebView view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void save(ProtocolRequest request, String key, boolean value) {
        // Nothing is saved unless both the preferences file name and the key are set.
        if (request.adShareNameKey != null && key != null) {
            MiscUtils.putPrefBoolean(request.adShareNameKey, key, value);
        }
    }
}
