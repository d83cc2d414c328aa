package cn.callalin.android.sdk.advert.ad;

import java.util.List;

/**
 * 广告标签容器，保存多个广告标签，并支持控制切换显示广告标签
 */
public interface AdItemContainer extends Releaseble {

    /**
     * 更新界面
     */
    void updateView();

    /**
     * 添加一个 View
     *
     * @param onMainThread true 为在主线程添加，否则不在主线程添加。
     */
    void addCustomView(AdView.ViewInfo viewInfo, boolean onMainThread);

    /**
     * 获取所有的View列表
     */
    List<AdView.ViewInfo> getViewInfoList();

    /**
     * 设置当前 View
     */
    void setCurrentItem(int index, boolean smooth);

    /**
     * 获取当前 View 的 Index
     */
    int getCurrentItem();

    /**
     * 是否正在滚动
     */
    boolean isScrolling();

    /**
     * 设置滚动动画时长
     */
    void setScrollDuration(int duration);

    /**
     * 获取滚动动画时长
     */
    int getScrollDuration();

    /**
     * 设置翻页监听
     */
    void setPageListener(AdView.PageListener pageListener);

    /**
     * 获取是否有手指真正的触摸
     */
    boolean isTouching();

    /**
     * 轮播的次数
     *
     * @return 0 为不轮播，负数为无限轮播
     */
    int getLoopCount();

    /**
     * 设置容器为竖直方向显示
     * 默认为水平方向
     */
    void setOrientationVertical();

    /**
     * 进入下一个Item
     */
    void nextItem();

    /**
     * 获取指定项的停留时长（毫秒）
     */
    int getSleepLongMs(int currentIndex);

    /**
     * 第一次轮播是否没有多余停顿时间
     */
    boolean foreverFirstTimeNoIdle();

}
