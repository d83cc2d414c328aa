/*
 * Base view for one ad item. It registers itself on the event bus for view events when constructed
 * and unregisters in release(). Each time it is attached to a window it fires a view event for its
 * item, and a click fires a click event. It also works out a height that keeps the image's aspect
 * ratio when the height is not fixed. A null item stands for the default image.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.target.EventAdItemClick;
import cn.callalin.android.sdk.advert.event.target.EventAIV;
import cn.callalin.android.sdk.advert.utils.Size;

/**
 * 一个广告条目的视图。展示时发出EventAIV（展示统计），点击时发出EventAdItemClick；没有条目的默认图片只在
 * shouldFireDefaultClick()为true时发出点击。子类声明onEventAIVImpl，总线据此找到回调。
 */
abstract class AdItemView extends RelativeLayout implements Releaseble {
    final int adViewInnerId;
    final Ad ad;
    final AdItem item;
    final EventBus bus;
    final AdOptions adOptions;

    AdItemView(Context context, int adViewInnerId, Ad ad, AdItem item, EventBus bus, AdOptions adOptions) {
        super(context);
        this.adViewInnerId = adViewInnerId;
        this.ad = ad;
        this.item = item;
        this.bus = bus;
        this.adOptions = adOptions;
        // Registered from construction, so release() must be called to take the view off the bus.
        bus.registerEvent(EventAIV.class, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the default image are sent only if the subclass allows them.
                if (AdItemView.this.item != null || shouldFireDefaultClick()) {
                    fireClick();
                }
            }
        });
    }

    void fireClick() {
        bus.fireEvent(new EventAdItemClick(adViewInnerId, ad, item, adOptions.getTrackOptions()));
    }

    /**
     * Subclasses override this to stop clicks on the default image.
     */
    protected boolean shouldFireDefaultClick() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fired on every attach, and never for the default image.
        if (item != null) {
            bus.fireEvent(new EventAIV(adViewInnerId, ad, item, adOptions));
        }
    }

    /**
     * After the tracking handler has seen the view, the item is marked viewed, so it is tracked once
     * per load.
     */
    void onEventAIV(EventAIV event) {
        // The item is compared by identity, so events from other views or other items are ignored.
        // Nothing happens without an artifact.
        if (event.getAdViewInnerId() == adViewInnerId && event.getAdItem() == item && adOptions.getAdArtifact() != null) {
            adOptions.getAdArtifact().sv(item);
        }
    }

    public abstract void onEventAIVImpl(EventAIV event);

    /**
     * When the height is not fixed, it follows the image's aspect ratio: the size the view reports
     * (MeasureProvider), else the size recorded when the ad was loaded, else the shown drawable's.
     */
    Size measureForFix(View view, int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the width spec is used; its mode is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int originWidth = 0;
        int originHeight = 0;
        if (this instanceof MeasureProvider) {
            originWidth = ((MeasureProvider) this).getOriginWidth();
            originHeight = ((MeasureProvider) this).getOriginHeight();
        }
        // Falls back to the sizes stored on the item when the provider gave none; both extras must
        // be Integer values.
        if ((originWidth <= 0 || originHeight <= 0) && item != null && item.getExtraObject(AdItem.KEY_EXTRA_WIDTH) != null) {
            originWidth = (Integer) item.getExtraObject(AdItem.KEY_EXTRA_WIDTH);
            originHeight = (Integer) item.getExtraObject(AdItem.KEY_EXTRA_HEIGHT);
        }
        // The last fallback is the drawable's own size, for image views only.
        if ((originWidth <= 0 || originHeight <= 0) && view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable drawable = ((ImageView) view).getDrawable();
            originWidth = drawable.getIntrinsicWidth();
            originHeight = drawable.getIntrinsicHeight();
        }
        // Example: width 720 and an original of 640x320 give an exact height of 720 * 320 / 640 =
        // 360. An exact height spec is never changed.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0 && originWidth > 0 && originHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * originHeight / originWidth, MeasureSpec.EXACTLY);
        }
        // The width spec is returned unchanged.
        return new Size(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void release() {
        bus.unregisterEvent(EventAIV.class, this);
    }
}
