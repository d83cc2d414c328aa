/*
 * Runnable that holds the arguments of a call-phone dialog and, when run, passes them to
 * NativeBridgeHandler.showCallPhoneDialog along with the requesting page's URL.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.protocol.data.BridgeRequest;

import java.util.List;

final class CallPhoneDialogTask implements Runnable {
    final BridgeRequest request;
    final String title;
    final String group;
    final String source;
    final String label;
    final List phones;

    CallPhoneDialogTask(BridgeRequest request, String title, String group, String source, String label, List phones) {
        this.request = request;
        this.title = title;
        this.group = group;
        this.source = source;
        this.label = label;
        this.phones = phones;
    }

    /**
     * The URL is read when the task runs, not when it is built, and a request without a WebView
     * passes an empty string.
     */
    public void run() {
        NativeBridgeHandler.showCallPhoneDialog(
                request.webView != null ? request.webView.getUrl() : "",
                title, group, source, label, phones);
    }
}
