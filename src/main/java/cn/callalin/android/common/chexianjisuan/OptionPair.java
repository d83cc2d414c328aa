/*
 * Option type for the birthday wheels; it adds nothing to KeyValuePair beyond its own constructor.
 */
package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.common.chexianjisuan.utils.KeyValuePair;

/**
 * 生日选择的一个选项（年、月或日）。
 */
class OptionPair<K, V> extends KeyValuePair<K, V> {

	OptionPair(K key, V value) {
		super(key, value);
	}
}
