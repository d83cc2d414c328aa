/*
 * Serves a fixed list of prepared page views to the main screen's banner ViewPager. A page is
 * attached when the pager asks for it and detached when the pager drops it.
 */
package cn.callalin.cxdr.android.insurance;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pages are View objects, so each page's key object is the view itself.
 */
class MainBannerPagerAdapter extends PagerAdapter {

    final Main main;
    final List pages;

    MainBannerPagerAdapter(Main main, List pages) {
        this.main = main;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View child = (View) pages.get(position);
        // Each element of pages must be a View with no other parent, because addView fails on a
        // view already attached elsewhere.
        container.addView(child);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
