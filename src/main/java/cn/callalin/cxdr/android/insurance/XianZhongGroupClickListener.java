/*
 * Gives xianZhong.insureList accordion behaviour. Clicking a closed group opens it, scrolls to it
 * and closes the previously open one, while clicking the open group closes it.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.View;
import android.widget.ExpandableListView;

class XianZhongGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final XianZhongXiangJie xianZhong;

    XianZhongGroupClickListener(XianZhongXiangJie xianZhong) {
        this.xianZhong = xianZhong;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // expandedGroup is -1 when no group is tracked as open, and this method leaves storing the
        // new position to others.
        if (xianZhong.expandedGroup == groupPosition) {
            xianZhong.insureList.collapseGroup(xianZhong.expandedGroup);
            xianZhong.expandedGroup = -1;
        } else {
            // 收缩之前展开的项
            if (xianZhong.expandedGroup > -1)
                xianZhong.insureList.collapseGroup(xianZhong.expandedGroup);

            xianZhong.insureList.expandGroup(groupPosition);
            xianZhong.insureList.setSelectedGroup(groupPosition);
        }
        // Returning true consumes the click, so the list's own expand or collapse toggle does not
        // also run.
        return true;
    }
}
