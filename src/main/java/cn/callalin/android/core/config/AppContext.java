/*
 * Holds process-wide state in static fields: the Application, a weak reference to the current
 * activity, a main-thread Handler, a shared cached thread pool, and the startup and leave
 * timestamps. init must run before the other methods, because the getters return the stored
 * Application, prefs() reads SharedPreferences through it, and runOnUiThread posts through the
 * Handler it creates. The debug flag and the launch count live in a private SharedPreferences
 * file, so they last across launches. The timestamps live only in memory.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.callalin.android.core.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用的全局环境：Application、当前Activity、调试开关、启动次数，以及UI线程和后台线程。
 * CallalinApplication.onCreate 最先调用 init，之后 RemoteConfigReader、StatTracker 等才会加载。
 */
public class AppContext {
    private static final String PREFS = "_app_context_";
    private static Application application;
    private static ConfigProvider configProvider;
    /**
     * Weak, so a finished activity can still be collected. It starts empty, so getCurrentActivity
     * returns null until an activity is set.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static Handler uiHandler;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static long startupTime;
    private static long leaveTime;

    public static void init(Application app) {
        // Calling init again with the same Application changes nothing, so the startup time is not
        // reset.
        if (application == null || application != app) {
            application = app;
            uiHandler = new Handler(Looper.getMainLooper());
            startupTime = System.currentTimeMillis();
        }
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setConfigProvider(ConfigProvider provider) {
        configProvider = provider;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    public static boolean isDebug() {
        return prefs().getBoolean("debug", false);
    }

    public static void setDebug(boolean debug) {
        prefs().edit().putBoolean("debug", debug).apply();
    }

    public static boolean isMainProcess() {
        String processName = ((CallalinApplication) application).getCurrentProcessName();
        // When the process name cannot be found, the process counts as the main one. The cast
        // requires the Application to be a CallalinApplication.
        return processName == null || processName.equals(application.getPackageName());
    }

    public static boolean isStatEnabled() {
        return true;
    }

    /**
     * The app registers no startup advert to show again, so there is none.
     */
    public static StartupAdvert getStartupAdvert() {
        return null;
    }

    public static long getStartupTime() {
        return startupTime;
    }

    public static long getLeaveTime() {
        return leaveTime;
    }

    public static void recordLeaveTime() {
        leaveTime = System.currentTimeMillis();
    }

    /**
     * The interval before the advert may show again starts anew.
     */
    public static void markAdvertShown() {
        startupTime = System.currentTimeMillis();
    }

    public static void debugLog(String message) {
        if (isDebug()) {
            Logger.debug("AppContext", message);
        }
    }

    public static void increaseLaunchCount() {
        // On a fresh install, the count goes from the default 0 to 1.
        prefs().edit().putInt("launchCount", getLaunchCount() + 1).apply();
    }

    public static int getLaunchCount() {
        return prefs().getInt("launchCount", 0);
    }

    /**
     * Runs at once when called on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A posted runnable runs later on the main looper; the caller does not wait for it.
            uiHandler.post(runnable);
        }
    }

    /**
     * The pool is cached, so a new thread is made whenever none is idle, and tasks never queue
     * behind each other.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The app's label from the manifest.
     */
    public static String getAppName() {
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }
}
