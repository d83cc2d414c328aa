/*
 * Routes bridge URLs from a page to native actions by host and path and returns a string result
 * for the page. handleUrl first requires a current activity and a request. It then switches on
 * host (native, web, share, system, http) and path to call NativeBridgeHandler or dialog helpers,
 * and builds a result only for paths that produce one. After that built-in step, a handler
 * registered under host plus path replaces the result. The handler map and the version are static,
 * so every dispatcher instance shares them.
 */
package cn.callalin.android.core.protocol;

import android.app.Activity;
import android.net.Uri;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.http.CallalinProtocolHttpClient.ProtocolHttpMethod;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.DialogUtils;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProtocolDispatcher {
    /**
     * Returned to the page as-is by the system/version path.
     */
    private static String protocolVersion = "2.7";
    /**
     * ConcurrentHashMap allows registration and dispatch lookups from different threads.
     */
    private static Map<String, UrlHandler> handlers = new ConcurrentHashMap();

    /**
     * A module's handler for host + path (e.g. "system/scan"); its result overrides the built-in one.
     */
    public static void registerHandler(String hostAndPath, UrlHandler handler) {
        // Keys join host and path with no separator, so host system with path /scan matches
        // system/scan; registering the same key again replaces the earlier handler.
        handlers.put(hostAndPath, handler);
    }

    /**
     * Returns null when there is no current activity or no request. Otherwise it returns the
     * built-in result (empty for paths without a return value and for unknown hosts or paths), or
     * the registered handler's result.
     */
    public String handleUrl(String schemeData, BridgeRequest bridgeRequest) {
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (bridgeRequest == null) {
            return null;
        }
        String result = "";
        // The request's uri must already be set; host and path are compared with exact,
        // case-sensitive strings.
        Uri uri = bridgeRequest.uri;
        String host = uri.getHost();
        String path = uri.getPath();
        Logger.debug("Corvin", "protocol 2 : " + path + "--host: " + uri.getHost());
        // The native host has no built-in action, so it returns empty unless a handler is
        // registered for its path.
        if ("native".equals(host)) {
            result = "";
        } else if ("web".equals(host)) {
            if ("/open".equals(path)) {
                NativeBridgeHandler.openWebPage(bridgeRequest);
            } else if ("/setting".equals(path)) {
                NativeBridgeHandler.sendShowTitleBroadcast(bridgeRequest);
            } else if ("/back".equals(path)) {
                NativeBridgeHandler.goBackWebView(bridgeRequest);
            } else if ("/close".equals(path)) {
                NativeBridgeHandler.closeActivity();
            } else if ("/menu".equals(path)) {
                NativeBridgeHandler.showSettingDialog();
            } else if ("/create".equals(path)) {
                // Under web only create yields a value; every other web path acts for its side
                // effect and leaves the result empty.
                result = NativeBridgeHandler.queryActivityUrl(bridgeRequest);
            } else if ("/show".equals(path)) {
                NativeBridgeHandler.openHiddenWebView(bridgeRequest);
            } else if ("/destroy".equals(path)) {
                NativeBridgeHandler.releaseWebView(bridgeRequest);
            } else if ("/destroyAll".equals(path)) {
                NativeBridgeHandler.clearAllWebViews();
            }
        } else if ("share".equals(host)) {
            if ("/open".equals(path)) {
                NativeBridgeHandler.shareToChannel(bridgeRequest);
            } else if ("/setting".equals(path)) {
                NativeBridgeHandler.setShareData(bridgeRequest);
            }
        } else if ("system".equals(host)) {
            if ("/call".equals(path)) {
                NativeBridgeHandler.callPhone(bridgeRequest);
            } else if ("/log".equals(path)) {
                NativeBridgeHandler.logMessage(bridgeRequest);
            } else if ("/open".equals(path)) {
                NativeBridgeHandler.launchApp(uri);
            } else if ("/toast".equals(path)) {
                NativeBridgeHandler.showToast(uri.getQueryParameter("message"));
            } else if ("/alert".equals(path)) {
                String message = uri.getQueryParameter("message");
                String title = uri.getQueryParameter("title");
                // The alert is skipped while the activity is finishing; unlike confirm, it is
                // shown directly on the calling thread.
                if (!activity.isFinishing()) {
                    DialogUtils.showAlertDialog(title, message, "", bridgeRequest.webView);
                }
            } else if ("/confirm".equals(path)) {
                // Posted to the UI thread, so the dispatcher returns before the dialog appears.
                AppContext.runOnUiThread(new ConfirmTask(this, bridgeRequest));
            } else if ("/version".equals(path)) {
                result = protocolVersion;
            } else if ("/copy".equals(path)) {
                // copy has two modes: a non-empty text parameter writes to the clipboard and
                // returns empty, while a missing or empty one returns the clipboard text.
                String text = uri.getQueryParameter("text");
                if (MiscUtils.isNotEmpty(text)) {
                    NativeBridgeHandler.copyToClipboard(text);
                } else {
                    result = NativeBridgeHandler.getClipboardText();
                }
            } else if ("/info".equals(path)) {
                result = NativeBridgeHandler.getVersionInfo(bridgeRequest);
            }
        } else if ("http".equals(host)) {
            if ("/get".equals(path)) {
                NativeBridgeHandler.doHttpRequest(uri, bridgeRequest, ProtocolHttpMethod.Get);
            } else if ("/post".equals(path)) {
                NativeBridgeHandler.doHttpRequest(uri, bridgeRequest, ProtocolHttpMethod.Post);
            } else {
                // Any other http path is ignored.
                if ("/abort".equals(path)) {
                    NativeBridgeHandler.abortHttpRequest(uri);
                }
            }
        }
        // A handler registered for host + path overrides the built-in result
        String key = host + path;
        // By this point the built-in action has already run, so a handler for a built-in path adds
        // to that action rather than preventing it. Only its returned string, even null, replaces
        // the built-in result.
        for (String handlerKey : handlers.keySet()) {
            if (handlerKey.equals(key)) {
                // The handler gets the web view only through a weak reference, along with the
                // request's uri and params.
                return handlers.get(handlerKey).invoke(new WeakReference<>(bridgeRequest.webView), bridgeRequest.uri, bridgeRequest.params);
            }
        }
        return result;
    }
}
