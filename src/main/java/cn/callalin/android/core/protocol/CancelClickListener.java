/*
 * Negative-button handler for the alert from NativeBridgeHandler.showAlertDialog. It answers the
 * page's JavaScript callback with data "false" and success true, meaning the dialog worked and the
 * user declined.
 */
package cn.callalin.android.core.protocol;

import android.content.DialogInterface;

import cn.callalin.android.core.protocol.data.BridgeRequest;

import org.json.JSONObject;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final BridgeRequest request;

    CancelClickListener(BridgeRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject object = new JSONObject();
            NativeBridgeHandler.putResult(object, "false", true, 0, "");
            request.webView.handleCallback(request.callbackId, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
