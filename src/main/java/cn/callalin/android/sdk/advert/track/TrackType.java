/*
 * Two tracking kinds, each mapped to the lowercase word that getType returns.
 */
package cn.callalin.android.sdk.advert.track;

/**
 * 统计类型，getType()是统计地址中${action}的值
 */
public enum TrackType {
    View("view"), Click("click");

    private final String type;

    TrackType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
