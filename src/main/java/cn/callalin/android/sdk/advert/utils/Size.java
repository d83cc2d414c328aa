/*
 * Immutable pair of width and height ints, fixed at construction and only read afterwards; the
 * class itself neither packs nor checks them.
 */
package cn.callalin.android.sdk.advert.utils;

/**
 * 测量结果：宽和高的MeasureSpec
 */
public final class Size {
    private final int measuredWidth;
    private final int measuredHeight;

    public Size(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
