/*
 * Provides static helpers over the shared advert database for three tables: cached ads in
 * t_advert, keyed by space id and a default-ad flag; offline statistics in t_offline_statistics;
 * and outbound track URLs in t_out_side_offline_statistics. Every helper goes through
 * AdvertDB.getInstance().getDB(), so all of them share one database object.
 */
package cn.callalin.android.sdk.advert.db.utils;

import cn.callalin.android.core.db.SqlQuery;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.db.AdvertDB;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.db.entity.OfflineStatisticsEntity;
import cn.callalin.android.sdk.advert.db.entity.OutSideOfflineStatistics;

import java.util.List;

/**
 * 关于广告的db操作工具类
 */
public class AdvertDbUtils {

    /**
     * 删除过期数据
     *
     * @return int
     */
    public static int deleteExpiredData() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only rows with a positive expired_time already earlier than now in milliseconds are
        // removed, so rows holding 0 or less are kept. The returned int is whatever Db.delete
        // reports.
        return AdvertDB.getInstance().getDB().delete("t_advert", "expired_time>0 AND expired_time<?", new String[]{String.valueOf(currentTimeMillis)});
    }

    /**
     * Under SQL rules a NULL track_url makes both NOT LIKE tests NULL, so such rows are kept.
     * SQLite LIKE also ignores ASCII case, so a URL starting with HTTP: counts as valid.
     */
    public static void deleteIllegalTrackData() {
        // Only rows whose URL starts with "http:" or "https:" are kept.
        AdvertDB.getInstance().getDB().delete("t_out_side_offline_statistics", "track_url NOT LIKE 'http:%' AND track_url NOT LIKE ?", new String[]{"https:%"});
    }

    /**
     * Looks up the row for this space with the flag stored as 1 or 0; insertOrUpdateAdvertEntity
     * treats a null result as no stored row.
     */
    public static AdvertEntity getAdvertEntity(int spaceId, boolean defaultAd) {
        return AdvertDB.getInstance().getDB().queryOne(AdvertEntity.class, getSelectSql(spaceId, defaultAd));
    }

    public static int deleteAdverEntity(int spaceId, boolean defaultAd) {
        return AdvertDB.getInstance().getDB().deleteEntities(AdvertEntity.class, "space_id=? AND default_ad = ?",
                new String[]{String.valueOf(spaceId), getBoolean(defaultAd)});
    }

    /**
     * 向数据库存入一次请求的广告对象，若存在，则替换
     *
     * @param entity
     */
    public static void insertOrUpdateAdvertEntity(AdvertEntity entity) {
        // Copying the stored row's id onto the new entity makes update overwrite that row instead
        // of adding a second row for the same space and flag.
        AdvertEntity oldEntity = getAdvertEntity(entity.getSpaceId(), entity.isDefaultAd());
        if (oldEntity != null) {
            /**
             * 已存在，则替换其中的内容
             */
            entity.setId(oldEntity.getId());
            AdvertDB.getInstance().getDB().update(entity);
        } else {
            AdvertDB.getInstance().getDB().insert(entity);
        }
    }

    public static void insertOfflineEntity(OfflineStatisticsEntity entity) {
        // A null entity is ignored and an insert failure is only printed, so callers never get an
        // exception from this method.
        if (entity != null) {
            try {
                AdvertDB.getInstance().getDB().insert(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns every stored statistics row with no filter; clearOfflineEntityData below deletes
     * them all, also unconditionally.
     */
    public static List<OfflineStatisticsEntity> getOfflineEntityList() {
        return AdvertDB.getInstance().getDB().queryList(OfflineStatisticsEntity.class, SqlQuery.create("SELECT * FROM t_offline_statistics", new String[0]));
    }

    public static void clearOfflineEntityData() {
        AdvertDB.getInstance().getDB().deleteEntities(OfflineStatisticsEntity.class, null, null);
    }

    /**
     * 插入用户行为轨迹上报数据（外联广告上报）
     */
    public static void insertOutsideOfflineTrackData(String trackUrl) {
        // Unlike insertOfflineEntity, this method does not check the URL or catch insert errors.
        // deleteIllegalTrackData later removes rows whose URL is not http or https.
        OutSideOfflineStatistics entity = new OutSideOfflineStatistics();
        entity.setTrackUrl(trackUrl);
        AdvertDB.getInstance().getDB().insert(entity);
    }

    /**
     * 获取用户行为轨迹上报数据（外联广告统计数据）
     */
    public static List<OutSideOfflineStatistics> getOutsideOfflineTrackData() {
        return AdvertDB.getInstance().getDB().queryList(
                OutSideOfflineStatistics.class,
                SqlQuery.create("SELECT * FROM t_out_side_offline_statistics", new String[0]));
    }

    /**
     * 删除指定 id 的用户行为轨迹上报数据（外联广告统计数据）
     */
    public static void deleteOutsideOfflineTrackData(List<Long> ids) {
        // An empty list leaves the table untouched. Otherwise ids [3, 7] build the clause _id IN
        // (3,7), with deleteCharAt dropping the trailing comma. The ids are longs, so they are
        // written into the SQL directly with no bound arguments.
        if (MiscUtils.isNotEmpty(ids)) {
            /**
             * 拼接 id 列表作为删除条件
             */
            StringBuilder value = new StringBuilder("_id IN (");
            for (Long id : ids) {
                value.append(id.longValue()).append(",");
            }
            value.deleteCharAt(value.length() - 1).append(")");
            AdvertDB.getInstance().getDB().delete("t_out_side_offline_statistics", value.toString(), null);
        }
    }

    private static SqlQuery getSelectSql(int spaceId, boolean defaultAd) {
        return SqlQuery.create("SELECT * FROM t_advert WHERE space_id=? AND default_ad = ? ", String.valueOf(spaceId), getBoolean(defaultAd));
    }

    /**
     * Both the select and the delete by flag pass this string, matching the 1 or 0 stored in
     * default_ad.
     */
    private static String getBoolean(boolean defaultAd) {
        return defaultAd ? "1" : "0";
    }
}
