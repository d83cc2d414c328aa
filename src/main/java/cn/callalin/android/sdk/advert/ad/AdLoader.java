/*
 * Loads the ad list for one ad space on a worker thread and reports the result through an event
 * bus and, if a listener is given, on the UI thread. A load tries the ad held in memory by
 * AdOptions first, then the database row, then the server. It then walks each item: filtering it,
 * resolving third-party proxy items through a separate HTTP request, swapping in weighted default
 * items, and downloading images so that a missing image fails the load. When the normal list ends
 * up empty, it falls back to the default ad list, which has its own memory, database and network
 * path. Static maps keyed by ad id hold shared state: a per-id lock with a pending-request count,
 * failure counts and times that throttle retries, and a depth counter that caps how many loads one
 * request may nest.
 */
package cn.callalin.android.sdk.advert.ad;

import android.graphics.Bitmap;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.utils.ImageLoaderHelper;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.api.AdApi;
import cn.callalin.android.sdk.advert.api.ApiForBuildUrl;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemProxy;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.event.EventBusFactory;
import cn.callalin.android.sdk.advert.event.target.EventAdLoadFail;
import cn.callalin.android.sdk.advert.event.target.EventAdLoaded;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;
import cn.callalin.android.sdk.advert.exception.DefaultAdForProxyNotFoundException;
import cn.callalin.android.sdk.advert.exception.DefaultAdListNotFoundException;
import cn.callalin.android.sdk.advert.exception.ImageLoadFailException;
import cn.callalin.android.sdk.advert.exception.ProxyAdNotFoundException;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;
import cn.callalin.android.sdk.advert.utils.TaskManager;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器
 *
 */
public class AdLoader {
    /**
     * Per-id lock objects, created on demand. The map itself is guarded by synchronizing on it, so
     * every get, put and remove here happens inside synchronized (requestLock).
     */
    final static HashMap<Integer, Lock> requestLock = new HashMap<Integer, Lock>();
    /**
     * Seeded with the start time and shared by the proxy show roll and the weighted default pick.
     */
    public static final Random rd = new Random(System.currentTimeMillis());
    /**
     * Consecutive failure count per ad id. It is cleared on the first success and read by
     * shouldReq to throttle retries.
     */
    private static final Map<Integer, Integer> FAIL_MAP = new ConcurrentHashMap<Integer, Integer>();
    /**
     * Time in ms of the most recent failure per ad id, used with getCacheLongMs() to let a
     * throttled id try again.
     */
    private static final Map<Integer, Long> FAIL_REQ_TIME_MAP = new ConcurrentHashMap<Integer, Long>();

    /**
     * Count of nested loadAdSync and loadDefaultAdSyn calls for the current request of each id,
     * cleared when loadDataAsync finishes.
     */
    private static final Map<Integer, Integer> DEEP_MAP = new ConcurrentHashMap<Integer, Integer>();
    /**
     * One loadAdSync plus up to three loadDefaultAdSyn calls fit; the fifth call throws.
     */
    private static final int MAX_DEEP = 4;


