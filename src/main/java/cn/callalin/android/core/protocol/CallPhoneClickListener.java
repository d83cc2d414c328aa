/*
 * Handles a tap on one phone row of the dialog built by NativeBridgeHandler.showCallPhoneDialog.
 * It dials the number stored for that row, records the page URL the dialog was opened for, and
 * then dismisses the shared dialog.
 */
package cn.callalin.android.core.protocol;

import android.app.Dialog;
import android.view.View;

import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.Pair;

final class CallPhoneClickListener implements View.OnClickListener {
    final Pair<String, String> phone;
    final String group;
    final String source;
    final String label;
    final String url;
    final Dialog dialog;

    CallPhoneClickListener(Pair<String, String> phone, String group, String source, String label, String url, Dialog dialog) {
        this.phone = phone;
        this.group = group;
        this.source = source;
        this.label = label;
        this.url = url;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // phone.right holds the number, with dashes stripped before dialing, so "010-1234" becomes
        // "0101234"; phone.left is only the label shown in the row.
        PhoneCallRequest phoneCallRequest = new PhoneCallRequest(phone.right.replace("-", ""), group, source, label);
        CallPhoneManager.getInstance().callPhone(phoneCallRequest);
        MiscUtils.recordPageUrl(url);
        dialog.dismiss();
    }
}
