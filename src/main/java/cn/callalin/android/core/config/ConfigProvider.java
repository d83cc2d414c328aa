/*
 * Supplies a configuration value; AppContext stores one through setConfigProvider.
 */
package cn.callalin.android.core.config;

public interface ConfigProvider {
    String getConfigValue();
}
