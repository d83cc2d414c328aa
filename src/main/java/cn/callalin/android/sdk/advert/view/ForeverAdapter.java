/*
 * Turns a list into an endlessly looping pager. wrap pads the data with copies of the first and
 * last items at both ends. When scrolling settles, repositionIfNeed jumps without animation from a
 * padding page to another page that holds the same item. calculateAdjustPosition maps padded
 * indexes back to data positions for subclasses and for the pager's listeners.
 * notifyDataSetChanged rebuilds the padding from the caller's list.
 */
package cn.callalin.android.sdk.advert.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.callalin.android.sdk.advert.utils.AdLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class ForeverAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private static final int DATA_START_INDEX = 1;
    private static final int REAL_DATA_START = DATA_START_INDEX + 1;

    private ForeverViewPager pager;
    private final List<T> originDataList;
    private List<T> dataList;
    /**
     * Set just before a programmatic jump so that the next repositionIfNeed call returns at once
     * instead of chaining. Without it, a jump from 0 to 5 would be followed by one from 5 to 2.
     */
    private boolean shouldNotRebuild;

    @Override
    public int getCount() {
        return dataList.size();
    }

    public ForeverAdapter(ForeverViewPager pager, List<T> originData) {
        this.pager = pager;
        this.originDataList = originData;
        this.dataList = wrap(originData);
        // dataList must exist before setAdapter calls getCount. The adapter must also be attached
        // before resetPosition moves the pager.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(this);
        resetPosition();
    }

    private void resetPosition() {
        if (dataList.size() > 1) {
            pager.setCurrentItem(DATA_START_INDEX, false);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        dataList = wrap(originDataList);
        super.notifyDataSetChanged();
        pager.setAdapter(this);
        resetPosition();
    }

    /**
     * With [A,B,C] the result is [A,C,A,B,C,A,C]: n+4 pages, with the real items at 2..n+1. Null
     * gives an empty list, and a single item is copied without padding.
     */
    private List<T> wrap(List<T> data) {
        List<T> wrapDataList;
        if (data == null) {
            wrapDataList = new ArrayList<T>();
        } else {
            wrapDataList = new ArrayList<T>(data);
        }
        if (data != null && data.size() > 1) {
            T first = data.get(0);
            T last = data.get(data.size() - 1);
            wrapDataList.add(first);
            wrapDataList.add(0, last);
            wrapDataList.add(last);
            wrapDataList.add(0, first);
        }
        return wrapDataList;
    }

    private void repositionPage() {
        int position = pager.getCurrentItem();
        repositionIfNeed(position);
    }

    /**
     * For [A,B,C] (size 7) the jumps are 0 to 5, 1 to 4, 6 to 4 and 5 to 2, each landing on a page
     * that holds the same item.
     */
    private void repositionIfNeed(int index) {
        if (dataList.size() <= 1) {
            return;
        }
        if (shouldNotRebuild) {
            shouldNotRebuild = false;
            return;
        }
        if (dataList.size() > 1) {
            int position = -1;
            if (index == 0) {
                position = getDataEndIndex();
            } else if (index == 1 || index == getDataEndIndex() + 1) {
                // Index 1, the last index and index n+1 (size - 3) all show the last item.
                position = dataList.size() - 2 - DATA_START_INDEX;
            } else if (index == getDataEndIndex()) {
                position = REAL_DATA_START;
            }
            if (position != -1) {
                shouldNotRebuild = true;
                pager.setCurrentItem(position, false);
                AdLogger.v("jump:" + index + "->" + position);
            }
        }
    }

    /**
     * The first-item copy after the real data; for size 7 it is 5.
     */
    private int getDataEndIndex() {
        return dataList.size() - 2;
    }

    /**
     * Takes a padded index, not a data position, clamped to 1..size-2.
     */
    public void setCurrentItem(int index) {
        if (index == pager.getCurrentItem()) {
            return;
        }
        if (index < DATA_START_INDEX) {
            index = DATA_START_INDEX;
        }
        if (index > getDataEndIndex()) {
            index = getDataEndIndex();
        }
        pager.setCurrentItem(index);
    }

    /**
     * At the padded end it first jumps without animation to index 1 and recurses. From 4 in
     * [A,B,C] it goes to 1, then scrolls to 2, showing A. The recursion stops because index 2 is
     * below size-2 once padding exists.
     */
    public void next() {
        if (dataList.size() <= 1) {
            return;
        }
        int position = pager.getCurrentItem() + 1;
        if (position == getDataEndIndex()) {
            pager.setCurrentItem(DATA_START_INDEX, false);
            next();
        } else if (position == getDataEndIndex() + 1) {
            pager.setCurrentItem(DATA_START_INDEX, false);
            next();
        } else {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int realPosition) {
        // Detaches a view that is still attached elsewhere, so instantiateView may return a reused
        // view.
        int adjustPosition = calculateAdjustPosition(realPosition);
        View view = instantiateView(dataList.get(realPosition), adjustPosition, realPosition);
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        AdLogger.v("instantiate:" + realPosition + ",adjust:" + adjustPosition);
        container.addView(view);
        return view;
    }

    /**
     * With three items, 0 and 5 map to 0, 1 and 6 map to 2, and 2..4 map to 0..2.
     */
    public int calculateAdjustPosition(int realPosition) {
        int adjustPosition = realPosition;
        if (realPosition == 0 || realPosition == getDataEndIndex()) {
            adjustPosition = 0;
        } else if (realPosition == 1 || realPosition == getDataEndIndex() + 1) {
            adjustPosition = originDataList.size() - 1;
        } else {
            adjustPosition = adjustPosition - REAL_DATA_START;
        }
        return adjustPosition;
    }

    public abstract View instantiateView(T data, int adjustPosition, int realPosition);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        AdLogger.v("destroyItem:" + position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // repositionPage reads the padded index from the pager itself, because the listener
        // arguments arrive already adjusted.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            repositionPage();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
