/*
 * Base class for wheel option sources. Subclasses supply the item count and the text for each
 * index, and WheelView reads them through the final getText, so every display goes through
 * getItemText.
 */
package cn.callalin.android.common.chexianjisuan.ui.wheel.adapter;

import android.content.Context;

/**
 * 滚轮的文字选项：子类给出选项个数与每一项的文字。
 */
public abstract class TextWheelAdapter {
	protected final Context context;

	protected TextWheelAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * 第index项的文字（供WheelView显示）。
	 */
	public final CharSequence getText(int index) {
		return getItemText(index);
	}
}
