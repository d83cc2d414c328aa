/*
 * Loads and shows a banner ad in a WebView placed inside the host's container. load() fetches ad
 * data, first getting a uuid if none is valid; BannerDataCallback stores the HTML and loadHtml()
 * puts it into the WebView. BannerWebViewClient then watches the page load with a timeout and
 * resizes it through adjustLayout(), and LoadFinishRunnable marks the banner loaded and calls the
 * page's init() script. show(), hide() and resume() switch visibility and tell the page through
 * isRunning('1') or isRunning('0'). The helper classes share state through this class's
 * package-private fields (loading, loaded, loadFailed, showRequested), and every event reaches the
 * host through BannerCallbackProxy.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galrovel.android.sdk.zplayad.SdkConfig;
import com.galrovel.android.sdk.zplayad.ads.JsInterface;
import com.galrovel.android.sdk.zplayad.model.AdSize;
import com.galrovel.android.sdk.zplayad.web.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.http.HttpRequestTask;
import com.galrovel.android.sdk.zplayad.web.tracker.EventTracker;

import java.util.Timer;
import java.util.TimerTask;

public final class Banner
{

    /**
     * The order of steps matters: callbackProxy must exist before the JsBridge is built, because
     * JsBridge copies it as its listener. The WebView fills the container but stays invisible
     * until showLoaded() or refreshVisibility() shows a loaded ad.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    public Banner(Activity activity, ViewGroup container, BannerListener listener)
    {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
        this.callbackProxy = new BannerCallbackProxy(this);
        this.handler = new Handler();
        this.webView = AdHelper.createWebView(activity);

        // Fixed id so that destroy() can find the WebView in the container again
        this.webView.setId(33554435);
        // The page script reaches JsBridge as "BannerAD" (for clicks and for loading the next ad)
        // and JsInterface as "androidInterface".
        this.webView.addJavascriptInterface(new JsBridge(this, activity), "BannerAD");
        this.webView.addJavascriptInterface(new JsInterface(activity), "androidInterface");
        this.webView.setWebViewClient(new BannerWebViewClient( this));
        this.webView.setWebChromeClient(new BannerChromeClient( this));
        // The close button is created here, but adjustLayout() attaches it to the WebView only on
        // the first resize.
        closeButton = new Button(activity);
        closeButton.setBackground(AdHelper.loadAssetDrawable("zplayad_btn_tag", activity));
        closeButton.setOnClickListener( new BannerClickListener( this));
        this.container.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Becomes true only in LoadFinishRunnable, after a page load that finished with no error or
     * timeout.
     */
    public final boolean isLoaded()
    {
        return this.loaded;
    }

    // Passes the ad data to the page's init() script with the flag '1'.
    static void injectInitScript(Banner banner)
    {
        // Every placeholder is replaced with a jsEscape()d field, so a null field becomes an empty
        // string argument. LoadFinishRunnable calls this after each successful page load, whether
        // or not a show was requested.
        String script = "javascript:init('{adID}','{fileName}','{resUrl}','{ssp}','{responseType}','{targetId}','{clickId}','{displayTrackerUrl}','{clickTrackerUrl}','{adPrice}','{param1}','{param2}','{param3}','{param4}','1','{url}')".replace("{adID}", jsEscape(banner.adData.getAdId())).replace("{fileName}", jsEscape(banner.adData.getFileName())).replace("{resUrl}", jsEscape(banner.adData.getResUrl())).replace("{ssp}", jsEscape(banner.adData.getSsp())).replace("{responseType}", jsEscape(banner.adData.getResponseType())).replace("{targetId}", jsEscape(banner.adData.getTargetId())).replace("{clickId}", jsEscape(banner.adData.getClickId())).replace("{displayTrackerUrl}", jsEscape(banner.adData.getDisplayTrackerUrl())).replace("{clickTrackerUrl}", jsEscape(banner.adData.getClickTrackerUrl())).replace("{adPrice}", jsEscape(banner.adData.getAdPrice())).replace("{param1}", jsEscape(banner.adData.getParam1())).replace("{param2}", jsEscape(banner.adData.getParam2())).replace("{param3}", jsEscape(banner.adData.getParam3())).replace("{param4}", jsEscape(banner.adData.getParam4())).replace("{url}", jsEscape(banner.adData.getUrl()));
        AdHelper.loadJavascriptOrUrl(banner.webView, script);
    }

    // Encodes a value for use inside a single-quoted JavaScript string literal.
    private static String jsEscape(String value)
    {
        // A null value gives an empty string, so a missing field still gives a well-formed script.
        if (value == null)
            return "";
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c < 0x20 || c == 0x2028 || c == 0x2029)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.toString();
    }

    // Passes the ad data to the page's init() script with the flag '0' and reports the show.
    protected final void initBanner()
    {
        // NextBannerCallback calls this to push a newly fetched ad into the page that is already
        // loaded; no new HTML is loaded.
        String script = "javascript:init('{adID}','{fileName}','{resUrl}','{ssp}','{responseType}','{targetId}','{clickId}','{displayTrackerUrl}','{clickTrackerUrl}','{adPrice}','{param1}','{param2}','{param3}','{param4}','0','{url}')".replace("{adID}", jsEscape(this.adData.getAdId())).replace("{fileName}", jsEscape(this.adData.getFileName())).replace("{resUrl}", jsEscape(this.adData.getResUrl())).replace("{ssp}", jsEscape(this.adData.getSsp())).replace("{responseType}", jsEscape(this.adData.getResponseType())).replace("{targetId}", jsEscape(this.adData.getTargetId())).replace("{clickId}", jsEscape(this.adData.getClickId())).replace("{displayTrackerUrl}", jsEscape(this.adData.getDisplayTrackerUrl())).replace("{clickTrackerUrl}", jsEscape(this.adData.getClickTrackerUrl())).replace("{adPrice}", jsEscape(this.adData.getAdPrice())).replace("{param1}", jsEscape(this.adData.getParam1())).replace("{param2}", jsEscape(this.adData.getParam2())).replace("{param3}", jsEscape(this.adData.getParam3())).replace("{param4}", jsEscape(this.adData.getParam4())).replace("{url}", jsEscape(this.adData.getUrl()));
        // A failed script call is ignored, and the show is still reported to the listener and to
        // EventTracker.
        try
        {
            AdHelper.loadJavascriptOrUrl(this.webView, script);
        }
        catch (Exception localException)
        {
        }
        this.callbackProxy.onShow();
        EventTracker.report(this.activity.getApplicationContext(), "show", "banner");
    }

    public final void destroy()
    {
        // The WebView is found by its fixed id in the container rather than through the field.
        WebView localWebView = this.container.findViewById(33554435);
        if (localWebView != null)
            try
            {
                localWebView.destroy();
                this.container.removeView(localWebView);
            }
            catch (Exception localException)
            {
            }
        // The runnables and callbacks that may still run afterwards check webView for null and
        // then do nothing.
        this.webView = null;
    }

  public final void show(){

    // showRequested is never cleared, so a later resume() shows the banner again even after
    // hide().
    showRequested = true;
    refreshVisibility();
  }


    final void requestAd()
    {
        // This first request sends isAsync "1", while LoadNextRunnable sends "0". The reply is
        // handled by BannerDataCallback.
        HttpRequestTask localHttpRequestTask = new HttpRequestTask("https://api.example/ad/view", this.activity);
        localHttpRequestTask.addParam("appKey", SdkConfig.appKey);
        localHttpRequestTask.addParam("appChannel", SdkConfig.appChannel);
        localHttpRequestTask.addParam("os", "0");
        localHttpRequestTask.addParam("uuid", AdHelper.getUuid(this.activity));
        localHttpRequestTask.addParam("isAsync", "1");
        localHttpRequestTask.addParam("screenMode", AdHelper.getOrientationFlag(this.activity));
        localHttpRequestTask.addParam("adType", "2");
        localHttpRequestTask.addParam("terminalType", AdHelper.getTabletFlag(SdkConfig.defaultWidth, SdkConfig.defaultHeight, SdkConfig.density));
        localHttpRequestTask.addParam("plmn", AdHelper.getSimOperator(this.activity));
        localHttpRequestTask.addParam("netEnv", AdHelper.getNetworkCategory(this.activity));
        localHttpRequestTask.addParam("sdkVersion", "android1.0.2");
        localHttpRequestTask.addParam("osVersion", Build.VERSION.RELEASE);
        localHttpRequestTask.addParam("appVersion", AdHelper.getAppVersionName(this.activity));
        localHttpRequestTask.addParam("adChannel", "GALROVEL");
        localHttpRequestTask.request( new BannerDataCallback( this));
    }

    static void loadHtml(Banner banner)
    {
        // Posting to the handler moves the WebView load out of the HTTP callback; it runs after
        // onResponse returns.
        banner.handler.postDelayed(new LoadHtmlRunnable(banner), 0L);
        if (banner.callbackProxy != null)
            banner.callbackProxy.onLog("adID=" + banner.adData.getAdId());
    }

    public final void load()
    {
        // The loading flag stops a second load while one is running. It stays true until a failure
        // path or onPageFinished clears it, and while it is true, retries from RetryLoadRunnable
        // do nothing.
        if (!this.loading)
        {
            this.loading = true;
            if (this.callbackProxy != null)
                this.callbackProxy.onLoadStart("banner开始进行加载...");

            // With a valid uuid the ad is requested at once; otherwise SdkConfig.init runs first
            // and UuidResultListener requests the ad if it succeeds.
            if (AdHelper.hasValidUuid(this.activity))
            {
                requestAd();
                return;
            }
            SdkConfig.init(this.activity, SdkConfig.appKey, SdkConfig.appChannel, new UuidResultListener( this));
        }
    }

    // Resizes the WebView to the ad's aspect ratio; returns true if the page is reloaded for the new size.
    static boolean adjustLayout(Banner banner)
    {
        boolean reloaded = false;
        // Once layoutRetries reaches 2, no more resizing is tried and the load is reported as
        // failed.
        if (banner.layoutRetries < 2) {
            // The count only rises when the container has no size yet in either direction. A
            // container measured at 1080x0 does not count, and its 0 height is replaced by
            // SdkConfig.defaultHeight.
            if ((banner.container.getWidth() == 0) && (banner.container.getHeight() == 0))
                banner.layoutRetries = (1 + banner.layoutRetries);
            int maxWidth = banner.container.getWidth();
            int maxHeight = banner.container.getHeight();
            if (maxWidth == 0)
                maxWidth = SdkConfig.defaultWidth;
            if (maxHeight == 0)
                maxHeight = SdkConfig.defaultHeight;
            int width = 0;
            int height = 0;
            // The ad's aspect ratio sets the height. For a 640x100 ad in a 1080-wide container,
            // width = 1080 and height = (int)(1080 / 6.4) = 168, and fitSize() then clamps this to
            // the maximum size.
            if (banner.adData.getWidth() < maxWidth) {
                width = maxWidth;
                height = (int)(width / ((float) banner.adData.getWidth() / banner.adData.getHeight()));
            }

            AdSize size = AdHelper.fitSize(width, height, maxWidth, maxHeight);

            // A size change reloads the page, which fires onPageFinished again. That second pass
            // finds equal sizes and returns false, so the load completes.
            if ((size.getWidth() != banner.webView.getWidth()) || (size.getHeight() != banner.webView.getHeight())) {
                ViewGroup.LayoutParams params = banner.webView.getLayoutParams();
                params.width = size.getWidth();
                params.height = size.getHeight();
                banner.webView.setLayoutParams(params);
                banner.webView.postInvalidate();

                FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams( AdHelper.dpToPx(banner.activity, 25), AdHelper.dpToPx(banner.activity, 25), Gravity.BOTTOM | Gravity.LEFT);

                // The parent check keeps later resizes from adding the button a second time.
                if (banner.closeButton.getParent() == null)
                    banner.webView.addView(banner.closeButton, buttonParams);
                // The reload is delayed 200 ms so the new layout parameters take effect first.
                banner.handler.postDelayed(new ReloadHtmlRunnable(banner), 200L);
                reloaded = true;
            }
        } else if (banner.callbackProxy != null) {
            banner.callbackProxy.onLoadError("banner处理失败");
        }
        return reloaded;
    }

    static void showLoaded(Banner banner)
    {
        // The show is reported only when a proxy exists, but the WebView is shown and the page
        // told it is running in every case.
        if (banner.callbackProxy != null)
        {
            banner.callbackProxy.onShow();
            EventTracker.report(banner.activity.getApplicationContext(), "show", "banner");
        }
        banner.webView.setVisibility(View.VISIBLE);
        AdHelper.loadJavascriptOrUrl(banner.webView, "javascript:isRunning('1')");
    }

    public final void resume()
    {
        refreshVisibility();
    }

    public final void hide()
    {
        // showRequested is left set, so resume() will show the banner again.
        if (this.webView != null)
        {
            this.webView.setVisibility(View.INVISIBLE);
            AdHelper.loadJavascriptOrUrl(this.webView, "javascript:isRunning('0')");
        }
    }

  private void refreshVisibility(){

    // Nothing happens until show() has been called. A show request before the ad is loaded starts
    // a load, and LoadFinishRunnable then shows the ad.
    if (showRequested){
      if (loaded){
        webView.setVisibility(View.VISIBLE);
        AdHelper.loadJavascriptOrUrl(webView, "javascript:isRunning('1')");
      }
      else {
        load();
      }
    }
  }

    Activity activity;
    ViewGroup container;
    protected BannerListener listener;
    protected BannerCallbackProxy callbackProxy;
  /**
   * Set by LoadFinishRunnable, and cleared on the request failure paths in BannerDataCallback and
   * UuidResultListener.
   */
  boolean loaded = false;
  boolean loading = false;
    /**
     * Set by onReceivedError, including the timeout in LoadTimeoutRunnable, and cleared at every
     * page start. LoadFinishRunnable reads it to choose between success and error.
     */
    boolean loadFailed = false;
    /**
     * The time of the last accepted onPageFinished, used to drop repeated finish events.
     */
    long lastLoadTime = 0L;
    /**
     * Counts every onLoadError; retries stop after the third.
     */
    int errorCount = 0;
    boolean showRequested = false;

  Button closeButton;
    Handler handler;
    /**
     * The number of layout passes made while the container still had no size.
     */
    int layoutRetries;

    /**
     * Created at each page start; its task checks progress once a second after ten seconds.
     */
    Timer timeoutTimer;
    TimerTask timeoutTask;
    /**
     * The HTML from the last ad response. LoadHtmlRunnable also stores it as the WebView tag so
     * that ReloadHtmlRunnable can load it again.
     */
    public String html;
    protected AdHelper adData;
  WebView webView;
}
