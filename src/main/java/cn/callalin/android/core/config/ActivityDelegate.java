package cn.callalin.android.core.config;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.inject.Injector;
import cn.callalin.android.core.annotation.inject.ViewFinder;
import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.utils.ObjectWatcher;
import cn.callalin.android.core.utils.StatTracker;

/**
 * 拦截Activity方法，在方法执行前和执行后均可插入代码
 */
public class ActivityDelegate implements ViewFinder {
    protected Activity activity;
    private StatNameProvider page;
    protected Injector injector;
    private boolean contentViewInjected;
    private static RemoteConfigReader remoteConfig = new RemoteConfigReader();

    public ActivityDelegate(Activity activity, StatNameProvider page) {
        this.activity = activity;
        this.page = page;
        injector = new Injector(activity, Activity.class, this);
    }

    @Override
    public View findViewById(int resId) {
        return activity.findViewById(resId);
    }

    /**
     * -------Activity Lifecycle----------------------
     */
    public void onCreate(Bundle savedInstanceState) {
        AppContext.setCurrentActivity(activity);
        ObjectWatcher.watch(activity);
        if (activity.getClass().isAnnotationPresent(ContentView.class)) {
            contentViewInjected = true;
            injector.injectExtras(activity.getIntent().getExtras());
            View view = injector.createView(activity.getLayoutInflater(), null, savedInstanceState);
            activity.setContentView(view);
            injector.injectViews();
            injector.injectListeners();
            injector.invokeAfterViews();
        }
    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {
        AppContext.setCurrentActivity(activity);
        StatTracker.onPageStart(activity, page.getStatName());

        StartupAdvert advert = AppContext.getStartupAdvert();
        if (advert != null) {
            long leaveTime = AppContext.getLeaveTime();
            long startupTime = AppContext.getStartupTime();
            long now = System.currentTimeMillis();
            if (now - startupTime > remoteConfig.getAdvertStartupInterval()) {
                AppContext.debugLog("广告可显也");
                if (leaveTime > 0 && now - leaveTime > remoteConfig.getMinLeaveTime()) {
                    AppContext.debugLog("此时真显也");
                    AppContext.markAdvertShown();
                    advert.show(activity);
                } else {
                    AppContext.debugLog("此时不能显");
                }
            }
        }

        if (CallPhoneManager.getInstance().hasNewPhoneCallLog()) {
            CallPhoneManager.getInstance().sendToServer();
        }
    }

    public void onPause() {
        AppContext.recordLeaveTime();
        StatTracker.onPageEnd(activity, page.getStatName());
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onSaveInstanceState(Bundle outState) {
        injector.saveState(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (contentViewInjected) {
            injector.restoreState(savedInstanceState);
        }
    }
}
