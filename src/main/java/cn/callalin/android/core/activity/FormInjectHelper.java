/*
 * Provides per-web-view state for form filling. The WebView client sets the current URL on each
 * page, and the page script reads the URL and the openres code back through the methods marked as
 * JavaScript interfaces.
 */
package cn.callalin.android.core.activity;

import android.webkit.JavascriptInterface;

import cn.callalin.android.core.config.RemoteConfigReader;
import cn.callalin.android.core.utils.FormInjector;

/**
 * 一个WebView的表单填充：页面加载完时注入 FormInjector 的脚本；脚本经JS接口 callalinInject
 * 读到页面的地址和 openres 代码。
 */
public class FormInjectHelper extends FormInjector {
    private String openresCode;
    private String url;
    private String originalUrl;
    private String currentUrl;

    /**
     * 远程配置要用在线脚本时，下载它。
     */
    public void init() {
        if (new RemoteConfigReader().isFormInjectUseOnlineJs()) {
            startDownload();
        }
    }

    public void setOpenresCode(String openresCode) {
        this.openresCode = openresCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    @JavascriptInterface
    public String getOpenresCode() {
        return openresCode;
    }

    @JavascriptInterface
    public String getUrl() {
        // Falls back to originalUrl when no url has been set.
        return url != null ? url : originalUrl;
    }

    @JavascriptInterface
    public String getCurrentUrl() {
        return currentUrl;
    }
}
