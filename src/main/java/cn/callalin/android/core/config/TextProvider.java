package cn.callalin.android.core.config;

public interface TextProvider {
    String getValue();
}
