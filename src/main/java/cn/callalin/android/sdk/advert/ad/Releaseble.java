/*
 * Contract for objects that free what they hold through a single release call.
 */
package cn.callalin.android.sdk.advert.ad;

public interface Releaseble {
    void release();
}
