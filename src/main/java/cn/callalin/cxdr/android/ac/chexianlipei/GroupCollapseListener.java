/*
 * Marks that no group is open whenever the material list reports a collapse, by setting the shared
 * selectedGroup to -1.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final CheXianLiPeiMain activity;

    GroupCollapseListener(CheXianLiPeiMain main) {
        activity = main;
    }

    @Override
    public void onGroupCollapse(int i) {
        activity.selectedGroup = -1;
    }

}
