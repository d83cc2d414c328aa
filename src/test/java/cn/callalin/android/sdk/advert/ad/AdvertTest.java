/*
 * Exercises the advert SDK under Robolectric against the server started by
 * AppTestSupport.startStubs, which logs each request to advert-requests.log under stubs.out. Most
 * tests put a fresh AdView into the current Activity through load, hand a Recorder to
 * AdManager.loadAd and poll its fields until the callbacks arrive; count reads the log to prove
 * how many requests and tracks were made. Other tests build parts directly: item views on a real
 * or Proxy EventBus, ReloadManager timers run by idling the main looper, the loop manager,
 * database helpers, interceptors and ForeverViewPager.
 */
package cn.callalin.android.sdk.advert.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemImages;
import cn.callalin.android.sdk.advert.db.entity.OutSideOfflineStatistics;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.EventBusFactory;
import cn.callalin.android.sdk.advert.event.target.EventAdAttached;
import cn.callalin.android.sdk.advert.event.handler.EventInterceptorHandler;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.view.ForeverAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;
import cn.callalin.android.sdk.advert.view.Egg;
import cn.callalin.cxdr.android.R;
import cn.callalin.testing.AppTestSupport;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    /**
     * A new Activity is built for each test in setUp.
     */
    private Activity activity;

    @BeforeClass
    public static void startStubs() {
        AppTestSupport.startStubs();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before anything loads, so SDK code using AppContext's current activity works on this
        // one. Started activities are read back from its shadow.
        AppContext.setCurrentActivity(activity);
    }

    @Test
    public void startupAdShowsItsImageThenDismissesByItsCountdown() throws Exception {
        // As Login asks for it.
        AdOptions.Builder options = new AdOptions.Builder(52);
        options.setStartUpBottomImageResId(R.drawable.chexian__icon_advert_bottom);
        options.setDefaultAdImageResId(R.drawable.chexian__icon_advert_placeholder);
        // Loading may take up to 6000 ms; the timing check below stays well under that.
        options.setMaxDataLoadingTimeMs(6000);
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000L);
        options.setAnimation(anim);
        final Recorder recorder = new Recorder();
        final AdView adView = load(options.build(), recorder);

        // Space 52 yields one item. Its startup view is found in the AdView tree and must hold
        // that item.
        waitFor(() -> recorder.loaded != null);
        assertEquals(1, recorder.loaded.size());
        final AdItemStartUpViewImpl view = AppTestSupport.findView(adView, AdItemStartUpViewImpl.class);
        assertNotNull(view.item);
        // Timing starts only once the image is in, since the countdown is measured from there.
        waitFor(() -> view.isImageLoaded);
        long shown = System.currentTimeMillis();
        waitFor(() -> recorder.dismissed > 0);
        // The countdown (3 s) ends it, before the 6 s loading cap.
        assertTrue(System.currentTimeMillis() - shown < 5000);
        // Dismissal hides the AdView and calls onAdDismiss exactly once, with no error reported.
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals(1, recorder.dismissed);
        assertNull(recorder.error);
    }

    @Test
    public void unknownSpaceOrServerDownEndsInErrorAndTheSplashInDismiss() throws Exception {
        final Recorder banner = new Recorder();
        // The unknown space 99 ends in onReceiveError. As it is not a splash, it gets no dismiss.
        load(new AdOptions.Builder(99).build(), banner);
        waitFor(() -> banner.error != null);
        assertEquals(0, banner.dismissed);

        AdOptions.Builder options = new AdOptions.Builder(52);
        options.setDefaultAdImageResId(R.drawable.chexian__icon_advert_placeholder);
        options.setMaxDataLoadingTimeMs(6000);
        // With this interface domain the request fails. The splash then both reports an error and
        // dismisses once, within the 6000 ms cap, and nothing is loaded.
        options.setInterfaceDomain("http://advert-down.example");
        final Recorder splash = new Recorder();
        long start = System.currentTimeMillis();
        AdView adView = load(options.build(), splash);
        waitFor(() -> splash.error != null && splash.dismissed == 1);
        assertTrue(System.currentTimeMillis() - start < 6000);
        assertEquals(View.GONE, adView.getVisibility());
        assertNull(splash.loaded);

        // The loading cap ends the splash before the (slow) ad comes; the late ad does not bring it back.
        options = new AdOptions.Builder(52);
        options.setDefaultAdImageResId(R.drawable.chexian__icon_advert_placeholder);
        options.setMaxDataLoadingTimeMs(100);
        options.setInterfaceDomain("http://advert-slow.example");
        final Recorder capped = new Recorder();
        adView = load(options.build(), capped);
        waitFor(() -> capped.dismissed == 1);
        assertNull(capped.loaded);
        // The slow ad still reaches onAdLoaded, but dismissed stays at 1 and the view stays gone.
        waitFor(() -> capped.loaded != null);
        assertEquals(1, capped.dismissed);
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void bannerShowsItsImagesTracksViewsAndComesFromTheCacheTheSecondTime() throws Exception {
        // Counted first because earlier tests or runs may already have logged requests for
        // adid=60.
        int requestsBefore = count("get.htm?", "adid=60");
        final Recorder recorder = new Recorder();
        AdView adView = load(new AdOptions.Builder(60).build(), recorder);
        waitFor(() -> recorder.loaded != null);
        // Space 60 returns two items. iv is the image of the first AdItemImageViewImpl found in
        // the tree.
        assertEquals(2, recorder.loaded.size());
        final AdItemImageViewImpl view = AppTestSupport.findView(adView, AdItemImageViewImpl.class);
        waitFor(() -> view.iv.getDrawable() != null);
        // Exactly one new get request was made for this load.
        assertEquals(requestsBefore + 1, count("get.htm?", "adid=60"));
        // View tracking, and the offline record uploaded.
        waitFor(() -> count("track.htm?action=view&spaceid=60", "") > 0);
        // The offline record is uploaded as a POST whose body holds "spaceid":60.
        waitFor(() -> count("POST /api/open/v2/advert-sdk/offline.htm", "\"spaceid\":60") > 0);

        final Recorder again = new Recorder();
        // The second load of the same space is served from the cache: two items again, with the
        // request count unchanged.
        load(new AdOptions.Builder(60).build(), again);
        waitFor(() -> again.loaded != null);
        assertEquals(2, again.loaded.size());
        assertEquals(requestsBefore + 1, count("get.htm?", "adid=60"));
    }

    @Test
    public void clickOnTheBannerOpensItsLandingPageAndTracksTheClick() throws Exception {
        final Recorder recorder = new Recorder();
        AdView adView = load(new AdOptions.Builder(61).build(), recorder);
        waitFor(() -> recorder.loaded != null);
        final AdItemImageViewImpl view = AppTestSupport.findView(adView, AdItemImageViewImpl.class);
        waitFor(() -> view.iv.getDrawable() != null);

        view.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HTML5WebView2.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("baseURL");
        // The landing page is opened through the click-tracking URL, with the landing URL encoded
        // in it. A separate proxy-click track must be logged, and onLeaveApp must be called.
        assertTrue(url, url.startsWith("http://advert.example/api/open/v2/advert-sdk/track.htm?action=click&spaceid=61"));
        assertTrue(url, url.contains(URLEncoder.encode("http://advert.example/landing/question.html", "UTF-8")));
        waitFor(() -> count("track.htm?action=proxy-click&spaceid=61", "") > 0);
        assertTrue(recorder.leftApp);
    }

    @Test
    public void eggShowsTheOptionsAndSwitchesTheSdkLog() {
        // showFor(true) returns true and shows an AlertDialog that holds the log checkbox.
        assertTrue(new Egg(new AdOptions.Builder(60).build(), null, null).showFor(true));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        CheckBox log = dialog.findViewById(cn.callalin.android.R.id.log_checkbox);
        boolean before = AdManager.isLogEnable();
        log.performClick();
        // One click flips AdManager's log flag. The old value is then put back so later tests are
        // not affected.
        assertEquals(!before, AdManager.isLogEnable());
        AdManager.setLogEnable(before);
    }

    @Test
    public void startupItemClosesByItsCountdownWhenAttachedBeforeItsImage() throws Exception {
        AdOptions.Builder options = new AdOptions.Builder(52);
        // The 2900 ms cap is just under the item's 3 s showDuration. The close still comes from
        // the countdown, so the cap no longer applies once the image is in.
        options.setMaxDataLoadingTimeMs(2900);
        AdItem item = new AdItem().fill(new JSONObject("{type:'image',showDuration:3,content:{image:"
                + "'http://advert.example/images/startup.png?" + System.nanoTime() + "'}}"));
        EventBus bus = EventBusFactory.getBus();
        final CloseRecorder closes = new CloseRecorder();
        // CloseRecorder keeps only close requests for inner id 77, the id given to the view below.
        bus.registerEvent(EventAdCloseRequest.class, closes);
        final AdItemStartUpViewImpl view = new AdItemStartUpViewImpl(activity, 77, new Ad(), item, bus, options.build());
        // The attached event is fired right away, before the image has loaded, as the test name
        // states.
        bus.fireEvent(new EventAdAttached(77));
        waitFor(() -> view.isImageLoaded);
        // The 3 s countdown closes it; the loading cap no longer applies once the image is in.
        waitFor(() -> !closes.types.isEmpty());
        // Exactly one close request, of type SHOW_TIMEOUT.
        assertEquals(Collections.singletonList(EventAdCloseRequest.CloseType.SHOW_TIMEOUT), closes.types);
        // release is called so this view does not outlive the test.
        view.release();
    }

    @Test
    public void closeIconOfAnImageAdAsksToCloseAsTheUsersChoice() {
        final List<Object> fired = new ArrayList<>();
        // The Proxy EventBus records each fireEvent argument and returns null for every call. This
        // lets the view be built without the shared bus and shows exactly what it fires.
        EventBus bus = (EventBus) Proxy.newProxyInstance(EventBus.class.getClassLoader(), new Class<?>[]{EventBus.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("fireEvent")) {
                        fired.add(args[0]);
                    }
                    return null;
                });
        Ad ad = new Ad();
        // With closeable set, the last child is taken as the close icon. Clicking it must fire an
        // EventAdCloseRequest of type USR_CLICK_CLOSE.
        ad.setCloseable(true);
        AdItemImageViewImpl view = new AdItemImageViewImpl(activity, 7, ad, null, bus, new AdOptions.Builder(61).build());
        view.getChildAt(view.getChildCount() - 1).performClick();
        assertEquals(EventAdCloseRequest.CloseType.USR_CLICK_CLOSE, ((EventAdCloseRequest) fired.get(0)).getCloseType());
    }

    @Test
    public void aCopyKeepsTheCachedAdAndAnImageThatFailsLeavesItLoaded() throws Exception {
        AdOptions.Builder builder = new AdOptions.Builder(62);
        // With a 60000 ms cache time and a fetch time of now, the cached artifact is still fresh.
        builder.setCacheLongMs(60000);
        AdOptions source = builder.build();
        Ad ad = new Ad();
        ad.setId(62);
        ad.setList(new ArrayList<>(Collections.singletonList(new AdItem().fill(new JSONObject(
                "{type:'image',content:{image:'http://advert.example/images/none.png'}}")))));
        AdOptions.AdArtifact artifact = new AdOptions.AdArtifact(source);
        artifact.setAd(ad);
        artifact.setFetchTimeMs(System.currentTimeMillis());
        source.setAdArtifact(artifact);
        AdOptions copy = new AdOptions();
        // copy carries the cached artifact over: getCachedAd on the copy returns the very same Ad
        // instance.
        source.copy(copy);
        assertSame(ad, copy.getCachedAd());

        final Object[] result = new Object[1];
        // Loading from the copy must hand back the cached Ad unchanged, even though its image URL
        // none.png cannot be loaded.
        AdLoader.loadDataAsync(-1, copy, null, new AdLoadListener() {
            @Override
            public void onLoaded(Ad loaded) {
                result[0] = loaded;
            }

            @Override
            public void onFailure(Throwable exception) {
                result[0] = exception;
            }

            @Override
            public void onCancelRequestAd(int adType, int adId) {
            }
        });
        // result[0] takes either outcome, so the wait ends on success or failure, and assertSame
        // tells which one came.
        waitFor(() -> result[0] != null);
        assertSame(ad, result[0]);
    }

    @Test
    public void autoRefreshKeepsOneTimerPerViewAndStopsAtCacheTimeZero() {
        AdView adView = new AdView(activity);
        // The view starts hidden, so a reload shows up as the view becoming visible.
        adView.setVisibility(View.GONE);
        ReloadManager.getInstance().autoRefreshIfNeed(adView, refreshing(1000), null);
        // A second call for the same view replaces its 1000 ms timer with a 3000 ms one.
        ReloadManager.getInstance().autoRefreshIfNeed(adView, refreshing(3000), null);
        // A reload shows the view: the replaced 1 s timer does not, the 3 s one does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, adView.getVisibility());
        // After 3500 ms in total, the 3000 ms timer has fired and made the view visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, adView.getVisibility());

        adView.setVisibility(View.GONE);
        // With a cache time of 0, no reload comes: after 5000 ms the view is still gone.
        ReloadManager.getInstance().autoRefreshIfNeed(adView, refreshing(0), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void limitedLoopMakesAllItsPassesAndACancelEndsTheTouch() throws Exception {
        // Two pages, with indexes 0 and 1.
        final List<AdView.ViewInfo> pages = Arrays.asList(new AdView.ViewInfo(null, 0), new AdView.ViewInfo(null, 1));
        final List<Object> visited = new ArrayList<>();
        final int[] touches = {0};
        final AdContainerLoopManager[] loop = new AdContainerLoopManager[1];
        // The Proxy container reports a loop count of 2, a 10 ms sleep per page and no scrolling.
        // getSleepLongMs records its page argument only when it differs from the last one
        // recorded, so a page asked for again while touched still counts as one visit.
        AdItemContainer container = (AdItemContainer) Proxy.newProxyInstance(AdItemContainer.class.getClassLoader(),
                new Class<?>[]{AdItemContainer.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getViewInfoList": return pages;
                        case "getLoopCount": return 2;
                        case "getSleepLongMs":
                            if (visited.isEmpty() || !visited.get(visited.size() - 1).equals(args[0])) {
                                visited.add(args[0]);
                            }
                            return 10;
                        case "isScrolling": return false;
                        // The user holds the last page for a while.
                        case "isTouching": return loop[0].currentIndex == 1 && touches[0]++ < 3;
                        default: return null;
                    }
                });
        // The array lets the Proxy lambda reach the manager, which is created after the Proxy.
        loop[0] = new AdContainerLoopManager(container);
        assertTrue(loop[0].start());
        waitFor(() -> !loop[0].isRunning());
        // Two passes over two pages give 0, 1, 0, 1. The three touching answers on page 1 must
        // neither add a visit nor drop one.
        assertEquals(Arrays.asList(0, 1, 0, 1), visited);

        TouchManager touch = new TouchManager();
        final int[] left = {0};
        touch.setAdTouchListener(new TouchManager.TouchManagerListener() {
            @Override
            public void onTouching() {
            }

            @Override
            public void onLeave() {
                left[0]++;
            }
        });
        touch.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A DOWN followed by a CANCEL must end touching and call onLeave exactly once.
        touch.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertFalse(touch.isTouching());
        assertEquals(1, left[0]);
    }

    @Test
    public void adDataTakesNullStyleAndOptionsAndItemsKeepTheirContentLook() throws Exception {
        // The JSON sets style and options to null and gives a text item both a content image and a
        // style.
        Ad ad = new Ad().fill(new JSONObject("{data:{id:63,style:null,options:null,list:[{type:'text',title:'t',"
                + "content:{image:'http://advert.example/images/home1.png',style:{fontSize:14}}}]}}"));
        assertEquals(63, ad.getId());
        AdItem text = ad.getList().get(0);
        // The text color must differ from the background color.
        assertFalse(text.getTextColor() == text.getBackgroundColor());
        List<AdItemImages> images = text.getAllImages();
        assertEquals(1, images.size());
        // The content image counts among getAllImages: one entry, with that URL.
        assertEquals("http://advert.example/images/home1.png", images.get(0).getImage());
    }

    @Test
    public void secureTrackingRowsSurviveTheCleanupAndWifiMeansConnected() {
        // An https tracking row must remain after deleteIllegalTrackData and read back with the
        // same URL.
        AdvertDbUtils.insertOutsideOfflineTrackData("https://advert.example/track");
        AdvertDbUtils.deleteIllegalTrackData();
        List<OutSideOfflineStatistics> rows = AdvertDbUtils.getOutsideOfflineTrackData();
        assertEquals(1, rows.size());
        assertEquals("https://advert.example/track", rows.get(0).getTrackUrl());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi NetworkInfo in the DISCONNECTED state must make isWifiConnected return false.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdvertUtils.isWifiConnected(activity));
    }

    @Test
    public void anInterceptorThatSaysContinueLetsTheEventGoOn() throws Exception {
        // The constructor is private, so it is made accessible to build a handler for this test.
        Constructor<EventInterceptorHandler> constructor = EventInterceptorHandler.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        EventInterceptorHandler interceptors = constructor.newInstance();
        // The interceptor calls onContinue(true) and returns false.
        interceptors.addInterceptor((event, callback) -> {
            callback.onContinue(true);
            return false;
        });
        interceptors.addToInterceptor(EventAdAttached.class);
        EventAdAttached event = new EventAdAttached(78);
        // The event goes through the shared bus. Idling the looper runs any queued delivery, after
        // which the event must not be marked intercepted.
        EventBusFactory.getBus().fireEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(event.isIntercepted());
        // unregister keeps this interceptor away from events fired in later tests.
        interceptors.unregister();
    }

    @Test
    public void foreverPagerSettlingOnTheLastCopyShowsTheRealLastItem() {
        ForeverViewPager pager = new ForeverViewPager(true, activity, new AdOptions.Builder(60).build());
        ForeverAdapter<String> adapter = new ForeverAdapter<String>(pager, Arrays.asList("A", "B", "C")) {
            @Override
            public View instantiateView(String data, int adjustPosition, int realPosition) {
                return new View(activity);
            }
        };
        // [A,C,A,B,C,A,C]: the last page is a copy of C, whose real page is 4.
        pager.setCurrentItem(6, false);
        // Reporting idle while on page 6 must move the pager to page 4, the real page of C.
        adapter.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_IDLE);
        assertEquals(4, pager.getCurrentItem());
    }

    /**
     * Builds options for space 63 with the given cache time and auto refresh on.
     */
    private static AdOptions refreshing(int cacheLongMs) {
        AdOptions.Builder builder = new AdOptions.Builder(63);
        builder.setCacheLongMs(cacheLongMs);
        builder.setAutoRefreshWhenCache(true);
        return builder.build();
    }

    private AdView load(AdOptions options, Recorder recorder) {
        AdView adView = new AdView(activity);
        // Each call replaces the activity's content with a full-size AdView, so only the newest
        // view is attached.
        activity.setContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        AdManager.getInstance().loadAd(adView, options, recorder);
        return adView;
    }


    /**
     * Requests the ad server stand-in logged that hold both texts.
     */
    private static int count(String text, String other) throws Exception {
        // Falls back to target/stubs-out when stubs.out is not set. A missing log counts as zero
        // requests.
        File log = new File(System.getProperty("stubs.out", "target/stubs-out"), "advert-requests.log");
        int n = 0;
        if (log.exists()) {
            for (String line : Files.readAllLines(log.toPath())) {
                n += line.contains(text) && line.contains(other) ? 1 : 0;
            }
        }
        return n;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(condition);
    }

    /**
     * Collects the close types of requests for inner id 77 only, in the order they arrive.
     */
    static class CloseRecorder {
        final List<EventAdCloseRequest.CloseType> types = new ArrayList<>();

        void onClose(EventAdCloseRequest event) {
            if (event.getAdViewInnerId() == 77) {
                types.add(event.getCloseType());
            }
        }
    }

    /**
     * Keeps what the AdListener callbacks report. loaded and error stay null until their callbacks
     * run. dismissed counts calls, so tests can require exactly one. leftApp records whether
     * onLeaveApp was called.
     */
    static class Recorder implements AdListener {
        List<AdItemHandler> loaded;
        Throwable error;
        int dismissed;
        boolean leftApp;

        @Override
        public void onAdDismiss() {
            dismissed++;
        }

        @Override
        public void onLeaveApp() {
            leftApp = true;
        }

        @Override
        public void onAdLoaded(List<AdItemHandler> handlerList) {
            loaded = handlerList;
        }

        @Override
        public void onReceiveError(Throwable exception) {
            error = exception;
        }
    }
}
