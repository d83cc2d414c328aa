/*
 * Extends GuideAdapter so that group 0 of the list shows a header instead of a guide row. The
 * header is inflated on each call, and its consult button, quote button and logo image are stored
 * back on the PinganCheXian activity with their click listeners. Every other group uses
 * GuideAdapter's row.
 */
package cn.callalin.cxdr.android.ac.pingan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.data.GuideAdapter;

import java.util.List;

class PinganAdapter extends GuideAdapter {
	final PinganCheXian activity;

	public PinganAdapter(PinganCheXian activity, Context context, List items) {
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		// Group 0 is the placeholder item that initData inserts. convertView is ignored here, so a
		// fresh header and fresh listeners are made every time this group is drawn.
		if (groupPosition == 0) {
			view = View.inflate(activity.context, R.layout.pingan_chexian_head,
					null);
			activity.consultButton = (Button) view.findViewById(R.id.btn_zixun);
			activity.headImage = (ImageView) view.findViewById(R.id.img_head);
			activity.quoteButton = (Button) view.findViewById(R.id.btn_baojia);
			activity.headImage.setBackgroundResource(activity.logoRes);
			activity.quoteButton.setOnClickListener(new StartCalcListener(this));

			activity.consultButton.setOnClickListener(new ConsultListener(this));
		} else {
			// Positions from 1 up are drawn by GuideAdapter from the loaded items.
			view = super.getGroupView(groupPosition, isExpanded, convertView,
					parent);
		}
		return view;
	}

}
