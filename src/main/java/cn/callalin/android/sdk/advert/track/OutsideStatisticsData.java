/*
 * Package-private holder of one third-party tracking entry: an online address, an offline address
 * and a mode, all plain mutable strings.
 */
package cn.callalin.android.sdk.advert.track;

/**
 * 一条第三方统计：在线地址、离线地址和统计模式
 */
class OutsideStatisticsData {
    private String onlineTrack;
    private String offlineTrack;
    /**
     * Kept as free text; this class checks no values.
     */
    private String trackMode;

    public String getOnlineTrack() {
        return onlineTrack;
    }

    public void setOnlineTrack(String onlineTrack) {
        this.onlineTrack = onlineTrack;
    }

    public String getOfflineTrack() {
        return offlineTrack;
    }

    public void setOfflineTrack(String offlineTrack) {
        this.offlineTrack = offlineTrack;
    }

    public String getTrackMode() {
        return trackMode;
    }

    public void setTrackMode(String trackMode) {
        this.trackMode = trackMode;
    }
}
