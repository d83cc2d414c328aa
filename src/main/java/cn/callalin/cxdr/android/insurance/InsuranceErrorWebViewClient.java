/*
 * Replaces a failed page in the GouXianFangAnMain web view with an error page bundled in the app's
 * assets.
 */
package cn.callalin.cxdr.android.insurance;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InsuranceErrorWebViewClient extends WebViewClient {

    final GouXianFangAnMain host;

    InsuranceErrorWebViewClient(GouXianFangAnMain host) {
        this.host = host;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The default WebViewClient handling runs before the asset error page replaces the failed
        // content.
        super.onReceivedError(view, errorCode, description, failingUrl);
        showErrorPage();
    }

    private void showErrorPage() {
        if (!host.isFinishing()) {
            Log.i("info", "on error");
            host.webView.loadUrl("file:///android_asset/haoli_error/index.html");
        }
    }
}
