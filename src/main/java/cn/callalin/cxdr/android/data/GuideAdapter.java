/*
 * Adapts a list of GuideItems to an ExpandableListView. Each item is one group whose row shows its
 * title, an optional header panel and an icon, and that group has a single child showing its
 * content. Group rows reuse a ViewHolder kept in the view's tag. setItems swaps the list without
 * notifying, so callers must call notifyDataSetChanged.
 */
package cn.callalin.cxdr.android.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.callalin.cxdr.android.R;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends BaseExpandableListAdapter {
	private List<GuideItem> items;
	private Context context;

	public GuideAdapter(Context context, List<GuideItem> items) {
		super();
		this.context = context;
		setItems(items);
	}

	/**
	 * Null becomes an empty list, so getGroupCount returns 0 rather than throwing. A non-null list
	 * is kept by reference, so later changes to it appear after the next refresh.
	 */
	public void setItems(List<GuideItem> items) {
		if (items == null) {
			this.items = new ArrayList<GuideItem>();
		} else {
			this.items = items;
		}
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the item's content, even when that content is empty.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).getContent();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so the list is told they do not stay stable when items change.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zhinan_detail_item,
					null);
			holder = createHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled view whose tag holds no ViewHolder is replaced by a freshly inflated one,
			// which createHolder tags.
			if (holder == null) {
				convertView = View.inflate(context, R.layout.zhinan_detail_item,
						null);
				holder = createHolder(convertView);
			}
		}

		
		// The icon shows only while the group is collapsed.
		if(isExpanded){
			holder.itemIcon.setVisibility(View.GONE);
		}else{
			holder.itemIcon.setVisibility(View.VISIBLE);
		}
		GuideItem curItem = items.get(groupPosition);

		// Two parts fill both header lines and one part fills header1 and clears header2. Null or any other
		// count hides the panel.
		if (curItem.getParts() != null && curItem.getParts().length == 2) {
			String header1 = curItem.getParts()[0];
			String header2 = curItem.getParts()[1];
			holder.headPanel.setVisibility(View.VISIBLE);
			holder.header1.setText(header1);
			holder.header2.setText(header2);
		} else if (curItem.getParts() != null && curItem.getParts().length == 1) {
			String header1 = curItem.getParts()[0];
			holder.headPanel.setVisibility(View.VISIBLE);
			holder.header1.setText(header1);
			holder.header2.setText("");
		} else {
			holder.headPanel.setVisibility(View.GONE);
		}
		// The row's main text is the item's title, taken from the '[...]' line.
		holder.detailText.setText(items.get(groupPosition).getTitle());
		return convertView;
	}

	private ViewHolder createHolder(View parent) {
		ViewHolder holder = new ViewHolder();
		holder.detailText = (TextView) parent.findViewById(R.id.detail_item_tv);
		holder.headPanel = parent.findViewById(R.id.head_panel);
		// header1 and header2 are looked up only when the layout has a head panel.
		if(holder.headPanel!=null){
			holder.header1 = (TextView)holder.headPanel.findViewById(R.id.tv_item_header1);
			holder.header2 = (TextView)holder.headPanel.findViewById(R.id.tv_item_header2);
		}
		
		holder.itemIcon = parent.findViewById(R.id.item_iv);
		// Tagging here as well as in getGroupView means both callers get a tagged view.
		parent.setTag(holder);
		return holder;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child rows use a different layout, and their holder sets only detailText; a recycled
		// child view is expected to carry that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.zhinan_detail_content,
					null);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.zhinan_detail_tvcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.detailText.setText(items.get(groupPosition).getContent());
		return convertView;
	}

	/**
	 * Children cannot be selected, so tapping the content does not select it.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
