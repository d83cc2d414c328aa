/*
 * Makes changJianYiWen.expandableList work as an accordion. Clicking a closed group opens it,
 * scrolls to it and closes whichever group expandedGroup names, while clicking the open group
 * closes it.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.View;
import android.widget.ExpandableListView;

class ChangJianYiWenGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ChangJianYiWen changJianYiWen;

    ChangJianYiWenGroupClickListener(ChangJianYiWen changJianYiWen) {
        this.changJianYiWen = changJianYiWen;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The tracker is reset to -1 only on this path, and this method does not store the newly
        // expanded position.
        if (changJianYiWen.expandedGroup == groupPosition) {
            changJianYiWen.expandableList.collapseGroup(changJianYiWen.expandedGroup);
            changJianYiWen.expandedGroup = -1;
        } else {
            // 收缩之前展开的项
            if (changJianYiWen.expandedGroup > -1)
                changJianYiWen.expandableList.collapseGroup(changJianYiWen.expandedGroup);

            changJianYiWen.expandableList.expandGroup(groupPosition);
            changJianYiWen.expandableList.setSelectedGroup(groupPosition);
        }
        // Returning true consumes the click, so the list's own toggle does not run as well.
        return true;
    }
}
