package cn.callalin.android.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.protocol.ProtocolDispatcher;
import cn.callalin.android.core.protocol.UrlHandler;
import cn.callalin.android.core.ui.CallalinWebView;
import cn.callalin.testing.AppTestSupport;

/**
 * The browser screen and its mc-web:// bridge, driven as the WebView drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest {
    /**
     * The shareKey query value later comes back as the share_id of a share broadcast.
     */
    private static final String PAGE = "http://123.click.app.example/page/index.htm?shareKey=page-share";
    /**
     * The assertions read this address's answer as JSON holding the method, query, headers and
     * form it received; an extra path such as "/none" gives a 404.
     */
    private static final String ECHO = "http://123.click.app.example/echo";

    @BeforeClass
    public static void startStubs() {
        // Runs once before all tests of the class.
        AppTestSupport.startStubs();
    }

    /**
     * The address goes in the "baseURL" extra; setup() runs create, start and resume, so the page
     * is loaded on return.
     */
    private static HTML5WebView2 open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTML5WebView2.class);
        intent.putExtra("baseURL", url);
        return Robolectric.buildActivity(HTML5WebView2.class, intent).setup().get();
    }

    /** What the page's prompt() returns; the async result is the last script loaded into the view. */
    private static String prompt(HTML5WebView2 activity, String request) {
        // A one-element array lets the anonymous receiver hand the value out. It stays null unless
        // the handler completes the result with a string.
        final String[] value = new String[1];
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                value[0] = ((JsPromptResult) r).getStringResult();
            }
        });
        // The chrome client that the activity set on its view, called here as the page's prompt()
        // would call it.
        WebChromeClient client = shadowOf((WebView) activity.webView).getWebChromeClient();
        // true means the client took the prompt, so the default dialog is not shown.
        assertTrue(client.onJsPrompt(activity.webView, activity.webView.getUrl(), "", request, result));
        return value[0];
    }

    private static JSONObject callback(final CallalinWebView webView, String id) throws Exception {
        // The answer is a JSON object between this prefix and the closing parenthesis. For
        // example, ...("c1",{"status":"success"}) yields {"status":"success"}.
        final String prefix = "javascript:window.mcWebCallback&&window.mcWebCallback(\"" + id + "\",";
        // HTTP answers come later, so the test waits until the last loaded URL is this callback's
        // script.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf((WebView) webView).getLastLoadedUrl().startsWith(prefix);
            }
        });
        String script = shadowOf((WebView) webView).getLastLoadedUrl();
        return new JSONObject(script.substring(prefix.length(), script.length() - 1));
    }

    /** The text of the system share that the share module's stand-in opened last. */
    private static String sharedText() {
        // Idling runs the posted share work; the chooser is the next activity the application
        // started, and the shared text is in its wrapped intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void opensTheBaseUrlWithTheAppParamsAfterTheHash() {
        // The app params follow the hash, starting with _platform=android and including _r=4.3.
        HTML5WebView2 activity = open(PAGE);
        String loaded = shadowOf((WebView) activity.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(PAGE + "#_platform=android&"));
        assertTrue(loaded.contains("&_r=4.3"));
        // the page runs while the screen is resumed
        assertTrue(shadowOf((WebView) activity.webView).wasOnResumeCalled());
    }

    @Test
    public void webViewClientHandsBridgeRequestsToTheHandler() {
        HTML5WebView2 activity = open(PAGE);
        Application app = RuntimeEnvironment.getApplication();
        // Drops starts made while opening, so getNextStartedActivity below sees only this test's
        // starts.
        shadowOf(app).clearNextStartedActivities();
        android.webkit.WebViewClient client = shadowOf((WebView) activity.webView).getWebViewClient();

        // true means the bridge consumed the link; the toast shows after the idle, with its
        // message decoded from the query.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mc-web://system/toast?message=%E4%BD%A0%E5%A5%BD"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // The target address is encoded with Uri.encode so its own "/" and ":" stay inside the url
        // parameter; the new browser gets it as baseURL and the title as defaultTitle.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                "mc-web://web/open?title=T&url=" + android.net.Uri.encode(ECHO)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HTML5WebView2.class.getName(), started.getComponent().getClassName());
        assertEquals(ECHO, started.getStringExtra("baseURL"));
        assertEquals("T", started.getStringExtra("defaultTitle"));

        // a plain web address stays in the web view
        assertTrue(!client.shouldOverrideUrlLoading(activity.webView, ECHO));
        // another app's link is viewed by that app
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "weixin://dl/chat"));
        // A custom scheme is passed on as ACTION_VIEW with the link unchanged as its data.
        Intent external = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("weixin://dl/chat", external.getDataString());
    }

    @Test
    public void httpRequestsFromThePromptAnswerThroughTheCallback() throws Exception {
        HTML5WebView2 activity = open(PAGE);
        // The version is answered synchronously, as the prompt's own result.
        assertEquals("2.7", prompt(activity, "mc-web://system/version"));

        // params become the query and header becomes a request header; the echo reports header
        // names in lower case, hence "x-page".
        prompt(activity, "mc-web://http/get?callback=c1&url=" + android.net.Uri.encode(ECHO)
                + "&params=" + android.net.Uri.encode("{\"a\":\"1\"}")
                + "&header=" + android.net.Uri.encode("{\"X-Page\":\"p\"}"));
        JSONObject answer = callback(activity.webView, "c1");
        assertEquals("success", answer.getString("status"));
        JSONObject echo = new JSONObject(answer.getString("data"));
        assertEquals("GET", echo.getString("method"));
        assertEquals("1", echo.getJSONObject("query").getString("a"));
        assertEquals("p", echo.getJSONObject("headers").getString("x-page"));

        // With post, params arrive as form fields instead of the query.
        prompt(activity, "mc-web://http/post?callback=c2&url=" + android.net.Uri.encode(ECHO)
                + "&params=" + android.net.Uri.encode("{\"b\":\"2\"}"));
        echo = new JSONObject(callback(activity.webView, "c2").getString("data"));
        assertEquals("POST", echo.getString("method"));
        assertEquals("2", echo.getJSONObject("form").getString("b"));

        prompt(activity, "mc-web://http/get?callback=c3&url=" + android.net.Uri.encode(ECHO + "/none"));
        // A 404 is answered with status "error" and a message containing the code.
        JSONObject failed = callback(activity.webView, "c3");
        assertEquals("error", failed.getString("status"));
        assertTrue(failed.getString("message").contains("404"));
        // a relative address with params is answered as an error too
        prompt(activity, "mc-web://http/get?callback=c4&url=%2Fecho&params=" + android.net.Uri.encode("{\"a\":\"1\"}"));
        assertEquals("error", callback(activity.webView, "c4").getString("status"));

        // a page link answers its own callback, not the last prompt's
        android.webkit.WebViewClient client = shadowOf((WebView) activity.webView).getWebViewClient();
        // The link carries its own callback id, u1, and that is the id the answer must use.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                "mc-web://http/get?callback=u1&url=" + android.net.Uri.encode(ECHO)));
        assertEquals("success", callback(activity.webView, "u1").getString("status"));
    }

    @Test
    public void appInfoOnlyForTrustedPagesAndRegisteredHandlersOverride() {
        HTML5WebView2 activity = open(PAGE);
        // Info is withheld (answered with "") unless debug is on; the finally block turns debug
        // off again, because AppContext is shared by later tests.
        assertEquals("", prompt(activity, "mc-web://system/info"));
        AppContext.setDebug(true);
        try {
            assertTrue(prompt(activity, "mc-web://system/info").contains("\"_platform\":\"android\""));
        } finally {
            AppContext.setDebug(false);
        }
        // A handler registered for "system/scan" answers that path; the prompt result is its
        // return value.
        ProtocolDispatcher.registerHandler("system/scan", new UrlHandler() {
            @Override
            public String invoke(java.lang.ref.WeakReference<CallalinWebView> view, android.net.Uri uri, String params) {
                return "scanned " + uri.getQueryParameter("code");
            }
        });
        assertEquals("scanned 7", prompt(activity, "mc-web://system/scan?code=7"));
    }

    @Test
    public void optionPanelCopiesTheLinkAndSharesWhatThePageSet() {
        HTML5WebView2 activity = open(PAGE);
        // share/setting stores a channel and share data for this page; the option panel and
        // share/open below use them.
        prompt(activity, "mc-web://share/setting?channel=qq&shareData=%7B%22t%22%3A1%7D");

        // The option button opens a panel whose channel list has one entry, labelled for the
        // channel set above.
        activity.findViewById(IdRes.btn_browser_option).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        LinearLayout channels = (LinearLayout) panel.findViewById(IdRes.lv_share_channel);
        assertEquals(1, channels.getChildCount());
        assertEquals("QQ", ((TextView) channels.getChildAt(0).findViewById(IdRes.tv_share_channel)).getText().toString());
        channels.getChildAt(0).performClick();
        // Clicking the entry broadcasts ACTION_DO_SHARE_SINGLE_CHANNEL. The broadcast carries the
        // stored data and the page's shareKey as share_id, and the system share text must equal
        // that data.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent share = sent.get(sent.size() - 1);
        assertEquals(HTML5WebView2.ACTION_DO_SHARE_SINGLE_CHANNEL, share.getAction());
        assertEquals("{\"t\":1}", share.getStringExtra("share_data"));
        assertEquals("page-share", share.getStringExtra("share_id"));
        assertEquals("{\"t\":1}", sharedText());
        // share/open with another channel still shares the stored data.
        prompt(activity, "mc-web://share/open?channel=weixin");
        assertEquals("{\"t\":1}", sharedText());

        // The panel's copy button puts the view's current URL on the clipboard.
        activity.findViewById(IdRes.btn_browser_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(IdRes.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.webView.getUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void olderBrowserOpensTheBaseUrlAndTakesThePagesCommands() {
        // The older screen takes the same baseURL extra but loads into webViewBottom; the
        // controller is kept to pause and resume it later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTML5WebView.class);
        intent.putExtra("baseURL", PAGE);
        org.robolectric.android.controller.ActivityController<HTML5WebView> controller = Robolectric.buildActivity(HTML5WebView.class, intent).setup();
        HTML5WebView activity = controller.get();
        String loaded = shadowOf(activity.webViewBottom).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(PAGE + "#_platform=android&"));

        android.webkit.WebViewClient client = shadowOf(activity.webViewBottom).getWebViewClient();
        // web/setting sets the top title from the webview.title value.
        assertTrue(client.shouldOverrideUrlLoading(activity.webViewBottom, "callalin://web/setting?webview.title=Hi"));
        assertEquals("Hi", ((TextView) activity.findViewById(IdRes.top_title)).getText().toString());

        // /show without a number for the timeout shows at once; a new browser gets the offline page that assets hold
        assertTrue(client.shouldOverrideUrlLoading(activity.webViewBottom, "callalin://web/show?toolbar=false&timeout=soon"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.toolBar.getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With target=_blank and an offline name, the new browser gets defaultURL pointing at that
        // file under the assets' data folder.
        assertTrue(client.shouldOverrideUrlLoading(activity.webViewBottom,
                "callalin://web/open?target=_blank&offline=privacy.txt&url=" + android.net.Uri.encode(ECHO)));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("file:///android_asset/data/privacy.txt", opened.getStringExtra("defaultURL"));
        // the page is resumed when the screen is
        controller.pause().resume();
        assertTrue(shadowOf(activity.webViewBottom).wasOnResumeCalled());
    }

    @Test
    public void hiddenWebViewIsCreatedThenShownInANewBrowser() throws Exception {
        HTML5WebView2 activity = open(PAGE);
        // web/create answers synchronously with a 32-character lowercase hex id. The view itself
        // is made on the main thread, hence the idle before the lookup.
        String id = prompt(activity, "mc-web://web/create?url=" + android.net.Uri.encode(ECHO));
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cn.callalin.android.core.protocol.WebViewManager.hasWebView(id));
        // The hidden view loads the given address with the same hash params as a shown page.
        CallalinWebView hidden = cn.callalin.android.core.protocol.WebViewManager.getWebView(id);
        assertTrue(shadowOf((WebView) hidden).getLastLoadedUrl().startsWith(ECHO + "#_platform=android&"));
        // the hidden view's client hands a link that starts loading to the bridge
        shadowOf((WebView) hidden).getWebViewClient().onPageStarted(hidden,
                "mc-web://http/get?callback=h1&url=" + android.net.Uri.encode(ECHO), null);
        assertEquals("success", callback(hidden, "h1").getString("status"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The hidden view's client also passes a custom scheme on as ACTION_VIEW.
        shadowOf((WebView) hidden).getWebViewClient().onPageStarted(hidden, "weixin://dl/chat", null);
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("weixin://dl/chat", external.getDataString());

        // web/show starts a browser flagged with show_hidden_web_view. Built from that intent, it
        // must reuse the hidden view object, which then reports itself shown.
        prompt(activity, "mc-web://web/show?webviewId=" + id);
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(show.getBooleanExtra("show_hidden_web_view", false));
        HTML5WebView2 shown = Robolectric.buildActivity(HTML5WebView2.class, show).setup().get();
        assertTrue(shown.webView == hidden && hidden.isShow());
    }
}
