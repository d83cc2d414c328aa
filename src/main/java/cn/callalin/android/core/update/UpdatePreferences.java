/*
 * Holds update settings kept in the private shared-preferences file update.db. The constructor
 * loads every field, callers change fields in place, and save writes them all back with a
 * synchronous commit. Only three values have public getters; the remaining fields are
 * package-private.
 */
package cn.callalin.android.core.update;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.core.config.AppContext;

/**
 * 更新偏好设置数据
 */
public class UpdatePreferences {

    String updateConfigFile = "";
    // 升级的间隔
    int dayInterval;
    // 首次安装的时间
    long installTime = System.currentTimeMillis();
    // 上次升级的时间
    long lastUpdateTime = -1;
    // 上次升级的日期
    String lastUpdateDate = "";
    // 存储的版本号
    String storedVersion = "";


    //强制或非强制升级标志
    boolean forceUpdate;

    //升级标题
    String forceTitle;

    //升级内容
    String forceContent;

    //升级URL
    String forceUrl;

    //强制升级的版本
    int versionCode;

    //升级版本
    String toStoredVersion;

    //强制升级类型
    int forceUpdateType;

    String partnerId = "";

    /**
     * loadPreferences runs after the field initializers, so every initial value above is replaced.
     * On a fresh install, installTime becomes -1 rather than the current time, and lastUpdateTime
     * is -1 too.
     */
    public UpdatePreferences() {
        super();
        loadPreferences();
    }

    /**
     * Writes every field, including the partner id under the short key p and forceUrl under
     * forceURL. It returns commit's result, which is true when the write reached storage; commit
     * blocks the calling thread on disk I/O.
     */
    public boolean save() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("update.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("dayInterval", dayInterval);
        editor.putString("lastUpdateDate", lastUpdateDate);
        editor.putLong("installTime", installTime);
        editor.putLong("lastUpdateTime", lastUpdateTime);
        editor.putString("storedVersion", storedVersion);

        editor.putBoolean("forceUpdate", forceUpdate);
        editor.putString("forceTitle", forceTitle);
        editor.putString("forceContent", forceContent);
        editor.putString("forceURL", forceUrl);
        editor.putInt("versionCode", versionCode);
        editor.putString("toStoredVersion", toStoredVersion);
        editor.putInt("forceUpdateType", forceUpdateType);
        editor.putString("updateConfigFile", updateConfigFile);
        editor.putString("p", partnerId);

        return editor.commit();
    }

    /**
     * Keys must match those in save exactly. Each default is the value of a key never written: for
     * example, -1 for versionCode and forceUpdateType, and an empty string for the texts.
     */
    private void loadPreferences() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("update.db", Context.MODE_PRIVATE);
        dayInterval = sp.getInt("dayInterval", 0);
        installTime = sp.getLong("installTime", -1);
        lastUpdateDate = sp.getString("lastUpdateDate", "");
        lastUpdateTime = sp.getLong("lastUpdateTime", -1);
        storedVersion = sp.getString("storedVersion", "");

        forceUpdate = sp.getBoolean("forceUpdate", false);
        forceTitle = sp.getString("forceTitle", "");
        forceContent = sp.getString("forceContent", "");
        forceUrl = sp.getString("forceURL", "");
        versionCode = sp.getInt("versionCode", -1);
        toStoredVersion = sp.getString("toStoredVersion", "");
        forceUpdateType = sp.getInt("forceUpdateType", -1);
        updateConfigFile = sp.getString("updateConfigFile", "");
        partnerId = sp.getString("p", "");
    }

    public String getPartnerId() {
        return partnerId;
    }
    //非强制升级，强制升级标志
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getStoredVersion() {
        return storedVersion;
    }
}
