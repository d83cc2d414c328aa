/*
 * Collapse callback that sets the owner's expandedGroup back to -1, whichever group closed,
 * marking that no group is recorded as open.
 */
package cn.callalin.cxdr.android.insurance;

import android.widget.ExpandableListView;

class ChangJianYiWenGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ChangJianYiWen owner;

    ChangJianYiWenGroupCollapseListener(ChangJianYiWen owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        owner.expandedGroup = -1;
    }
}
