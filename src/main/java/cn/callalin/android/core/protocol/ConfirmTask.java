/*
 * Runnable that the dispatcher's confirm path posts to the UI thread; it shows an alert dialog
 * with a fixed title for the bridge request.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.protocol.data.BridgeRequest;

class ConfirmTask implements Runnable {
    final ProtocolDispatcher owner;
    final BridgeRequest data;

    ConfirmTask(ProtocolDispatcher protocolDispatcher, BridgeRequest bridgeRequest) {
        this.owner = protocolDispatcher;
        this.data = bridgeRequest;
    }

    @Override
    public void run() {
        NativeBridgeHandler.showAlertDialog("提示", this.data);
    }
}
