/*
 * Connects the share panel's two menu items to the second web activity. Copy puts the web view's
 * current URL on the clipboard and shows a toast, and refresh is delegated to refreshWebView.
 */
package cn.callalin.android.core.activity;

import cn.callalin.android.core.activity.share.ShareDialogBuilder;
import cn.callalin.android.core.protocol.NativeBridgeHandler;
import cn.callalin.android.core.ui.UiUtils;

/**
 * 分享面板的菜单项：复制当前网页的链接，刷新。
 */
final class ShareActionCallback implements ShareDialogBuilder.OnShareActionListener {
    final HTML5WebView2 activity;

    ShareActionCallback(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCopyLink() {
        NativeBridgeHandler.copyToClipboard(activity.webView.getUrl());
        UiUtils.toast("链接已复制");
    }

    @Override
    public void onRefresh() {
        activity.refreshWebView();
    }
}
