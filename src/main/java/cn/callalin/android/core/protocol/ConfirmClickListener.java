/*
 * Positive-button handler for the alert from NativeBridgeHandler.showAlertDialog. It answers the
 * page's JavaScript callback with data "true" and success true, meaning the user confirmed.
 */
package cn.callalin.android.core.protocol;

import android.content.DialogInterface;

import cn.callalin.android.core.protocol.data.BridgeRequest;

import org.json.JSONObject;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BridgeRequest request;

    ConfirmClickListener(BridgeRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            JSONObject object = new JSONObject();
            NativeBridgeHandler.putResult(object, "true", true, 0, "");
            request.webView.handleCallback(request.callbackId, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
