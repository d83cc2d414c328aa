/*
 * Keeps a static registry of hidden web views keyed by id, with creation refused once two are
 * registered. It handles their lifecycle (create, destroy, recycle when detached, lookup), and
 * create, destroy and cleanup post tasks to the UI thread, returning before the work is done. It
 * also routes URLs seen by those views: http and file URLs load normally, mc-web URLs go through
 * ProtocolDispatcher, other mc- URLs go to the application's protocol handler, and anything else
 * opens through an ACTION_VIEW intent.
 */
package cn.callalin.android.core.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.activity.ProtocolHandler;
import cn.callalin.android.core.activity.ProtocolHandlerProvider;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.protocol.client.CallalinChromeClient;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.ui.CallalinWebView;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewManager {
    /**
     * The capacity of two is only a sizing hint; the limit is checked in createHiddenWebView.
     */
    static Map<String, CallalinWebView> webViews = new ConcurrentHashMap(2);

    static void recycleIfDetached(CallalinWebView webView) {
        // A view is destroyed only when it is both marked not shown and without a parent, so a
        // visible or attached view survives cleanup.
        if (!webView.isShow() && webView.getParent() == null) {
            webView.destroy();
            webViews.remove(webView.getWebviewId());
        }
    }

    public static String createHiddenWebView(Activity activity, String url) {
        String webviewId;
        if (webViews.size() >= 2) {
            // Returns the string false instead of an id, also used below when the activity is not
            // an HTML5WebView2.
            return "false";
        }
        if (activity instanceof HTML5WebView2) {
            HTML5WebView2 html5WebView = (HTML5WebView2) activity;
            // A random UUID with its dashes stripped gives a 32-character id, e.g.
            // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
            webviewId = UUID.randomUUID().toString().replaceAll("-", "");
            // The id is returned at once, before the view exists or is registered.
            AppContext.runOnUiThread(new WebViewCreateTask(url, activity, html5WebView, webviewId));
        } else {
            webviewId = "false";
        }
        return webviewId;
    }

    public static void destroyWebView(String webviewId) {
        AppContext.runOnUiThread(new DestroyWebViewTask(webviewId));
    }

    public static void cleanupWebView(CallalinWebView webView) {
        AppContext.runOnUiThread(new CleanupWebViewTask(webView));
    }

    public static void cleanupAllWebViews() {
        AppContext.runOnUiThread(new CleanupAllWebViewsTask());
    }

    public static boolean hasWebView(String webviewId) {
        // A null id gives false instead of reaching ConcurrentHashMap, which rejects null keys.
        return webviewId != null && webViews.containsKey(webviewId);
    }

    public static CallalinWebView getWebView(String webviewId) {
        // Returns null for an unknown id or for one whose create task has not run yet.
        return webViews.get(webviewId);
    }

    static CallalinChromeClient createChromeClientFor(BridgeRequest bridgeRequest) {
        // No progress bar is passed for these views.
        return new McWebChromeClient(bridgeRequest, null);
    }

    // Returns true when the URL is handled natively instead of being loaded
    static boolean shouldOverrideUrl(WebView webView, ProtocolDispatcher protocolDispatcher, BridgeRequest bridgeRequest, String url) {
        Uri uri = Uri.parse(url);
        // Any URL starting with http (including https) or file: loads normally, and nothing else
        // runs.
        if (url.startsWith("http") || url.startsWith("file:")) {
            return false;
        }
        // mc-web has to be tested before the broader mc- prefix, otherwise bridge URLs would go to
        // the application handler instead of the dispatcher.
        if (url.startsWith("mc-web")) {
            // The shared request is updated in place with the uri, callback id and httpId, so
            // handleUrl and later replies read them from it; the dispatcher's string result is
            // discarded.
            bridgeRequest.uri = uri;
            bridgeRequest.callbackId = uri.getQueryParameter("callback");
            bridgeRequest.requestId = uri.getQueryParameter("httpId");
            handleProtocol(protocolDispatcher, bridgeRequest);
        } else if (url.startsWith("mc-")) {
            // Other mc- URLs bypass the dispatcher and its registered handlers.
            invokeNativeAction(url);
        } else {
            try {
                // Other schemes, such as tel:, go to the system; an exception such as no matching
                // app is printed and swallowed, and true is still returned.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (AppContext.getCurrentActivity() != null) {
                    AppContext.getCurrentActivity().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static void invokeNativeAction(String url) {
        // Casts the Application to ProtocolHandlerProvider; a null handler is skipped.
        ProtocolHandler handler = ((ProtocolHandlerProvider) AppContext.getApplication()).getProtocolHandler();
        if (handler != null) {
            handler.handleScheme(url);
        }
    }

    private static String handleProtocol(ProtocolDispatcher protocolDispatcher, BridgeRequest bridgeRequest) {
        // Passes an empty string as scheme data.
        return protocolDispatcher.handleUrl("", bridgeRequest);
    }
}
