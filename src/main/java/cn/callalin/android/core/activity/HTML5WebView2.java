/*
 * Activity that hosts a CallalinWebView: either a fresh one that loads the intent's base URL with
 * common app parameters appended, or an already loaded hidden web view taken from WebViewManager.
 * afterViews runs setup in a fixed order. initData resolves the URL, preferences and share
 * receiver, updateParamsFromUrl applies the hardware, orientation, phone and openres settings
 * found in the URL's query, and initUI wires the bridge, clients and buttons before loading. A
 * single BridgeRequest is shared by the web view, the chrome client and handleCallalinProtocol,
 * which routes tel, mc-web, mc- and other schemes. Back key and buttons walk web history before
 * finishing, and onDestroy reports view duration and tears the web view down.
 */
package cn.callalin.android.core.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.activity.share.ShareDialogBuilder;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.Extra;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.RemoteConfigReader;
import cn.callalin.android.core.protocol.ProtocolDispatcher;
import cn.callalin.android.core.protocol.WebViewManager;
import cn.callalin.android.core.protocol.client.CallalinChromeClient;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.ui.InputMethodLinearLayout;
import cn.callalin.android.core.ui.CallalinWebView;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StatTracker;

import com.alibaba.fastjson.JSONArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

@ContentView(resName = "core__html5_web_view2")
public class HTML5WebView2 extends CallalinActivity implements View.OnClickListener {
    public static final String INTENT_DEFAULT_TITLE = "defaultTitle";
    public static final String INTENT_BASE_URL = "baseURL";
    public static final String INTENT_SHOW_PROGRESS = "showProgress";
    public static final String INTENT_SHOW_TOP_PANEL_NEW = "showTopPanelNew";
    public static final String INTENT_BROWSER_OPTION_BUTTON = "browser_option_button";
    public static final String INTENT_HIDE_RIGHT_BUTTON = "hideRightButton";
    public static final String INTENT_ORIENTATION = "showOrientation";
    public static final String INTENT_STATISTICS_ID = "statisticsId";
    public static final String INTENT_STATISTICS_NAME = "statisticsName";
    public static final String INTENT_FINISH_AFTER_REDIRECT = "finishAfterRedirect";
    public static final String INTENT_USE_ORIGINAL_URL = "useOriginalUrl";
    public static final String INTENT_USE_HASH_TO_CONNECT_PARAMS = "useHashConnectParams"; // 是否使用hash方式来拼接appParams
    public static final String INTENT_SHARE_TYPE = "shareType";
    public static final String INTENT_SHOW_HIDDEN_WEB_VIEW = "show_hidden_web_view";
    public static final String INTENT_HIDDEN_WEB_VIEW_ID = "hidden_web_view_id";

    public static final String INTENT_SHARE_ID = "share_id";
    public static final String INTENT_SHARE_DATA = "share_data";
    public static final String INTENT_SHARE_FROM_PACKAGE = "share_from_package";
    /**
     * Used as the phone-call trigger type when no openresCode was found in the URL, with the page
     * URL as the trigger value.
     */
    public static final String CALL_PHONE_TEL_GROUP = "45cd9c4c-c62d-400a-a12b-364a0f25f59d";
    public static final String LOCAL_ERROR_PAGE_URL = "file:///android_asset/core/error_page/error.htm";
    public static final String ACTION_DO_SHARE_PRELOADING = "cn.callalin.android.share.DO_SHARE_PRELOADING";
    /**
     * Broadcast action the ShareDialogReceiver is registered for in initData and unregistered from
     * in onDestroy.
     */
    public static final String ACTION_SHOW_SHARE_DIALOG = "__action_show_setting_dialog__";
    public static final String ACTION_DO_SHARE_SINGLE_CHANNEL = "cn.callalin.android.share.DO_SHARE_SINGLE_CHANNEL";
    /**
     * Preference file name for the offline and netFirst flags, also stored in the BridgeRequest as
     * its share name.
     */
    public static final String SHARE_NAME = "html5_share";
    // 打电话时的提示框是否显示此键
    private static final String TEL_ACTION_KEY = "mc-web-tel";
    private static final String ORIENTATION = "orientation";
    /**
     * Query parameter checked before the older ORIENTATION key; see initOrientation.
     */
    private static final String ORIENTATION_NEW = "mc-web-orientation";
    public static final String ORIENTATION_HORIZONTAL = "landscape";
    public static final String ORIENTATION_VERTICAL = "portrait";
    public static final String ORIENTATION_AUTO = "auto";
    // 启动硬件加速标识，当前URL是否开启硬件加速，默认为false
    private static final String HARDWARE = "mc-web-hardware";
    /**
     * Kept between URLs: a URL without the mc-web-hardware parameter reuses the layer type chosen
     * for the last URL that had one, and stays false, meaning the software layer, until then.
     */
    private boolean lastHardwareStatus;
    // 打电话前是否弹出确认框，默认为true
    private boolean showTelDialog = true;
    private static final int SELECT_PICTURE_REQUEST_CODE = 2014;// web拿来选择照片的requestCode
    @Extra(INTENT_BROWSER_OPTION_BUTTON)
    private String browserOptionButton;

