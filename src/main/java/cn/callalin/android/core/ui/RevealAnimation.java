/*
 * Animation that scales a view and its opacity together around a fixed point, from nothing to full
 * size or back again. It lasts 300 ms unless the duration is changed later.
 */
package cn.callalin.android.core.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 从(cx, cy)向外展开显示（reveal为true）或向内收起的动画，结束时告知监听者。
 */
public class RevealAnimation extends Animation {
    public interface OnFinishListener {
        void onFinish();
    }

    private final int centerX;
    private final int centerY;
    private final boolean reveal;

    public RevealAnimation(int centerX, int centerY, boolean reveal) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reveal = reveal;
        setDuration(300);
    }

    public void setOnFinishListener(final OnFinishListener listener) {
        // Installs an AnimationListener, which replaces any set before, and calls the listener
        // only when the animation ends.
        setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Progress 0.25 gives scale and alpha 0.25 when revealing and 0.75 when hiding; the point
        // (centerX, centerY) stays in place.
        float scale = reveal ? interpolatedTime : 1 - interpolatedTime;
        t.getMatrix().setScale(scale, scale, centerX, centerY);
        t.setAlpha(scale);
    }
}
