/*
 * Event asking for a shown ad to be closed, carrying the space id, the ad, the item and a
 * CloseType reason. The reason can still be changed through its setter after construction.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

public class EventAdCloseRequest extends EventBase {
    private EventAdCloseRequest.CloseType closeType;

    public EventAdCloseRequest(int spaceId, Ad targetAd, AdItem targetItem, EventAdCloseRequest.CloseType closeType) {
        // Passes true as EventBase's first argument, as the other ad events shown here do.
        super(true, spaceId, targetAd, targetItem);
        this.closeType = closeType;
    }

    public EventAdCloseRequest.CloseType getCloseType() {
        return closeType;
    }

    public void setCloseType(EventAdCloseRequest.CloseType closeType) {
        this.closeType = closeType;
    }

    /**
     * 关闭的原因
     */
    public enum CloseType {
        /** 展示时间到 */
        SHOW_TIMEOUT,
        /** 点击后关闭 */
        CLICK_CLOSE,
        /** 用户点了关闭按钮 */
        USR_CLICK_CLOSE,
        /** 广告数据加载超时 */
        REQ_AD_TIMEOUT
    }
}
