package cn.callalin.android.core.api.exception;

/**
 * The server's answer could not be read.
 */
public class InternalException extends RuntimeException {
    public InternalException(String message, Throwable cause) {
        super(message, cause);
    }
}
