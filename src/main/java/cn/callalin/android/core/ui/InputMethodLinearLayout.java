/*
 * LinearLayout that passes each size change to one optional listener after the normal handling, so
 * a screen can react when its height changes.
 */
package cn.callalin.android.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 告知尺寸变化的LinearLayout：输入法弹出或收起时，根布局的高度随之变化。
 */
public class InputMethodLinearLayout extends LinearLayout {
    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops the forwarding.
     */
    private OnSizeChangeListener onSizeChangeListener;

    public InputMethodLinearLayout(Context context) {
        super(context);
    }

    public InputMethodLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.onSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super, so the view already holds the new size.
        if (onSizeChangeListener != null) {
            onSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
