/*
 * Application base class that sets up shared state before any app code runs. It calls
 * AppContext.init first, then installs a CrashHandler as the default uncaught-exception handler,
 * then runs the three abstract hooks in a fixed order. It owns one ProtocolManager, returned both
 * as itself and as the ProtocolHandler.
 */
package cn.callalin.android.core.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.callalin.android.core.activity.ProtocolHandler;
import cn.callalin.android.core.activity.ProtocolHandlerProvider;
import cn.callalin.android.core.activity.ProtocolManager;

/**
 * 框架的Application：先准备好AppContext并装上CrashHandler，再依次调用应用的三个钩子。
 */
public abstract class CallalinApplication extends Application implements ProtocolHandlerProvider {
    private final ProtocolManager protocolManager = new ProtocolManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // The hooks run after this line, so they can already use AppContext.
        AppContext.init(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        onApplicationCreate();
        onApplicationStart();
        onApplicationReady();
    }

    protected abstract void onApplicationCreate();

    protected abstract void onApplicationStart();

    protected abstract void onApplicationReady();

    /**
     * Where modules register their mc-xxx addresses.
     */
    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    @Override
    public ProtocolHandler getProtocolHandler() {
        return protocolManager;
    }

    public String getCurrentProcessName() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            // Scans the running processes for this pid. It returns null when the service or the
            // list is missing or when no entry matches, and AppContext.isMainProcess treats that
            // as the main process.
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
