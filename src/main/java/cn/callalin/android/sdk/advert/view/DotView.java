/*
 * Draws a filled circle whose color and square size depend on the selected state; all four values
 * are set from outside and start at zero.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 轮播指示点：选中时用选中色和选中尺寸
 */
public class DotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int chooseColor;
    private int unCheckColor;
    private int dotViewSize;
    private int dotViewChangeSize;

    public DotView(Context context) {
        super(context);
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
    }

    public void setUnCheckColor(int unCheckColor) {
        this.unCheckColor = unCheckColor;
    }

    public void setDotViewSize(int dotViewSize) {
        this.dotViewSize = dotViewSize;
    }

    public void setDotViewChangeSize(int dotViewChangeSize) {
        this.dotViewChangeSize = dotViewChangeSize;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // requestLayout is needed because the measured size depends on selection, and invalidate
        // redraws the color.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs entirely; e.g. selected with a change size of 12
        // measures 12 by 12.
        int size = isSelected() ? dotViewChangeSize : dotViewSize;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isSelected() ? chooseColor : unCheckColor);
        // The radius is half the smaller side, so the circle still fits if the parent forces a
        // non-square size.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
