/*
 * Places a phone call for a bridge request: it takes the page URL from the request's web view when
 * there is one and records it. It then hands the number, a fixed source id, that URL and the extra
 * text to the shared call manager.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.MiscUtils;

class CallPhoneTask implements Runnable {
    final BridgeActions owner;
    final BridgeRequest data;
    final String phone;
    final String extra;

    CallPhoneTask(BridgeActions owner, BridgeRequest bridgeRequest, String phone, String extra) {
        this.owner = owner;
        this.data = bridgeRequest;
        this.phone = phone;
        this.extra = extra;
    }

    @Override
    public void run() {
        // Stays empty when the request has no web view, so the call request still gets a non-null
        // page URL.
        String url = "";
        if (this.data.webView != null) {
            url = this.data.webView.getUrl();
            MiscUtils.recordPageUrl(this.data.webView.getUrl());
        }
        PhoneCallRequest request = new PhoneCallRequest(this.phone, "YOUR_CALL_SOURCE_ID", url, this.extra);
        CallPhoneManager.getInstance().callPhone(request);
    }
}
