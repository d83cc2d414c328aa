/*
 * Shows one of five guides as an expandable list with a header row. The pname intent extra picks
 * the asset file, logo, title and phone event. loadItems parses the file into GuideItems, and a
 * placeholder is inserted at index 0 for the header. The three group listeners share expandedGroup
 * to track the open group. initData must run before initViews, which hands the items to
 * PinganAdapter.
 */
package cn.callalin.cxdr.android.ac.pingan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.data.GuideItem;

import java.util.ArrayList;
import java.util.List;

public class PinganCheXian extends BaseActivity {

	private List<GuideItem> items;
	int logoRes;
	ImageView headImage;
	Button consultButton;
	Button quoteButton;
	private PinganAdapter adapter;
	String title;
	PhoneEvents phoneEvent;
	Context context;
	ExpandableListView listView;
	/**
	 * Position of the group shown open, or -1 for none; ExpandListener, CollapseListener and
	 * GroupClickListener set it.
	 */
	int expandedGroup = -1;
	
	@Override
	protected void initContent(Bundle savedInstanceState, View view) {
		initData();
		initViews();

		snapshotButton.setVisibility(View.GONE);
	}

	private void initData() {
		context = this;
		// Built with a null list, which GuideAdapter replaces with an empty one; the real items
		// are set in initViews.
		adapter = new PinganAdapter(this, PinganCheXian.this, null);
		// pname must match one of the five keys below, since items is only assigned in these
		// branches.
		String pname = getIntent().getExtras().getString("pname");
		if (pname.equals("pingan")) {
			items = loadItems(PinganCheXian.this, "pingan.txt");
			logoRes = R.drawable.pingan;
			title = "平安车险";
			phoneEvent = PhoneEvents.PING_AN_CONSULTANT_PHONE;
		} else if (pname.equals("yangguang")) {
			items = loadItems(PinganCheXian.this, "yangguang.txt");
			logoRes = R.drawable.yangguang;
			title = "阳光车险";
			phoneEvent = PhoneEvents.YANG_GUANG_CONSULTANT_PHONE;
		} else if (pname.equals("renbao")) {
			items = loadItems(PinganCheXian.this, "renbao.txt");
			logoRes = R.drawable.renbao;
			title = "人保车险";
			phoneEvent = PhoneEvents.REN_BAO_CONSULTANT_PHONE;
		} else if (pname.equals("taiping")) {
			items = loadItems(PinganCheXian.this, "taiping.txt");
			logoRes = R.drawable.taiping;
			title = "太平车险";
			phoneEvent = PhoneEvents.TAIPING_BAO_JIA_PHONE;
		} else if (pname.equals("dadi")) {
			items = loadItems(PinganCheXian.this, "dadi.txt");
			logoRes = R.drawable.dadi;
			title = "大地车险";
			phoneEvent = PhoneEvents.DADI_CHE_XIAN_PHONE;
		}
		// placeholder item for the header view at group 0
		GuideItem zero = new GuideItem();
		zero.setTitle("head");
		// Shifts every parsed item down one place, so list group n shows parsed item n-1.
		items.add(0, zero);
	}

	private void initViews() {

		listView = (ExpandableListView) findViewById(R.id.lst_view);
		listView.setOnGroupExpandListener(new ExpandListener(this));
		listView.setOnGroupCollapseListener(new CollapseListener(this));
		listView.setOnGroupClickListener(new GroupClickListener(this));

		listView.setAdapter(adapter);

		// Items are set after setAdapter, and notifyDataSetChanged redraws the list with them.
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		setTopBarTitle(title);
	}

	/**
	 * Parses a guide file line by line. A line starting with '-' opens a new item with header
	 * parts; a line starting with '[' sets a title; any other line is content. An item is closed,
	 * with its content trimmed, at the next header, at a title that does not directly follow a
	 * header, or at the end of the file.
	 */
	public List<GuideItem> loadItems(Context context, String filename) {
		List<GuideItem> items = new ArrayList<GuideItem>();

		try {
			StringBuilder builder = null;
			int curState = 1;// 0 right after a header line, 1 otherwise
			GuideItem guideItem = null;
			List<String> lines = FileUtils.readLinesFromFileOrAsset(null, filename);
			for (String line : lines) {
				// replace drops every '-', including ones inside the text, before splitting at
				// ':'. For example, "-A:B" gives parts ["A","B"] and "-A-B" gives ["AB"].
				if (line.startsWith("-")) {// header
					if (guideItem != null) {
						// An item with no content lines gets empty content instead of failing.
						guideItem.setContent(builder == null ? "" : builder.toString().trim());
						items.add(guideItem);
						builder = null;
					}
					guideItem = new GuideItem();
					line = line.replace("-", "").trim();
					String[] parts = line.split(":");
					guideItem.setParts(parts);
					curState = 0;
				} else if (line.startsWith("[")) {// title
					if (guideItem == null) {
						guideItem = new GuideItem();
					} else {
						// A title right after a header names that header's item; a title after
						// content starts a new item. For example, "-A", "[T1]", "x", "[T2]" gives
						// item T1 with parts [A] and content x, then item T2 with no parts.
						if (curState == 0) {
							curState = 1;
						} else {
							guideItem.setContent(builder == null ? "" : builder.toString().trim());
							items.add(guideItem);
							guideItem = new GuideItem();
							builder = null;
							curState = 1;
						}
					}

					// Drops the first and last characters, taking the line to end with ']';
					// "[Fees]" gives "Fees".
					line = line.substring(1, line.length() - 1);
					guideItem.setTitle(line);
				} else {// content
					if (builder == null) {
						builder = new StringBuilder();
					}
					builder.append(line).append("\n");
				}
			}
			// Closes the final item. An empty file leaves guideItem null, so this call throws and
			// the catch returns the empty list.
			guideItem.setContent(builder == null ? "" : builder.toString().trim());
			items.add(guideItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pingan_chexian;
	}

}
