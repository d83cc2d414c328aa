/*
 * Records in PinganCheXian.expandedGroup the position of each group the list expands, so a later
 * group click can collapse it.
 */
package cn.callalin.cxdr.android.ac.pingan;

import android.widget.ExpandableListView;

class ExpandListener implements ExpandableListView.OnGroupExpandListener {

	final PinganCheXian activity;

	ExpandListener(PinganCheXian activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		activity.expandedGroup = groupPosition;
	}

}
