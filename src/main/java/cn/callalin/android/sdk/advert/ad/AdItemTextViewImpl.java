/*
 * Shows an item's title as vertically centred text filling the width. Colours come from the item
 * when its content has a style and from the item's defaults otherwise.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.target.EventAIV;

/**
 * 文字广告：条目标题，用条目样式的颜色和字号（无样式时用默认值）
 */
class AdItemTextViewImpl extends AdItemView {

    public AdItemTextViewImpl(Context context, int adViewInnerId, Ad ad, AdItem item, EventBus bus, AdOptions adOptions) {
        super(context, adViewInnerId, ad, item, bus, adOptions);
        // Styled only when the content and its style are both present.
        boolean styled = item.getContent() != null && item.getContent().getStyle() != null;
        TextView textView = new TextView(context);
        textView.setText(item.getTitle());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(styled ? item.getTextColor() : item.getDefaultTextColor());
        double textSize = item.getTextSize();
        // The item's size is used in pixels when it is positive; otherwise the default size is
        // used.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize > 0 ? (float) textSize : item.getDefaultTextSize());
        setBackgroundColor(styled ? item.getBackgroundColor() : item.getDefaultBackgroundColor());
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onEventAIVImpl(EventAIV event) {
        // Forwards the bus callback to the shared handler in AdItemView.
        super.onEventAIV(event);
    }
}
