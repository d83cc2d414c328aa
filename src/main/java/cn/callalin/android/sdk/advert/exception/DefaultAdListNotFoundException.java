/*
 * Unchecked exception with a fixed message that names the ad id when one is given; id 3 gives "No
 * default ad found for 3.".
 */
package cn.callalin.android.sdk.advert.exception;

/**
 * 没有可展示的默认广告
 */
public class DefaultAdListNotFoundException extends RuntimeException {
    public DefaultAdListNotFoundException() {
        super("No default ad found.");
    }

    public DefaultAdListNotFoundException(int adId) {
        super("No default ad found for " + adId + ".");
    }
}
