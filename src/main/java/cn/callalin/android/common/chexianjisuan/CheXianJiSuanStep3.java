/*
 * Offers four insurer buttons. A click records the chosen company's full name, short name and
 * phone-event value, then requestQuote reads the car details saved by earlier steps and starts a
 * QuoteFetchThread behind a progress dialog. openResultPage builds a CheXianRequest from its
 * arguments and the saved personal data, fetches the plan items, and passes them with the company
 * name and event to CheXianJiSuanStep4. Back leads to CheXianJiSuanStep1 unless the launching
 * intent set "finish_".
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.chexian.CheXianDataFetcher;
import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexian.CheXianRequest;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.MiscUtils;

public class CheXianJiSuanStep3 extends BaseActivity implements View.OnClickListener {
    /**
     * True when the launching intent carries "finish_" = true. goBack then does not reopen Step1.
     */
    private boolean finishFlag;
    /**
     * companyName, eventPhone and companyShortName are set by onClick before each quote request
     * and read later by openResultPage, so the result page shows the last company clicked.
     */
    private String companyName;
    private String eventPhone;
    private String companyShortName;
    /**
     * Created for each request and handed to the fetch thread and to the cancel key listener.
     */
    ProgressDialog progressDialog;

    private void initButtons() {
        this.finishFlag = getIntent().getBooleanExtra("finish_", false);
        findViewById(CheXianIds.btn_pingan).setOnClickListener(this);
        findViewById(CheXianIds.btn_yangguang).setOnClickListener(this);
        findViewById(CheXianIds.btn_dadi).setOnClickListener(this);
        findViewById(CheXianIds.btn_taiping).setOnClickListener(this);
        findViewById(CheXianIds.btn_lottery).setOnClickListener(new LotteryClickListener(this));
        setTopBarTitle("车险计算");
    }

    final void openPrize() {
        Intent intent = new Intent();
        intent.setClass(this, CheXianPrize.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through goBack, so the Step1 rule there also applies to
        // the hardware key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each branch sets all three fields before requesting. A click on any other id does
        // nothing.
        if (view.getId() == CheXianIds.btn_yangguang) {
            this.companyName = "阳光车险";
            this.companyShortName = "阳光";
            this.eventPhone = PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue();
            requestQuote();
        } else if (view.getId() == CheXianIds.btn_pingan) {
            this.companyName = "平安车险";
            this.companyShortName = "平安";
            this.eventPhone = PhoneEvents.PINGAN_BAO_JIA_PHONE.getValue();
            requestQuote();
        } else if (view.getId() == CheXianIds.btn_dadi) {
            this.companyName = "大地车险";
            this.companyShortName = "大地";
            this.eventPhone = PhoneEvents.DADI_CHE_XIAN_PHONE.getValue();
            requestQuote();
        } else if (view.getId() == CheXianIds.btn_taiping) {
            this.companyName = "太平车险";
            this.companyShortName = "太平";
            this.eventPhone = PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue();
            requestQuote();
        }
    }

    /**
     * Reads car details saved by earlier steps. A key that was never saved comes through as an
     * empty string, the month as the current one.
     */
    private void requestQuote() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "chexian_daren", MODE_PRIVATE);
        final String expiredMonth = sharedPreferences.getString(
                "expiredMonth", String.valueOf(MiscUtils.getCurrentMonth()));
        final String year = sharedPreferences.getString("year", "");
        final String price = sharedPreferences.getString("price", "");
        final String carno = sharedPreferences.getString("carno", "");
        final String mobile = sharedPreferences.getString("mobile", "");
        // Without a network only a toast is shown, and neither a dialog nor a thread is created.
        if (!MiscUtils.isNetworkAvailable()) {
            Toast.makeText(this, "无法连接到网络！", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog = new ProgressDialog(this);

            progressDialog.setMessage("正在获取报价...");

            progressDialog.show();

            progressDialog
                    .setOnKeyListener(new ProgressCancelListener(this));

            new QuoteFetchThread(CheXianJiSuanStep3.this, expiredMonth, year, price, mobile, carno, progressDialog).start();
        }
    }

    /**
     * year and expiredMonth go through Integer.parseInt and price through Float.parseFloat outside
     * the try block, so an empty saved value throws NumberFormatException here. A price of "12.5"
     * becomes 12.5f.
     */
    final void openResultPage(String year, String price,
                              String expiredMonth, String mobile, String carno) {
        SharedPreferences sharedPreferences = AppContext.getContext()
                .getSharedPreferences("chexian_daren", MODE_PRIVATE);
        // The real plate number comes from preferences, not from the arguments.
        String realCarno = sharedPreferences.getString("intent_real_carno", "");
        Intent intent = new Intent(this, CheXianJiSuanStep4.class);
        CheXianRequest cheXianRequest = new CheXianRequest();
        cheXianRequest.setMobile(mobile);
        cheXianRequest.setYear(Integer.parseInt(year));
        cheXianRequest.setPrice(Float.parseFloat(price));
        cheXianRequest.setExpiredMonth(Integer.parseInt(expiredMonth));
        cheXianRequest.setCarno(carno);
        cheXianRequest.setRealCarno(realCarno);
        cheXianRequest
                .setIns(this.companyShortName);
        String userName = sharedPreferences.getString("userName", "");
        // Gender as Step2 saves it: 1 for male, 0 for female.
        String sex = String.valueOf(sharedPreferences.getInt("sexIndex", 1));
        boolean isNewCar = sharedPreferences.getBoolean("isNewCar", false);
        cheXianRequest.setGender(sex);
        cheXianRequest.setFullname(userName);
        cheXianRequest.setNewCar(isNewCar);
        // On success Step4 receives the item list, "co_name" and "event". If fetching fails, the
        // error message is posted as the title and Step4 does not start.
        try {
            intent.putExtra("__data_item_list__", CheXianDataFetcher.fetchItems(cheXianRequest));
            intent.putExtra("co_name", companyName);
            intent.putExtra("event", eventPhone);
            startActivity(intent);
        } catch (Exception e) {
            postTitle(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View view) {
        initButtons();
    }

    @Override
    protected int getLayoutId() {
        return CheXianLayouts.chexian_jisuan_step3;
    }

    @Override
    protected void goBack() {
        // The base class back handling runs first, and Step1 is opened only afterwards.
        super.goBack();
        if (!finishFlag) {
            Intent intent = new Intent(this, CheXianJiSuanStep1.class);
            // An existing Step1 is brought forward and the activities above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
