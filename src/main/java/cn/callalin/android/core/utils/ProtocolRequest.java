/*
 * Plain mutable holder that ProtocolHandler reads once the delay has passed, not when handle is
 * called.
 */
package cn.callalin.android.core.utils;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 一次 callalin: 跳转的内容，交给 ProtocolHandler.handle 处理。
 */
public class ProtocolRequest {
    /** 多少毫秒后执行 */
    public long delayMillis;
    /** 发出跳转的网页（广告页） */
    public WebView webView;
    /** 与之相对的默认页，可为null */
    public WebView extraWebView;
    /** 两个网页所在的容器，可为null */
    public FrameLayout container;
    /**
     * Its path alone selects the action; /network and /open also read its enabled and url
     * parameters.
     */
    public Uri uri;
    /** 以下三项：保存广告设置的偏好文件名，及其中"用默认页"与"可联网"的键，可为null */
    public String adShareNameKey;
    public String adShareKey;
    public String networkKey;
    /** 当前是否显示默认页 */
    public Boolean useDefaultAd;
    /** 地址在本网页中打开，否则交给系统 */
    public boolean handleInternally;
}
