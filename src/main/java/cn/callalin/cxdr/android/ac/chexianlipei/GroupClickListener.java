/*
 * Handles taps on the headers of the activity's material list so that at most one group is open at
 * a time, with the shared selectedGroup holding the open index or -1 when none is open.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final CheXianLiPeiMain activity;

    GroupClickListener(CheXianLiPeiMain main) {
        activity = main;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Tapping the group that is already open closes it. Any other tap first closes the open
        // group, if there is one, then expands and selects the tapped group.
        if (activity.selectedGroup == i) {
            // 关闭当前已打开的。
            activity.materialListView.collapseGroup(activity.selectedGroup);
            activity.selectedGroup = -1;
        } else {
            // 打开当前的
            if (activity.selectedGroup > -1) {
                activity.materialListView.collapseGroup(activity.selectedGroup);
            }
            activity.materialListView.expandGroup(i);
            activity.materialListView.setSelectedGroup(i);
        }
        // Returning true consumes the tap, so the list does not also toggle the group on its own.
        return true;
    }

}
