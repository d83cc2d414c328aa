/*
 * Builds a startup ad view from a close button, a countdown text and the item's image. When a
 * bottom drawable is configured and an item exists, it also adds a bottom banner scaled to screen
 * width, with a translucent caption strip above it. The constructor requires AdOptionsStartupImpl,
 * registers for EventAdAttached on the bus, starts a load-timeout timer and downloads the image
 * without binding it to a view. Once the image has loaded and the matching AdView has been
 * attached, in either order, a show countdown runs and then fires a SHOW_TIMEOUT close request. A
 * load that misses its deadline fires REQ_AD_TIMEOUT instead, and release() cancels both timers
 * and unregisters from the bus.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.R;
import cn.callalin.android.core.utils.ImageLoaderHelper;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemProxy;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.target.EventAIV;
import cn.callalin.android.sdk.advert.event.target.EventAdAttached;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.Excep;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class AdItemStartUpViewImpl extends AdItemView implements MeasureProvider {

    /**
     * The show countdown starts once the AdView is attached and the image has loaded, from
     * whichever of the two comes last.
     */
    boolean isMyParentAttached = false;
    /**
     * Set when the download completes; onAdAttached reads it to decide whether the show countdown
     * can start now or must wait for the load callback.
     */
    boolean isImageLoaded = false;
    ImageView imageViewStartup;
    TextView timeTextView;
    /**
     * Null until the show countdown first starts; startShowFinishCountDown uses that null check so
     * a second trigger does not create another timer.
     */
    Timer showFinishCountdownTimer;

    /**
     * Stays null when no positive load limit is configured, and its own task sets it back to null
     * after firing.
     */
    Timer loadTimeoutCountdownTimer;

    /**
     * Non-null only when the bottom banner was built; the startup image's layout depends on it.
     */
    private ImageView imageBottom;

    /**
     * Pixel size of the downloaded bitmap, 0 until the load completes.
     */
    int imageWidth;
    int imageHeight;

    public AdItemStartUpViewImpl(Context context, final int adViewInnerId, Ad ad, final AdItem item, final EventBus bus, AdOptions options) {
        super(context, adViewInnerId, ad, item, bus, options);

        // Both error branches hand the exception to Excep.throwOrFire and build no children,
        // register nothing and start no timers.
        if (options == null) {
            Excep.throwOrFire(this, new NullPointerException());
        } else if (!(options instanceof AdOptionsStartupImpl)) {
            Excep.throwOrFire(this, new IllegalArgumentException(AdItemStartUpViewImpl.class.getSimpleName() + " should have config type of " + AdOptionsStartupImpl.class.getSimpleName() + " not type of " + options.getClass().getSimpleName()));
        } else {
            // Paired with the unregistration in release().
            bus.registerEvent(EventAdAttached.class, this);

            AdOptionsStartupImpl adOptionsStartupImpl = (AdOptionsStartupImpl) options;

            ImageView imageViewClose = new ImageView(context);
            imageViewClose.setImageResource(R.drawable.adsdk__start_up_close);
            RelativeLayout.LayoutParams layoutParamsImageView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParamsImageView.setMargins(0, 20, 20, 0);
            layoutParamsImageView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageViewClose.setLayoutParams(layoutParamsImageView);
            imageViewClose.setClickable(true);
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bus.fireEvent(new EventAdCloseRequest(adViewInnerId, AdItemStartUpViewImpl.this.ad, item, EventAdCloseRequest.CloseType.USR_CLICK_CLOSE));
                }
            });

            timeTextView = new TextView(context);
            final RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            timeParams.setMargins(0, 20, 20, 0);
            timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The countdown text takes the same top-right spot as the close button and is added
            // after it, so it lies over the button; being non-clickable, it lets taps through to
            // the button.
            timeTextView.setClickable(false);

            //是否显示广告浮层
            RelativeLayout layerLayout = null;
            // The banner and caption strip need both a positive bottom drawable id and a non-null
            // item, because the caption text comes from the item.
            if (adOptionsStartupImpl.getDefaultBottomImageId() > 0 && item != null) {
                //加载底部图片，底部图片需要自己读取大小进行适配

                BitmapFactory.Options bfo = new BitmapFactory.Options();
                // Decodes only the bounds, filling outWidth and outHeight without allocating
                // pixels.
                bfo.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), adOptionsStartupImpl.getDefaultBottomImageId(), bfo);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                // Scales the banner to the full screen width and keeps its aspect ratio. For
                // example, a 360×100 drawable on a 720 px wide screen gives scale 2.0 and a banner
                // 200 px high.
                float scale = screenWidth / (bfo.outWidth * 1.0f);
                //计算出高度
                int bottomHeight = (int) (bfo.outHeight * scale);
                imageBottom = new ImageView(context);
                imageBottom.setId(R.id.adsdk__start_up_bottom_image_id);
                imageBottom.setImageResource(adOptionsStartupImpl.getDefaultBottomImageId());
                RelativeLayout.LayoutParams imageBottomParams = new RelativeLayout.LayoutParams(screenWidth, bottomHeight);
                imageBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                addView(imageBottom, imageBottomParams);
                //设置拦截层
                layerLayout = new RelativeLayout(context);
                layerLayout.setBackgroundColor(Color.argb(75, 0, 0, 0));
                // The strip is 70% of the banner height (140 px for the 200 px banner above) and
                // sits directly above the banner.
                RelativeLayout.LayoutParams layerDrawParams = new RelativeLayout.LayoutParams(screenWidth, (int) (bottomHeight * 0.7f));
                layerDrawParams.addRule(RelativeLayout.ABOVE, imageBottom.getId());
                layerLayout.setLayoutParams(layerDrawParams);
                // An empty listener makes the strip consume taps, so they do not reach the image
                // underneath.
                layerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do nothing，只拦截，不处理点击
                    }
                });
                //文字说明的地方有一个指示箭头
                ImageView imageViewArrow = new ImageView(context);
                imageViewArrow.setId(R.id.adsdk__start_up_explain_arrow_image_id);
                RelativeLayout.LayoutParams imageViewArrowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                imageViewArrow.setImageResource(R.drawable.adsdk__start_up_bottom_arrow_bg);
                imageViewArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageViewArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageViewArrowParams.setMargins(0, 20, 20, 0);
                layerLayout.addView(imageViewArrow, imageViewArrowParams);
                //文字说明，采用自己的TextView
                TextView layerText = new TextView(context);
                final String des;
                // Proxy ads take their caption from the AdItemProxy stored under the "proxy"
                // extra; other ads use the content's alt text when it is not empty. Every other
                // case leaves des null.
                if (item.isProxyAd()) {
                    AdItemProxy proxy = (AdItemProxy) item.getExtraObject("proxy");
                    if (proxy != null) {
                        des = proxy.getClickText();
                    } else {
                        AdLogger.i("代理广告需要文本，但是未找到AdItemProxy！！");
                        des = null;
                    }
                } else {
                    if (item.getContent() != null && !MiscUtils.isEmpty(item.getContent().getAlt()))
                        des = item.getContent().getAlt();
                    else
                        des = null;
                }

                //设置是否存在描述，如果不存在描述，直接隐藏掉描述浮窗
                if (des != null) {
                    layerText.setText(des);
                    layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    // With no caption the whole strip is made INVISIBLE; it keeps its layout space
                    // but neither draws nor receives taps.
                    layerLayout.setVisibility(INVISIBLE);
                }
                layerText.setMaxLines(2);
                layerText.setEllipsize(TextUtils.TruncateAt.END);
                layerText.setTextColor(Color.parseColor("#FEFEFEFE"));
                final RelativeLayout.LayoutParams layerTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layerTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layerTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Anchored left with a 20 px margin and kept to the left of the arrow, so text of
                // up to two lines does not run under it.
                layerTextParams.addRule(RelativeLayout.LEFT_OF, imageViewArrow.getId());
                layerTextParams.setMargins(20, 0, 0, 0);
                layerText.setLayoutParams(layerTextParams);
                layerLayout.addView(layerText);
            }

            // With no item the close button is still added to the layout but hidden.
            if (item == null)
                imageViewClose.setVisibility(INVISIBLE);

            imageViewStartup = new ImageView(context);
            if (options.getDefaultImageId() > 0)
                imageViewStartup.setImageResource(options.getDefaultImageId());
            imageViewStartup.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With a banner, the image spans the width from the top down to the banner and is
            // centre-cropped; without one, it stretches over the whole view with FIT_XY.
            if (imageBottom != null) {
                RelativeLayout.LayoutParams imageViewStartupParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                imageViewStartupParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                imageViewStartupParams.addRule(RelativeLayout.ABOVE, imageBottom.getId());
                imageViewStartup.setLayoutParams(imageViewStartupParams);
            } else {
                RelativeLayout.LayoutParams imageViewStartupParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imageViewStartup.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViewStartup.setLayoutParams(imageViewStartupParams);
            }
            // Children draw in the order they are added: the image, then the close button, the
            // countdown text, and the caption strip on top.
            addView(imageViewStartup);
            addView(imageViewClose, layoutParamsImageView);
            addView(timeTextView, timeParams);
            //增加拦截层
            if (layerLayout != null)
                addView(layerLayout);

            // The timer's own task, a finished image load or release() cancels this.
            startDownloadCountDown(adOptionsStartupImpl.getMaxDataLoadingTimeMs());

            // loadImage passes the bitmap to the listener without binding it to a view;
            // playAnimation installs it.
            if (item != null)
                ImageLoaderHelper.getImageLoader()
                        .loadImage(item.getImageUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                // A failed or cancelled load leaves isImageLoaded false and the
                                // load timer running, so the timeout close request still fires.
                                if (bitmap != null) {
                                    imageWidth = bitmap.getWidth();
                                    imageHeight = bitmap.getHeight();
                                }
                                isImageLoaded = true;
                                // Cancelling here keeps the load-timeout close from firing after a
                                // load that finished in time.
                                if (loadTimeoutCountdownTimer != null)
                                    loadTimeoutCountdownTimer.cancel();
                                // Starts the show countdown only if the AdView is already
                                // attached; otherwise onAdAttached starts it later. The duration
                                // is multiplied by 1000, so 5 becomes 5000 ms.
                                if (isMyParentAttached)
                                    startShowFinishCountDown(item.getShowDuration() * 1000);
                                playAnimation(bitmap);
                            }
                        });

        }
    }

    private void onAdAttached(EventAdAttached event) {
        // Ignores attach events for other AdViews, matching on the inner id given to the
        // constructor.
        if (event.getAdViewInnerId() == adViewInnerId) {
            isMyParentAttached = true;
            // If the image is still loading, onLoadingComplete starts the countdown once it
            // finishes.
            if (isImageLoaded)
                startShowFinishCountDown(item.getShowDuration() * 1000);
            else {
                AdLogger.i(adViewInnerId + "-" + getId() + " AdView attached完成，发现isImageLoaded＝false");
            }
        }
    }

    @Override
    protected boolean shouldFireDefaultClick() {
        // Always false for startup views, so any inherited behaviour gated on this check is not
        // taken.
        return false;
    }

    final void playAnimation(final Bitmap bitmap) {
        // Hidden before the bitmap is set so the new image does not appear until the animation
        // begins.
        imageViewStartup.setVisibility(INVISIBLE);
        imageViewStartup.setImageBitmap(bitmap);
        if (adOptions != null && adOptions.getAnimation() != null) {
            // Deferred to the image view's queue; each call replaces the single listener on the
            // shared Animation from the options, and that listener makes the view visible when the
            // animation starts.
            imageViewStartup.post(new Runnable() {
                @Override
                public void run() {
                    adOptions.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            imageViewStartup.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    imageViewStartup.startAnimation(adOptions.getAnimation());
                }
            });
        } else
            imageViewStartup.setVisibility(VISIBLE);
    }

    /**
     * 开始进行展示完成的倒计时，默认3000毫秒
     */
    final void startShowFinishCountDown(int showDuration) {
        // A non-null timer means a countdown already exists, so repeated calls are ignored.
        if (showFinishCountdownTimer == null) {
            //启动倒计时，首先计算倒数时间。
            final int finalTime = showDuration != 0 ? showDuration : 3000;
            showFinishCountdownTimer = new Timer();
            // The Handler binds to the calling thread's Looper, so each tick's text update and
            // event firing run on that thread rather than on the Timer thread.
            final Handler handler = new Handler();
            final long startTime = System.currentTimeMillis();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Remaining time comes from elapsed wall-clock time, not a tick count.
                            // For example, 5000 ms total with 1234 ms elapsed gives 3766, and the
                            // value is clamped to 0 once past the end.
                            int passTime = (int) (System.currentTimeMillis() - startTime);
                            int leftTime = finalTime - passTime;
                            if (leftTime < 0)
                                leftTime = 0;
                            timeTextView.setText(leftTime + "");
                            if (leftTime <= 0) {
                                // Cancelling stops further ticks before the SHOW_TIMEOUT request
                                // goes out on the bus.
                                showFinishCountdownTimer.cancel();
                                bus.fireEvent(new EventAdCloseRequest(adViewInnerId, ad,
                                        item, EventAdCloseRequest.CloseType.SHOW_TIMEOUT));
                                AdLogger.i("Fire show finish close event to " + adViewInnerId);
                            }
                        }
                    });
                }
            };
            // The first tick runs at startTime, which is immediately, and later ticks follow every
            // 100 ms.
            showFinishCountdownTimer.schedule(timerTask, new Date(startTime), 100);
            // The countdown text is hidden when the countdown starts, although the ticks still
            // update its content.
            timeTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 启动下载多久关闭的倒计时
     */
    private void startDownloadCountDown(final int maxMsLoad) {
        // A limit of 0 or less starts no timer, so there is no load timeout.
        if (maxMsLoad > 0) {
            loadTimeoutCountdownTimer = new Timer();
            // A one-shot task runs at now plus maxMsLoad on the Timer's own thread; it fires
            // REQ_AD_TIMEOUT, then cancels and clears its timer.
            loadTimeoutCountdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bus.fireEvent(new EventAdCloseRequest(adViewInnerId, ad,
                            item, EventAdCloseRequest.CloseType.REQ_AD_TIMEOUT));
                    AdLogger.i("Fire time out close event to " + adViewInnerId);
                    loadTimeoutCountdownTimer.cancel();
                    loadTimeoutCountdownTimer = null;
                }
            }, new Date(System.currentTimeMillis() + maxMsLoad));
        }
    }

    @Override
    public void release() {
        // Timer.cancel has no effect on a timer that is already cancelled, so a timer that fired
        // or was stopped is safe to cancel here.
        if (showFinishCountdownTimer != null)
            showFinishCountdownTimer.cancel();
        if (loadTimeoutCountdownTimer != null)
            loadTimeoutCountdownTimer.cancel();
        // Undoes the constructor's registration, so later attach events no longer reach this view.
        bus.unregisterEvent(EventAdAttached.class, this);
        AdLogger.d(getClass().getSimpleName() + " release");
    }

    @Override
    public int getOriginWidth() {
        // Returns 0 until the image load completes.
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
