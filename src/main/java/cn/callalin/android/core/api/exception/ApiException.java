package cn.callalin.android.core.api.exception;

/**
 * The server answered that the request failed; the message is the server's.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
