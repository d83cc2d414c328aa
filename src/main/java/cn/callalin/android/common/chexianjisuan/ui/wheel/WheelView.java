/*
 * Wheel picker built on NumberPicker. Positions 0 to count-1 carry the adapter's texts, the
 * picker's value is the current item, and scroll state changes become WheelScrollListener calls.
 */
package cn.callalin.android.common.chexianjisuan.ui.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import cn.callalin.android.common.chexianjisuan.ui.wheel.adapter.TextWheelAdapter;

/**
 * 滚轮选择器：显示适配器的文字选项，当前项为选中的位置（以系统的NumberPicker实现）。
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewAdapter(TextWheelAdapter adapter) {
		int count = adapter.getItemsCount();
		String[] texts = new String[count];
		for (int i = 0; i < count; i++) {
			texts[i] = String.valueOf(adapter.getText(i));
		}
		// Clears the old labels before the range changes, so the old array never has to cover the
		// new range.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty adapter still gets the range 0..0 with no labels, so getCurrentItem returns 0.
		setMaxValue(Math.max(count - 1, 0));
		setDisplayedValues(count == 0 ? null : texts);
		setWrapSelectorWheel(false);
	}

	/**
	 * Setting this replaces any earlier scroll listener; only one is attached at a time.
	 */
	public void addChangeListener(final WheelScrollListener listener) {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				// Every non-idle state, such as touch scroll or fling, counts as a start, so one
				// gesture can report onScrollingStarted more than once.
				if (scrollState == SCROLL_STATE_IDLE) {
					listener.onScrollingFinished(WheelView.this);
				} else {
					listener.onScrollingStarted(WheelView.this);
				}
			}
		});
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}
}
