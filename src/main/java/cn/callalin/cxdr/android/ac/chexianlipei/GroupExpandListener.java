/*
 * Records each expanded group as the activity's selectedGroup and logs a click statistic that
 * carries the group's title.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.widget.ExpandableListView;

import cn.callalin.android.core.utils.StatTracker;
import cn.callalin.cxdr.android.data.GuideItem;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final CheXianLiPeiMain activity;

    GroupExpandListener(CheXianLiPeiMain main) {
        activity = main;
    }

    @Override
    public void onGroupExpand(int i) {
        activity.selectedGroup = i;
        // Any exception here is swallowed, including a group object that is not a GuideItem, so a
        // failed statistic does not disturb the expansion.
        try {
            GuideItem item = (GuideItem) activity.materialAdapter.getGroup(i);
            StatTracker.onEvent(activity, "click", "[理赔所需材料]" + item.getTitle());
        } catch (Exception ex) {
            // nothing to do
        }
    }

}
