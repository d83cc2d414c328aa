/*
 * Walks every registered hidden web view and recycles each one that is neither shown nor attached
 * to a parent.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.ui.CallalinWebView;

final class CleanupAllWebViewsTask implements Runnable {
    CleanupAllWebViewsTask() {
    }

    @Override
    public void run() {
        for (CallalinWebView webView : WebViewManager.webViews.values()) {
            WebViewManager.recycleIfDetached(webView);
        }
    }
}
