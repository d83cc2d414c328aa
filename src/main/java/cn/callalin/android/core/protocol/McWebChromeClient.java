/*
 * Chrome client for hidden share web views. A JavaScript prompt whose default value has the path
 * /close is confirmed with an empty string and consumed; other prompts go to the parent client,
 * and page titles are ignored.
 */
package cn.callalin.android.core.protocol;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.callalin.android.core.protocol.client.CallalinChromeClient;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.utils.MiscUtils;

final class McWebChromeClient extends CallalinChromeClient {
    McWebChromeClient(BridgeRequest bridgeRequest, ProgressBar progressBar) {
        super(bridgeRequest, progressBar);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (MiscUtils.isNotEmpty(defaultValue) && "/close".equals(Uri.parse(defaultValue).getPath())) {
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * The empty body drops title updates from the page.
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }
}
