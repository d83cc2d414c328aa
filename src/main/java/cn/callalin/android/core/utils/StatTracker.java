package cn.callalin.android.core.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;

import java.util.Date;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.RemoteConfigReader;
import cn.callalin.android.core.update.UpdateManager2;

/**
 * 统计工具类。
 */
public class StatTracker {

    static final String logTag = StatTracker.class.getSimpleName();
    private static ResidualCounter residualCounter;
    private static ResidualConfig residualConfig = new ResidualConfig();
    private static RemoteConfigReader appConfig = new RemoteConfigReader();

    public static void onPageStart(Context context, String pageName) {
        initStatSession(context);
        if (!isSameDay()) { // 日活跃
            if (AppContext.isStatEnabled()) {
                StatService.onEvent(context, "core", "日活跃启动");
            }
        }
        lastTime = new Date();
        saveLastTime(lastTime);

        StatService.onPageStart(context, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        StatService.onPageEnd(context, pageName);
    }

    public static void onEvent(Context context, String id, String label) {
        Logger.debug(logTag, "onEvent: " + id + "," + label);
        if (isSameDay()) {
            StatService.onEvent(context, id, label);
            recordResidual(context, id, label);
        }
    }

    public static void onEventDuration(Context context, String id, String label, long duration) {
        Logger.debug(logTag, "onEventDuration: " + id + "," + label);
        if (isSameDay()) {
            StatService.onEventDuration(context, id, label, duration);
        }
    }

    private static synchronized void recordResidual(Context context, String id, String label) {
        if (residualCounter == null) {
            residualCounter = ResidualCounter.create(context, residualConfig);
        }

        try {
            if (residualConfig.needsUpdate() == true) {
                String remainConfig = appConfig.getRemainConfig();
                residualConfig.update(60 * 60 * 1000L, JSON.parseArray(remainConfig));
            }
            residualCounter.count(id, label);
        } catch (Exception e) {
            Logger.debug(logTag, "残留率打点计数失败：" + e.getMessage());
        }
    }

    private static void initStatSession(Context context) {
        if (!sessionStarted && AppContext.isStatEnabled()) {
            sessionStarted = true;

            StatService.setSessionTimeOut(60 * 5);
            StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 1, false);
            String channel = UpdateManager2.getChannel();
            if (MiscUtils.isEmpty(channel)) {
                StatService.onEvent(context, "core", "找不到渠道名称");
                channel = "guanwang";
            }
            StatService.setAppChannel(context, channel, true);
        }
    }

    private static boolean isSameDay() {
        return MiscUtils.isSameDay(new Date(), lastTime);
    }

    private static Date loadLastTime() {
        long lastTime = MiscUtils.getPrefLong("_stat_prefs", "lastTime", 0L);
        return new Date(lastTime);
    }

    private static void saveLastTime(Date now) {
        MiscUtils.putPrefLong("_stat_prefs", "lastTime", now.getTime());
    }

    private static volatile boolean sessionStarted;
    private static volatile Date lastTime = loadLastTime();
}
