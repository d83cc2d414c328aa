/*
 * Per-install user id: a random UUID with its hyphens removed, 32 hex characters, kept in
 * preferences.
 */
package cn.callalin.android.core.user;

import cn.callalin.android.core.utils.MiscUtils;

import java.util.UUID;

/**
 * 本机用户：第一次用到时生成一个标识并保存，之后不变。
 */
public class AppUserManager {

    /**
     * Synchronized so that two first calls cannot each store a different id.
     */
    public static synchronized String getAppUser() {
        String appUser = MiscUtils.getPrefString("_app_user_", "appUser", null);
        if (appUser == null) {
            appUser = UUID.randomUUID().toString().replace("-", "");
            MiscUtils.putPrefString("_app_user_", "appUser", appUser);
        }
        return appUser;
    }
}
