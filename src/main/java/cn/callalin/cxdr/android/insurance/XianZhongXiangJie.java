/*
 * Insurance-type guide screen. initContent parses the bundled insures.txt into GuideItem entries,
 * then initInsureList attaches them through a GuideAdapter to an expandable list whose expand,
 * collapse and click listeners receive this activity. expandedGroup holds the open group, with -1
 * meaning none. parseInsures uses no instance state, and ZhiNanTuiJian calls it on a fresh
 * instance to parse its own files.
 */
package cn.callalin.cxdr.android.insurance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.data.GuideAdapter;
import cn.callalin.cxdr.android.data.GuideItem;
import cn.callalin.cxdr.android.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class XianZhongXiangJie extends BaseActivity {
    ExpandableListView insureList;

    private GuideAdapter insureAdapter;

    private List<GuideItem> insureItems;

    /**
     * -1 means no group is recorded as open; setExpandedGroup overwrites it.
     */
    int expandedGroup = -1;

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        int group = getIntent().getIntExtra("____index____", 1);

        loadInsures();

        initInsureList(group);
        this.snapshotButton.setVisibility(View.GONE);
    }


    private void loadInsures() {

    	// The adapter starts with no items; initInsureList fills it with setItems and
    	// notifyDataSetChanged once the list view is attached.
    	insureAdapter = new GuideAdapter(this, null);
    	insureItems = parseInsures(this, "insures.txt");
    }

    /**
     * 解析险种文件："-"开头的行为分段，"["开头的行为标题，其余行为内容
     */
    public List<GuideItem> parseInsures(Context context, String file) {
    	List<GuideItem> items = new ArrayList<GuideItem>();
    	try {
    	 	boolean bulleted = false;
	        GuideItem item = null;
	        StringBuilder currentText = null;
			// Example: lines "-a:b", "[T1]", "x", "[T2]", "y" give two items. The first has parts
			// [a, b], title T1 and content "x"; the second has title T2 and content "y".
			for (String line: DataUtils.readLines(null, file)) {
				if (line.startsWith("-")) {
					if (item != null) {
						item.setContent(currentText == null ? "" : currentText.toString().trim());
						items.add(item);
						currentText = null;
					}
					item = new GuideItem();
					// replace removes every "-" in the line, not only the leading one, before
					// splitting on ":".
					item.setParts(line.replace("-", "").trim().split(":"));
					bulleted = true;
				} else if (line.startsWith("[")) {
					if (item == null) {
						item = new GuideItem();
					} else {
						// A "[" right after a "-" line titles the item that line just created.
						// Otherwise the open item is closed and a new one started.
						if (!bulleted)  {
							item.setContent(currentText == null ? "" : currentText.toString().trim());
							items.add(item);
							item = new GuideItem();
							currentText = null;
						}
						bulleted = false;
					}
					// Drops the first and last characters, so "[Title]" becomes "Title".
					item.setTitle(line.substring(1, line.length() - 1));
				} else {
					if (currentText == null) {
						currentText = new StringBuilder();
					}
					currentText.append(line).append("\n");
				}
			}
			// If no "-" or "[" line was seen, item is still null and the exception is caught
			// below. Any exception returns only the items completed so far, or an empty list.
			item.setContent(currentText == null ? "" : currentText.toString().trim());
			items.add(item);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return items;
    }

    private void initInsureList(int group) {
        insureList = (ExpandableListView) findViewById(R.id.zhinan_xianzhong_lv);
        insureList.setOnGroupExpandListener(new XianZhongGroupExpandListener(this));
        insureList.setOnGroupCollapseListener(new XianZhongGroupCollapseListener(this));
        insureList.setOnGroupClickListener(new XianZhongGroupClickListener(this));
        insureList.setAdapter(insureAdapter);
        insureAdapter.setItems(insureItems);
        insureAdapter.notifyDataSetChanged();

		setTopBarTitle("险种详解");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.zhinan_detail;
    }

    protected void setExpandedGroup(int group) {
        this.expandedGroup = group;
    }
}