    private boolean hideRightButton;
    @ViewById(resName = "root")
    private InputMethodLinearLayout rootView;
    @ViewById(resName = "top_title")
    private TextView titleView;
    @ViewById(resName = "webview_progress")
    ProgressBar progressBar;
    /**
     * Page URL plus the appended common parameters; this is what gets loaded and stored in the
     * BridgeRequest, while loadURL stays raw and serves as preference key and share id source.
     */
    StringBuilder loadBuilder;
    private String loadURL;

    private boolean disableCloseButton;// 是否禁用关闭按钮

    @Extra(INTENT_DEFAULT_TITLE)
    String pageName;

    @Extra(INTENT_STATISTICS_ID)
    private String statisticsEventId;
    @Extra(INTENT_STATISTICS_NAME)
    private String statisticsEventName;
    /**
     * Set on the first onResume only and used in onDestroy to measure how long the page was open.
     */
    private long pageStartTime;
    @Extra(INTENT_FINISH_AFTER_REDIRECT)
    boolean finishAfterRedirect;
    volatile boolean showProgress;
    boolean showTopPanel;
    /**
     * 是否首次进入该页面
     */
    boolean firstInPage = true;
    boolean offLine;

    volatile boolean webViewReceivedError;// webViewClient的一些判断标识
    String shareId;
    @ViewById(resName = "web_view")
    CallalinWebView webView;

    FormInjectHelper formInjectHelper;

    private ValueCallback<Uri> uploadFile;
    /**
     * True when the launching intent carried an action; doBack then relaunches the app's launcher
     * activity if this was the last activity in its task.
     */
    private boolean fromPush;
    private ShareIdProvider shareIdProvider;
    private ShareDialogReceiver receiver;
    /**
     * showHiddenWebView is the request from the intent; showHiddenWebViewReal is set only when
     * WebViewManager actually had a view for hiddenWebViewId, and it alone changes how initData
     * and initUI behave.
     */
    private boolean showHiddenWebView = false;
    private boolean showHiddenWebViewReal = false;
    private String hiddenWebViewId;
    private String openresCode;

    /**
     * Read from the same preference as offLine and passed to addWebJS in initUI.
     */
    private volatile boolean netFirst;

    @AfterViews
    public void afterViews() {
        showHiddenWebView = getIntent().getBooleanExtra(INTENT_SHOW_HIDDEN_WEB_VIEW, false);
        hiddenWebViewId = getIntent().getStringExtra(INTENT_HIDDEN_WEB_VIEW_ID);
        // The cached view replaces the one inflated from the layout, so every later step works on
        // the hidden view.
        if (showHiddenWebView && WebViewManager.hasWebView(hiddenWebViewId)) {
            FrameLayout webViewContainer = (FrameLayout) this.findViewById(IdRes.web_view_container);
            webViewContainer.removeView(webView);
            this.webView = null;
            webView = WebViewManager.getWebView(hiddenWebViewId);

            // A view may have only one parent, so the cached view is detached from any FrameLayout
            // still holding it before being added here; addView would throw otherwise.
            if (webView.getParent() != null && webView.getParent() instanceof FrameLayout) {
                FrameLayout webViewParent = (FrameLayout) webView.getParent();
                webViewParent.removeView(webView);
            }
            webView.setShow(true);
            webViewContainer.addView(webView);
            showHiddenWebViewReal = true;
        }
        // Order matters: initData creates formInjectHelper and resolves loadURL, which
        // updateParamsFromUrl needs, and initUI runs last so the intent's landscape extra
        // overrides the URL's orientation.
        initData();
        updateParamsFromUrl(loadURL);
        initUI();
    }

