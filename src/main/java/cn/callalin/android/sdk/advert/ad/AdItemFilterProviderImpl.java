/*
 * Builds the ordered list of filters applied to loaded ad items; a filter that returns true drops
 * the item. The time-window filter is always first, the caller's filter comes next if set, and the
 * aspect-ratio filter is last and only added when a positive ratio is required.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;

import cn.callalin.android.core.utils.ImageLoaderHelper;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次加载的条目过滤：不在投放时间内的条目，使用方的过滤器，以及（要求了宽高比时）图片宽高比与要求相差超过
 * maxAspectRatioDif（相对误差）的条目。
 */
class AdItemFilterProviderImpl implements AdOptions.AdItemFilterProvider {
    /**
     * Order of insertion is the order the filters are returned in.
     */
    private final List<AdOptions.AdItemFilter> filters = new ArrayList<AdOptions.AdItemFilter>();

    AdItemFilterProviderImpl(final AdOptions options) {
        filters.add(new AdOptions.AdItemFilter() {
            @Override
            public boolean doFilter(AdItem item) {
                // Items outside their serving time are dropped.
                return !AdvertUtils.isAdItemTimeValid(item);
            }
        });
        if (options.getAdItemFilter() != null) {
            filters.add(options.getAdItemFilter());
        }
        // A ratio of zero or less means no ratio is required.
        if (options.getAspectRatio() > 0) {
            filters.add(new AdOptions.AdItemFilter() {
                @Override
                public boolean doFilter(AdItem item) {
                    // Only an image already loaded (in the memory cache) can be measured.
                    String url = item.getImageUrl();
                    List<Bitmap> bitmaps = url == null ? null : MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                            ImageLoaderHelper.getImageLoader().getMemoryCache());
                    // An item whose image cannot be measured is kept, not dropped.
                    if (bitmaps == null || bitmaps.isEmpty() || bitmaps.get(0).getHeight() == 0) {
                        return false;
                    }
                    float ratio = bitmaps.get(0).getWidth() / (float) bitmaps.get(0).getHeight();
                    // Relative error against the required ratio. Example: required 2.0, bitmap
                    // 300x100 gives 3.0, so |3.0 - 2.0| / 2.0 = 0.5; with a maximum of 0.2 the
                    // item is dropped.
                    return Math.abs(ratio - options.getAspectRatio()) / options.getAspectRatio() > options.getMaxAspectRatioDif();
                }
            });
        }
    }

    @Override
    public List<AdOptions.AdItemFilter> getFilters() {
        return filters;
    }
}
