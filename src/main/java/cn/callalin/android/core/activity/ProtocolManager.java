/*
 * Registry that maps address prefixes to callbacks and dispatches an address to the first prefix
 * it starts with. If no prefix matches, the passed-in callback is used instead. The callback runs
 * with the current activity as its context, or with the application context when no activity is
 * current. Registration and lookup synchronize on the manager, but the callback runs outside the
 * lock.
 */
package cn.callalin.android.core.activity;

import android.app.Activity;
import android.content.Context;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * mc-xxx协议的注册表：模块注册地址前缀及其处理，打开一个地址时交给前缀相符的处理。
 */
public class ProtocolManager implements ProtocolHandler {
    /**
     * Insertion order decides which prefix wins. With mc-share registered before mc-share-x, the
     * address mc-share-x?id=1 goes to mc-share. Registering an existing prefix again replaces its
     * callback but keeps its original position.
     */
    private final Map<String, ProtocolCallback> callbacks = new LinkedHashMap<String, ProtocolCallback>();

    public synchronized void register(String url, ProtocolCallback callback) {
        callbacks.put(url, callback);
    }

    @Override
    public boolean handleScheme(String action) {
        return handleSchemeWithCallback(action, null);
    }

    /**
     * The registered handler of the address, else the given one (may be null).
     */
    @Override
    public boolean handleSchemeWithCallback(String action, ProtocolCallback cb) {
        if (action == null) {
            return false;
        }
        // A registered match overrides cb; cb is used only when no prefix matches.
        ProtocolCallback callback = cb;
        synchronized (this) {
            for (Map.Entry<String, ProtocolCallback> entry : callbacks.entrySet()) {
                if (action.startsWith(entry.getKey())) {
                    callback = entry.getValue();
                    break;
                }
            }
        }
        if (callback == null) {
            Logger.info("ProtocolManager", "no handler for " + action);
            return false;
        }
        Activity activity = AppContext.getCurrentActivity();
        Context context = activity != null ? activity : AppContext.getContext();
        return callback.start(context, action);
    }
}
