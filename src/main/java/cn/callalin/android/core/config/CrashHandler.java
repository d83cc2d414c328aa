package cn.callalin.android.core.config;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StatTracker;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final CallalinApplication application;

    CrashHandler(CallalinApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String name = application.getCurrentProcessName();
            if (MiscUtils.isNotEmpty(name)) {
                int loc = name.indexOf(":");
                if (loc != -1) {
                    name = name.substring(loc);
                }
            }
            StatTracker.onEvent(application.getApplicationContext(), "core", "进程退出:" + name);
            Thread.sleep(100);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
