/*
 * Records, per configured id and label pair, the first day an event happens and the last day it
 * was counted. It sends one statistics event per pair per day, and the event's label carries the
 * number of days since that first day. Both values live in a private preferences file keyed as
 * id|label|first and id|label|last, and count() is the only method that reads or writes them.
 */
package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * 残留率打点：配置中的事件第一次发生的日子记下来，以后每天第一次发生时，
 * 发一个统计事件，label后面带上距第一次的天数。
 */
class ResidualCounter {
    /**
     * One day in milliseconds; the long suffix keeps the product in long arithmetic.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private final SharedPreferences prefs;
    private final ResidualConfig config;
    private final StatEventSender sender;

    private ResidualCounter(Context context, ResidualConfig config) {
        this.prefs = context.getSharedPreferences("_residual_", Context.MODE_PRIVATE);
        this.config = config;
        this.sender = new StatEventSender(context);
    }

    static ResidualCounter create(Context context, ResidualConfig config) {
        return new ResidualCounter(context, config);
    }

    /**
     * Pairs missing from the config are ignored, so nothing is stored for them.
     */
    void count(String id, String label) {
        if (!config.contains(id, label)) {
            return;
        }
        String key = id + "|" + label;
        String today = MiscUtils.formatDate(new Date(SystemTimeSource.INSTANCE.getTimeMillis()));
        String first = prefs.getString(key + "|first", null);
        // On the very first call the first day becomes today, so that call reports day 0.
        if (first == null) {
            first = today;
            prefs.edit().putString(key + "|first", first).apply();
        }
        // Any later call on a day already counted returns here, which keeps it to one event per
        // day.
        if (today.equals(prefs.getString(key + "|last", null))) {
            return;
        }
        prefs.edit().putString(key + "|last", today).apply();
        // Adds half a day before the integer division so the result rounds to the nearest day. For
        // example, a 23-hour gap across a clock change gives (23h + 12h) / 24h = 1 rather than 0.
        long days = (MiscUtils.parseDate(today, "yyyy-MM-dd").getTime()
                - MiscUtils.parseDate(first, "yyyy-MM-dd").getTime() + DAY_MS / 2) / DAY_MS;
        sender.sendEvent(id, label + "_残留第" + days + "天");
    }
}
