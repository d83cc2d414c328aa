/*
 * Click listener for the TaiPingYang progress-query button: it stores its address in the owner's
 * queryUrl, opens it through openWebQuery, which falls back to a local error page when offline,
 * and logs a click.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.view.View.OnClickListener;

import cn.callalin.android.core.utils.StatTracker;

class TaiPingYangQueryListener implements OnClickListener {
	final CheXianLiPeiMain owner;
	TaiPingYangQueryListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.queryUrl = "http://www.cpic.com.cn/cpicweb/view/customer/servingcenter/query/AddPropertyInsuranceCondition.jsp";
		owner.openWebQuery(owner.queryUrl);
		StatTracker.onEvent(owner, "click", "[进度查询]太平洋");
	}
}
