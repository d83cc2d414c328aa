/*
 * Builds the year and month option lists for the calculator; each option uses the same text as
 * both key and value.
 */
package cn.callalin.android.common.chexianjisuan.utils;

import cn.callalin.android.core.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车险计算的年份与月份选项。
 */
public class DateOptions {

	/**
	 * 购车年份：今年及之前的19年，从今年起。
	 */
	public static List<KeyValuePair<String, String>> years() {
		List<KeyValuePair<String, String>> years = new ArrayList<KeyValuePair<String, String>>();
		int year = MiscUtils.getCurrentYear();
		// Gives twenty entries, newest first: if the current year is Y, the list runs Y, Y-1, down
		// to Y-19.
		for (int i = 0; i < 20; i++) {
			String text = String.valueOf(year - i);
			years.add(new KeyValuePair<String, String>(text, text));
		}
		return years;
	}

	/**
	 * 月份"1"到"12"。
	 */
	public static List<KeyValuePair<String, String>> months() {
		List<KeyValuePair<String, String>> months = new ArrayList<KeyValuePair<String, String>>();
		// The months have no leading zero, so the keys are "1" to "12".
		for (int i = 1; i <= 12; i++) {
			String text = String.valueOf(i);
			months.add(new KeyValuePair<String, String>(text, text));
		}
		return months;
	}
}
