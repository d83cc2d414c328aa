/*
 * Mutable generic pair with public fields; OptionPair and the DateOptions lists are built on it.
 */
package cn.callalin.android.common.chexianjisuan.utils;

/**
 * 一个选项：key为显示与保存的文字，value为其值。
 */
public class KeyValuePair<K, V> {
	public K key;
	public V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
