package cn.callalin.android.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.update.UpdateManager2;
import cn.callalin.android.core.user.AppUserManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求公共参数：应用、版本、渠道、设备与协议版本。
 */
public class AppInfoBuilder {

    /**
     * The app's parameters for a request of this protocol version.
     */
    public static Map<String, String> build(String protocolVersion) {
        Context context = AppContext.getContext();
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("_platform", "android");
        params.put("_appName", context.getPackageName());
        params.put("_version", getVersionName(context));
        params.put("_channel", UpdateManager2.getChannel());
        params.put("_appUser", AppUserManager.getAppUser());
        params.put("_imei", MiscUtils.getImei());
        params.put("_system", Build.VERSION.RELEASE);
        params.put("_device", Build.MODEL);
        params.put("_r", protocolVersion);
        return params;
    }

    /**
     * Appends the parameters to the URL: after '?' (or '&' when it has a query) where inQuery is
     * true, else after '#' (or '&' when it has a fragment). The product and the extra parameters
     * come too where given.
     */
    public static void appendCommonParams(StringBuilder url, String protocolVersion, String product,
                                          boolean inQuery, Map<String, String> extraParams) {
        Map<String, String> params = build(protocolVersion);
        if (product != null) {
            params.put("_product", product);
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        char mark = inQuery ? '?' : '#';
        boolean first = url.indexOf(String.valueOf(mark)) < 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.append(first ? mark : '&').append(entry.getKey()).append('=')
                    .append(MiscUtils.urlEncode(entry.getValue(), "UTF-8"));
            first = false;
        }
    }

    private static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
