/*
 * Hosts an in-app browser screen whose URL, title, title flag and jsOnFinished come from intent
 * extras. initViews wires the toolbar buttons and the web view callbacks, then posts the first
 * load to the handler so that it runs after onCreate returns. One WebViewToolbarHandler is shared
 * by the touch listener and the page client, so taps and page events reach the same message queue.
 * toggleLoading keeps isLoading, the refresh button's icon and the enabled state of the back and
 * forward buttons in step.
 */
package cn.callalin.cxdr.android.ac.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.utils.MiscUtils;

/**
 * 用户可以通过此界面，执行查看网页操作。
 */
public class MyWebView extends Activity {

    WebView webView;

    TextView titleView;

    ProgressBar progressBar;

    String url;

    boolean showTitle;

    private boolean closeOnBack;

    Button refreshButton;

    Button backButton;

    Button nextButton;

    private View toolbar;

    boolean isLoading;

    String jsOnFinished;

    Handler handler = new Handler();

    // 加载失败后要加载的错误页面地址。
    String errorPageUrl = "file:///android_asset/html/error.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_web_view);
        initViews();
    }

    /**
     * Driven by the refresh button. When isLoading is true it restarts the page and shows the stop
     * icon. Otherwise it stops the load, shows the refresh icon and enables the back and forward
     * buttons from the current history.
     */
    final void toggleLoading() {
        if (isLoading) {
            // 认为是点击了刷新按钮。
            isLoading = false;
            // Reloading the error page would only show it again, so the view steps back in history
            // instead.
            if (errorPageUrl.equals(webView.getUrl())) {
                // 如果是加载的错误页面，则后退。
                webView.goBack();
            } else {
                webView.reload();
            }
            refreshButton.setBackgroundResource(R.drawable.site_stop_btn);
        } else {
            // 点击了停止按钮。
            isLoading = true;
            webView.stopLoading();
            // 设置为刷新按钮。
            refreshButton.setBackgroundResource(R.drawable.site_refresh_btn);
            backButton.setEnabled(webView.canGoBack());
            nextButton.setEnabled(webView.canGoForward());
        }
    }

    /**
     * Flips the toolbar between gone and visible; it is called when a tap message reaches
     * WebViewToolbarHandler.
     */
    final void toggleToolbar() {
        if (toolbar.getVisibility() == View.GONE) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        jsOnFinished = getIntent().getStringExtra("__intent_js_on_finished__");
        refreshButton = (Button) findViewById(R.id.web_view_btn_refresh);
        backButton = (Button) findViewById(R.id.web_view_btn_back);
        nextButton = (Button) findViewById(R.id.web_view_btn_next);
        progressBar = (ProgressBar) findViewById(R.id.my_progress_bar);
        toolbar = findViewById(R.id.web_view_toolbar);
        findViewById(R.id.top_back).setOnClickListener(new WebViewCloseListener(this));
        findViewById(R.id.web_view_btn_back).setOnClickListener(new WebViewBackListener(this));
        findViewById(R.id.web_view_btn_next).setOnClickListener(new WebViewForwardListener(this));
        findViewById(R.id.web_view_btn_refresh).setOnClickListener(new WebViewRefreshListener(this));
        // The same handler is given to both the touch listener and the page client so that their
        // messages can affect each other.
        WebViewToolbarHandler toolbarHandler = new WebViewToolbarHandler(this);
        titleView = (TextView) findViewById(R.id.top_title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setDownloadListener(new WebViewDownloadListener(this));
        webView.setOnTouchListener(new WebViewTouchListener(this, toolbarHandler));
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient(this, toolbarHandler));
        url = getIntent().getStringExtra("__intent_url__");
        // A missing or blank URL extra falls back to a fixed default page.
        if (MiscUtils.isBlank(url)) {
            url = "http://ad.vendor.example/driver-assit/android/index.htm";
        }
        String title = getIntent().getStringExtra("__intent_title__");
        // Without a title extra, the layout's own title text stays.
        if (!MiscUtils.isBlank(title)) {
            titleView.setText(title);
        }
        // showTitle is true when the extra is absent.
        showTitle = getIntent().getBooleanExtra("__intent_show_title__", true);
        handler.post(new UrlLoadTask(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and routed through goBackOrFinish; other keys get the
        // default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    final void goForward() {
        try {
            // The canGoForward check makes a tap with no forward history do nothing.
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With closeOnBack set, back finishes at once. Otherwise it walks the web history and finishes
     * only when nothing is left to go back to. Exceptions are only logged, so a failed call leaves
     * the screen open.
     */
    final void goBackOrFinish() {
        try {
            if (closeOnBack) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
