/*
 * Click listener for the RenBao progress-query button: it saves its address in the owner's
 * queryUrl, opens it through openWebQuery and logs a StatTracker click event.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.view.View.OnClickListener;

import cn.callalin.android.core.utils.StatTracker;

class RenBaoQueryListener implements OnClickListener {
	final CheXianLiPeiMain owner;
	RenBaoQueryListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.queryUrl = "http://www.e-picc.com.cn/EbsWeb/chengbaoQurey/claimIndex.jsp";
		owner.openWebQuery(owner.queryUrl);
		StatTracker.onEvent(owner, "click", "[进度查询]人保");
	}
}
