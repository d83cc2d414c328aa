/*
 * A vertical pager that keeps its own list of page listeners behind one dispatcher installed on
 * the superclass. The dispatcher converts each selected and scrolled position through the attached
 * ForeverAdapter before forwarding, and passes scroll states on unchanged. Setting and adding a
 * listener both append to that list.
 */
package cn.callalin.android.sdk.advert.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.utils.AdLogger;

import java.util.ArrayList;
import java.util.List;

public class ForeverViewPager extends VerticalViewPager {
    /**
     * Filled only by addOnPageChangeListener, which skips null and instances already present.
     */
    List<ViewPager.OnPageChangeListener> listeners = new ArrayList<>();

    public ForeverViewPager(boolean requestParentIntercept, Context context, AdOptions adOptions) {
        super(context, adOptions, requestParentIntercept);
        init();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int pos) {
        return pos;
    }

    /**
     * The dispatcher goes through super because this class's setOnPageChangeListener only appends
     * to the list. getAdapter() must be a ForeverAdapter when events arrive, or the cast fails.
     */
    private void init() {
        // 将页面事件的位置换算为原始数据位置后分发给所有监听
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (ViewPager.OnPageChangeListener l : listeners) {
                    if (l != null)
                        l.onPageSelected(((ForeverAdapter<?>) getAdapter())
                                .calculateAdjustPosition(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener l : listeners) {
                    if (l != null)
                        l.onPageScrolled(
                                ((ForeverAdapter<?>) getAdapter())
                                        .calculateAdjustPosition(position),
                                positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager.OnPageChangeListener l : listeners) {
                    if (l != null)
                        l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    @Override
    public synchronized void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (null != listener) {
            boolean isContain = false;
            for (ViewPager.OnPageChangeListener l : listeners) {
                if (listener == l) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain)
                listeners.add(listener);
        }
    }

    public void next() {
        ((ForeverAdapter<?>) getAdapter()).next();
    }

    /**
     * Clears every listener, the adapter included. The dispatcher stays installed, but it then
     * forwards to nobody.
     */
    @Override
    public void release() {
        if (null != listeners) {
            listeners.clear();
            AdLogger.d(this.getClass().getSimpleName()+" release");
        }
    }
}
