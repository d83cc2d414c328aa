/*
 * Appends a sign parameter to a URL: the MD5 of the URL followed by the key.
 */
package cn.callalin.android.core.utils;

/**
 * URL签名：在URL后加上 sign = md5(URL + key)。
 */
public class UrlUtils {

    public static String sign(String url, String signKey) {
        String sign = Md5Utils.md5String(url + signKey);
        return url + (url.indexOf('?') < 0 ? '?' : '&') + "sign=" + sign;
    }
}
