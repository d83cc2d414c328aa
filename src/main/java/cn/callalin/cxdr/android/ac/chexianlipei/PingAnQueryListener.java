/*
 * Click listener for the PingAn progress-query button: it records its address as the owner's
 * queryUrl, opens it via openWebQuery and logs a StatTracker click event.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.view.View.OnClickListener;

import cn.callalin.android.core.utils.StatTracker;

class PingAnQueryListener implements OnClickListener {
	final CheXianLiPeiMain owner;
	PingAnQueryListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.queryUrl = "http://www.pingan.com/property_insurance/pa18AutoInquiry";
		owner.openWebQuery(owner.queryUrl);
		StatTracker.onEvent(owner, "click", "[进度查询]平安");
	}
}
