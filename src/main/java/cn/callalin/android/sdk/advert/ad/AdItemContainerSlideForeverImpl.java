/*
 * Hosts an ad's items in an endlessly cycling pager. The constructor wraps each AdItem in a
 * ViewInfo whose provider builds the item view through AdItemFactory. It then installs a
 * CacheForeverAdapter over viewInfoList, applies any configured scroll duration and fills the
 * pager. A page-change listener keeps the scrolling flag current and forwards selections to the
 * registered PageListener, while the TouchManager reports touches. Callers drive paging through
 * nextItem and getSleepLongMs, and release tears down the item views.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.utils.Excep;
import cn.callalin.android.sdk.advert.view.CacheForeverAdapter;
import cn.callalin.android.sdk.advert.view.ForeverViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动广告容器
 */
class AdItemContainerSlideForeverImpl extends ForeverViewPager implements AdItemContainer {

    final Ad ad;
    final AdOptions adOptions;
    /**
     * Ordered page descriptors shared by the adapter, updateView and the playback methods;
     * getViewInfoList hands out copies only.
     */
    protected List<AdView.ViewInfo> viewInfoList = new ArrayList<AdView.ViewInfo>();
    AdView.PageListener pageListener;
    /**
     * True while a page sits partway between positions, as set by onPageScrolled.
     */
    boolean scrolling;
    private TouchManager touchManager;
    private CacheForeverAdapter<AdView.ViewInfo> foreverAdapter;

    public AdItemContainerSlideForeverImpl(boolean requestParentIntercept, Context context, final int adViewInnerId, Ad ad, final AdOptions adOptions, EventBus bus) {
        super(requestParentIntercept, context, adOptions);
        this.ad = ad;
        this.adOptions = adOptions;
        touchManager = new TouchManager();
        setOnTouchListener(touchManager);
        if (this.ad != null) {
            for (int i = 0; i < this.ad.getList().size(); i++) {
                final AdItem item = this.ad.getList().get(i);
                // View creation is deferred to the provider; each call asks AdItemFactory for a
                // new view of this same ad and item.
                AdView.ViewInfo info = new AdView.ViewInfo(new AdView.ViewProvider() {
                    @Override
                    public View createNewView() {
                        return AdItemFactory.getInstance().createView(getContext(), adViewInnerId, AdItemContainerSlideForeverImpl.this.ad, item, AdItemContainerSlideForeverImpl.this.adOptions);
                    }
                }, i);
                info.setShowDurationMs(item.getShowDurationMs());
                info.setShowSmooth(true);
                // The adapter is only installed by updateAdapter below, so no refresh is attempted
                // during construction.
                addCustomView(info, false);
            }
        }
        // Installs the adapter and page listener before the scroll duration and the initial view
        // fill below.
        updateAdapter();
        // Only positive durations override the pager's default scroll speed.
        if (adOptions != null && adOptions.getAdItemScrollDurationMs() > 0) {
            setScrollDuration(adOptions.getAdItemScrollDurationMs());
        }
        updateView();
    }

    protected void updateAdapter() {
        // instantiateView builds a fresh view from the ViewInfo's provider for every position the
        // adapter is asked for.
        foreverAdapter = new CacheForeverAdapter<AdView.ViewInfo>(this, viewInfoList) {
            @Override
            public View instantiateView(AdView.ViewInfo info, int position) {
                return info.createNewView();
            }
        };
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any non-zero offset means a swipe or an animated scroll is in progress.
                scrolling = positionOffset != 0;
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

    /**
     * @return 页面是要被点击
     */
    @Override
    public boolean isTouching() {
        return touchManager.isTouching();
    }

    /**
     * 切换到下一个视图
     */
    @Override
    public void nextItem() {
        // With an empty list there is nothing to advance to, so the adapter is not called.
        if (viewInfoList.size() != 0) {
            foreverAdapter.next();
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 循环次数
     */
    @Override
    public int getLoopCount() {
        // Startup ads play once (1); every other ad, and a missing ad, loops without end (-1).
        return ad != null && ad.isStartup() ? 1 : -1;
    }

    @Override
    public void updateView() {
        // Clears the pager and adds a newly created view for every ViewInfo, first detaching each
        // one from any earlier parent so addView accepts it.
        this.removeAllViews();
        for (AdView.ViewInfo info : this.viewInfoList) {
            View view = info.createNewView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view == null) {
                Excep.throwOrFire(this, new NullPointerException(AdView.ViewProvider.class.getSimpleName() + " can not return null view!"));
            }
            this.addView(view);
        }
    }

    @Override
    public void setPageListener(AdView.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void addCustomView(AdView.ViewInfo info, boolean isUpdate) {
        // -1 追加到末尾，-2 插入到开头，-3 不插入
        if (info.getInsertLocation() == -1) {
            viewInfoList.add(info);
        } else if (info.getInsertLocation() == -2) {
            viewInfoList.add(0, info);
        } else if (info.getInsertLocation() != -3) {
            viewInfoList.add(info.getInsertLocation(), info);
        }
        // With isUpdate the adapter is notified and the children are rebuilt; this requires the
        // adapter to be installed already.
        if (isUpdate) {
            getAdapter().notifyDataSetChanged();
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        return new ArrayList<AdView.ViewInfo>(viewInfoList);
    }

    /**
     * [特殊]资源释放
     */
    @Override
    public void release() {
        // Item views are released first, then the list is emptied and the adapter notified so the
        // pager drops its pages.
        super.release();
        if (viewInfoList != null) {
            for (AdView.ViewInfo viewInfo : viewInfoList) {
                View view = viewInfo.getCreatedView();
                if (view != null && view instanceof AdItemView) {
                    ((AdItemView) view).release();
                    AdLogger.v("释放AdItemView");
                }
            }
            viewInfoList.clear();
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            AdLogger.d(getClass().getSimpleName() + " release");
        }
    }

    @Override
    public boolean foreverFirstTimeNoIdle() {
        // Returns true here, while the non-looping AdItemContainerSlideImpl returns false; the
        // caller decides what the flag changes.
        return true;
    }

    @Override
    public void setScrollDuration(int duration) {
        AdvertUtils.setScrollDuration(duration, this);
    }

    @Override
    public int getScrollDuration() {
        // Without options the shared default applies; with options their value is returned even
        // when it is zero or negative, although the constructor applied only positive ones.
        return adOptions == null ? AdOptions.DEFAULT_SCROLL_DURATION : adOptions.getAdItemScrollDurationMs();
    }

    @Override
    public int getSleepLongMs(int index) {
        // A forever pager's index can exceed the list size, so it is mapped back through the
        // adapter before the item's display time is read.
        index = foreverAdapter.calculateAdjustPosition(index);
        return viewInfoList.get(index).getShowDurationMs();
    }
}
