/*
 * Background thread that asks the third step to open the result page with the entered details,
 * then dismisses the progress dialog.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.ProgressDialog;

/**
 * 在后台取报价并打开结果页，完成后关闭进度框。
 */
class QuoteFetchThread extends Thread {

	final CheXianJiSuanStep3 step;
	final String expiredMonth;
	final String year;
	final String price;
	final String mobile;
	final String carno;
	final ProgressDialog dialog;

	QuoteFetchThread(CheXianJiSuanStep3 step, String expiredMonth, String year, String price, String mobile,
			String carno, ProgressDialog dialog) {
		super();
		this.step = step;
		this.expiredMonth = expiredMonth;
		this.year = year;
		this.price = price;
		this.mobile = mobile;
		this.carno = carno;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// openResultPage takes year and price before expiredMonth, which differs from the
		// constructor's order. The finally block closes the dialog even when openResultPage
		// throws.
		try {
			step.openResultPage(year, price, expiredMonth, mobile, carno);
		} finally {
			dialog.dismiss();
		}
	}
}
