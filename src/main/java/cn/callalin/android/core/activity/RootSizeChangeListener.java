/*
 * Listens for resizes of the root layout and treats a shrink in landscape as the soft keyboard
 * opening.
 */
package cn.callalin.android.core.activity;

import cn.callalin.android.core.ui.InputMethodLinearLayout;

/**
 * 横屏时输入法弹出（高度变小）藏起小返回按钮，收起后再显示。
 */
final class RootSizeChangeListener implements InputMethodLinearLayout.OnSizeChangeListener {
    final HTML5WebView2 activity;

    RootSizeChangeListener(HTML5WebView2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // An oldHeight of 0 marks the first layout pass, which has no earlier size to compare;
        // portrait resizes are ignored.
        if (oldHeight == 0 || !activity.isCurrentOrientationLandscape()) {
            return;
        }
        // Growth or an unchanged height shows the button, e.g. going from 400 back to 720.
        if (height < oldHeight) {
            activity.dismissSmallBackBtn();
        } else {
            activity.showSmallBackBtn();
        }
    }
}
