/*
 * Variant of the shared CheXianJiSuanStep4 screen. It hides the inherited snapshot button after
 * base setup. It redirects intents for the five shared step classes to their WithNoShare
 * counterparts. Unlike the earlier steps, it also starts intents that carry no component without
 * touching them.
 */
package cn.callalin.cxdr.android.ac.chexianjisuan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStep1;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStep2;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStep3;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStep4;
import cn.callalin.android.common.chexianjisuan.CheXianJiSuanStepSpecial;

public class CheXianJiSuanStep4WithNoShare extends CheXianJiSuanStep4{
	@Override
	protected void initContent(Bundle bundle, View view) {
		super.initContent(bundle, view);
		snapshotButton.setVisibility(View.GONE);
	}

	/**
	 * The null guard comes first because getComponent returns null for an intent with no explicit
	 * class, and reading the class name would then throw. Otherwise the full class name is
	 * matched: for example, an intent for CheXianJiSuanStep1 becomes one for
	 * CheXianJiSuanStep1WithNoShare, and unmatched names keep their target.
	 */
	public void startActivity(Intent intent) {
		if (intent.getComponent() == null) {// the dial intent names no class
			super.startActivity(intent);
			return;
		}
		Log.i("AppDebug", "intent class:"+intent.getComponent().getClassName());
		String name = intent.getComponent().getClassName();
		if(name.equals(CheXianJiSuanStep1.class.getName())){
			intent.setClass(this, CheXianJiSuanStep1WithNoShare.class);
		}else if(name.equals(CheXianJiSuanStep2.class.getName())){
			intent.setClass(this, CheXianJiSuanStep2WithNoShare.class);
		}else if(name.equals(CheXianJiSuanStep3.class.getName())){
			intent.setClass(this, CheXianJiSuanStep3WithNoShare.class);
		}else if(name.equals(CheXianJiSuanStep4.class.getName())){
			intent.setClass(this, CheXianJiSuanStep4WithNoShare.class);
		}else if(name.equals(CheXianJiSuanStepSpecial.class.getName())){
			intent.setClass(this, CheXianJiSuanStepSpecialWithNoShare.class);
		}
		super.startActivity(intent);
	}
	
}
