/*
 * WebView client for the browser screen that ties page events to the activity's state. Link clicks
 * go to handleCallalinProtocol, and page starts update the current URL, parameters, share id and
 * close button. Page finishes hide the progress bar and inject the form script, and errors swap in
 * the local error page and set the flag that ErrorPageTouchListener checks.
 */
package cn.callalin.android.core.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.callalin.android.core.utils.FormInjector;

/**
 * 浏览器界面的WebViewClient：tel:、mc-web://、mc-xxx 等地址交给 handleCallalinProtocol；
 * 每个新页面更新界面参数、分享id和关闭按钮，加载完时注入表单脚本；出错时显示本地错误页。
 */
final class HTML5WebViewClient extends WebViewClient {
    final HTML5WebView2 activity;

    HTML5WebViewClient(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. When finishAfterRedirect
        // is set, a handled URL also closes the activity.
        boolean handled = activity.handleCallalinProtocol(view, url);
        if (handled && activity.finishAfterRedirect) {
            activity.finish();
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The local error page is skipped, so it does not overwrite the current URL, parameters,
        // share id or close button state of the real page.
        if (HTML5WebView2.LOCAL_ERROR_PAGE_URL.equals(url)) {
            return;
        }
        activity.formInjectHelper.setCurrentUrl(url);
        // The first page keeps the parameters the activity started with; each later page reloads
        // them from its URL.
        if (!activity.firstInPage) {
            activity.updateParamsFromUrl(url);
        }
        activity.firstInPage = false;
        activity.updateShareIdFromUrl(url);
        activity.doInitDisableCloseButton(url);
        if (activity.showProgress) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hidden on every finish, whether or not showProgress was set.
        activity.progressBar.setVisibility(View.GONE);
        if (!HTML5WebView2.LOCAL_ERROR_PAGE_URL.equals(url)) {
            FormInjector.injectJs(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.webViewReceivedError = true;
        // Sets the flag before loading the error page, so the next tap on the error page retries.
        view.loadUrl(HTML5WebView2.LOCAL_ERROR_PAGE_URL);
    }
}
