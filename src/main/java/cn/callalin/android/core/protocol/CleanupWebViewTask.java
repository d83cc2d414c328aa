/*
 * Recycles one web view: it is destroyed and unregistered only when it is hidden and has no
 * parent.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.ui.CallalinWebView;

final class CleanupWebViewTask implements Runnable {
    final CallalinWebView webView;

    CleanupWebViewTask(CallalinWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        WebViewManager.recycleIfDetached(this.webView);
    }
}
