/*
 * Event raised when ad data has been loaded for a space, recording the load options and whether
 * the data came from memory. The ad's id is read at construction, so targetAd must not be null,
 * and the id then stays fixed; no ad item is attached.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

public class EventAdLoaded extends EventBase {

    /**
     * 表示：广告数据是否来自内存
     */
    private final boolean isFromMemory;

    /**
     * 广告数据的ID
     */
    private final int adId;

    /**
     * 广告加载时的选项参数
     */
    private final AdOptions options;

    public EventAdLoaded(Ad targetAd, int spaceId, AdOptions options, boolean isFromMemory) {
        super(true, spaceId, targetAd, null);
        this.isFromMemory = isFromMemory;
        this.adId = targetAd.getId();
        this.options = options;
    }

    public AdOptions getOptions() {
        return options;
    }

    public boolean isFromMemory() {
        return isFromMemory;
    }

    public int getAdId() {
        return adId;
    }
}
