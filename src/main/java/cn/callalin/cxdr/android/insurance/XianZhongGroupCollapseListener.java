/*
 * Resets xianZhong.expandedGroup to -1 whenever a group collapses, so that
 * XianZhongGroupClickListener then treats no group as open.
 */
package cn.callalin.cxdr.android.insurance;

import android.widget.ExpandableListView;

class XianZhongGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final XianZhongXiangJie xianZhong;

    XianZhongGroupCollapseListener(XianZhongXiangJie xianZhong) {
        this.xianZhong = xianZhong;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        //记录当前展开的项为-1，后面判断展开或收缩用
        xianZhong.expandedGroup = -1;
    }
}
