/*
 * Frame that hosts an ad's item container. onLoadingData puts up a default container;
 * onLoadDataSuc replaces it with the ad's items, adds page dots when several pages show, and
 * starts the loop. It listens on the shared bus for close requests and item clicks and handles
 * only events carrying its own inner id. destroy() is final: after it, loading and success calls
 * do nothing. The dismissed flag stops a late success from showing again until the next load
 * begins.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.EventBusFactory;
import cn.callalin.android.sdk.advert.event.target.EventAdItemClick;
import cn.callalin.android.sdk.advert.event.target.EventAdAttached;
import cn.callalin.android.sdk.advert.event.target.EventAdCloseRequest;
import cn.callalin.android.sdk.advert.view.DotViewLayout;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 展示广告的视图。加载时显示默认图片（开机广告带加载超时），加载成功后换成广告页（多条时轮播并显示指示点），
 * 收到本视图的关闭请求时隐藏并通知onDismiss，广告被点击时通知onLeaveApp。开机广告加载失败时直接关闭。
 */
public class AdView extends FrameLayout {
    /**
     * Shared across all instances so every view gets its own id.
     */
    private static final AtomicInteger INNER_ID = new AtomicInteger();

    /**
     * Starts at 1 and is used to pick out this view's events on the shared bus.
     */
    private final int adViewInnerId = INNER_ID.incrementAndGet();
    private final EventBus bus = EventBusFactory.getBus();
    private AdViewListener adViewListener;
    private AdLifeState adLifeState = AdLifeState.LIVING;
    private Random random;
    private AdItemContainer container;
    private AdContainerLoopManager loopManager;
    private boolean dismissed;

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bus.registerEvent(EventAdCloseRequest.class, this);
        bus.registerEvent(EventAdItemClick.class, this);
    }

    public void setAdViewListener(AdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public AdLifeState getAdLifeState() {
        return adLifeState;
    }

    /**
     * 加载中：显示默认图片（开机广告的默认页带加载超时）
     */
    public void onLoadingData(AdOptions options, Random random) {
        // A destroyed view never shows anything again.
        if (adLifeState == AdLifeState.DESTROYED) {
            return;
        }
        // Kept so that the success call can choose the starting item.
        this.random = random;
        // Clearing this lets a view that was dismissed earlier show a new load.
        dismissed = false;
        setVisibility(VISIBLE);
        showContainer(null, options);
    }

    public void onLoadDataSuc(Ad ad, AdOptions options) {
        // Ignores a success that arrives after destroy or dismissal.
        if (adLifeState == AdLifeState.DESTROYED || dismissed) {
            return;
        }
        // Several ads take turns: the first one shown is drawn from the shared random.
        if (!ad.isStartup() && ad.getList() != null && ad.getList().size() > 1 && random != null) {
            // Rotates the ad's own list in place. Example: [a, b, c] with nextInt(3) = 2 becomes
            // [b, c, a]. Startup ads keep their order.
            Collections.rotate(ad.getList(), random.nextInt(ad.getList().size()));
        }
        showContainer(ad, options);
        // Counted from the new container's pages, not from the ad's list.
        final int count = container.getViewInfoList().size();
        if (count > 1 && !options.isAdDotGone()) {
            final DotViewLayout dots = new DotViewLayout(getContext());
            dots.setDotViewCount(count, options.getAdDotSelectedColor(), options.getAdDotNormalColor(),
                    MiscUtils.dpToPx(options.getAdDotSizeInDp()));
            dots.setSelected(0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = MiscUtils.dpToPx(5);
            addView(dots, params);
            loopManager.setLoopListener(new AdContainerLoopManager.LoopListener() {
                @Override
                public void onPageChanged(AdContainerLoopManager manager, int currentIndex) {
                    // The loop index can go past the last page, so it is wrapped. Example: index 5
                    // with 3 pages selects dot 2.
                    dots.setSelected(currentIndex % count);
                }

                @Override
                public void onLoopStart(AdContainerLoopManager manager) {
                }

                @Override
                public void onLoopStop(AdContainerLoopManager manager) {
                }
            });
        }
        // Started even with a single page.
        loopManager.start();
        bus.fireEvent(new EventAdAttached(adViewInnerId));
    }

    /**
     * Only a startup ad closes on failure; other ads keep showing the default container.
     */
    public void onLoadDataFail(AdOptions options, Throwable exception) {
        // Nothing will come to replace the splash, so it ends now.
        if (options instanceof AdOptionsStartupImpl) {
            dismiss();
        }
    }

    public void destroy() {
        // Set before releasing so that calls arriving later are ignored.
        adLifeState = AdLifeState.DESTROYED;
        releaseContainer();
        bus.unregisterEvent(EventAdCloseRequest.class, this);
        bus.unregisterEvent(EventAdItemClick.class, this);
    }

    private void showContainer(Ad ad, AdOptions options) {
        // Releasing first keeps a single container and loop manager, and also removes the page
        // dots.
        releaseContainer();
        // Startup is decided by the options' ad id, not by the ad.
        boolean startup = Ad.isStartUp(options.getAdId());
        container = AdItemContainerFactory.getInstance().createAdItemContainer(true, getContext(), adViewInnerId, ad,
                !startup, options, bus);
        // A startup container fills the height; other containers wrap their content.
        addView((View) container, new LayoutParams(LayoutParams.MATCH_PARENT,
                startup ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        // Each container gets its own loop manager.
        loopManager = new AdContainerLoopManager(container);
    }

    private void releaseContainer() {
        if (loopManager != null) {
            // The loop is stopped before its container is released.
            loopManager.stop();
            loopManager = null;
        }
        if (container != null) {
            container.release();
            container = null;
        }
        removeAllViews();
    }

    private void dismiss() {
        // Guards against a second dismissal, so the listener hears onDismiss at most once per
        // load.
        if (dismissed) {
            return;
        }
        dismissed = true;
        releaseContainer();
        setVisibility(GONE);
        if (adViewListener != null) {
            adViewListener.onDismiss();
        }
    }

    private void onCloseRequest(EventAdCloseRequest event) {
        // Close requests for other views are ignored.
        if (event.getAdViewInnerId() == adViewInnerId) {
            dismiss();
        }
    }

    private void onAdItemClick(EventAdItemClick event) {
        // Clicks with no item (the default image) neither leave the app nor close the view.
        if (event.getAdViewInnerId() == adViewInnerId && event.getAdItem() != null) {
            if (adViewListener != null) {
                adViewListener.onLeaveApp();
            }
            // The ad itself decides whether a click also closes the view.
            if (event.getAd().isCloseAfterClick()) {
                dismiss();
            }
        }
    }

    public interface AdViewListener {
        void onDismiss();

        void onLeaveApp();
    }

    public interface PageListener {
        void onPageChanged(int index);
    }

    public interface ViewProvider {
        View createNewView();
    }

    public enum AdLifeState {
        LIVING, DESTROYED
    }

    /**
     * 容器中的一页：由ViewProvider创建视图，记住最近创建的那个。insertLocation：-1追加，-2插到开头，
     * -3默认页，0及以上为位置。
     */
    public static class ViewInfo {
        private final ViewProvider provider;
        private final int insertLocation;
        private View createdView;
        private boolean hasInstantiation;
        private int showDurationMs;
        private boolean showSmooth;

        public ViewInfo(ViewProvider provider, int insertLocation) {
            this.provider = provider;
            this.insertLocation = insertLocation;
        }

        /**
         * Each call makes a new view and replaces the one remembered before.
         */
        public View createNewView() {
            createdView = provider.createNewView();
            hasInstantiation = true;
            return createdView;
        }

        /**
         * Null until createNewView has been called.
         */
        public View getCreatedView() {
            return createdView;
        }

        public boolean getHasInstantiation() {
            return hasInstantiation;
        }

        /**
         * Lets a caller mark the page as not created again; the remembered view is kept.
         */
        public void setHasInstantiation(boolean hasInstantiation) {
            this.hasInstantiation = hasInstantiation;
        }

        public int getShowDurationMs() {
            return showDurationMs;
        }

        public void setShowDurationMs(int showDurationMs) {
            this.showDurationMs = showDurationMs;
        }

        public boolean isShowSmooth() {
            return showSmooth;
        }

        public void setShowSmooth(boolean showSmooth) {
            this.showSmooth = showSmooth;
        }

        public int getInsertLocation() {
            return insertLocation;
        }
    }
}
