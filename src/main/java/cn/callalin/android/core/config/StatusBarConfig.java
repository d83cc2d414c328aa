package cn.callalin.android.core.config;

public class StatusBarConfig {
    int statusBarHeight;
    boolean translucentStatus = false;
    int statusBarColor;
    boolean customStatusBar = true;
}
