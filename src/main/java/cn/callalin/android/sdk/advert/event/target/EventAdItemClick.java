/*
 * Event for a click on an ad item, carrying the statistics options in effect plus warmStart and
 * dirty flags. Both flags start false and change only through their setters, so a sender that
 * needs them set must call the setters after construction.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.track.AdvertTrackOptions;

public final class EventAdItemClick extends EventBase {
    private boolean warmStart;
    private boolean dirty;
    // 表示：当前统计的配置
    private AdvertTrackOptions trackOptions;

    public EventAdItemClick(int spaceId, Ad ad, AdItem adItem, AdvertTrackOptions trackOptions) {
        super(true, spaceId, ad, adItem);
        this.trackOptions = trackOptions;
    }

    public boolean isWarmStart() {
        return warmStart;
    }

    public void setWarmStart(boolean warmStart) {
        this.warmStart = warmStart;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public AdvertTrackOptions getTrackOptions() {
        return trackOptions;
    }

    public void setTrackOptions(AdvertTrackOptions trackOptions) {
        this.trackOptions = trackOptions;
    }
}
