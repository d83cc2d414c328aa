/*
 * Hides a bridge request's web view by setting it to GONE, so it also takes no layout space.
 */
package cn.callalin.android.core.protocol;

import android.view.View;

import cn.callalin.android.core.protocol.data.BridgeRequest;

class HideViewTask implements Runnable {
    final BridgeActions owner;
    final BridgeRequest data;

    HideViewTask(BridgeActions owner, BridgeRequest bridgeRequest) {
        this.owner = owner;
        this.data = bridgeRequest;
    }

    @Override
    public void run() {
        // Expects the request to carry a non-null web view.
        this.data.webView.setVisibility(View.GONE);
    }
}
