package cn.callalin.android.core.config;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.callalin.android.core.AttrRes;

public class StatusBarHelper {

    private View statusBarSpacer;
    private StatusBarConfig statusBarConfig;
    private Activity activity;

    StatusBarHelper(Activity activity) {
        this.activity = activity;
        this.statusBarConfig = readStatusBarConfig(activity);
    }

    public StatusBarConfig readStatusBarConfig(Activity activity) {
        StatusBarConfig config = new StatusBarConfig();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            TypedArray a = activity.obtainStyledAttributes(new int[]{
                    android.R.attr.windowTranslucentStatus,
                    AttrRes.needCustomizeStatusBar,
                    AttrRes.customStatusBarColor
            });
            try {
                config.translucentStatus = a.getBoolean(0, false);
                config.customStatusBar = a.getBoolean(1, true);
                config.statusBarColor = a.getColor(2, Color.BLACK);
            } finally {
                a.recycle();
            }

            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                config.translucentStatus = true;
            }

            Resources resources = activity.getResources();
            //获取状态栏高度
            config.statusBarHeight = resolveDimension(resources, "status_bar_height");
        }
        return config;
    }

    private ViewGroup createContainer() {
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public View wrapLayout(int layoutId) {
        ViewGroup container = createContainer();
        View content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        addStatusBarSpacer(container, content);
        return container;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public View wrapView(View view) {
        ViewGroup container = createContainer();
        addStatusBarSpacer(container, view);
        return container;
    }

    private void addStatusBarSpacer(ViewGroup container, View content) {
        //绘制一个和状态栏一样高的矩形
        View viewSpacer = new View(activity);
        viewSpacer.setBackgroundColor(statusBarConfig.statusBarColor);
        viewSpacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarConfig.statusBarHeight));
        container.addView(viewSpacer);
        statusBarSpacer = viewSpacer;

        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isStatusBarTranslucent() {
        return statusBarConfig.translucentStatus && statusBarConfig.customStatusBar;
    }

    private int resolveDimension(Resources resources, String name) {
        int resolvedId = resources.getIdentifier(name, "dimen", "android");
        return resolvedId > 0 ? resources.getDimensionPixelSize(resolvedId) : 0;
    }
}
