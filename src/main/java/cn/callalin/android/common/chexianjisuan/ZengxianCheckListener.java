/*
 * Shows the zengxian_panel view in step two while the checkbox is checked and sets it to GONE when
 * unchecked, removing it from the layout. The panel is looked up through the step's findViewById
 * on every change.
 */
package cn.callalin.android.common.chexianjisuan;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import cn.callalin.android.common.chexian.CheXianIds;

class ZengxianCheckListener implements OnCheckedChangeListener {
	
	final CheXianJiSuanStep2 step;
	ZengxianCheckListener(CheXianJiSuanStep2 step) {
		super();
		this.step = step;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			step.findViewById(CheXianIds.zengxian_panel).setVisibility(View.VISIBLE);
		} else {
			step.findViewById(CheXianIds.zengxian_panel).setVisibility(View.GONE);
		}
	}
}
