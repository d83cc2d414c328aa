/*
 * Holds one queued third-party tracking address and its row id.
 */
package cn.callalin.android.sdk.advert.db.entity;

/**
 * 表t_out_side_offline_statistics：待发送的第三方离线统计地址
 */
public class OutSideOfflineStatistics {
    /**
     * id can be read but not set through this class.
     */
    private long id;
    private String trackUrl;

    public long getId() {
        return id;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
