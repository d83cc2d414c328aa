/*
 * Passes each newly expanded group position to xianZhong.setExpandedGroup.
 * XianZhongGroupClickListener compares the clicked position with xianZhong.expandedGroup to choose
 * between collapsing and expanding.
 */
package cn.callalin.cxdr.android.insurance;

import android.widget.ExpandableListView;

class XianZhongGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final XianZhongXiangJie xianZhong;

    XianZhongGroupExpandListener(XianZhongXiangJie xianZhong) {
        this.xianZhong = xianZhong;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        //记录当前展开的项，后面判断展开或收缩用
        xianZhong.setExpandedGroup(groupPosition);
    }
}
