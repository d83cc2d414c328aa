/*
 * Unchecked exception that keeps the int advert id whose image failed, readable through
 * getAdvertId.
 */
package cn.callalin.android.sdk.advert.exception;

/**
 * 广告图片下载失败
 */
public class ImageLoadFailException extends RuntimeException {
    private final int advertId;

    public ImageLoadFailException(int advertId, String message) {
        super(message);
        this.advertId = advertId;
    }

    public int getAdvertId() {
        return advertId;
    }
}
