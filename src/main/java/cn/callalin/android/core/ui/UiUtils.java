/*
 * Shows a message to the user, either as a modal dialog whose one button only dismisses it, or as
 * a short toast using the application context.
 */
package cn.callalin.android.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import cn.callalin.android.core.config.AppContext;

/**
 * 提示框与Toast。
 */
public class UiUtils {

    /**
     * Builds the dialog on the calling thread, so call it on the UI thread with a context that can
     * show windows.
     */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
    }

    /**
     * May be called from any thread; the toast shows on the UI thread.
     */
    public static void toast(final String message) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
