/*
 * Resets PinganCheXian.expandedGroup to -1 whenever a group collapses, so the activity records no
 * group as open.
 */
package cn.callalin.cxdr.android.ac.pingan;

import android.widget.ExpandableListView;

class CollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final PinganCheXian activity;

	CollapseListener(PinganCheXian activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		activity.expandedGroup = -1;
	}

}
