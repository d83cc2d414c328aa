/*
 * Reads the staff value from UpdateManager2's metadata, with an empty string as the fallback.
 */
package cn.callalin.android.core.utils;

import cn.callalin.android.core.update.UpdateManager2;

/**
 * 安装包的发放人员（meta-data staff）；渠道见 UpdateManager2.getChannel()。
 */
public class ChannelUtils {

    public static String getStaff() {
        return UpdateManager2.getMetaData().getString("staff", "");
    }
}
