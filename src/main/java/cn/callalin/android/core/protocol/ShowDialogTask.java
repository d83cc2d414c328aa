/*
 * Shows an alert dialog with the given title, message and button text for the bridge request's web
 * view, which is read when the task runs.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.DialogUtils;

class ShowDialogTask implements Runnable {
    final String title;
    final String message;
    final String button;
    final BridgeRequest data;
    final BridgeActions owner;

    ShowDialogTask(BridgeActions owner, String title, String message, String button, BridgeRequest bridgeRequest) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.button = button;
        this.data = bridgeRequest;
    }

    @Override
    public void run() {
        DialogUtils.showAlertDialog(this.title, this.message, this.button, this.data.webView);
    }
}
