/*
 * Extends the data callback with dismissal and with leaving the app after a click.
 */
package cn.callalin.android.sdk.advert.ad;

/**
 * 广告展示的回调：加载成功或失败、广告关闭、点击后离开
 */
public interface AdListener extends AdDataListener {
    void onAdDismiss();

    void onLeaveApp();
}