    /**
     * Returns at once; the load runs on the TaskManager pool. Outcomes arrive as EventAdLoaded or
     * EventAdLoadFail on the bus and, when a listener is given, as onLoaded or onFailure posted to
     * the UI thread. Requests for the same ad id run one after another because each holds that
     * id's Lock for the whole load.
     */
    public static void loadDataAsync(final int adViewInnerId,
                                     final AdOptions options,
                                     final AdOptions.AdItemFilterProvider filterProvider,
                                     final AdLoadListener listener) {
        // 在线程池中获得广告对象
        TaskManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                int id = options.getAdId();
                final Lock lock;
                // Fetching or creating the Lock and bumping its count must be one step under
                // requestLock. Otherwise a finishing request could remove the lock between the
                // lookup and the increment, and a second lock would be created for the same id.
                synchronized (requestLock) {
                    if (requestLock.get(id) == null) {
                        requestLock.put(id, new Lock());
                        AdLogger.d("add " + id + " lock.");
                    }
                    lock = requestLock.get(id);
                    AdLogger.d("add request " + id + " ,count:" + lock.increaseAndGet());
                }
                // Only the id's Lock is held from here on, so requests for other ids are not
                // blocked at this point. The database and network work is further serialized
                // because loadAdSync is a static synchronized method.
                synchronized (lock) {
                    // Captured before loading, so the loaded event tells whether the memory copy
                    // was present when the request began.
                    final boolean usedCache = options.getCachedAd() != null;

                    // Skips the load when this id has failed too often recently; see shouldReq for
                    // the rule.
                    if (shouldReq(options)) {
                        long startTimeInMs = System.currentTimeMillis();
                        try {
                            // May throw for parse, network, proxy, default-list, depth or image
                            // failures; the catch below handles them all alike.
                            Ad ad = AdLoader.loadAdSync(options, filterProvider);
                            if (ad != null && ad.getList().size() != 0) {
                                // Runs after loadAdSync has already downloaded each kept item's
                                // image, and a failure in this loop does not fail the load.
                                for (AdItem adItem : ad.getList()) {
                                    String pictureUrl = adItem.getImageUrl();
                                    if (MiscUtils.isNotEmpty(pictureUrl)) {
                                        Bitmap bitmap = ImageLoaderHelper.getImageLoader().loadImageSync(pictureUrl);
                                        // Records each image's width and height in the item's
                                        // extras so they travel with the loaded ad. An image that
                                        // does not load leaves them unset.
                                        if (bitmap != null) {
                                            adItem.putExtraObject(AdItem.KEY_EXTRA_WIDTH, bitmap.getWidth());
                                            adItem.putExtraObject(AdItem.KEY_EXTRA_HEIGHT, bitmap.getHeight());
                                        }
                                    }
                                }
                            }
                            // Any successful return, including one served from the memory copy,
                            // clears the id's failure history.
                            resetFail(options);
                            EventBusFactory.getBus().fireEvent(new EventAdLoaded(ad, adViewInnerId, options, usedCache));
                            // 广告取回到时候通知 监听者
                            if (listener != null) {
                                AppContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLoaded(ad);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Every failure, whatever its type, counts once toward the retry limit
                            // and records the failure time.
                            e.printStackTrace();
                            // 广告加载失败的时候触发
                            EventBusFactory.getInstance().getEventBus().fireEvent(
                                    new EventAdLoadFail(adViewInnerId, e)
                            );
                            AdLogger.d("Fire ad load fail exception :" + e);
                            // 请求广告失败次数增加
                            increaseFail(options);

                            if (listener != null) {
                                AppContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailure(e);
                                    }
                                });
                            }
                        } finally {
                            // Runs on success and failure alike. The depth counter must be
                            // cleared, or the next request for this id would start from a leftover
                            // depth and could reach MAX_DEEP early. Releasing the request drops
                            // the Lock once no request for the id is pending.
                            synchronized (requestLock) {
                                clearDeep(options.getAdId());
                                int count = releaseRequest(id, lock);
                                AdLogger.d("Finish " + id + " ,count:" + count + "("
                                        + (System.currentTimeMillis() - startTimeInMs)
                                        + "ms)");
                            }
                        }
                    } else {
                        // Throttled path: the Lock count is still released so the map entry does
                        // not stay behind.
                        AdLogger.i("loaderxx 缓存类型广告，失败" + getTryTimes(options) + "次(max:" + options.getMaxTryReqCountDuringCache() + "过多，取消请求..");
                        synchronized (requestLock) {
                            releaseRequest(id, lock);
                        }

                        if (listener != null) {
                            AppContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Allows a request unless the id's failure count is above getMaxTryReqCountDuringCache() and
     * the last failure is not older than getCacheLongMs(). Example: with a max of 3, four
     * failures, the last 10 s ago and a 60000 ms cache length, it returns false; at 61 s it
     * returns true. An id with no recorded time uses 0, so its elapsed time is the whole current
     * epoch time.
     */
    static boolean shouldReq(AdOptions options) {
        boolean should = true;
        boolean exceed = getTryTimes(options) > options.getMaxTryReqCountDuringCache();
        Long lastFailTime = FAIL_REQ_TIME_MAP.get(options.getAdId());
        if (lastFailTime == null) {
            lastFailTime = 0l;
        }
        long duration = System.currentTimeMillis() - lastFailTime;
        if (exceed) {
            if (duration > options.getCacheLongMs()) {
                should = true;
                AdLogger.d("loaderxx 超过缓存时间" + options.getCacheLongMs() + "，给他一次尝试机会：" + options.getAdId());
            } else {
                should = false;
                AdLogger.d("loaderxx 超过最多次数，还在缓存内，不让尝试");
            }
        } else {
            should = true;
            AdLogger.d("loaderxx 未超过最多次数，让尝试");
        }
        return should;
    }

    /**
     * Number of recorded failures for the id, or 0 when there are none.
     */
    static int getTryTimes(AdOptions options) {
        Integer tryTimes = FAIL_MAP.get(options.getAdId());
        return tryTimes == null ? 0 : tryTimes;
    }

    /**
     * Called under the id's Lock in loadDataAsync, so reading the old count and putting the new
     * one are not interleaved with another request for the same id.
     */
    static void increaseFail(AdOptions options) {
        int tryTimes = getFailCount(options) + 1;

        FAIL_MAP.put(options.getAdId(), tryTimes);
        FAIL_REQ_TIME_MAP.put(options.getAdId(), System.currentTimeMillis());

        AdLogger.d("loaderxx 增加广告 " + options.getAdId() + "的失败请求次数（" + tryTimes + "）");
    }

    /**
     * Removes both the count and the time, so shouldReq treats the id as never failed.
     */
    static void resetFail(AdOptions options) {
        FAIL_MAP.remove(options.getAdId());
        FAIL_REQ_TIME_MAP.remove(options.getAdId());

        AdLogger.d("loaderxx 清空广告  " + options.getAdId() + "的失败请求次数");
    }

    private static int getFailCount(AdOptions options) {
        Integer count = FAIL_MAP.get(options.getAdId());
        return count == null ? 0 : count;
    }

    /**
     * Counts the requests for one ad id that have taken the lock and not yet released it, and is
     * also the monitor those requests synchronize on. The size is changed only while requestLock
     * is held.
     */
    static class Lock {
        private int size;

        public int increaseAndGet() {
            return ++size;
        }

        public int decreaseAndGet() {
            return --size;
        }
    }

    /**
     * 请求数据的时候是串行的
     */
    synchronized static Ad loadAdSync(AdOptions options, AdOptions.AdItemFilterProvider filterProvider) throws IOException, JSONException {
        ///  增加 deep
        increaseDeepAndCheck(options.getAdId());

        // 第0步。拿到广告位id
        int adId = options.getAdId();
        // Adds one level of depth for this id before anything else, so it can throw when a request
        // has nested too deeply. The memory copy from getCachedAd() is returned as is, without
        // filters, proxy lookups or image downloads. Only a list built from the database or the
        // server goes through the item loop below, and that result is stored back into the
        // options' artifact.
        AdvertUtils.statisticsEvent("开始请求广告", 0);
        AdvertUtils.statisticsEvent("开始请求广告", adId);
        AdLogger.i("Loading ad " + options.getAdId());

        // 第一步。从内存拿到广告位
        Ad ad = options.getCachedAd();
        if (ad != null) {
            AdvertUtils.statisticsEvent("获得内存缓存广告", options.getAdId());
        } else {
            // 第零步。删除已经过期的数据
            deleteExpireData(adId);
            // 第二步。从持久层拿到广告位
            AdvertEntity entity = AdvertDbUtils.getAdvertEntity(adId, false);

            // 第三步。检测本地广告
            boolean needFetch = false;
            // Three independent reasons to refetch: there is no row, the row's check time has
            // passed, or the row's data does not parse.
            if (entity == null) {
                AdLogger.i("本地没有缓存");
                needFetch = true;
            }
            // 检查时间
            long nowInMs = System.currentTimeMillis();
            // requestAdvert stores a check time of 0 or below when the server sends no positive
            // checkTime. Such a value is always in the past, so that row is refetched on every
            // load that reaches here.
            if (entity != null && nowInMs > entity.getCheckTime()) {
                AdvertUtils.statisticsEvent("数据过期", adId);
                AdLogger.i("DB ad of " + adId + " expired");
                needFetch = true;
            } else if (entity != null) {
                AdLogger.i("数据没有过期");
            }

            // 第四步。解析本地广告数据
            try {
                // Parsed even when a refetch is already due, so if the network request below
                // fails, ad keeps the older database data and that data is still used.
                ad = new Ad(entity);
            } catch (AdJsonParseException e) {
                // 需要更新广告信息
                needFetch = true;
            }
            // 需要从网络获取
            if (needFetch) {
                AdLogger.i("Try to fetch ad " + adId + " by net");
                // Returns null on any request failure, leaving ad as parsed from the database, or
                // null.
                entity = requestAdvert(adId, options, false);
                if (entity != null) {
                    AdLogger.i("请求广告成功");
                    try {
                        // Parsed before persisting, so data that does not parse is never written
                        // to the database; the parse error is rethrown with a note about the
                        // server format.
                        ad = new Ad(entity);
                        persistAd(adId, entity);
                    } catch (AdJsonParseException e2) {
                        throw new AdJsonParseException("Fail to parse new data from server," +
                                "please contact with server developer about " + Ad.class.getName() + "'s json format."
                                , e2);
                    }
                } else {
                    AdLogger.i("请求广告失败");
                }
            } else {
                AdvertUtils.statisticsEvent("使用数据库数据", adId);
                AdLogger.i("数据无需更新，使用本地缓存");
            }

            // An ad that is null or has an empty list skips the item loop and goes straight to the
            // default list.
            if (ad != null && !MiscUtils.isEmpty(ad.getList())) {
                AdLogger.i("---------开始处理广告-----------");

                // The list is edited in place. A removal steps i back by one, so the next element,
                // shifted into slot i, is not skipped. A replacement with a default item keeps the
                // index.
                for (int i = 0; i < ad.getList().size(); i++) {

                    AdItem adItem = ad.getList().get(i);

                    // 过滤掉不匹配的广告
                    boolean filterFlag = false;
                    // First filter pass, before any network work: the first filter that returns
                    // true marks the item for removal.
                    if (filterProvider != null && !MiscUtils.isEmpty(filterProvider.getFilters())) {
                        for (AdOptions.AdItemFilter filter : filterProvider.getFilters()) {
                            if (filterFlag = filter.doFilter(adItem)) {
                                break;
                            }
                        }
                    }
                    if (filterFlag) {
                        ad.getList().remove(i);
                        AdLogger.i("移除所有不匹配的广告:" + adItem.getAdvertId());
                        i--;
                        final String pictureUrl = adItem.getImageUrl();

                        // 如果图片不为空且广告不在有效时间内，开启线程预加载图片
                        if (!MiscUtils.isEmpty(pictureUrl) &&
                                !AdvertUtils.isAdItemTimeValid(adItem)) {
                            // Loads the image of a removed item whose time check fails. It runs on
                            // AppContext's executor, and this load does not wait for it.
                            AppContext.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AdLogger.d("预加载广告图片：" + pictureUrl);
                                    ImageLoaderHelper.getImageLoader().loadImageSync(pictureUrl);
                                }
                            });
                        }
                        continue;
                    }

                    // 如果是代理广告
                    String pictureUrl = null;
                    // Proxy items take their image from a third-party response or from a default
                    // item, and plain image items use their own URL. Any other kind keeps
                    // pictureUrl null, so downloadImageSyn does nothing for it.
                    if (adItem.isProxyAd()) {

                        AdLogger.i("发现第三方广告，准备处理");
                        // 如果权重不命中并且支持默认广告，那么去获得默认广告。
                        boolean fetchProxy = true;
                        // The roll runs from 0 to 100 inclusive. With showPercent 30, a roll of 55
                        // picks the default ad when the item allows it; a roll of 20 or 30 keeps
                        // the proxy.
                        int randomPercent = rd.nextInt(101);
                        if (adItem.getShowPercent() < randomPercent && adItem.isFetchDefaultAdvert()) {
                            AdLogger.i("未命中第三方广告，准备展示默认广告 , 第三方命中率："
                                    + adItem.getShowPercent() + "，随机值：" + randomPercent);
                            // loadDefaultAdSyn throws instead of returning an empty list, so a
                            // failed default load here ends the whole load with that exception.
                            Ad defaultAdSyn = loadDefaultAdSyn(options, filterProvider);
                            if (defaultAdSyn != null && MiscUtils.isNotEmpty(defaultAdSyn.getList())) {
                                fetchProxy = false;
                                // Replaces the proxy in place with one weighted pick from the
                                // default list, and the proxy request is then skipped.
                                AdItem defaultAdItem = calculateWeightAndGetAdItem(defaultAdSyn);
                                ad.getList().set(i, defaultAdItem);
                                AdLogger.i(
                                        "替换第三方广告为默认广告成功，"
                                                + "第三方命中率："
                                                + adItem.getShowPercent() + ",随机值:"
                                                + randomPercent + "!"
                                );
                                if (defaultAdItem.isImageOrProxyAd()) {
                                    pictureUrl = defaultAdItem.getImageUrl();
                                    AdLogger.i("获得默认广告图片地址：" + pictureUrl);
                                }
                            }
                        } else {
                            AdLogger.i("命中第三方广告，使用第三方广告，第三方广告命中率：" + adItem.getShowPercent()
                                    + "，随机值：" + randomPercent);
                        }

                        // 从代理广告中得到广告信息
                        if (fetchProxy) {
                            AdLogger.i("Load proxy for ad " + adId);
                            try {
                                // The raw proxy JSON is filled into a new AdItemProxy and stored
                                // in the item's extras under "proxy". Its image URL is the one
                                // downloaded below.
                                JSONObject proxyJsonObject = getAdItemProxy(adId, adItem.getOutsideAdvertUrl());
                                // 如果能够拿到代理广告信息
                                AdItemProxy adItemProxy = new AdItemProxy().fill(proxyJsonObject);
                                adItem.putExtraObject("proxy", adItemProxy);
                                pictureUrl = adItemProxy.getImageUrl();
                                AdLogger.i("Load proxy success : " + proxyJsonObject);
                            } catch (ProxyAdNotFoundException e) {
                                AdLogger.i("第三方广告获取失败");
                                // 如果服务器配置允许获取默认广告
                                boolean fetchDefaultSuccess = false;
                                if (adItem.isFetchDefaultAdvert()) {
                                    AdLogger.i("服务器配置，获取默认，获取默认广告");
                                    AdLogger.i("Load proxy fail : " + ProxyAdNotFoundException.class.getSimpleName()
                                            + ",fetch default ad");
                                    Ad defaultAdSyn = null;
                                    try {
                                        defaultAdSyn = loadDefaultAdSyn(options, filterProvider);
                                        fetchDefaultSuccess = defaultAdSyn != null && !MiscUtils.isEmpty(defaultAdSyn.getList());
                                    } catch (DefaultAdListNotFoundException e4) {
                                        fetchDefaultSuccess = false;
                                    }

                                    // 如果拿默认广告也拿没了
                                    if (!fetchDefaultSuccess) {
                                        AdLogger.i("获取代理广告的默认广告失败，抛出异常");
                                        throw new DefaultAdForProxyNotFoundException("Load default ad for proxy with id " + adId + " fail.");
                                    } else {
                                        // 通过加权计算默认广告。
                                        AdItem defaultAdItem = calculateWeightAndGetAdItem(defaultAdSyn);
                                        pictureUrl = defaultAdItem.getImageUrl();
                                        ad.getList().set(i, defaultAdItem);
                                        AdLogger.i("Load proxy default ad success,replace at " + i + " of item list,and fetch proxy default image url:" + pictureUrl);
                                    }
                                } else {
                                    AdLogger.i("服务器配置不能获取默认，返回'广告未找到'异常");
                                    // Rethrown unchanged, so the caller sees the proxy failure
                                    // itself.
                                    throw e;
                                }
                            }
                        }
                    } else if (adItem.isImageAd()) {
                        AdLogger.i("发现图片广告，准备处理");
                        // 拿到图片地址
                        pictureUrl = adItem.getImageUrl();
                    }
                    AdLogger.i("下载广告图片:" + pictureUrl);
                    // 下载图片，失败时抛出异常
                    downloadImageSyn(adItem, pictureUrl);
                    AdLogger.i("下载广告图片成功:" + pictureUrl);


                    // 过滤掉不匹配的广告
                    if (filterProvider != null && !MiscUtils.isEmpty(filterProvider.getFilters())) {
                        for (AdOptions.AdItemFilter filter : filterProvider.getFilters()) {
                            if (filterFlag = filter.doFilter(adItem)) {
                                break;
                            }
                        }
                    }
                    if (filterFlag) {
                        ad.getList().remove(i);
                        AdLogger.i("移除所有不匹配的广告:" + adItem.getAdvertId());
                        i--;
                        continue;
                    }
                }
                AdLogger.i("---------结束处理广告-----------");

                // Filtering can empty a list that started non-empty. The default list is then
                // returned and is not stored as the normal ad here.
                if (MiscUtils.isEmpty(ad.getList())) {
                    AdLogger.i("移除所有不匹配的广告，发现列表是空，请求默认广告");
                    ad = loadDefaultAdSyn(options, filterProvider);
                } else {
                    // 保存到内存并更新获取时间
                    if (options.getAdArtifact() == null) {
                        options.setAdArtifact(new AdOptions.AdArtifact(options));
                        AdLogger.i("Create artifact for ad " + adId);
                    }
                    options.getAdArtifact().setFetchTimeMs(System.currentTimeMillis());
                    options.getAdArtifact().setAd(ad);
                    AdLogger.i("Load " + adId + " finish normal,set showTime " + options.getAdArtifact().getFetchTimeMs());
                }
            } else {
                AdLogger.i("数据列表是空，请求默认广告");
                AdvertUtils.statisticsEvent("广告是空列表", adId);
                ad = loadDefaultAdSyn(options, filterProvider);
            }
        }
        return ad;
    }


    /**
     * Stored with the default flag false; persistDefaultAd stores its rows the same way with true.
     */
    private static void persistAd(int adId, AdvertEntity entity) {
        entity.setDefaultAd(false);
        AdvertDbUtils.insertOrUpdateAdvertEntity(entity);
        AdLogger.i("Persist " + adId + " finish");
    }


    /**
     * Follows loadAdSync's source order, but for the default ad: the memory copy from
     * getCachedDefaultAd(), then the database, then the server. Unlike loadAdSync, it never
     * returns an empty list. A null or empty list, a failed image download, or a list emptied by
     * filters all throw DefaultAdListNotFoundException. It is synchronized on the class, and
     * loadAdSync can still call it on the same thread because Java monitors are reentrant.
     */
    private synchronized static Ad loadDefaultAdSyn(AdOptions options, AdOptions.AdItemFilterProvider filterProvider) {
        ///  增加 deep
        increaseDeepAndCheck(options.getAdId());

        // 第零步。拿到广告位id
        int adId = options.getAdId();
        AdvertUtils.statisticsEvent("开始请求默认广告", 0);
        AdvertUtils.statisticsEvent("开始请求默认广告", adId);
        AdLogger.i("(Default)Loading ad " + options.getAdId());

        // >->>>> 第一步。从内存中获得默认广告
        Ad ad = options.getCachedDefaultAd();
        // The memory copy is returned without filtering or downloads, but it still counts one
        // level of depth.
        if (ad != null) {
            AdvertUtils.statisticsEvent("获得内存缓存默认广告", adId);
        } else {
            // >->> 删除所有过期的广告
            deleteExpireData(adId);

            // >->> 从数据库中获得一个广告对象
            AdvertEntity entity = AdvertDbUtils.getAdvertEntity(adId, true);

            // 检查本地广告
            boolean needFetch = false;
            if (entity == null) {
                AdLogger.i("(Default)本地没有缓存");
                needFetch = true;
            }
            // 检查时间
            long nowInMs = System.currentTimeMillis();
            // As in loadAdSync, a stored check time of 0 or below makes every database read here
            // refetch.
            if (entity != null && nowInMs > entity.getCheckTime()) {
                AdvertUtils.statisticsEvent("数据过期", adId);
                AdLogger.i("(Default)DB ad of " + adId + " expired");
                needFetch = true;
            } else if (entity != null) {
                AdLogger.i("(Default)数据没有过期");
            }

            ad = null;
            try {
                // Kept if the network request below returns null, so older default data is still
                // used.
                ad = new Ad(entity);
            } catch (AdJsonParseException e) {
                needFetch = true;
            }

            // >->> 需要从网络获取
            if (needFetch) {

                AdLogger.i("(Default)Try to fetch ad " + adId + " by net");
                entity = requestAdvert(adId, options, true);
                if (entity != null) {
                    AdLogger.i("(Default)请求广告成功");
                    try {
                        ad = new Ad(entity);
                        persistDefaultAd(adId, entity);
                    } catch (AdJsonParseException e_i) {
                        AdvertUtils.statisticsEvent("默认广告JSON解析失败", adId);
                        throw new AdJsonParseException("(Default)Fail to parse new data from server," +
                                "please contact with server developer about " + Ad.class.getName() + "'s json format."
                                , e_i);
                    }
                } else {
                    AdLogger.i("(Default)请求广告失败");
                }
            } else {
                AdvertUtils.statisticsEvent("默认广告使用数据库数据", adId);
                AdLogger.i("(Default)数据无需更新，使用本地缓存");
            }
            // The list from the database or the server must hold at least one item before
            // filtering.
            if (ad == null || MiscUtils.isEmpty(ad.getList())) {
                AdLogger.i("(Default)列表是空，报错");
                throw new DefaultAdListNotFoundException();
            } else {
                // >->> 处理默认列表中的每个广告项
                for (int i = 0; i < ad.getList().size(); i++) {
                    final AdItem adItem = ad.getList().get(i);
                    final String pictureUrl = adItem.getImageUrl();

                    // 过滤掉不匹配的广告
                    boolean filterFlag = false;
                    if (filterProvider != null && !MiscUtils.isEmpty(filterProvider.getFilters())) {
                        for (AdOptions.AdItemFilter filter : filterProvider.getFilters()) {
                            if (filterFlag = filter.doFilter(adItem)) {
                                break;
                            }
                        }
                    }
                    // A removal steps i back so the shifted next item is not skipped.
                    if (filterFlag) {
                        ad.getList().remove(i);
                        AdLogger.i("(Default)Remove ad item: " + adItem.getAdvertId());
                        i--;
                        // 如果图片不为空且广告不在有效时间内，开启线程预加载图片
                        if (!MiscUtils.isEmpty(pictureUrl) &&
                                !AdvertUtils.isAdItemTimeValid(adItem)) {
                            AppContext.execute(new Runnable() {
                                @Override
                                public void run() {
                                    AdLogger.d("预加载默认广告图片：" + pictureUrl);
                                    ImageLoaderHelper.getImageLoader().loadImageSync(pictureUrl);
                                }
                            });
                        }
                        continue;
                    }
                    // 直接下载图片
                    AdLogger.i("(Default)Get ad image url : " + pictureUrl);
                    // Unlike the normal path, any download failure becomes
                    // DefaultAdListNotFoundException, so callers falling back to defaults see a
                    // single exception type.
                    try {
                        AdLogger.i("开始下载图片");
                        downloadImageSyn(adItem, pictureUrl);
                    } catch (Exception e_t) {
                        e_t.printStackTrace();
                        throw new DefaultAdListNotFoundException();
                    }
                }
            }
            // Filtering may have removed every item.
            if (MiscUtils.isEmpty(ad.getList())) {
                AdLogger.i("(Default)根据条件移除所有列表，列表是空，报错");
                throw new DefaultAdListNotFoundException();
            }
            // 保存到内存
            if (options.getAdArtifact() == null) {
                options.setAdArtifact(new AdOptions.AdArtifact(options));
                AdLogger.i("(Default)Create artifact for ad " + adId);
            }
            options.getAdArtifact().setDefaultFetchTimeMs(System.currentTimeMillis());
            options.getAdArtifact().setDefaultAd(ad);
            AdLogger.i("(Default)Load " + adId + " finish normal," +
                    "set showTime " + options.getAdArtifact().getDefaultFetchTimeMs());
        }
        return ad;
    }

    private static void persistDefaultAd(int adId, AdvertEntity entity) {
        entity.setDefaultAd(true);
        AdvertDbUtils.insertOrUpdateAdvertEntity(entity);
        AdLogger.i("(Default)Persist " + adId + " finish");
    }

    /**
     * 增加加载深度，超过上限时抛出异常
     */
    private static void increaseDeepAndCheck(int adId) {
        // Depth is counted per ad id, not per thread. Example: a request whose loadAdSync is depth
        // 1 and which falls back to defaults for three proxy items reaches 4. A fourth default
        // load would make 5, which clears the counter and throws DefaultAdListNotFoundException
        // for the id.
        Integer deep = DEEP_MAP.get(adId);
        if (deep == null) {
            deep = 0;
        }
        deep += 1;

        // The counter is cleared before throwing, so the failure does not leave the id sitting at
        // its limit.
        if (deep > MAX_DEEP) {
            clearDeep(adId);
            AdLogger.i(adId + " throw exception cause of deep :" + deep);
            throw new DefaultAdListNotFoundException(adId);
        }

        DEEP_MAP.put(adId, deep);
        AdLogger.i(adId + " deep increase:" + deep);
    }

    /**
     * Ends one request on the id's lock, under requestLock; the last request out removes the lock.
     */
    private static int releaseRequest(int id, Lock lock) {
        // A count of zero or less means no request for this id still holds the Lock.
        int count = lock.decreaseAndGet();
        if (count <= 0) {
            requestLock.remove(id);
            AdLogger.d("Remove " + id + " lock.");
        }
        return count;
    }

    /**
     * 清除深度计算
     */
    static void clearDeep(int adId) {
        // Called from loadDataAsync's finally block under requestLock. Removing the entry makes
        // the next request start from depth 0.
        Integer deep = DEEP_MAP.remove(adId);
        if (deep != null) {
            AdLogger.i(adId + " deep clear:" + deep);
        }
    }


    /**
     * A null or empty URL is allowed and skips the download. A URL whose bitmap comes back null
     * throws ImageLoadFailException carrying the item's id. Images load with the display options
     * from AdvertUtils.
     */
    private static void downloadImageSyn(AdItem adItem, String pictureUrl) {
        if (MiscUtils.isNotEmpty(pictureUrl)) {
            Bitmap bitmap = ImageLoaderHelper.getImageLoader().loadImageSync(pictureUrl, AdvertUtils.getDisplayImageOptions());
            if (bitmap == null) {
                throw new ImageLoadFailException(adItem.getAdvertId(), "Fail to load image for AdItem " + adItem.getAdvertId() + ".");
            }
        } else {
            AdLogger.i("图片是空，不处理");
        }
    }


    /**
     * 删除过期的广告记录
     */
    private static void deleteExpireData(int adId) {
        // Deletes every expired row in the table, not only those for adId; adId is used only in
        // the log.
        int effect = AdvertDbUtils.deleteExpiredData();
        if (effect > 0) {
            AdLogger.i("Delete all ad of " + adId + " that expired,effect " + effect);
        }
    }


    // ==================================================================== //
    // =========================== 加载默认广告 ============================= //
    // ==================================================================== //
    public static AdItem calculateWeightAndGetAdItem(Ad ad) {
        // Picks one item with probability in proportion to its weight; both callers pass only
        // non-empty lists. Example: weights 2, 0 and 3 give a sum of 5, and the zero-weight item
        // is dropped. A roll of 1 or 2 returns the first item, and a roll of 3 to 5 returns the
        // third.
        AdItem defaultAdItem = null;
        // A single item is returned without checking its weight.
        if (ad.getList().size() == 1) {
            AdLogger.i("weight 只有一个广告，权重无需计算，直接使用。");
            defaultAdItem = ad.getList().get(0);
        } else {
            List<AdItem> itemList = new ArrayList<AdItem>(ad.getList());
            int sum = 0;
            for (AdItem adItem : ad.getList()) {
                sum += adItem.getWeight();
                if (adItem.getWeight() == 0) {
                    AdLogger.i("weight 移除广告item：" + adItem.getAdvertId() + "，因为权重是0");
                    itemList.remove(adItem);
                }
            }
            AdLogger.i("weight 移除权重是0的广告后，剩余" + itemList.size() + "个广告。");
            // When every weight is 0, the first item of the original list is returned.
            if (itemList.size() == 0) {
                AdLogger.i("weight 直接返回剩余的一个广告");
                defaultAdItem = ad.getList().get(0);
            } else {
                // nextInt(sum) yields 0 to sum-1, so adding 1 gives a roll from 1 to sum, matched
                // against the running totals below.
                int randomWeight = rd.nextInt(sum) + 1;
                AdLogger.i("weight 根据区间1到" + sum + "，获取随机数：" + randomWeight);
                int curSum = 0;
                for (int i = 0; i < itemList.size(); i++) {
                    curSum += itemList.get(i).getWeight();
                    if (randomWeight <= curSum) {
                        AdLogger.i("weight 随机数" + randomWeight + "在" + curSum + "区间内，使用第" + (i + 1) + "个广告");
                        defaultAdItem = itemList.get(i);
                        break;
                    } else {
                        AdLogger.i("weight 随机数" + randomWeight + "不在" + curSum + "区间内，继续判断");
                    }
                }
                // Fallback for when the running total never reaches the roll.
                if (defaultAdItem == null) {
                    defaultAdItem = itemList.get(0);
                    AdLogger.i("weight 无法根据权重计算到区间！返回第1个广告");
                }
            }
        }
        return defaultAdItem;
    }

    /**
     * Fetches the normal or the default list and wraps the raw response JSON in a new AdvertEntity
     * with creation, check and expiry times. An unsuccessful response or any exception yields
     * null, and the exception is only printed.
     */
    private static AdvertEntity requestAdvert(int adId, AdOptions options, boolean requestForDefault) {
        final String requestForDefaultStr = requestForDefault ? "默认" : "原始";
        AdvertUtils.statisticsEvent("请求" + requestForDefaultStr + "广告数据", adId);
        AdvertEntity entity = null;
        AdApi api = new AdApi(options);
        try {
            // 请求广告内容
            ApiResponse response;
            if (requestForDefault) {
                response = api.getDefaultAd();

            } else {
                response = api.getAd();
            }
            AdLogger.d(adId + " ApiResponse：" + JSON.toJSONString(response));

            // 检查请求是否成功
            if (!response.isSuccess()) {
                return null;
            }

            AdvertUtils.statisticsEvent("请求" + requestForDefaultStr + "广告数据成功", adId);

            // 拿到返回的json
            com.alibaba.fastjson.JSONObject jsonObject = response.getJsonObject();

            // 计算过期时间和下次检查时间
            long nowInMs = System.currentTimeMillis();
            // Server times are in seconds, and multiplying by 1000L does the product in long.
            // Example: a cacheTime of 3600 gives an expiry of now + 3,600,000 ms.
            long cacheTimeInMs = jsonObject.getIntValue("cacheTime") * 1000L;
            long checkTimeInMs = jsonObject.getIntValue("checkTime") * 1000L;

            long expireTime, nextCheckTime;
            // Values of 0 or below are stored as they are rather than added to now, so they never
            // mark a time after now.
            expireTime = cacheTimeInMs <= 0 ? cacheTimeInMs : nowInMs + cacheTimeInMs;
            nextCheckTime = checkTimeInMs <= 0 ? checkTimeInMs : nowInMs + checkTimeInMs;

            // 只有完整构建后才作为结果返回
            AdvertEntity newEntity = new AdvertEntity();
            newEntity.setSpaceId(adId);
            newEntity.setAdvertData(JSON.toJSONString(response.getJsonObject()));
            newEntity.setCheckTime(nextCheckTime);
            newEntity.setCreateTime(nowInMs);
            newEntity.setExpiredTime(expireTime);
            entity = newEntity;
            AdLogger.d(adId + "广告json（存到数据库）：" + entity.getAdvertData());
        } catch (Exception e) {
            e.printStackTrace();
            AdvertUtils.statisticsEvent("请求" + requestForDefaultStr + "广告失败", adId);
        }
        return entity;
    }

    /**
     * Fetches the third-party data for a proxy item. The item's outside URL is expanded to a full
     * URL, fetched with a GET and parsed. An empty body, or a response that AdItemProxy reports as
     * unsuccessful, throws ProxyAdNotFoundException. The raw JSONObject is returned, and the
     * caller fills its own AdItemProxy from it.
     */
    private static JSONObject getAdItemProxy(final int adId, String url) throws IOException, JSONException {

        final AdItemProxy addItemProxy = new AdItemProxy();
        AdvertUtils.statisticsEvent("请求456广告数据", adId);

        String realPath = new ApiForBuildUrl().buildFullUrl(url);
        AdLogger.i("proxy: " + realPath);
        String result = HttpClientProvider.getDefault().httpGet(realPath);
        if (MiscUtils.isEmpty(result)) {
            throw new ProxyAdNotFoundException(adId);
        }

        // 直接拿到返回对象
        JSONObject jsonObject = new JSONObject(result);
        addItemProxy.fill(jsonObject);
        if (!addItemProxy.isSuccess()) {
            AdvertUtils.statisticsEvent("请求456广告数据失败", adId);
            throw new ProxyAdNotFoundException(adId);
        } else {
            AdLogger.d("load proxy success " + adId);
            AdvertUtils.statisticsEvent("请求456广告数据成功", adId);
        }
        return jsonObject;
    }
}
