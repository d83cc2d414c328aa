/*
 * Dialog confirm listener that reads the wheel's current index and looks up the KeyValuePair at
 * that index. It then dismisses the dialog and reports the pair to step one as either a year or a
 * month choice.
 */
package cn.callalin.android.common.chexianjisuan;

import android.content.DialogInterface;

import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;
import cn.callalin.android.common.chexianjisuan.utils.KeyValuePair;

import java.util.List;

class WheelDialogClickListener implements DialogInterface.OnClickListener {
	final CheXianJiSuanStep1 step;
	final WheelView wheel;
	final List items;
	final boolean isYear;
	
	WheelDialogClickListener(CheXianJiSuanStep1 step, WheelView wheel, List items, boolean isYear) {
		super();
		this.step = step;
		this.wheel = wheel;
		this.items = items;
		this.isYear = isYear;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int index = wheel.getCurrentItem();
		// The index must fall within items, so this list has to be the same one the wheel's
		// adapter shows.
		KeyValuePair pair = (KeyValuePair) items.get(index);
		dialog.dismiss();
		
		if (isYear) {
			step.onYearPicked(pair);
		} else {
			step.onMonthPicked(pair);
		}
	}
}
