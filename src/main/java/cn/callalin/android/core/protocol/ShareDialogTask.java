/*
 * Shows the share dialog for a bridge request. It combines the captured title, message, url,
 * content and extra with the request's share data, share extra and web view.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.DialogUtils;

class ShareDialogTask implements Runnable {
    final BridgeActions owner;
    final String title;
    final String message;
    final BridgeRequest data;
    final String url;
    final String content;
    final String extra;

    ShareDialogTask(BridgeActions owner, String title, String message, BridgeRequest bridgeRequest, String url, String content, String extra) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.data = bridgeRequest;
        this.url = url;
        this.content = content;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Share data, share extra and web view are read from the request when the task runs, not
        // when it is built, so changes made to the request before then are used.
        DialogUtils.showShareDialog(this.title, this.message, this.data.shareData, this.url, this.content, this.extra, this.data.webView, this.data.shareExtra);
    }
}
