/*
 * Delegate for the first screen. On creation it adds update checks, launch counting, the message
 * popup and a debug-mode alert to the base behaviour.
 */
package cn.callalin.android.core.config;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.core.message_popup.MessageCenter3;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.update.UpdateManager;
import cn.callalin.android.core.update.UpdateManager2;

public class MainActivityDelegate extends ActivityDelegate {
    public MainActivityDelegate(Activity activity, StatNameProvider page) {
        super(activity, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateManager2.getInstance().checkUpdate(activity);
        UpdateManager.getInstance().checkUpdate(activity, false, false);
        AppContext.increaseLaunchCount();

        // The count was just increased, so the popup is skipped only on the very first launch.
        if (AppContext.getLaunchCount() > 1) {
            MessageCenter3.getInstance().doMessage(activity);
        }

        // A null saved state skips the alert when the activity is recreated, for example after a
        // rotation.
        if (savedInstanceState == null && AppContext.isDebug()) {
            UiUtils.showAlert(activity, "提示", "当前处于调试模式下，调试模式下除了抛异常会把异常信息显示出来之外，其他和普通模式没有区别。\n" +
                    "产品发布时记得禁用调试模式！！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
