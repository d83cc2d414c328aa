/*
 * Hosts an ad's items in a VerticalViewPager with its own PagerAdapter. The constructor turns each
 * AdItem into a lazily built ViewInfo. It installs an adapter that reports an effectively endless
 * page count for looping ads and maps positions back onto viewInfoList. It also registers a
 * listener that tracks scrolling and forwards page selections. Callers advance pages with
 * nextItem, read per-page display times with getSleepLongMs and query touch and scroll state;
 * updateView rebuilds the children and rewinds to the first page.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.utils.Excep;
import cn.callalin.android.sdk.advert.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动广告容器
 */
class AdItemContainerSlideImpl extends VerticalViewPager implements AdItemContainer {
    /**
     * May be null; the adapter then reports the plain list size as its page count.
     */
    final Ad mAd;
    final AdOptions mAdOptions;
    /**
     * Page order equals list order; read by the adapter, updateView, nextItem and getSleepLongMs.
     */
    protected List<AdView.ViewInfo> viewInfoList = new ArrayList<AdView.ViewInfo>();
    AdView.PageListener pageListener;
    boolean scrolling;
    private TouchManager mTouchManager;

    public AdItemContainerSlideImpl(boolean requestParentIntercept, Context context, final int adViewInnerId, Ad ad, final AdOptions adOptions, EventBus bus) {
        super(context, adOptions, requestParentIntercept);
        mAd = ad;
        mAdOptions = adOptions;
        mTouchManager = new TouchManager();
        setOnTouchListener(mTouchManager);
        if (mAd != null) {
            for (int i = 0; i < mAd.getList().size(); i++) {
                final AdItem item = mAd.getList().get(i);
                AdView.ViewInfo info = new AdView.ViewInfo(new AdView.ViewProvider() {
                    @Override
                    public View createNewView() {
                        return AdItemFactory.getInstance().createView(getContext(), adViewInnerId, mAd, item, mAdOptions);
                    }
                }, i);
                info.setShowDurationMs(item.getShowDurationMs());
                info.setShowSmooth(true);
                // The adapter is set only after this loop, so isUpdate is false to skip a refresh
                // that would need it.
                addCustomView(info, false);
            }
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Without an ad, the count is just the list size.
                if (mAd == null) {
                    return viewInfoList.size();
                }
                // Example: three items of a looping ad report Integer.MAX_VALUE pages so swiping
                // never reaches an end, while a startup ad (loop count 1) reports 3.
                int result = viewInfoList.size();
                // 无限循环时返回极大值
                if (getLoopCount() == -1 && result != 0) {
                    result = Integer.MAX_VALUE;
                }
                return result;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Pages are the views themselves, as returned by instantiateItem.
                return o.equals(view);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                // An empty list yields no page object.
                if (viewInfoList.size() == 0) {
                    return view;
                }
                // A single item serves every position; its view is reused while still attached to
                // this container, otherwise a new one is built.
                if (viewInfoList.size() == 1) {
                    if (viewInfoList.get(0).getHasInstantiation() == true) {
                        if (container.equals(viewInfoList.get(0).getCreatedView().getParent())) {
                            view = viewInfoList.get(0).getCreatedView();
                        } else {
                            view = viewInfoList.get(0).createNewView();
                        }
                    } else {
                        view = viewInfoList.get(0).createNewView();
                    }
                } else {
                    // Positions inside the list map directly onto an item.
                    if (position < viewInfoList.size()) {
                        if (viewInfoList.get(position).getHasInstantiation() == true) {
                            if (container.equals(viewInfoList.get(position).getCreatedView().getParent())) {
                                view = viewInfoList.get(position).getCreatedView();
                            } else {
                                view = viewInfoList.get(position).createNewView();
                            }
                        } else {
                            view = viewInfoList.get(position).createNewView();
                        }
                    } else {
                        // Positions past the list wrap around; with 3 items, position 7 gives 7 %
                        // 3 = 1, the second item.
                        int mod = position % viewInfoList.size();
                        if (viewInfoList.get(mod).getHasInstantiation() == true) {
                            if (container.equals(viewInfoList.get(mod).getCreatedView().getParent())) {
                                view = viewInfoList.get(mod).getCreatedView();
                            } else {
                                view = viewInfoList.get(mod).createNewView();
                            }
                        } else {
                            view = viewInfoList.get(mod).createNewView();
                        }
                    }
                }
                if (view == null) {
                    Excep.throwOrFire(container, new NullPointerException(AdView.ViewProvider.class.getSimpleName() + " can not return null view!"));
                }
                // Detaches a view held by another parent so container.addView does not reject it.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view.getParent() == null) {
                    container.addView(view);
                }
                // Marks the chosen item as built so the next request for it can reuse the attached
                // view; position % size matches the index picked in every branch above.
                viewInfoList.get(position % viewInfoList.size()).setHasInstantiation(true);
                return view;
            }
        });
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
        // Only positive durations replace the pager's default scroll speed.
        if (mAdOptions != null && mAdOptions.getAdItemScrollDurationMs() > 0) {
            setScrollDuration(mAdOptions.getAdItemScrollDurationMs());
        }
        updateView();
    }

    /**
     * @return 页面是要被点击
     */
    @Override
    public boolean isTouching() {
        return mTouchManager.isTouching();
    }

    /**
     * 切换到下一个视图
     */
    @Override
    public void nextItem() {
        if (viewInfoList.size() != 0) {
            // At the last index the pager returns to 0, otherwise it moves one page forward; with
            // 3 items, index 2 goes to 0.
            if (getCurrentItem() == viewInfoList.size() - 1) {
                setCurrentItem(0);
            } else {
                setCurrentItem(getCurrentItem() + 1);
            }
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
        // 1 for startup ads, so the adapter reports only the real count; -1 otherwise, including
        // when no ad is set, which makes the adapter count endless.
        return mAd != null && mAd.isStartup() ? 1 : -1;
    }

    @Override
    public void updateView() {
        // Rebuilds every child from its provider, detaching each from any previous parent first.
        this.removeAllViews();
        for (AdView.ViewInfo info : this.viewInfoList) {
            View view = info.createNewView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view == null) {
                Excep.throwOrFire(this, new NullPointerException(AdView.ViewProvider.class.getSimpleName() + " can not return null view!"));
            } else {
                this.addView(view);
            }
        }
        // 从头开始滚动
        setCurrentItem(0, false);
        // The adapter is notified last so its page count and pages are re-read after the children
        // changed.
        getAdapter().notifyDataSetChanged();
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
        // With isUpdate the children are rebuilt and the pager rewinds to page 0.
        if (isUpdate) {
            updateView();
        }
    }

    @Override
    public List<AdView.ViewInfo> getViewInfoList() {
        // Returns a copy, so callers cannot change the pager's page list through it.
        return new ArrayList<AdView.ViewInfo>(viewInfoList);
    }

    /**
     * [特殊]资源释放
     */
    @Override
    public void release() {
        // Releases each created AdItemView, then empties the list and notifies the adapter, which
        // reports 0 pages for an empty list.
        if (viewInfoList != null) {
            for (AdView.ViewInfo viewInfo : viewInfoList) {
                View view = viewInfo.getCreatedView();
                if (view != null && view instanceof AdItemView) {
                    ((AdItemView) view).release();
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
        // Returns false here, versus true in the forever container.
        return false;
    }

    @Override
    public void setScrollDuration(int duration) {
        AdvertUtils.setScrollDuration(duration, this);
    }

    @Override
    public int getScrollDuration() {
        // Without options the shared default applies; otherwise the configured value is returned
        // as is, even if it is not positive.
        return mAdOptions == null ? AdOptions.DEFAULT_SCROLL_DURATION : mAdOptions.getAdItemScrollDurationMs();
    }

    @Override
    public int getSleepLongMs(int index) {
        // The index is used directly with no position mapping, so it must lie within 0..size-1.
        return viewInfoList.get(index).getShowDurationMs();
    }
}
