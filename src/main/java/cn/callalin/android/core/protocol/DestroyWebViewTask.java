/*
 * Destroys the registered web view with the given id and removes it from the registry; an empty or
 * unknown id does nothing.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.ui.CallalinWebView;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;

final class DestroyWebViewTask implements Runnable {
    final String webviewId;

    DestroyWebViewTask(String webviewId) {
        this.webviewId = webviewId;
    }

    @Override
    public void run() {
        try {
            if (MiscUtils.isNotEmpty(this.webviewId)) {
                CallalinWebView webView = WebViewManager.webViews.get(this.webviewId);
                if (webView != null) {
                    webView.destroy();
                    WebViewManager.webViews.remove(this.webviewId);
                }
            }
        } catch (Exception e) {
            // A failure during destroy is logged with the id instead of leaving the posted task;
            // when destroy throws, the map entry is not removed.
            Logger.error("Tamsin", "webviewId: " + this.webviewId, e);
        }
    }
}
