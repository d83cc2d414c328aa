/*
 * Holds the online and offline tracking addresses and the tracking mode of a third-party
 * statistics entry. Missing addresses are null and a missing mode is 0.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 第三方统计：在线地址、离线地址和统计模式（2：在线失败时才存离线）
 */
public class AdItemOutsideStatistics implements Fillable<AdItemOutsideStatistics> {
    private String onlineTrack;
    private String offlineTrack;
    private int trackMode;

    @Override
    public AdItemOutsideStatistics fill(JSONObject json) {
        onlineTrack = json.optString("onlineTrack", null);
        offlineTrack = json.optString("offlineTrack", null);
        trackMode = json.optInt("trackMode", 0);
        return this;
    }

    public String getOnlineTrack() {
        return onlineTrack;
    }

    public String getOfflineTrack() {
        return offlineTrack;
    }

    public int getTrackMode() {
        return trackMode;
    }
}
