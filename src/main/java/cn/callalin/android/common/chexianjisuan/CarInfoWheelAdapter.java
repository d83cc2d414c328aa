/*
 * Feeds a wheel picker from a raw list of KeyValuePair entries. The item count is the list size,
 * and each row's label is the key of the pair at that index.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.Context;

import cn.callalin.android.common.chexianjisuan.ui.wheel.adapter.TextWheelAdapter;
import cn.callalin.android.common.chexianjisuan.utils.KeyValuePair;

import java.util.List;

class CarInfoWheelAdapter extends TextWheelAdapter {
	
	final BaseActivity step;
	final List items;
	CarInfoWheelAdapter(BaseActivity step, Context context, List list) {
		super(context);
		this.step = step;
		items = list;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Every list element must be a KeyValuePair whose key is a CharSequence, or these casts
		// throw ClassCastException.
		KeyValuePair pair = (KeyValuePair) items.get(index);
		return (CharSequence) pair.key;
	}
}
