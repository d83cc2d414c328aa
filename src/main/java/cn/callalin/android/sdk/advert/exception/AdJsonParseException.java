/*
 * Unchecked exception for ad JSON that cannot be parsed; the parse error is kept as its cause.
 */
package cn.callalin.android.sdk.advert.exception;

/**
 * 广告数据的JSON无法解析
 */
public class AdJsonParseException extends RuntimeException {
    public AdJsonParseException(Throwable cause) {
        super(cause);
    }

    public AdJsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
