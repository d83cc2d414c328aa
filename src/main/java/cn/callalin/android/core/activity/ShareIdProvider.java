/*
 * Single-method contract that supplies a page's share id.
 */
package cn.callalin.android.core.activity;

/**
 * 给出页面的分享id。
 */
public interface ShareIdProvider {
    String getShareId();
}
