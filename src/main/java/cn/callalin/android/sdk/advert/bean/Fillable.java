/*
 * Lets a bean fill itself from a JSON object and return the filled result.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 可从服务器的JSON填充自身
 */
public interface Fillable<T> {
    T fill(JSONObject json);
}
