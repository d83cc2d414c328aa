package com.galrovel.android.sdk.zplayad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.galrovel.android.sdk.zplayad.ads.banner.BannerListener;
import com.galrovel.android.sdk.zplayad.ads.banner.JsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.testing.AppTestSupport;
import stubs.BannerBackend;

@RunWith(RobolectricTestRunner.class)
public class BannerFacadeTest {
    private final List<String> heard = new ArrayList<String>();
    private FrameLayout container;
    private WebView webView;
    private String initAtShow;

    /** Drives the facade as the home screen does: app id, container and listener, run, resume. */
    private void startBanner() {
        AppTestSupport.startStubs();
        Activity activity = Robolectric.setupActivity(Activity.class);
        container = new FrameLayout(activity);
        activity.setContentView(container);
        BannerFacade.init(activity, "test-app");
        BannerFacade.createBanner(container, new BannerListener() {
            public void onLoadComplete(String s) { heard.add("complete"); }
            public void onLoadError(String s) { heard.add("error:" + s); }
            public void onLoadStart(String s) { heard.add("start"); }
            public void onLog(String s) { heard.add("log:" + s); }
            public void onErrorCode(String s) { heard.add("code:" + s); }
            public void onShow() { heard.add("show"); initAtShow = shadowOf(webView).getLastLoadedUrl(); }
            public void onClick() { heard.add("click"); }
        });
        webView = (WebView) container.getChildAt(0);
        BannerFacade.show();
        BannerFacade.resume();
    }

    /** The renderer's part: the page that the banner handed over starts and finishes loading. */
    private void pageLoads() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "about:blank", null);
        client.onPageFinished(webView, "about:blank");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private ShadowWebView.LoadDataWithBaseURL loaded() {
        return shadowOf(webView).getLastLoadDataWithBaseURL();
    }

    @After
    public void tearDown() {
        BannerBackend.down = false;
    }

    @Test
    public void theServedBannerShowsInTheContainerAndReportsClicks() throws Exception {
        File requests = new File(System.getProperty("stubs.out"), "banner-requests.txt");
        requests.delete();
        startBanner();
        AppTestSupport.waitFor(() -> loaded() != null);
        assertTrue(loaded().data.contains("function init("));
        String query = new String(Files.readAllBytes(requests.toPath()), "UTF-8");
        assertTrue(query, query.startsWith("https appKey=test-app&") && query.contains("&adType=2&"));
        assertEquals(View.INVISIBLE, webView.getVisibility());

        pageLoads(); // sized to the ad's 6:1 at the container's width, then reloaded
        ViewGroup.LayoutParams size = webView.getLayoutParams();
        assertEquals(container.getWidth(), size.width);
        assertEquals(container.getWidth() / 6, size.height);
        // the shadow WebView takes no frame in layout: give it the one its layout params ask for
        ReflectionHelpers.setField(webView, "mRight", size.width);
        ReflectionHelpers.setField(webView, "mBottom", size.height);
        pageLoads();
        assertEquals(List.of("start", "log:adID=GB-0001", "complete", "show"), heard);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("javascript:isRunning('1')", shadowOf(webView).getLastLoadedUrl());
        String trackers = "'CK-0001','','https://api.example/ad/click/CK-0001'"; // click id, display and click tracker
        assertTrue(initAtShow, initAtShow.contains(trackers) && initAtShow.endsWith(",'1','')"));

        ((JsBridge) shadowOf(webView).getJavascriptInterface("BannerAD")).bannerClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("click"));

        // the page asks for the next ad: fetched over https and passed to init() with the flag '0'
        ((JsBridge) shadowOf(webView).getJavascriptInterface("BannerAD")).loadNext();
        AppTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:init("));
        assertTrue(initAtShow, initAtShow.contains(trackers) && initAtShow.endsWith(",'0','')"));
        List<String> lines = Files.readAllLines(requests.toPath());
        assertTrue(lines.toString(), lines.size() == 2 && lines.get(1).startsWith("https appKey=test-app&"));

        BannerFacade.pause();
        assertEquals(View.INVISIBLE, webView.getVisibility());
        BannerFacade.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aPageFinishedAgainBeforeTheNewLayoutIsSizedAgainWithOneTagButton() throws Exception {
        startBanner();
        AppTestSupport.waitFor(() -> loaded() != null);
        pageLoads();
        pageLoads(); // the web view still has its old frame
        assertEquals(1, webView.getChildCount());
        BannerFacade.destroy();
    }

    @Test
    public void withTheServerDownTheErrorIsHeardAndTheLoadIsRetried() throws Exception {
        BannerBackend.down = true;
        startBanner();
        AppTestSupport.waitFor(() -> heard.contains("error:与服务器交互失败，获取banner内容失败..."));
        assertNull(loaded());
        assertEquals(View.INVISIBLE, webView.getVisibility());

        BannerBackend.down = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        AppTestSupport.waitFor(() -> loaded() != null);
        BannerFacade.destroy();
    }
}
