/*
 * Unchecked exception whose message is supplied entirely by the caller.
 */
package cn.callalin.android.sdk.advert.exception;

/**
 * 第三方广告失败后也没有可用的默认广告
 */
public class DefaultAdForProxyNotFoundException extends RuntimeException {
    public DefaultAdForProxyNotFoundException(String message) {
        super(message);
    }
}
