/*
 * Lazily builds one shared ad-loading coordinator. On first creation it registers an advert URL
 * protocol handler, event handlers and extra initialization, and release tears the handlers and
 * tasks down again. Each loadAd overload ends in one of three paths: an async fetch bound to an
 * AdView (doLoadAd), an async fetch that returns handler lists without a view, or applying an
 * already fetched Ad to a view right away. The view-bound paths set the view's dismiss and leave
 * listener and call onLoadingData with the shared Random. They then report success or failure to
 * both the view and the caller's listener.
 */
package cn.callalin.android.sdk.advert.ad;

import android.app.Application;
import android.content.Context;
import android.view.View;

import cn.callalin.android.extra.init.core.ExtraInitializer;
import cn.callalin.android.core.activity.ProtocolCallback;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.CallalinApplication;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBusFactory;
import cn.callalin.android.sdk.advert.event.handler.EventHandlerProvider;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.Excep;
import cn.callalin.android.sdk.advert.utils.TaskManager;
import cn.callalin.android.sdk.advert.view.Egg;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdManager {
    /**
     * Set true only in doInit and cleared in release; together with a null check on instance, it
     * decides whether getInstance rebuilds the singleton.
     */
    private static boolean initialized;
    private static volatile AdManager instance;
    /**
     * Plain static toggle behind isLogEnable and setLogEnable, shared by every caller and off by
     * default.
     */
    private static boolean LOG_ENABLE = false;

    /**
     * 当设置多个随机广告时，随机数的生成器。
     */
    private Random random;

    public static Application getContext() {
        return AppContext.getApplication();
    }

    public static boolean isLogEnable() {
        return LOG_ENABLE;
    }

    public static void setLogEnable(boolean logEnable) {
        LOG_ENABLE = logEnable;
    }

    /**
     * 私有化构造方法，防止外部创建该对象
     */
    private AdManager() {
        // One generator per instance, handed to every view's onLoadingData call.
        random = new Random(System.currentTimeMillis());
        ((CallalinApplication) getContext()).getProtocolManager().register("mc-saturn://advert", new ProtocolCallback() {
            @Override
            public boolean start(Context context, String url) {
                // Ignores the context and url and reports whatever showFor(true) returns on an Egg
                // built with null arguments.
                return new Egg(null, null, null).showFor(true);
            }
        });
    }

    /**
     * 同步操作，保证多线程单例。
     *
     * @return 返回单例模式产生的AdManager对象。
     */
    private static synchronized AdManager doInit() {
        // Repeat calls return the existing instance without registering events or running extra
        // initialization again.
        if (instance == null) {
            // 创建单例对象。
            instance = new AdManager();
            AdLogger.i("Init success.");

            // 注册事件
            EventHandlerProvider.getInstance().register();
            // The flag is set before initOthers, so a failure inside ExtraInitializer still leaves
            // the instance marked initialized.
            initialized = true;
            initOthers();
        }
        return instance;
    }

    public static synchronized AdManager getInstance() {
        // After release, both instance and the flag are cleared, so the next call rebuilds the
        // instance and re-registers the protocol and event handlers.
        if (!hadInit() || instance == null) {
            doInit();
        }
        return instance;
    }

    /**
     * 同步操作，释放已初始化的单例及其注册的资源；未初始化时不做处理。
     */
    private static synchronized void release() {
        // Handlers are unregistered before the bus is released, then tasks; the flags are cleared
        // last under the same class lock that getInstance uses.
        if (!hadInit()) {
            AdLogger.i(AdManager.class.getSimpleName() + " destroyed no need to release again..");
            return;
        }
        // 解注册事件
        EventHandlerProvider.getInstance().unregister();
        EventBusFactory.getBus().release();

        TaskManager.getInstance().release();

        initialized = false;
        instance = null;
    }

    private static void initOthers() {
        ExtraInitializer.getInstance().init(AppContext.getApplication());
    }

    private static boolean hadInit() {
        return initialized;
    }

    public synchronized void loadAd(AdView adView, AdOptions adOptions, AdListener adListener) {
        // A null view or null options goes to Excep.throwOrFire and the load is skipped; a null
        // listener is allowed.
        if (adView == null) {
            Excep.throwOrFire(null, new NullPointerException(AdView.class.getSimpleName() + " cannot be null!"));
        } else if (adOptions == null) {
            Excep.throwOrFire(null, new NullPointerException(AdOptions.class.getSimpleName() + " cannot be null!"));
        } else {
            doLoadAd(adView, adOptions, adListener);
        }
    }

    public synchronized void loadAd(AdOptions adOptions, AdListener adListener) {
        loadAd(false, adOptions, adListener);
    }

    public synchronized void loadAd(boolean gone, AdOptions adOptions, final AdListener adListener) {
        // Each call creates a new view on the application context; with gone set true the ad loads
        // while the view stays hidden.
        AdView adView = new AdView(AppContext.getApplication());
        adView.setVisibility(gone ? View.GONE : View.VISIBLE);
        // The wrapper forwards each callback only when the caller supplied a listener, so null is
        // accepted here.
        loadAd(adView, adOptions, new AdListener() {
            @Override
            public void onAdDismiss() {
                if (adListener != null) {
                    adListener.onAdDismiss();
                }
            }

            @Override
            public void onLeaveApp() {
                if (adListener != null) {
                    adListener.onLeaveApp();
                }
            }

            @Override
            public void onAdLoaded(List<AdItemHandler> handlerList) {
                if (adListener != null) {
                    adListener.onAdLoaded(handlerList);
                }
            }

            @Override
            public void onReceiveError(Throwable exception) {
                if (adListener != null) {
                    adListener.onReceiveError(exception);
                }
            }
        });
    }

    public synchronized void loadAd(final AdOptions options, final AdDataListener dataListener) {
        // No view exists, so -1 serves as the view id for the request and for every handler built
        // below.
        AdLoader.loadDataAsync(-1, options, new AdItemFilterProviderImpl(options), new AdLoadListener() {
            @Override
            public void onLoaded(Ad ad) {
                if (dataListener != null) {
                    List<AdItemHandler> list = new ArrayList<AdItemHandler>();
                    // A null item list produces an empty handler list instead of an error.
                    if (ad.getList() != null) {
                        for (AdItem item : ad.getList()) {
                            list.add(new AdItemHandler(-1, ad, item, options));
                        }
                    }
                    dataListener.onAdLoaded(list);
                }

            }

            @Override
            public void onFailure(Throwable exception) {
                if (dataListener != null) {
                    dataListener.onReceiveError(exception);
                }
            }

            // Cancellations are ignored, so in that case dataListener receives neither callback.
            @Override
            public void onCancelRequestAd(int adType, int adId) {
            }
        });
    }

    public synchronized void loadAd(final AdView adView, Ad ad, final AdOptions adOptions, final AdListener listener) {
        adView.setAdViewListener(new AdView.AdViewListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onLeaveApp() {
                if (listener != null) {
                    listener.onLeaveApp();
                }
            }
        });

        // The loading state is entered even though the data is already at hand, so the view goes
        // through the same loading-then-result sequence as the async path.
        adView.onLoadingData(adOptions, random);

        if (ad != null) {
            adView.onLoadDataSuc(ad, adOptions);
            if (listener != null) {
                listener.onAdLoaded(createAdItemHandlers(ad, adView, adOptions));
            }
        } else {
            // A missing ad is reported as a NullPointerException to the view and the listener
            // rather than being thrown.
            Throwable exception = new NullPointerException();
            adView.onLoadDataFail(adOptions, exception);
            if (listener != null) {
                listener.onReceiveError(exception);
            }
        }
    }

    private void doLoadAd(final AdView adView,
                          final AdOptions options,
                          final AdListener listener) {
        // Runs on every load, before the view listener is replaced and loading starts.
        ReloadManager.getInstance().autoRefreshIfNeed(adView, options, listener);
        adView.setAdViewListener(new AdView.AdViewListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onLeaveApp() {
                if (listener != null) {
                    listener.onLeaveApp();
                }
            }
        });
        adView.onLoadingData(options, random);

        // The view's inner id tags the request and each resulting handler, tying them back to this
        // view.
        AdLoader.loadDataAsync(adView.getAdViewInnerId(), options, new AdItemFilterProviderImpl(options), new AdLoadListener() {
            @Override
            public void onLoaded(Ad ad) {
                adView.onLoadDataSuc(ad, options);
                if (listener != null) {
                    listener.onAdLoaded(createAdItemHandlers(ad, adView, options));
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                adView.onLoadDataFail(options, exception);
                if (listener != null) {
                    listener.onReceiveError(exception);
                }
            }

            @Override
            public void onCancelRequestAd(int adType, int adId) {
            }
        });
    }

    /**
     * Builds one handler per AdItem, in list order, each tagged with the view's inner id; an Ad
     * with 3 items yields 3 handlers that share the same ad and options, and a null list yields an
     * empty one.
     */
    final List<AdItemHandler> createAdItemHandlers(Ad ad, AdView adView, AdOptions adOptions) {
        List<AdItemHandler> list = new ArrayList<AdItemHandler>();
        if (ad.getList() != null) {
            for (AdItem item : ad.getList()) {
                list.add(new AdItemHandler(adView.getAdViewInnerId(), ad, item, adOptions));
            }
        }
        return list;
    }


}
