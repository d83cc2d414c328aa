package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

public class EventAdCloseRequest extends EventBase {
    private EventAdCloseRequest.CloseType closeType;

    /**
     * The close type is stored as given and can be replaced later through setCloseType. The space
     * id, ad and item go to EventBase.
     */
    public EventAdCloseRequest(int spaceId, Ad targetAd, AdItem targetItem, EventAdCloseRequest.CloseType closeType) {
        super(true, spaceId, targetAd, targetItem);
        this.closeType = closeType;
    }

    public EventAdCloseRequest.CloseType getCloseType() {
        return closeType;
    }

    public void setCloseType(EventAdCloseRequest.CloseType closeType) {
        this.closeType = closeType;
    }

}
