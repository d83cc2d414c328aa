/*
 * Shows one ad item as a single stretched image. It starts with an optional default drawable, and
 * the shared Universal Image Loader instance replaces that with the item's image, loaded by URL.
 * When the load completes, playAnimation runs the configured entry animation. A close button,
 * added only for closeable ads, fires a user-close request on the event bus. Measurement goes
 * through the inherited measureForFix, while getOriginWidth and getOriginHeight report the default
 * drawable's pixel size, which a background thread fills in.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.callalin.android.R;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.ImageLoaderHelper;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.target.EventAIV;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.utils.Size;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdItemImageViewImpl extends AdItemView implements MeasureProvider {

    /**
     * Image child stretched with FIT_XY; it is added before the close button, so the button draws
     * on top of it.
     */
    ImageView iv;
    /**
     * Pixel size of the default drawable, 0 until fillDefaultImage's worker thread decodes it. In
     * this class the downloaded bitmap never updates these; they are read through getOriginWidth
     * and getOriginHeight.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    public AdItemImageViewImpl(Context context, final int adViewInnerId, final Ad ad, final AdItem item, final EventBus bus, final AdOptions options) {
        super(context, adViewInnerId, ad, item, bus, options);
        iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        fillDefaultImage(options);

        // With a null item no download starts, and the default image, if any, stays in place.
        if (item != null)
            ImageLoaderHelper.getImageLoader().displayImage(
                    item.getImageUrl(),
                    iv,
                    AdvertUtils.getDisplayImageOptions(),
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      final Bitmap loadedImage) {
                            // displayImage has already put the bitmap into iv, so the image shows
                            // even without an animation; playAnimation only adds the effect.
                            playAnimation(loadedImage);
                            AdLogger.d("加载成功: " + item.getImageUrl());
                        }
                    });
        addView(iv);

        // The close button sits at the right edge, vertically centred, 20 px from the edge; it
        // only asks for a close through the bus and removes nothing itself.
        if (ad.isCloseable()) {
            ImageView ivClose = new ImageView(context);
            ivClose.setImageResource(R.drawable.adsdk__dialog_close);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, 0, 20, 0);
            ivClose.setLayoutParams(params);
            ivClose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    bus.fireEvent(new EventAdCloseRequest(adViewInnerId, ad,
                            item, EventAdCloseRequest.CloseType.USR_CLICK_CLOSE));
                }
            });
            addView(ivClose);
        }
    }

    /**
     * Does nothing when the default image id is 0 or below, leaving iv empty until the download
     * lands.
     */
    private void fillDefaultImage(final AdOptions options) {
        if (options.getDefaultImageId() > 0) {
            iv.setImageResource(options.getDefaultImageId());
            //读取宽和高
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Decodes only while both sizes are still unset, so a size that is already
                    // known is not overwritten.
                    if (imageWidth <= 0 && imageHeight <= 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), options.getDefaultImageId());
                        if (bitmap != null) {
                            imageWidth = bitmap.getWidth();
                            imageHeight = bitmap.getHeight();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 广告来的时候，播放动画效果
     */
    final void playAnimation(final Bitmap bitmap) {
        if (adOptions != null && adOptions.getAnimation() != null) {
            // Posting defers the listener setup and animation start until iv's queued work runs on
            // the UI thread.
            iv.post(new Runnable() {
                @Override
                public void run() {
                    // The Animation object comes from the options, so each call replaces its
                    // single listener; the bitmap is set again when the animation starts.
                    adOptions.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            iv.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    iv.startAnimation(adOptions.getAnimation());
                }
            });
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes iv and the incoming specs to the inherited measureForFix, then gives the
        // resulting width and height to the parent measurement as its specs.
        Size measureSize = measureForFix(iv, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSize.getMeasuredWidth(), measureSize.getMeasuredHeight());
    }

    @Override
    public int getOriginWidth() {
        // Returns 0 when no default image is set or the worker thread has not finished yet.
        return this.imageWidth;
    }

    @Override
    public int getOriginHeight() {
        return this.imageHeight;
    }

    @Override
    public void onEventAIVImpl(EventAIV event) {
        // Forwards the event unchanged to the inherited onEventAIV.
        super.onEventAIV(event);
    }

}
