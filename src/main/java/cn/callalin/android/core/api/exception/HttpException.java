package cn.callalin.android.core.api.exception;

/**
 * The server could not be reached, or answered with an error status.
 */
public class HttpException extends RuntimeException {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