    /**
     * Adds a web view to the hidden container, filling it; does nothing when the layout has no
     * such container.
     */
    public void addHiddenWebView(CallalinWebView webView) {
        View container = this.findViewById(IdRes.hidden_web_view_container);
        if (container != null) {
            ((FrameLayout) container).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeHiddenWebView(WebView webView) {
        View container = this.findViewById(IdRes.hidden_web_view_container);
        if (container != null) {
            ((FrameLayout) container).removeView(webView);
        }
    }

    public void removeAllHiddenWebView() {
        View container = this.findViewById(IdRes.hidden_web_view_container);
        if (container != null) {
            ((FrameLayout) container).removeAllViews();
        }
    }

    /**
     * Applies per-URL settings from the query string; an empty URL changes nothing and a parse
     * failure is printed and ignored. Package-visible, so it is not limited to the initial loadURL
     * passed from afterViews.
     */
    final void updateParamsFromUrl(String url) {
        if (!MiscUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    initHardware(uri);
                    initOrientation(uri);
                    updateTelAction(uri);
                    updateOpenresCode(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initHardware(Uri uri) {
        String param = uri.getQueryParameter(HARDWARE);
        if (MiscUtils.isNotEmpty(param)) {
            lastHardwareStatus = Boolean.parseBoolean(param);
        }

        //对于非硬件加速的，关闭硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Example: ?mc-web-hardware=true selects LAYER_TYPE_HARDWARE; any other value parses
            // to false and selects the software layer.
            if (lastHardwareStatus) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null); // 设置硬件加速,android 3.0 以下不支持硬件加速
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 设置软件加速,android 3.0 以下不支持
            }
        }
    }

    /**
     * 初始化屏幕旋转，
     */
    private void initOrientation(Uri uri) {
        // 处理新的方向参数
        String orientation = uri.getQueryParameter(ORIENTATION_NEW);
        // The newer key wins; the old orientation key is consulted only when the new one is blank.
        if (MiscUtils.isBlank(orientation)) {
            // 处理老的方向参数
            orientation = uri.getQueryParameter(ORIENTATION);
        }
        // URL中没有旋转参数，则按竖屏处理
        if (MiscUtils.isNotEmpty(orientation)) {
            // Values other than portrait, landscape or auto leave the current orientation
            // unchanged.
            if (ORIENTATION_VERTICAL.equals(orientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (ORIENTATION_HORIZONTAL.equals(orientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (ORIENTATION_AUTO.equals(orientation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 更新电话响应, 是否需要弹出提示框，如果不是call，即返回默认弹出提示框
     *
     * @param uri
     */
    private void updateTelAction(Uri uri) {
        String action = uri.getQueryParameter(TEL_ACTION_KEY);
        // Only the exact value call skips the confirmation dialog; the flag is reset for every
        // URL, so it never carries over from a previous page.
        if ("call".equals(action)) {
            showTelDialog = false;
        } else {
            showTelDialog = true;
        }
    }

    /**
     * 针对指定域名下的网页进行解析，提取openresCode
     *
     * @param uri
     */
    private void updateOpenresCode(Uri uri) {
        // Only URLs on this one host carry an openres code, taken as the path without its leading
        // slash, e.g. path /abc gives abc. Other hosts leave the previous code in place.
        String host = MiscUtils.getHost(uri.toString());
        if ("123.click.app.example".equals(host)) {
            openresCode = uri.getPath().substring(1);
            formInjectHelper.setOpenresCode(openresCode);
        }
    }

    /**
     * 添加拨打电话的一些前置操作
     *
     * @param phoneNumber
     * @param url
     * @param pageName
     */
    private void doTelAction(String phoneNumber, String url, String pageName) {
        // Nothing happens for a blank number.
        if (MiscUtils.isBlank(phoneNumber)) {
            return;
        }
        MiscUtils.recordPageUrl(url);
        String triggerType;
        String triggerValue;
        // An openres code from the URL takes precedence; otherwise the call is tagged with the
        // fixed tel group and the page URL.
        if (MiscUtils.isNotEmpty(openresCode)) {
            triggerType = "openres";
            triggerValue = openresCode;
        } else {
            triggerType = CALL_PHONE_TEL_GROUP;
            triggerValue = url;
        }
        PhoneCallRequest callPhone = new PhoneCallRequest(phoneNumber, triggerType, triggerValue, pageName);
        // With confirmation on, the request is handed to CallPhoneManager marked as needing
        // confirmation, and a non-cancelable dialog then asks the user; the confirm and cancel
        // listeners receive the number and page URL.
        if (showTelDialog) {
            callPhone.setNeedConfirm(true);
            CallPhoneManager.getInstance().callPhone(callPhone);
            String message = "拨打电话：" + phoneNumber;
            AlertDialog.Builder builder = new AlertDialog.Builder(HTML5WebView2.this);
            builder.setMessage(message);
            builder.setPositiveButton("确定", new CallPhoneConfirmListener(HTML5WebView2.this, phoneNumber, url));
            builder.setNegativeButton("取消", new CallPhoneCancelListener(this, phoneNumber, url));
            builder.setCancelable(false);
            builder.create().show();
        } else {
            callPhone.setNeedConfirm(false);
            CallPhoneManager.getInstance().callPhone(callPhone);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Web view pause and resume calls are made only on Honeycomb and later.
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        if (uploadFile != null) {
            uploadFile = null;
        }
        if (MiscUtils.isNotEmpty(pageName)) {
            StatTracker.onPageStart(HTML5WebView2.this, pageName);
        }
        // Zero means not yet set, so later resumes keep the first start time.
        if (pageStartTime == 0) {
            pageStartTime = System.currentTimeMillis();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        if (webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        if (MiscUtils.isNotEmpty(pageName)) {
            StatTracker.onPageEnd(HTML5WebView2.this, pageName);
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initData.
        unregisterReceiver(receiver);
        // Duration is reported only when both statistics id and name were supplied, once as a raw
        // duration and once as a bucketed event.
        if (MiscUtils.isNotEmpty(statisticsEventId)
                && MiscUtils.isNotEmpty(statisticsEventName)) {
            long duration = System.currentTimeMillis() - pageStartTime;
            StatTracker.onEventDuration(this, statisticsEventId, statisticsEventName, duration);
            onEventDuration(duration);
        }
        destroyWebView();
        super.onDestroy();
    }


    /**
     * Empties the root layout, blanks and destroys the web view, then asks WebViewManager to
     * release the view under hiddenWebViewId; afterwards webView is null, so a second call skips
     * the web view part.
     */
    public void destroyWebView() {
        rootView.removeAllViews();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
            WebViewManager.destroyWebView(hiddenWebViewId);
        }
    }

    private void onEventDuration(long duration) {
        // Whole seconds are bucketed with exclusive upper bounds, e.g. 7500 ms gives 7 s, which
        // falls in the 5-10 second label; the event id is the statistics id with -duration
        // appended.
        int durationSeconds = (int) (duration / 1000);
        String statEvent;
        if (durationSeconds < 5) {
            statEvent = statisticsEventName + "(小于5秒)";
        } else if (durationSeconds < 10) {
            statEvent = statisticsEventName + "(5-10秒)";
        } else if (durationSeconds < 30) {
            statEvent = statisticsEventName + "(10-30秒)";
        } else if (durationSeconds < 60) {
            statEvent = statisticsEventName + "(30-60秒)";
        } else {
            statEvent = statisticsEventName + "(大于60秒)";
        }
        StatTracker.onEvent(HTML5WebView2.this, statisticsEventId + "-duration", statEvent);
    }

    /**
     * True when the current configuration is landscape.
     */
    final boolean isCurrentOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    final void dismissSmallBackBtn() {
        findViewById(IdRes.html_small_back_btn).setVisibility(View.GONE);
    }

    /**
     * Shows the small back button used when the top panel is hidden and gives it a
     * FinishClickListener.
     */
    final void showSmallBackBtn() {
        findViewById(IdRes.html_small_back_btn).setVisibility(View.VISIBLE);
        findViewById(IdRes.html_small_back_btn).setOnClickListener(new FinishClickListener(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        if (!hideRightButton) {
            findViewById(IdRes.btn_browser_option).setVisibility(View.VISIBLE);
        }

        rootView.setOnSizeChangeListener(new RootSizeChangeListener(HTML5WebView2.this));

        if (showTopPanel) {
            findViewById(IdRes.top_panel).setVisibility(View.VISIBLE);
        } else {
            findViewById(IdRes.top_panel).setVisibility(View.GONE);
        }

        // The injected script and the formInjectHelper interface, exposed to pages as
        // callalinInject, are registered before any loadUrl so the first page already sees them.
        webView.addWebJS(netFirst);
        webView.addJavascriptInterface(formInjectHelper, "callalinInject");

        titleView = (TextView) findViewById(IdRes.top_title);

        //progressBar
        initProgressBar();

        // One BridgeRequest is shared by the web view, the chrome client and
        // handleCallalinProtocol; it starts with the loaded URL, share id and panel flag, and
        // protocol calls later fill in uri, callbackId and requestId.
        final BridgeRequest data = new BridgeRequest();
        this.data = data;
        data.webView = webView;
        data.shareId = shareId;
        data.shareName = SHARE_NAME;
        data.showTopPanel = showTopPanel;
        data.extraParams = new HashMap<>();
        data.url = loadBuilder.toString();

        webView.setProtocolData(data);

        callalinWebChromeClient = getCallalinWebChromeClient(data);

        webView.setWebChromeClient(callalinWebChromeClient);
        webView.setDownloadListener(new DownloadStartListener(HTML5WebView2.this));

        if (!MiscUtils.isEmpty(pageName)) {
            updateTitle(pageName);
        }

        webView.setOnTouchListener(new ErrorPageTouchListener(HTML5WebView2.this));

        webView.setWebViewClient(new HTML5WebViewClient(HTML5WebView2.this));

        // A landscape orientation extra in the intent forces landscape, hides the top panel and
        // shows the small back button instead; it runs after the URL-based orientation, so it
        // wins.
        if (ORIENTATION_HORIZONTAL.equals(getIntent().getStringExtra(INTENT_ORIENTATION))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            findViewById(IdRes.top_panel).setVisibility(View.GONE);
            showSmallBackBtn();
        }

        findViewById(IdRes.btn_browser_back).setOnClickListener(this);
        findViewById(IdRes.btn_browser_close).setOnClickListener(this);
        findViewById(IdRes.btn_browser_option).setOnClickListener(this);

        // A reused hidden view already holds its page, so it is not reloaded.
        if (!showHiddenWebViewReal) {
            webView.loadUrl(loadBuilder.toString());
        }

    }

    private CallalinChromeClient callalinWebChromeClient;
    private BridgeRequest data;

    /**
     * Routes a URL the web view is about to open and returns false only for http, https and file
     * URLs so the web view loads them itself; tel, mc-web, mc- and anything else are consumed.
     * mc-web must be tested before mc- because every mc-web URL also starts with mc-. Unknown
     * schemes go to an ACTION_VIEW browsable intent, and a failure to start it is printed.
     */
    final boolean handleCallalinProtocol(WebView view, String url) {
        boolean isHandled = true;
        Uri uri = Uri.parse(url);

        if (url.startsWith("tel")) {
            doTelAction(getPhoneNumber(url), view.getUrl(), pageName);
        } else if (url.startsWith("http") || url.startsWith("file:")) {
            isHandled = false;
        } else if (url.startsWith("mc-web")) {
            // Fields of the shared BridgeRequest are overwritten on each call, e.g. a query of
            // ?callback=cb1&httpId=7 sets callbackId cb1 and requestId 7 before dispatch.
            data.uri = uri;
            data.callbackId = uri.getQueryParameter("callback");
            data.requestId = uri.getQueryParameter("httpId");
            handleCallalinProtocol(data);
        } else if (url.startsWith("mc-")) {
            tryStartActivity(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isHandled;
    }

    /**
     * Splits on colons and strips dashes, e.g. tel:010-1234 gives 0101234; returns null when the
     * URL does not split into exactly two parts.
     */
    private String getPhoneNumber(String url) {
        Logger.info("Alder", "tel-protocol : " + url);
        String[] split = url.split(":");
        return split.length == 2 ? split[1].replace("-", "") : null;
    }

    private void tryStartActivity(String scheme) {
        // The application context must implement ProtocolHandlerProvider, otherwise the cast
        // throws; a null handler leaves the scheme unhandled.
        ProtocolHandler protoHandler = ((ProtocolHandlerProvider) AppContext.getContext()).getProtocolHandler();
        if (protoHandler != null) {
            protoHandler.handleScheme(scheme);
        }
    }

    private ProtocolDispatcher protocolDispatcher;

    /**
     * Dispatches with an empty first argument; the caller does not use the returned string.
     */
    private String handleCallalinProtocol(BridgeRequest request) {
        return protocolDispatcher.handleUrl("", request);
    }

    private CallalinChromeClient getCallalinWebChromeClient(final BridgeRequest request) {
        return new CustomChromeClient(HTML5WebView2.this, request, progressBar);
    }

    /**
     * Channels and share data come from the page's shareData first and fall back to the
     * placeChannel and shareData query parameters of the current URL.
     */
    final void showSettingPanel() {
        String channels = null;
        String shareData = null;
        if (data.shareData != null) {
            channels = data.shareData.getChannels();
            shareData = data.shareData.getData();
        }
        String path = webView.getUrl();
        String channelsUrl = getUrlParam(path, "placeChannel");
        String shareDataUrl = MiscUtils.getParam(path, "shareData");
        if (!MiscUtils.isNotEmpty(channels)) {
            channels = channelsUrl;
        }
        if (!MiscUtils.isNotEmpty(shareData)) {
            shareData = shareDataUrl;
        }
        ShareDialogBuilder builder = new ShareDialogBuilder(HTML5WebView2.this);
        builder.setFromPackage(getPackageName())
                .setMenuItems(browserOptionButton)
                .setShareId(this.shareId)
                .setChannels(channels)
                .setShareData(shareData)
                .setListener(new ShareActionCallback(HTML5WebView2.this));
        Dialog dialog = builder.build();
        // The show listener receives the resolved share data.
        dialog.setOnShowListener(new ShareDialogShowListener(HTML5WebView2.this, shareData));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_browser_back) {
            doBack();
        } else if (id == IdRes.btn_browser_close) {
            finish();
        } else if (id == IdRes.btn_browser_option) {
            showSettingPanel();
        }
    }

    /**
     * Goes back in web history while possible and no load error was flagged, revealing the close
     * button unless a configured domain disabled it. Otherwise the activity finishes, first
     * relaunching the app's launcher activity when it was opened with an intent action and is the
     * only activity in its task.
     */
    private void doBack() {
        if (webView.canGoBack() && (!webViewReceivedError)) {
            if (findViewById(IdRes.btn_browser_close).getVisibility() != View.VISIBLE && !disableCloseButton) {
                findViewById(IdRes.btn_browser_close).setVisibility(View.VISIBLE);
            }
            webView.goBack();
        } else {
            if (fromPush) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // getRunningTasks(1) returns the current task first, and its activity count tells
                // whether finishing would leave the task empty.
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
                Logger.info("info", "numActivitys: " + taskInfo.numActivities);
                if (taskInfo.numActivities <= 1) { //只有1个Activity处于运行状态
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
            finish();
        }
    }

    /**
     * Returns an empty string for an empty URL or on a parse error, and otherwise the query value,
     * which may be null.
     */
    private String getUrlParam(String url, String key) {
        String value = "";
        if (MiscUtils.isEmpty(url)) {
            return value;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                value = uri.getQueryParameter(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 从URL中获取分享id
     *
     * @param url
     */
    final void updateShareIdFromUrl(String url) {
        // The provider's id is taken first and a non-empty shareKey query parameter overrides it,
        // e.g. ?shareKey=s1 makes shareId s1.
        if (shareIdProvider != null) {
            this.shareId = shareIdProvider.getShareId();
        }
        if (!MiscUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String urlShareId = uri.getQueryParameter("shareKey");
                    if (MiscUtils.isNotEmpty(urlShareId)) {
                        this.shareId = urlShareId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hidden while the page's offline flag is set.
     */
    private void initProgressBar() {
        if (offLine) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void updateTitle(String webTitle) {
        // Blank titles are ignored so the current title stays.
        if (!MiscUtils.isBlank(webTitle)) {
            titleView.setText(webTitle);
        }
    }

    private void initData() {
        // Also creates the ProtocolDispatcher used by mc-web calls; both must exist before
        // updateParamsFromUrl and initUI run.
        this.formInjectHelper = new FormInjectHelper();
        formInjectHelper.init();
        protocolDispatcher = new ProtocolDispatcher();
        // A reused hidden view supplies its current URL and title and gets no extra parameters,
        // since it is not reloaded.
        if (this.showHiddenWebViewReal) {
            loadURL = webView.getUrl();
            loadBuilder = new StringBuilder(loadURL);
            updateTitle(webView.getTitle());
        } else {
            loadURL = this.getIntent().getStringExtra(INTENT_BASE_URL);
            loadBuilder = new StringBuilder(loadURL);
            boolean useOriginalUrl = getIntent().getBooleanExtra(INTENT_USE_ORIGINAL_URL, false);
            boolean useHashToConnectParams = getIntent().getBooleanExtra(INTENT_USE_HASH_TO_CONNECT_PARAMS, true);
            // Common app parameters are appended unless the URL is a file URL or the caller asked
            // for the original URL; the fourth argument is the inverse of the hash extra, which
            // defaults to true.
            if (!loadBuilder.toString().startsWith("file:") && !useOriginalUrl) {
                if (useHashToConnectParams) {
                    AppInfoBuilder.appendCommonParams(loadBuilder, "4.3", null, false, null);
                } else {
                    AppInfoBuilder.appendCommonParams(loadBuilder, "4.3", null, true, null);
                }
            }
        }

        // offLine and netFirst read the same preference, keyed by the raw URL and defaulting to
        // true.
        offLine = MiscUtils.getPrefBoolean(SHARE_NAME, loadURL, true);
        formInjectHelper.setUrl(loadURL);
        this.netFirst = MiscUtils.getPrefBoolean(SHARE_NAME, loadURL, true);

        showProgress = getIntent().getBooleanExtra(INTENT_SHOW_PROGRESS, true);
        showTopPanel = getIntent().getBooleanExtra(INTENT_SHOW_TOP_PANEL_NEW, true);
        hideRightButton = getIntent().getBooleanExtra(INTENT_HIDE_RIGHT_BUTTON, false);
        // Any intent action marks the launch as coming from push; see doBack.
        fromPush = getIntent().getAction() != null;

        updateShareIdFromUrl(loadURL);

        receiver = new ShareDialogReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_SHOW_SHARE_DIALOG);
        registerReceiver(receiver, filter);
    }

    /**
     * Once set, disableCloseButton stays true for the activity. It turns on when the URL's host
     * contains any remotely configured domain, e.g. host m.example.com matches the entry
     * example.com.
     */
    final void doInitDisableCloseButton(String url) {
        if (MiscUtils.isEmpty(url)) {
            return;
        }
        if (!disableCloseButton) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                JSONArray disableCloseButtonList = new RemoteConfigReader().getDisableCloseButtonList();
                if (disableCloseButtonList != null) {
                    String host = uri.getHost();
                    if (host != null) {
                        for (int i = 0; i < disableCloseButtonList.size(); i++) {
                            String domain = disableCloseButtonList.getString(i);
                            if (host.contains(domain)) {
                                disableCloseButton = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    final void refreshWebView() {
        webView.reload();
    }

    @Override
    public String getStatName() {
        return pageName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delivers the picked Uri to the file callback, or null when the result is not OK or
        // carries no data.
        if (requestCode == SELECT_PICTURE_REQUEST_CODE && uploadFile != null) {
            Uri value = null;
            if (resultCode == RESULT_OK && data != null) {
                value = data.getData();
            }
            uploadFile.onReceiveValue(value);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handled like the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Held weakly, so the getter returns null before any setter call or once the object is
     * collected.
     */
    private WeakReference<Object> shareDataManager;

    public Object getShareDataManager() {
        return shareDataManager == null ? null : shareDataManager.get();
    }

    public void setShareDataManager(Object shareDataManager) {
        this.shareDataManager = new WeakReference<Object>(shareDataManager);
    }

    public void setShareIdProvider(ShareIdProvider shareIdProvider) {
        this.shareIdProvider = shareIdProvider;
    }
}
