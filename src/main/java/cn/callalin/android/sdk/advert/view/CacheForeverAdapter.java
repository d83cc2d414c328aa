/*
 * Caches each view a looping pager adapter builds, keyed by real page position, until the data set
 * changes.
 */
package cn.callalin.android.sdk.advert.view;

import android.util.SparseArray;
import android.view.View;

import java.util.List;

/**
 * 无限轮播的适配器，按页位置缓存创建过的视图，翻回来时复用
 */
public abstract class CacheForeverAdapter<T> extends ForeverAdapter<T> {
    // Made on first use: the super constructor may already lay out pages.
    private SparseArray<View> cache;

    public CacheForeverAdapter(ForeverViewPager pager, List<T> originData) {
        super(pager, originData);
    }

    public abstract View instantiateView(T data, int position);

    /**
     * The cache key is realPosition while the subclass receives adjustPosition, so distinct real
     * positions get distinct views even when their adjusted positions match.
     */
    @Override
    public View instantiateView(T data, int adjustPosition, int realPosition) {
        if (cache == null) {
            cache = new SparseArray<View>();
        }
        View view = cache.get(realPosition);
        if (view == null) {
            view = instantiateView(data, adjustPosition);
            cache.put(realPosition, view);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing before the super call keeps stale views from being reused for changed data.
        if (cache != null) {
            cache.clear();
        }
        super.notifyDataSetChanged();
    }
}
