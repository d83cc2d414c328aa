/*
 * Holds the event list taken from remote config and decides when to refresh it: needsUpdate is
 * true before the first update and again once intervalMs has passed since the last one.
 */
package cn.callalin.android.core.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 残留率打点的配置：要计数的事件（id和label），来自远程配置 remain_config，
 * 形如 [{"id":"core","label":"日活跃启动"}]；过了更新间隔才重新读取。
 */
class ResidualConfig {
    private final TimeSource timeSource = SystemTimeSource.INSTANCE;
    private volatile List<StringPair> events = new ArrayList<StringPair>();
    private long updateTime;
    private long intervalMs;

    boolean needsUpdate() {
        // With an interval of 60000, an update at time t makes this true again from t + 60000 on.
        return updateTime == 0 || timeSource.getTimeMillis() - updateTime >= intervalMs;
    }

    void update(long intervalMs, JSONArray config) {
        List<StringPair> list = new ArrayList<StringPair>();
        if (config != null) {
            for (int i = 0; i < config.size(); i++) {
                JSONObject item = config.getJSONObject(i);
                list.add(new StringPair(item.getString("id"), item.getString("label")));
            }
        }
        // A new list replaces the volatile reference in one step, so contains sees either the
        // whole old set or the whole new one; a null config empties the set.
        events = list;
        this.intervalMs = intervalMs;
        updateTime = timeSource.getTimeMillis();
    }

    boolean contains(String id, String label) {
        return events.contains(new StringPair(id, label));
    }
}
