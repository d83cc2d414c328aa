/*
 * Callback pair through which a WheelView reports when scrolling starts and when it stops.
 */
package cn.callalin.android.common.chexianjisuan.ui.wheel;

/**
 * 滚轮开始与停止滚动时的通知。
 */
public interface WheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
