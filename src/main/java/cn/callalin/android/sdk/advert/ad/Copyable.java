/*
 * Copies this object's settings into a target of the given type.
 */
package cn.callalin.android.sdk.advert.ad;

/**
 * 可把自身的配置复制到另一个同类对象
 */
public interface Copyable<T> {
    void copy(T target);
}
