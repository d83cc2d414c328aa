/*
 * Sends advert view and click statistics over HTTP and keeps local tables of offline records so
 * they can be sent later. A view goes through trackViewStatisticsUrl in this order: one online
 * GET, an optional offline row, a flush of all stored own rows as one JSON POST, the item's
 * third-party URLs, and then the proxy view URLs. A click only fires the proxy click URLs.
 * Third-party offline URLs have their own table: they are stored according to their mode or after
 * a failed online send, and are deleted by id once a later GET succeeds. The synchronized methods
 * all lock on the TrackUtils class, so view reports and their nested flushes run one at a time.
 */
package cn.callalin.android.sdk.advert.track;

import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.api.ApiForBuildUrl;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import cn.callalin.android.sdk.advert.bean.AdItemProxy;
import cn.callalin.android.sdk.advert.db.entity.OfflineStatisticsEntity;
import cn.callalin.android.sdk.advert.db.entity.OutSideOfflineStatistics;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackUtils {

    /**
     * Track offline datas, own and out-side.
     */
    public static void sendOfflineTrackDatas() {
        // Own stored rows go first, then the stored third-party URLs. Each step catches its own
        // exceptions, so a failure in the first does not skip the second.
        trackCallalinOfflineUrl();
        sendOutsideOfflineUrl();
    }

    /**
     * Track view statistics including own offline track and outside statistics.
     */
    static synchronized void trackViewStatisticsUrl(int spaceId, boolean isOfflineStatistic, AdItem adItem) {

        // The online response is only logged. Any exception, whether from building the URL or from
        // the request, records a failure event with this spaceId, and the offline steps below
        // still run.
        try {
            // 在线统计
            AdvertUtils.statisticsEvent("展示成功，发送统计", spaceId);
            AdLogger.i("开始统计展示");
            String value = AdvertUtils.buildTrackUrl(adItem.getTrack(), TrackType.View, "", -1L);
            String result = HttpClientProvider.getDefault().httpGet(value);
            AdLogger.i("展示青柚在线统计: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            AdvertUtils.statisticsEvent("在线展示统计失败", spaceId);
        }
        // 离线统计
        if (isOfflineStatistic) {
            AdLogger.i("需要青柚离线统计,插入数据库");
            // 插入本地数据库中
            OfflineStatisticsEntity offlineStatistics = new OfflineStatisticsEntity();
            offlineStatistics.setSpaceId(spaceId);
            offlineStatistics.setResourceId(adItem.getResourceId() + "");
            offlineStatistics.setAdvertId(adItem.getAdvertId() + "");
            offlineStatistics.setOfflineTime(System.currentTimeMillis());
            AdvertDbUtils.insertOfflineEntity(offlineStatistics);
        }
        // 离线展示url的统计
        trackCallalinOfflineUrl();
        // 第三方统计
        trackOutsideUrl(adItem.getOutsideStatistics());

        // Proxy view URLs come from the item's "proxy" extra; a non-proxy item or a missing extra
        // skips this step.
        if (adItem.isProxyAd()) {
            // 代理广告展示统计
            AdItemProxy proxy = (AdItemProxy) adItem.getExtraObject("proxy");
            if (proxy != null) {
                trackProxyUrls(proxy.getViewTrackUrls());
            }
        }

    }

    /**
     * Track click statistics,including proxy ad statistics.
     */
    static void trackClickStatisticsUrl(AdItem adItem) {
        // Only a proxy item's click URLs are sent. With no "proxy" extra, or with a null or empty
        // list, nothing happens. This path is not synchronized, and failed clicks are not stored
        // for retry.
        AdItemProxy proxy = (AdItemProxy) adItem.getExtraObject("proxy");

        if (proxy != null) {
            List<String> clickTrackUrls = proxy.getClickTrackUrls();
            if (clickTrackUrls == null || clickTrackUrls.size() == 0) {
                return;
            }
            for (int i = 0; i < clickTrackUrls.size(); i++) {
                // Each URL is requested on its own, so one failed GET is printed and the loop
                // moves on to the next.
                try {
                    HttpClientProvider.getDefault().httpGet(clickTrackUrls.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 同步：离线展示统计url
     */
    private static synchronized void trackCallalinOfflineUrl() {
        // Reads every stored own offline row and passes the list on; trackCallalinOfflineDatas
        // sends nothing for an empty list.
        try {
            AdLogger.i("开始青柚离线统计");
            // 获取本地数据库离线数据
            List<OfflineStatisticsEntity> entityList = AdvertDbUtils.getOfflineEntityList();
            // 发送到服务器并删除记录
            trackCallalinOfflineDatas(entityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步：第三方展示统计url
     */
    private static synchronized void trackOutsideUrl(List<AdItemOutsideStatistics> outsideStatistics) {
        // Each third-party entry is copied into an OutsideStatisticsData, with its mode turned
        // into a string, and routed through handelOutSideTrackData. The stored third-party URLs
        // are flushed afterwards, including any inserted just now.
        try {
            AdLogger.i("开始第三方统计展示");
            // 获取第三方统计url信息
            if (MiscUtils.isNotEmpty(outsideStatistics)) {
                for (AdItemOutsideStatistics statistics : outsideStatistics) {
                    OutsideStatisticsData outsideStatisticsData = new OutsideStatisticsData();
                    outsideStatisticsData.setOfflineTrack(statistics.getOfflineTrack());
                    outsideStatisticsData.setOnlineTrack(statistics.getOnlineTrack());
                    outsideStatisticsData.setTrackMode(statistics.getTrackMode() + "");
                    handelOutSideTrackData(outsideStatisticsData);
                }
            }
            // 发送数据库中缓存的离线数据
            sendOutsideOfflineUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传离线统计
     *
     * @param data 离线统计数据
     */
    private static void trackCallalinOfflineDatas(List<OfflineStatisticsEntity> data) {
        // If an error occurs inside the loop, spaceId holds the space of the row being processed
        // at that point. It stays -1 when the error comes earlier, e.g. while building the URL,
        // and after a full loop it holds the last row's space.
        int spaceId = -1; //用于发送失败时的统计事件
        if (MiscUtils.isNotEmpty(data)) {
            try {
                JSONArray array = new JSONArray();
                AdOptions options = new AdOptions();
                // The endpoint is built from a fresh AdOptions' domain and offline path, then
                // completed by ApiForBuildUrl.
                String url = options.getInterfaceDomain() + options.getInterfaceOfflineTrack();
                String fullUrl = new ApiForBuildUrl().buildFullUrl(url);

                for (OfflineStatisticsEntity entity : data) {
                    spaceId = entity.getSpaceId();
                    // Each row becomes one object, so two stored rows give a two-element array
                    // with the keys time, spaceid, advertid and resourceid.
                    JSONObject object = new JSONObject();
                    object.put("time", entity.getOfflineTime());
                    object.put("spaceid", entity.getSpaceId());
                    object.put("advertid", entity.getAdvertId());
                    object.put("resourceid", entity.getResourceId());
                    array.put(object);
                }
                AdLogger.i("青柚离线统计数据：" + array.toString());
                String result = HttpClientProvider.getDefault().httpPost(fullUrl, array.toString());
                JSONObject objectResult = new JSONObject(result);
                AdLogger.i("青柚离线统计展示返回值：" + objectResult.toString());
                // Rows are cleared only when the reply parses as JSON with success true. A false
                // or missing flag keeps them for the next flush, and a reply that is not JSON
                // throws and records a failure event.
                if (objectResult.optBoolean("success")) {
                    // 返回success，表示服务器已经接收到数据，此时清除本地数据
                    AdvertDbUtils.clearOfflineEntityData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AdvertUtils.statisticsEvent("青柚离线统计发送失败", spaceId);
            }
        }
    }

    /**
     * 处理第三方统计数据：根据统计模式决定是否插入本地数据库
     *
     * @param outsideStatisticsData 需要处理的第三方统计的数据
     */
    private static void handelOutSideTrackData(OutsideStatisticsData outsideStatisticsData) {
        try {
            // Mode "2" stores the offline URL only if the online send fails. Any other mode, e.g.
            // "1", stores a non-empty offline URL at once and then still sends the online one.
            boolean isOpenOutStatistics = "2".equals(outsideStatisticsData.getTrackMode());
            AdLogger.i("开始第三方统计： " + isOpenOutStatistics);

            // 需要插入数据库
            if (!isOpenOutStatistics && MiscUtils.isNotEmpty(outsideStatisticsData.getOfflineTrack())) {
                AdLogger.i("插入第三方离线数据");
                AdvertDbUtils.insertOutsideOfflineTrackData(outsideStatisticsData.getOfflineTrack());
            }

            sendOutsideOnlineUrl(outsideStatisticsData, isOpenOutStatistics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送所有第三方离线统计url
     */
    private static void sendOutsideOfflineUrl() {
        try {
            AdLogger.i("开始发送第三方离线统计");
            // 获取所有数据
            List<OutSideOfflineStatistics> allList = AdvertDbUtils.getOutsideOfflineTrackData();
            ArrayList<Long> sendSuccess = new ArrayList<>();
            // Each stored URL gets one GET with isOffline true. Only ids whose GET did not throw
            // are collected, so failed rows and rows with an empty URL stay for the next flush.
            for (OutSideOfflineStatistics statistics : allList) {
                // 发送url离线url——在发送失败后不需要存储到数据库
                boolean isSuccess = sendTrackUrl(statistics.getTrackUrl(), true);
                AdLogger.i("发送第三方离线统计---url: " + statistics.getTrackUrl() + "---result: " + isSuccess);
                // 记录发送成功的id，后续删除
                if (isSuccess) {
                    sendSuccess.add(statistics.getId());
                }
            }
            // 删除所有上传成功的数据
            AdvertDbUtils.deleteOutsideOfflineTrackData(sendSuccess);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param outsideStatisticsData 第三方处理统计数据信息
     * @param isOpenOutStatistics   第三方统计模式是否为"2"
     */
    private static void sendOutsideOnlineUrl(OutsideStatisticsData outsideStatisticsData, boolean isOpenOutStatistics) {
        try {
            boolean isSuccess = sendTrackUrl(outsideStatisticsData.getOnlineTrack(), false);
            AdLogger.i("发送第三方在线统计： " + isSuccess);

            // In mode "2" the offline URL is the fallback for a failed online send, and an empty
            // online URL also counts as failed. Other modes have already stored it in
            // handelOutSideTrackData, so nothing is added here.
            if (!isSuccess && isOpenOutStatistics) {
                // 在线统计发送失败时，将离线统计url插入数据库
                if (MiscUtils.isNotEmpty(outsideStatisticsData.getOfflineTrack())) {
                    AdvertDbUtils.insertOutsideOfflineTrackData(outsideStatisticsData.getOfflineTrack());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送第三方统计url
     *
     * @param url       待发送的统计url
     * @param isOffline 是否是离线统计
     * @return result
     */
    private static boolean sendTrackUrl(String url, boolean isOffline) {
        // Success only means httpGet returned without throwing; the response is not checked. An
        // empty URL returns false and records no failure event.
        boolean result = false;
        // 需要发送的url有效
        if (!MiscUtils.isEmpty(url)) {
            try {
                HttpClientProvider.getDefault().httpGet(url);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // A failure is reported under one of four event names, chosen by network
                // availability and by isOffline, always with space -1.
                if (MiscUtils.isNetworkAvailable()) {
                    // 网络可用却上报失败
                    if (isOffline) {
                        AdvertUtils.statisticsEvent("发送第三方离线展示统计失败", -1);
                    } else {
                        AdvertUtils.statisticsEvent("发送第三方在线展示统计失败", -1);
                    }
                } else {
                    // 网络不可用导致上报失败
                    if (isOffline) {
                        AdvertUtils.statisticsEvent("无网络导致发送第三方离线展示统计失败", -1);
                    } else {
                        AdvertUtils.statisticsEvent("无网络导致发送第三方在线展示统计失败", -1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Sends each proxy view URL once. An IOException on one URL records an event and moves on to
     * the next URL. Any other exception ends the loop and is reported by the outer catch as a
     * general proxy failure.
     */
    private static void trackProxyUrls(List<String> urls) {
        AdLogger.d("开始代理广告展示统计");
        try {
            if (urls != null && urls.size() > 0) {
                AdLogger.d("代理广告展示统计数据非空");
                for (int i = 0; i < urls.size(); i++) {
                    try {
                        String url = urls.get(i);
                        HttpClientProvider.getDefault().httpGet(url);
                        AdLogger.i("统计Proxy展示url成功：" + url);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (MiscUtils.isNetworkAvailable()) {  //网络可用却上报失败
                            AdvertUtils.statisticsEvent("代理广告展示统计失败", -1);
                        } else {  //网络不可用导致上报失败
                            AdvertUtils.statisticsEvent("无网络导致代理广告展示统计失败", -1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdvertUtils.statisticsEvent("代理广告展示统计失败", -1);
        }
    }

}
