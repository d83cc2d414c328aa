/*
 * Shows an ad's views in an endlessly looping ForeverViewPager and answers the paging calls of
 * AdItemContainer. The constructor sets a TouchManager as the touch listener, may queue a default
 * view, builds the adapter over viewInfoList, applies a positive scroll duration and then fills
 * the pager through updateView. viewInfoList is the one list that the adapter, updateView,
 * addCustomView, getSleepLongMs and release all read or change, so an insert shows only after an
 * adapter notify and updateView. Page selection is forwarded to pageListener, and the scroll
 * offset drives the scrolling flag.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.utils.Excep;
import cn.callalin.android.sdk.advert.view.CacheForeverAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;

import java.util.ArrayList;
import java.util.List;

class FadeContainerSlideForeverImpl extends ForeverViewPager implements AdItemContainer {

    /**
     * Built by updateAdapter, which hands it the viewInfoList object itself rather than a copy;
     * nextItem and getSleepLongMs go through it.
     */
    private CacheForeverAdapter<AdView.ViewInfo> foreverAdapter;
    protected List<AdView.ViewInfo> viewInfoList = new ArrayList<>();
    private final Ad mAd;
    private final AdOptions mAdOptions;
    AdView.PageListener pageListener;
    private TouchManager mTouchManager;
    /**
     * True while onPageScrolled reports a nonzero offset, that is while a page sits between two
     * positions; read by isScrolling.
     */
    boolean scrolling;

    public FadeContainerSlideForeverImpl(boolean requestParentIntercept, Context context, final int adViewInnerId, final Ad ad, AdOptions options, EventBus bus) {
        super(requestParentIntercept, context, options);
        this.mAd = ad;
        this.mAdOptions = options;
        this.mTouchManager = new TouchManager();
        setOnTouchListener(this.mTouchManager);

        // The default view is added with updateNow false because getAdapter() is not set yet at
        // this point; the updateView call at the end of the constructor shows it.
        addDefault(context, adViewInnerId, options);

        updateAdapter();
        // Only a positive duration is applied; with 0 or a negative value the pager's scroll speed
        // is left alone, though getScrollDuration still reports the option's value.
        if (options != null && options.getAdItemScrollDurationMs() > 0) {
            setScrollDuration(options.getAdItemScrollDurationMs());
        }
        updateView();

    }

    /**
     * Adds a placeholder ad view when the options carry a positive default image id; null options
     * or an id of 0 or less add nothing.
     */
    private void addDefault(Context context, int adViewInnerId, AdOptions options) {
        if (options != null) {
            if (options.getDefaultImageId() <= 0) {
                AdLogger.v(FadeContainerSlideForeverImpl.class.getSimpleName() + ": can not found default ad image,skip add default View.");
            } else {
                Ad defAd = new Ad();
                defAd.setId(options.getAdId());
                try {
                    // Copies the options into a fresh instance of their runtime class, so that
                    // class needs an accessible no-arg constructor; any failure is wrapped in a
                    // RuntimeException and passed to Excep.throwOrFire.
                    AdOptions childOptions = options.getClass().newInstance();
                    options.copy(childOptions);
                    // Click and view tracking are turned off for the placeholder ad.
                    childOptions.getTrackOptions().setTrackClick(false);
                    childOptions.getTrackOptions().setTrackView(false);
                    AdView.ViewProvider viewProvider = new SingleContainerImpl(context, adViewInnerId, defAd, childOptions);
                    // Insert location -3 appends the placeholder at the end of viewInfoList, as
                    // addCustomView shows.
                    AdView.ViewInfo viewInfo = new AdView.ViewInfo(viewProvider, -3);
                    addCustomView(viewInfo, false);
                } catch (Exception e) {
                    Excep.throwOrFire(null, new RuntimeException(e));
                }
            }
        }
    }

    protected void updateAdapter() {
        foreverAdapter = new CacheForeverAdapter<AdView.ViewInfo>(this, viewInfoList) {
            @Override
            public View instantiateView(AdView.ViewInfo viewInfo, int position) {
                return viewInfo.createNewView();
            }
        };
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any fractional offset marks the pager as mid-scroll; an offset of exactly 0
                // means a page has settled.
                scrolling = (positionOffset != 0);
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public boolean isTouching() {
        return mTouchManager.isTouching();
    }

    @Override
    public void nextItem() {
        // An empty list makes this a no-op, so the adapter is never asked to advance with nothing
        // to show.
        if (viewInfoList.size() != 0) {
            foreverAdapter.next();
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getLoopCount() {
        // Returns 1 for a startup ad and -1 otherwise, including when mAd is null.
        return mAd != null && mAd.isStartup() ? 1 : -1;
    }

    @Override
    public void setPageListener(AdView.PageListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void updateView() {
        // Rebuilds every child from scratch: all views are removed, then each ViewInfo creates a
        // new view, which is detached from any earlier parent before it is added.
        removeAllViews();
        for (AdView.ViewInfo viewInfo : viewInfoList) {
            View view = viewInfo.createNewView();
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            if (view == null) {
                Excep.throwOrFire(this, new NullPointerException(AdView.ViewProvider.class.getSimpleName() + " can not return null view!"));
            }
            addView(view);
        }
    }

    @Override
    public void addCustomView(AdView.ViewInfo viewInfo, boolean updateNow) {
        // Insert locations: -1 and -3 append, -2 puts the view first, and any other value is used
        // as an index, so a value outside 0..size makes ArrayList.add throw
        // IndexOutOfBoundsException.
        if (viewInfo.getInsertLocation() == -1) {
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() == -2) {
            viewInfoList.add(0, viewInfo);
        } else if (viewInfo.getInsertLocation() == -3) {
            viewInfoList.add(viewInfo);
        } else {
            viewInfoList.add(viewInfo.getInsertLocation(), viewInfo);
        }
        // Without updateNow the entry only sits in the list and shows up on a later notify and
        // updateView.
        if (updateNow) {
            getAdapter().notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        // Callers get a shallow copy, so adding or removing entries on it does not change this
        // container's list.
        return new ArrayList<>(viewInfoList);
    }

    @Override
    public void release() {
        super.release();
        // Only views that were already created and are AdItemView instances are released; the list
        // is then emptied and the adapter, if set, is notified of the empty list.
        if (viewInfoList != null) {
            for (AdView.ViewInfo viewInfo : viewInfoList) {
                View view = viewInfo.getCreatedView();
                if (view != null) {
                    if (view instanceof AdItemView) {
                        ((AdItemView) view).release();
                    }
                }
            }
            viewInfoList.clear();
            if ((getAdapter() != null)) {
                getAdapter().notifyDataSetChanged();
            }
            AdLogger.d(getClass().getSimpleName() + " release");
        }
    }

    @Override
    public boolean foreverFirstTimeNoIdle() {
        return true;
    }

    @Override
    public void setScrollDuration(int duration) {
        AdvertUtils.setScrollDuration(duration, this);
    }

    @Override
    public int getScrollDuration() {
        // Falls back to AdOptions.DEFAULT_SCROLL_DURATION only when there are no options;
        // otherwise the option value is returned even if it is 0 or negative.
        return mAdOptions == null ? AdOptions.DEFAULT_SCROLL_DURATION : mAdOptions.getAdItemScrollDurationMs();
    }

    @Override
    public int getSleepLongMs(int index) {
        // The pager index is first mapped by the adapter's calculateAdjustPosition to a position
        // in viewInfoList, and that ViewInfo gives the show time for the page.
        int insideIndex = foreverAdapter.calculateAdjustPosition(index);
        return viewInfoList.get(insideIndex).getShowDurationMs();
    }
}
