package cn.callalin.android.core.config;

/**
 * A page that has a name for the statistics.
 */
public interface StatNameProvider {
    String getStatName();
}
