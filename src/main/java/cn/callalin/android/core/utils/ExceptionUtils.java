package cn.callalin.android.core.utils;

/**
 * Java Exception相关的帮助类
 *
 */
public class ExceptionUtils {
    /**
     * 将CheckedException转换为UncheckedException.
     *
     * @param e Throwable
     * @return {@link RuntimeException}
     */
    public static RuntimeException toRuntimeException(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }
}
