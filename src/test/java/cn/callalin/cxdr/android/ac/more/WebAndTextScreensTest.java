/*
 * Robolectric tests for ShowTextContent and MyWebView, each started with an explicit intent built
 * by the intent helper. ShowTextContent is tried three ways: with an inline text extra, with an
 * asset path whose text arrives after the looper runs, and with show type 1, which hides the text
 * view and loads the path into its WebView. The MyWebView test loads a URL and title from extras
 * and drives the toolbar's refresh, back and forward buttons against the ShadowWebView counters.
 * It also checks that a short tap hides the toolbar, that a download starts a view intent for the
 * file, and that a load error switches to the bundled error page.
 */
package cn.callalin.cxdr.android.ac.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import cn.callalin.cxdr.android.R;

@RunWith(RobolectricTestRunner.class)
public class WebAndTextScreensTest {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void showTextContentShowsTextFromTheExtraOrTheAssetOrAUrlInItsWebView() {
        ShowTextContent inline = Robolectric.buildActivity(ShowTextContent.class,
                intent(ShowTextContent.class).putExtra("__text_content__", "第一条").putExtra("__title__", "隐私协议")).setup().get();
        assertEquals("第一条", ((TextView) inline.findViewById(R.id.text_content)).getText().toString());

        ShowTextContent asset = Robolectric.buildActivity(ShowTextContent.class,
                intent(ShowTextContent.class).putExtra("__text_path__", "data/privacy.txt")).setup().get();
        // The asset text arrives through the main looper, so the looper is idled before the view
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) asset.findViewById(R.id.text_content)).getText().toString().startsWith("隐私协议"));

        ShowTextContent web = Robolectric.buildActivity(ShowTextContent.class, intent(ShowTextContent.class)
                .putExtra("__show_type__", 1).putExtra("__text_path__", "file:///android_asset/html/error.html")).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.show_text).getVisibility());
        assertEquals("file:///android_asset/html/error.html", shadowOf((WebView) web.findViewById(R.id.show_html)).getLastLoadedUrl());
    }

    @Test
    public void myWebViewToolbarActsOnItsWebViewAndATapTogglesIt() {
        MyWebView activity = Robolectric.buildActivity(MyWebView.class, intent(MyWebView.class)
                .putExtra("__intent_url__", "http://page.example/1").putExtra("__intent_title__", "司机必备")).setup().get();
        // Idling runs anything queued during setup before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(webView);
        assertEquals("http://page.example/1", page.getLastLoadedUrl());
        assertEquals("司机必备", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());

        // Successful load callbacks and a second load give the page a state for refresh to act on,
        // and the reload counter must then read exactly 1.
        page.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("http://page.example/2");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.web_view_btn_refresh).performClick();
        assertEquals(1, page.getReloadInvocations());
        // The two pushed history entries give the WebView a history, and the back and forward
        // buttons must each call through once.
        page.pushEntryToHistory("http://page.example/1");
        page.pushEntryToHistory("http://page.example/2");
        activity.findViewById(R.id.web_view_btn_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        activity.findViewById(R.id.web_view_btn_next).performClick();
        assertEquals(1, page.getGoForwardInvocations());

        long now = SystemClock.uptimeMillis();
        // A down and an up two pixels apart within 50 ms form a tap rather than a drag. Idling 600
        // ms lets any delayed toggle run before the toolbar is checked for GONE.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 52, 51, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_toolbar).getVisibility());

        // A download of an APK URL must be handed to an ACTION_VIEW intent whose data string
        // equals that URL.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://page.example/a.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://page.example/a.apk", download.getDataString());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, and on this error the client must load the
        // bundled error page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://page.example/3");
        assertEquals("file:///android_asset/html/error.html", page.getLastLoadedUrl());
    }
}
