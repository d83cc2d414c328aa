/*
 * Holds one row of the advert table: an ad space's ad JSON text with its default flag and its
 * check, create and expiry times. Values go in through setters and come out through getters.
 */
package cn.callalin.android.sdk.advert.db.entity;

/**
 * 表t_advert：一个广告位的广告数据（服务器返回的JSON），正常广告和默认广告各一行
 */
public class AdvertEntity {
    private long id;
    private int spaceId;
    private boolean defaultAd;
    /**
     * The raw JSON text as stored, not parsed by this class.
     */
    private String advertData;
    private long checkTime;
    private long createTime;
    private long expiredTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public void setDefaultAd(boolean defaultAd) {
        this.defaultAd = defaultAd;
    }

    public String getAdvertData() {
        return advertData;
    }

    public void setAdvertData(String advertData) {
        this.advertData = advertData;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * createTime and expiredTime have setters but no getters here, so this class only writes them.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
