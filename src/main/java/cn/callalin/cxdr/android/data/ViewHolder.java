/*
 * Caches a row's child views in the view tag so GuideAdapter need not look them up again; child
 * rows fill only detailText.
 */
package cn.callalin.cxdr.android.data;

import android.view.View;
import android.widget.TextView;

public class ViewHolder {
	public TextView detailText;
	public TextView header1;
	public TextView header2;
	public View headPanel;
	public View itemIcon;
}
