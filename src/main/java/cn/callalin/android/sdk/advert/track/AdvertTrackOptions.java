/*
 * Holds two flags that say whether to track views and clicks, and copies them onto another
 * instance.
 */
package cn.callalin.android.sdk.advert.track;

import cn.callalin.android.sdk.advert.ad.Copyable;

/**
 * 是否统计展示和点击
 */
public class AdvertTrackOptions implements Copyable<AdvertTrackOptions> {
    private boolean trackView;
    private boolean trackClick;

    /**
     * Leaves both flags false.
     */
    public AdvertTrackOptions() {
    }

    public AdvertTrackOptions(boolean trackView, boolean trackClick) {
        this.trackView = trackView;
        this.trackClick = trackClick;
    }

    /**
     * Writes this object's flags into target instead of returning a new object, so target must be
     * non-null.
     */
    @Override
    public void copy(AdvertTrackOptions target) {
        target.setTrackView(trackView);
        target.setTrackClick(trackClick);
    }

    public boolean isTrackView() {
        return trackView;
    }

    public void setTrackView(boolean trackView) {
        this.trackView = trackView;
    }

    public boolean isTrackClick() {
        return trackClick;
    }

    public void setTrackClick(boolean trackClick) {
        this.trackClick = trackClick;
    }
}
