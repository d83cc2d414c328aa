/*
 * Gives subclasses a string-keyed map of arbitrary objects, created on the first put, so
 * getExtraObject returns null for any key until something is stored.
 */
package cn.callalin.android.sdk.advert.bean;

import java.util.HashMap;

public abstract class HasExtra {

    private HashMap<String, Object> extraMap;

    public void putExtraObject(String key, Object obj) {
        if (extraMap == null) {
            extraMap = new HashMap<String, Object>();
        }

        extraMap.put(key, obj);
    }

    public Object getExtraObject(String key) {
        return extraMap == null ? null : extraMap.get(key);
    }
}
