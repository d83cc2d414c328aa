package cn.callalin.android.core.utils;

import java.util.HashMap;
import java.util.Map;

public class StringBuilderCache {

    private static Map<String, StringBuilder> cache;

    static {
        cache = new HashMap<String, StringBuilder>();
    }

    public static Map<String, StringBuilder> getCache() {
        return cache;
    }

}
