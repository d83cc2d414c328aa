/*
 * Unchecked exception whose message embeds the ad id, e.g. "Proxy ad not found for 4.".
 */
package cn.callalin.android.sdk.advert.exception;

/**
 * 第三方广告没有返回可用的广告
 */
public class ProxyAdNotFoundException extends RuntimeException {
    public ProxyAdNotFoundException(int adId) {
        super("Proxy ad not found for " + adId + ".");
    }
}
