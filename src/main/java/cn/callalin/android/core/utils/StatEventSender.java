package cn.callalin.android.core.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

public class StatEventSender {
    private final Context context;

    public StatEventSender(Context context) {
        this.context = context;
    }

    public void sendEvent(String id, String eventName) {
        Logger.info(StatTracker.logTag, String.format("来自wrapper的统计：%s, %s", id, eventName));
        StatService.onEvent(context, id, eventName);
    }
}
