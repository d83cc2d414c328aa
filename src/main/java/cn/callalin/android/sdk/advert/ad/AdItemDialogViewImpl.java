/*
 * Builds an interstitial ad page: an image on top and, when the ad's dialog extra carries both
 * cancel and click texts, a row of two buttons beneath it. The image loads asynchronously. Once it
 * arrives it is resized to 80% of the screen width with its aspect ratio kept, and its original
 * pixel size is exposed through MeasureProvider. Tapping the image or the click button fires both
 * a click and a close request on the bus. The cancel button only closes the page and records a
 * statistics event.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import cn.callalin.android.advert.R;
import cn.callalin.android.core.utils.ImageLoaderHelper;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemDialogExtra;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.target.EventAIV;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;

/**
 * 插屏广告
 */
class AdItemDialogViewImpl extends AdItemView implements MeasureProvider {
    /**
     * Original pixel size of the loaded bitmap; stays 0 until loading completes.
     */
    int imageWidth = 0;
    int imageHeight = 0;
    final ImageView imageView;
    private LinearLayout buttonRoot;

    public AdItemDialogViewImpl(Context context, int adViewInnerId, final Ad ad, AdItem item, EventBus bus, AdOptions adOptions) {
        super(context, adViewInnerId, ad, item, bus, adOptions);
        final AdItemDialogExtra extra = ad.getDialogAdExtra();
        // A dialog page cannot be built without its extra; AdItemFactory picks this class only
        // when the extra exists.
        if (extra == null) {
            throw new NullPointerException("dialog extra is null");
        }
        this.imageView = new ImageView(context);
        this.imageView.setId(R.id.adsdk__dialog_image);
        // Full width, height from content.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // A positive default image id shows a placeholder while the real image loads.
        if (adOptions.getDefaultImageId() > 0) {
            this.imageView.setImageResource(adOptions.getDefaultImageId());
        }
        this.addView(this.imageView, imageParams);
        // The button row is built only when both the cancel and the click texts are non-empty.
        if (!MiscUtils.isEmpty(extra.getCancel()) && !MiscUtils.isEmpty(extra.getClick())) {
            this.buttonRoot = new LinearLayout(getContext());
            this.buttonRoot.setBackgroundColor(Color.TRANSPARENT);
            this.buttonRoot.setOrientation(LinearLayout.HORIZONTAL);
            this.buttonRoot.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams buttonRootParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The 40 top margin is in raw pixels, unlike the button margins, which are converted
            // from dp.
            buttonRootParams.setMargins(0, 40, 0, 0);
            buttonRootParams.addRule(RelativeLayout.BELOW, imageView.getId());
            this.addView(this.buttonRoot, buttonRootParams);
            // Cancel button: grey text with the wider margin on its left; it requests close and
            // records a statistics event with the ad id.
            if (!MiscUtils.isEmpty(extra.getCancel()))
                addButtonLayout(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireDismiss();
                        AdvertUtils.statisticsEvent("插屏被忽略", ad.getId());
                    }
                }, extra.getCancel(), "#787878", 30, 10);
            // Click button: black text with the wider margin on its right; it reports the click
            // and then requests close.
            if (!MiscUtils.isEmpty(extra.getClick()))
                addButtonLayout(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fireClick();
                        fireDismiss();
                    }
                }, extra.getClick(), "#000000", 10, 30);

        }
        if (ad != null && item != null) {
            ImageLoaderHelper.getImageLoader().displayImage(item.getImageUrl(), this.imageView, AdvertUtils.getDisplayImageOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Stored for getOriginWidth and getOriginHeight so layout code can read the
                    // true image size.
                    imageWidth = loadedImage.getWidth();
                    imageHeight = loadedImage.getHeight();
                    int widthTarget = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
                    // The height scales by the same factor as the width: on a 1080-pixel screen
                    // widthTarget is 864, and a 432×200 bitmap gives (864−432)/432×200+200 = 400.
                    int heightTarget = (int) ((widthTarget - imageWidth) * 1.0 / imageWidth * imageHeight + imageHeight);
                    // New layout params replace the match-parent ones, centring the image
                    // horizontally at the computed size.
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(widthTarget, heightTarget);
                    imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    imageView.setLayoutParams(imageParams);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
        this.imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image taps request close first and then report the click, the reverse of the
                // click button's order.
                fireDismiss();
                fireClick();
            }
        });
        this.imageView.setBackgroundColor(Color.TRANSPARENT);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Buttons with weight 1 share the row's width equally; margins are given in dp and converted
     * to pixels for the current display.
     */
    private void addButtonLayout(OnClickListener listener, String text, String textColor, int marginLeft, int marginRight) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine();
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.weight = 1;
        buttonParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, getContext().getResources().getDisplayMetrics()), 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, getContext().getResources().getDisplayMetrics()), 0);
        button.setBackgroundResource(R.drawable.adsdk__dialog_button);
        // parseColor takes the #RRGGBB strings passed by the constructor.
        button.setTextColor(Color.parseColor(textColor));
        this.buttonRoot.addView(button, buttonParams);

    }

    final void fireDismiss() {
        // Close requests are typed CLICK_CLOSE and carry this view's owning ad view id, ad and
        // item.
        bus.fireEvent(new EventAdCloseRequest(adViewInnerId, ad, item, EventAdCloseRequest.CloseType.CLICK_CLOSE));
    }

    @Override
    public int getOriginWidth() {
        return imageWidth;
    }

    @Override
    public int getOriginHeight() {
        return imageHeight;
    }

    @Override
    public void onEventAIVImpl(EventAIV e) {
        // Passes the event straight to the base class handler.
        super.onEventAIV(e);
    }
}
