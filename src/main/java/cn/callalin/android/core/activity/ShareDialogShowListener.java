/*
 * Dialog show listener that holds the share data captured when the panel was set up.
 */
package cn.callalin.android.core.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 分享面板出现时广播 DO_SHARE_PRELOADING，分享模块可预先取分享数据里的图片等。
 */
final class ShareDialogShowListener implements DialogInterface.OnShowListener {
    final HTML5WebView2 activity;
    final String shareData;

    ShareDialogShowListener(HTML5WebView2 activity, String shareData) {
        this.activity = activity;
        this.shareData = shareData;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Intent intent = new Intent(HTML5WebView2.ACTION_DO_SHARE_PRELOADING);
        intent.putExtra(HTML5WebView2.INTENT_SHARE_FROM_PACKAGE, activity.getPackageName());
        // shareId is read from the activity when the dialog shows, not when the listener was
        // created.
        intent.putExtra(HTML5WebView2.INTENT_SHARE_ID, activity.shareId);
        // Null share data is sent as an empty string, the same way ShareDialogBuilder.share sends
        // it for a channel pick.
        intent.putExtra(HTML5WebView2.INTENT_SHARE_DATA, shareData == null ? "" : shareData);
        activity.sendBroadcast(intent);
    }
}
