/*
 * Entry point for advert statistics, built as a lazily created single instance. Each call first
 * prunes invalid stored track data on the caller's thread, then hands the HTTP reporting to
 * TrackUtils as a TaskManager task. View reports take the full view path with its offline and
 * third-party handling, and click reports take the proxy click path. trackOfflineDatas flushes
 * both stored offline queues.
 */
package cn.callalin.android.sdk.advert.track;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.db.utils.AdvertDbUtils;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.TaskManager;

/**
 * 广告统计管理器
 */
public class AdTrackManager {

    private static AdTrackManager instance;

    private AdTrackManager() {
    }

    public static AdTrackManager getInstance() {
        if (instance == null) {
            instance = new AdTrackManager();
        }
        return instance;
    }


    /**
     * 按统计类型发送广告统计
     */
    public void track(final int spaceId, final boolean isOfflineStatistic, final AdItem item, TrackType trackType) {
        // Pruning finishes before the task is queued, so the queued report works on the pruned
        // store. A null trackType makes the switch throw, which this catch only prints; exceptions
        // thrown inside the queued Runnable are not caught here.
        try {
            // 删除非法统计数据
            AdvertDbUtils.deleteIllegalTrackData();

            switch (trackType) {
                case View: {
                    TaskManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.e("[展示]广告位：" + spaceId + "，广告ID:" + item.getAdvertId() + ",资源：" + item.getResourceId());
                            TrackUtils.trackViewStatisticsUrl(spaceId, isOfflineStatistic, item);
                        }
                    });
                }
                break;
                case Click: {
                    TaskManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.e("[点击]新事件，点击事件");
                            TrackUtils.trackClickStatisticsUrl(item);
                        }
                    });
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报离线统计
     */
    public void trackOfflineDatas() {
        // 删除非法统计数据
        AdvertDbUtils.deleteIllegalTrackData();

        // Unlike track, the pruning above sits outside any try, so an exception from it reaches
        // the caller and no upload is queued.
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TrackUtils.sendOfflineTrackDatas();
            }
        });
    }
}
