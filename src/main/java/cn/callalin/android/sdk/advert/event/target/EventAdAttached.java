/*
 * An interceptable event that carries only the AdView's inner id, with no ad or item.
 */
package cn.callalin.android.sdk.advert.event.target;

/**
 * AdView已把加载到的广告放上界面
 */
public final class EventAdAttached extends EventBase {
    public EventAdAttached(int adViewInnerId) {
        super(true, adViewInnerId, null, null);
    }
}
