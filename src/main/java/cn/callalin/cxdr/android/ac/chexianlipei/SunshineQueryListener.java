/*
 * Click listener for the Sunshine progress-query button: it sets the owner's queryUrl to that
 * insurer's address, then opens it through openWebQuery.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.view.View;
import android.view.View.OnClickListener;

import cn.callalin.android.core.utils.StatTracker;

class SunshineQueryListener implements OnClickListener {
	final CheXianLiPeiMain owner;
	SunshineQueryListener(CheXianLiPeiMain owner){
		this.owner = owner;
	}
	/**
	 * The address is opened only when a network is available; otherwise openWebQuery shows the
	 * local error page, and the click event is logged either way.
	 */
	public void onClick(View v) {
		owner.queryUrl = "http://chexian.sinosig.com/NetCar/carCustomService_forwardClaimProgressSearch.action?selectedModuleId=claimProgress";
		owner.openWebQuery(owner.queryUrl);
		StatTracker.onEvent(owner, "click", "[进度查询]阳光");
	}
}
