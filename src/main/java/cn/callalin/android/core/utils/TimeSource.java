package cn.callalin.android.core.utils;

/**
 * 一个时间来源。
 *
 */
public interface TimeSource {

    public abstract long getTimeMillis();

}
