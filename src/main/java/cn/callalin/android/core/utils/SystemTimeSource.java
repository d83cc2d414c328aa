package cn.callalin.android.core.utils;

/**
 * 基于System.currentTimeMillis()的时间来源。
 *
 */
public class SystemTimeSource implements TimeSource {

    public static final SystemTimeSource INSTANCE = new SystemTimeSource();

    private SystemTimeSource() {
    }

    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

}
