package cn.callalin.android.core.activity;

import android.content.Context;

/**
 * What a registered mc-xxx address does when it is opened; true when it was handled.
 */
public interface ProtocolCallback {
    boolean start(Context context, String url);
}
