/*
 * Confirm handler for the birthday dialog. It reads each wheel's selected index, looks up the
 * option at that index, joins the three keys with dashes into the step's birthday field, and then
 * closes the dialog.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;

import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;

import java.util.List;

/**
 * 生日对话框的确认：把三个滚轮选中的年、月、日写成 yyyy-MM-dd。
 */
class DateConfirmListener implements DialogInterface.OnClickListener {
	final CheXianJiSuanStep2 step;
	final List years;
	final WheelView yearWheel;
	final List months;
	final WheelView monthWheel;
	final List days;
	final WheelView dayWheel;

	DateConfirmListener(CheXianJiSuanStep2 step, List years, WheelView yearWheel, List months,
			WheelView monthWheel, List days, WheelView dayWheel) {
		this.step = step;
		this.years = years;
		this.yearWheel = yearWheel;
		this.months = months;
		this.monthWheel = monthWheel;
		this.days = days;
		this.dayWheel = dayWheel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		step.birthdayView.setText(text(years, yearWheel) + "-" + text(months, monthWheel) + "-" + text(days, dayWheel));
		dialog.dismiss();
	}

	/**
	 * The wheel's current item is used as an index into the option list, so the list must be in
	 * the same order as the wheel's items. Every element must be an OptionPair, or the cast
	 * throws.
	 */
	private static String text(List options, WheelView wheel) {
		return String.valueOf(((OptionPair) options.get(wheel.getCurrentItem())).key);
	}
}
