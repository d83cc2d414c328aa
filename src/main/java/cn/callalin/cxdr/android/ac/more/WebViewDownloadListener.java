/*
 * Passes each download the page starts to MiscUtils.openUrl with its URL. The user agent,
 * disposition, MIME type and length are ignored.
 */
package cn.callalin.cxdr.android.ac.more;

import android.webkit.DownloadListener;

import cn.callalin.cxdr.android.utils.MiscUtils;

class WebViewDownloadListener implements DownloadListener {

    final MyWebView activity;

    WebViewDownloadListener(MyWebView webView) {
        activity = webView;
    }

    @Override
    public void onDownloadStart(String url, String ua, String cd, String minetype, long contentLength) {
        // 在此对下载请求进行处理。
        MiscUtils.openUrl(activity, url);
    }

}
