/*
 * WebView client for the first calculation step. It keeps a reference to that step and otherwise
 * uses the default page-finished behaviour.
 */
package cn.callalin.android.common.chexianjisuan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class Step1PageClient extends WebViewClient {
	final CheXianJiSuanStep1 step;
	
	Step1PageClient(CheXianJiSuanStep1 step) {
		super();
		this.step = step;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
}
