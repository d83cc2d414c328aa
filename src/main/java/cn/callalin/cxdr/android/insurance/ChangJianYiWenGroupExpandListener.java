/*
 * Expand callback that hands the opened group's position to the owner through setExpandedGroup, so
 * the owner records which group is currently open.
 */
package cn.callalin.cxdr.android.insurance;

import android.widget.ExpandableListView;

class ChangJianYiWenGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ChangJianYiWen owner;

    ChangJianYiWenGroupExpandListener(ChangJianYiWen owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        owner.setExpandedGroup(groupPosition);
    }
}
