/*
 * Keeps a row of page-indicator images in step with a banner ViewPager and reports each page
 * selection to StatTracker.
 */
package cn.callalin.cxdr.android.insurance;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.callalin.android.core.utils.StatTracker;

class BannerPageIndicatorListener implements ViewPager.OnPageChangeListener {

    final Main main;
    final ViewGroup indicatorGroup;
    final Drawable selectedDrawable;
    final Drawable unselectedDrawable;

    BannerPageIndicatorListener(Main main, ViewGroup indicatorGroup, Drawable selectedDrawable, Drawable unselectedDrawable) {
        this.main = main;
        this.indicatorGroup = indicatorGroup;
        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Child j of indicatorGroup serves as the dot for page j, and every child must be an
        // ImageView or the cast fails. For example, with four dots and page 2 selected, dot 2 gets
        // selectedDrawable and dots 0, 1 and 3 get unselectedDrawable.
        int childCount = indicatorGroup.getChildCount();
        for (int j = 0; j < childCount; j++) {
            ImageView iv = (ImageView) indicatorGroup.getChildAt(j);
            iv.setImageDrawable((i == j) ? selectedDrawable : unselectedDrawable);
        }
        // The page index is zero-based, so the first page is reported as 选中第0页.
        StatTracker.onEvent(main, "click",
                "选中第" + i + "页");

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
