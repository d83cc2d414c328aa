/*
 * Makes group clicks keep one group open at a time. A click on the open group collapses it, and a
 * click on any other group first collapses the open one, then expands and selects the clicked one.
 */
package cn.callalin.cxdr.android.ac.pingan;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final PinganCheXian activity;

	GroupClickListener(PinganCheXian activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		if (activity.expandedGroup == groupPosition) {
			activity.listView.collapseGroup(activity.expandedGroup);
			activity.expandedGroup = -1;
		} else {
			// -1 means nothing is open. For example, with group 2 open, a click on group 4
			// collapses 2, then expands 4 and selects it.
			if (activity.expandedGroup > -1) {
				activity.listView.collapseGroup(activity.expandedGroup);
			}

			activity.listView.expandGroup(groupPosition);
			activity.listView.setSelectedGroup(groupPosition);
		}
		// Returning true marks the click as handled, so the list's own expand toggle does not also
		// run.
		return true;
	}
}
