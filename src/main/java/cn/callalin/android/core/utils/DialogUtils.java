/*
 * Shows a one-button alert for a web page from any thread, by posting the dialog's construction to
 * the UI thread.
 */
package cn.callalin.android.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import cn.callalin.android.core.config.AppContext;

/**
 * 网页请求的对话框。
 */
public class DialogUtils {

    /**
     * 提示框：标题、内容和一个按钮（空时为“确定”），显示在网页所在的界面上，可在任何线程调用。
     */
    public static void showAlertDialog(final String title, final String message, final String buttonText, final WebView webView) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView's own context comes first so the dialog appears on the page's
                // screen; without a WebView, AppContext's current Activity is used.
                Context context = webView != null ? webView.getContext() : AppContext.getCurrentActivity();
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(MiscUtils.isEmpty(buttonText) ? "确定" : buttonText, null)
                        .show();
            }
        });
    }
}
