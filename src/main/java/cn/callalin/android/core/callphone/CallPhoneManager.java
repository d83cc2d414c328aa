/*
 * Dials phone numbers and keeps a log of each request until it is reported as statistics.
 * callPhone adds the request to a shared list under that list's lock and, unless the request asks
 * for confirmation, opens the dialer. sendToServer later takes a copy of the list, empties it and
 * reports each entry through StatTracker, while hasNewPhoneCallLog tells whether anything is
 * waiting.
 */
package cn.callalin.android.core.callphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.StatTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨打电话：打开拨号盘，并记下每次拨打；记录随统计上报。
 */
public class CallPhoneManager {
    private static final CallPhoneManager INSTANCE = new CallPhoneManager();
    /**
     * Shared between callPhone, hasNewPhoneCallLog and sendToServer; each access holds this list's
     * own lock.
     */
    private final List<PhoneCallRequest> callLog = new ArrayList<PhoneCallRequest>();

    private CallPhoneManager() {
    }

    public static CallPhoneManager getInstance() {
        return INSTANCE;
    }

    public void callPhone(PhoneCallRequest request) {
        Logger.info("CallPhoneManager", "call " + request.phone + " from " + request.group + "/" + request.source
                + "/" + request.label);
        synchronized (callLog) {
            callLog.add(request);
        }
        if (!request.needConfirm) {
            Activity activity = AppContext.getCurrentActivity();
            // With no foreground activity, the dialer starts from the application context, which
            // needs FLAG_ACTIVITY_NEW_TASK below.
            Context context = activity != null ? activity : AppContext.getContext();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + request.phone));
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public boolean hasNewPhoneCallLog() {
        synchronized (callLog) {
            return !callLog.isEmpty();
        }
    }

    /**
     * Each logged call goes out as a statistics event, then the log is empty.
     */
    public void sendToServer() {
        List<PhoneCallRequest> calls;
        synchronized (callLog) {
            // Copying and clearing under the lock means a call logged while the loop runs waits
            // for the next send, rather than being reported twice.
            calls = new ArrayList<PhoneCallRequest>(callLog);
            callLog.clear();
        }
        for (PhoneCallRequest call : calls) {
            StatTracker.onEvent(AppContext.getContext(), "拨打电话",
                    call.group + "|" + call.source + "|" + call.label + "|" + call.phone);
        }
    }
}
