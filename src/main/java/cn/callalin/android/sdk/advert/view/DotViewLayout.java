/*
 * Draws a row of page-indicator dots. setDotViewCount builds the row and must run before
 * setSelected, which highlights one dot and clears the others.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.callalin.android.core.utils.MiscUtils;

public class DotViewLayout extends LinearLayout {

    private DotView[] dotViews;

    public DotViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public DotViewLayout(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * Removes earlier dots first, so a second call replaces the row instead of appending to it.
     * All dots share one LayoutParams with a 3 dp right margin.
     */
    public void setDotViewCount(int dotViewCount, int chooseColor, int unCheckColor, int dotViewSize, int changeSize) {
        removeAllViews();
        dotViews = new DotView[dotViewCount];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = MiscUtils.dpToPx(3);
        for (int i = 0; i < dotViewCount; i++) {
            DotView dotView = new DotView(getContext());
            dotView.setChooseColor(chooseColor);
            dotView.setUnCheckColor(unCheckColor);
            dotView.setDotViewSize(dotViewSize);
            dotView.setDotViewChangeSize(changeSize);
            addView(dotView, params);
            dotViews[i] = dotView;
        }
    }

    /**
     * Reuses dotViewSize as the change size, so (5, c1, c2, 8) behaves like (5, c1, c2, 8, 8).
     */
    public void setDotViewCount(int dotViewCount, int chooseColor, int unCheckColor, int dotViewSize) {
        setDotViewCount(dotViewCount, chooseColor, unCheckColor, dotViewSize, dotViewSize);
    }

    /**
     * An index outside 0..count-1 leaves every dot unselected. dotViews is null until
     * setDotViewCount has run.
     */
    public void setSelected(int index) {
        for (int i = 0; i < dotViews.length; i++) {
            if (i == index) {
                dotViews[i].setSelected(true);
            } else {
                dotViews[i].setSelected(false);
            }
        }
    }
}
