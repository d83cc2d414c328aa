/*
 * Parses a guide file read through DataUtils.readLines into GuideItems, using the same line rules
 * as PinganCheXian.loadItems: '-' lines open an item with ':'-split header parts, '[...]' lines
 * give titles, and other lines are content. A title right after a header names that header's item.
 */
package cn.callalin.cxdr.android.data;

import android.content.Context;

import cn.callalin.cxdr.android.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemParser {
	public static List<GuideItem> parseItems(Context context, String filename) {
		List<GuideItem> items = new ArrayList<GuideItem>();

		try {
			StringBuilder builder = null;
			int curState = 1;// 0 right after a header line, 1 otherwise
			GuideItem guideItem = null;
			List<String> lines = DataUtils.readLines(null, filename);
			for (String line : lines) {
				if (line.startsWith("-")) {// header
					if (guideItem != null) {
						// The builder is used without a null check, so each item needs at least
						// one content line before it is closed. Otherwise the exception is printed
						// and parsing stops with the items so far.
						guideItem.setContent(builder.toString().trim());
						items.add(guideItem);
						builder = null;
					}
					guideItem = new GuideItem();
					line = line.replace("-","").trim();
					String[] parts = line.split(":");
					guideItem.setParts(parts);
					curState = 0;
				} else if (line.startsWith("[")) {// title
					if (guideItem == null) {
						guideItem = new GuideItem();
					} else {
						// A title directly after a header names that header's item instead of
						// starting a new one.
						if (curState == 0) {
							curState = 1;
						} else {
							guideItem.setContent(builder.toString().trim());
							items.add(guideItem);
							guideItem = new GuideItem();
							builder = null;
							curState = 1;
						}
					}

					line = line.substring(1, line.length() - 1);
					guideItem.setTitle(line);
				} else {// content
					if (builder == null) {
						builder = new StringBuilder();
					}
					builder.append(line).append("\n");

				}
			}
			// Closes the last item. An empty file leaves guideItem null, and the resulting
			// exception is caught below.
			guideItem.setContent(builder.toString().trim());
			items.add(guideItem);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
