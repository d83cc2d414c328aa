/*
 * Shows a list-style share dialog for a name, content, and lists of URLs and extras, labelled with
 * the current page URL of the request's web view.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.DialogUtils;

import java.util.List;

class ShareUrlTask implements Runnable {
    final BridgeActions owner;
    final BridgeRequest data;
    final List extras;
    final String name;
    final List urls;
    final String content;

    ShareUrlTask(BridgeActions owner, BridgeRequest bridgeRequest, String name, String content, List urls, List extras) {
        this.owner = owner;
        this.data = bridgeRequest;
        this.name = name;
        this.content = content;
        this.urls = urls;
        this.extras = extras;
    }

    @Override
    public void run() {
        // Falls back to an empty page URL when the request has no web view.
        DialogUtils.showShareListDialog(this.data.webView != null ? this.data.webView.getUrl() : "", this.name, this.content, this.urls, this.extras);
    }
}
