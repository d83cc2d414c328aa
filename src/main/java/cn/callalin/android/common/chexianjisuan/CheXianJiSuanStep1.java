/*
 * Collects the first-step inputs for a car insurance estimate: purchase year, price, insurance
 * expiry month and plate number, above an area of two ad WebViews. initContent runs in a fixed
 * order: ad views, then intent extras saved to the "chexian_daren" preferences and call numbers
 * registered, then the form filled from intent extras or from values saved by an earlier submit.
 * Year and month are picked in a wheel dialog, and the plate prefix comes from another screen
 * under request code 100. submitForm validates the fields and writes them back to the same
 * preferences. It then opens the special step for prices of 100 or more, or sends a broadcast and
 * opens step 2.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;
import cn.callalin.android.common.chexianjisuan.utils.DateOptions;
import cn.callalin.android.common.chexianjisuan.utils.InnerMisUtils;
import cn.callalin.android.common.chexianjisuan.utils.KeyValuePair;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.List;

public class CheXianJiSuanStep1 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText priceEdit;
    private TextView buyYearView;
    private boolean isNewCar;
    private View expiredMonthPanel;
    private TextView expiredMonthView;
    private Button submitButton;
    private EditText carNoEdit;
    Context context;
    private int flowState;
    private TextView carPrefixView;

    // Ad
    Boolean useDefaultAd;// 设置是否使用默认广告页面
    FrameLayout webViewContainer;
    private boolean netWorkEnabled;
    boolean localPageShown;

    private void initFormViews() {
        context = this;
        buyYearView = (TextView) findViewById(CheXianIds.chexian_buy_year);
        priceEdit = (EditText) findViewById(CheXianIds.chexian_price);
        expiredMonthView = (TextView) findViewById(CheXianIds.chexian_expired_month);
        carPrefixView = (TextView) findViewById(CheXianIds.tv_car_prefix);
        carNoEdit = (EditText) findViewById(CheXianIds.chexian_carno);
        expiredMonthPanel = findViewById(CheXianIds.chexian_expired_month_panel);
        submitButton = (Button) findViewById(CheXianIds.btn_submit);
        buyYearView.setText(String.valueOf(MiscUtils.getCurrentYear()));
        expiredMonthView.setText(String.valueOf(MiscUtils.getCurrentMonth()));
        findViewById(CheXianIds.chexian_carno)
                .setOnClickListener(this);
        findViewById(CheXianIds.chexian_newcar_checkbox).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        findViewById(CheXianIds.chexian_price_line).setOnClickListener(this);
        findViewById(CheXianIds.line_right_month).setOnClickListener(this);
        findViewById(CheXianIds.line_right_year).setOnClickListener(this);
        findViewById(CheXianIds.chexian_carno_line).setOnClickListener(this);
        findViewById(CheXianIds.tv_car_prefix).setOnClickListener(this);
        priceEdit.setOnFocusChangeListener(this);
        buyYearView.setOnClickListener(this);

        carNoEdit.setOnFocusChangeListener(this);
        expiredMonthView.setOnClickListener(this);
        SharedPreferences sp = getSharedPreferences("chexian_daren", MODE_PRIVATE);// 当存在数据则直接填充
        Intent intent = getIntent();
        boolean fromCordova = intent.getBooleanExtra("fromCordova", false);
        // Extras from the Cordova launch take precedence over saved preferences. Each extra only
        // overwrites the current-year or current-month default when it is non-empty.
        if (fromCordova) {
            String carPrice = intent.getStringExtra("carPrice");
            String chexianByeYear = intent.getStringExtra("chexianByeYear");
            String expiredMonth = intent.getStringExtra("expiredMonth");
            if (MiscUtils.isNotEmpty(carPrice)) {
                priceEdit.setText(carPrice);
            }
            if (MiscUtils.isNotEmpty(chexianByeYear)) {
                buyYearView.setText(chexianByeYear);
            }
            if (MiscUtils.isNotEmpty(expiredMonth)) {
                expiredMonthView.setText(expiredMonth);
            }

        }
        else if (sp.getBoolean("exists", false)) {
            String year = sp.getString("year", "" + MiscUtils.getCurrentYear());
            String price = sp.getString("price", "");
            String expiredMonth = sp.getString("expiredMonth", "" + MiscUtils.getCurrentMonth());
            String carno = sp.getString("carno", "");
            buyYearView.setText(year);
            priceEdit.setText(price);
            expiredMonthView.setText(expiredMonth);
            if (!MiscUtils.isEmpty(carno)) {
                // A stored plate is its prefix character followed by the rest. For example, a
                // 7-character value gives a 1-character prefix label and a 6-character number
                // field.
                carPrefixView.setText(carno.substring(0, 1));
                carNoEdit.setText(carno.substring(1, carno.length()));
            }
        }
        // Runs after either branch, so a plate found here wins over both the Cordova extras and
        // the saved plate. savePhoneNumbers has just written this key from the current intent. If
        // the extra is absent, the null value removes the key, the default "" applies, and only
        // the city extra can replace the prefix.
        String realcarno = sp.getString("intent_real_carno", "");
        if (!MiscUtils.isEmpty(realcarno)) {
            carPrefixView.setText(realcarno.substring(0, 1));
            carNoEdit.setText(realcarno.substring(1, realcarno.length()));
        }
        else {
            String intent_city = intent.getStringExtra("intent_city");
            if (MiscUtils.isNotEmpty(intent_city)) {
                carPrefixView.setText(intent_city);
            }
        }

        // Gives starting focus to a plain label so neither EditText takes focus at launch.
        // Focusing one would clear its hint through onFocusChange.
        TextView focusHolder = (TextView) findViewById(CheXianIds.tv_year);
        focusHolder.setFocusable(true);
        focusHolder.setFocusableInTouchMode(true);
        focusHolder.requestFocus();

        setTopBarTitle("车险计算");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes only while flowState is 0, its default value. The key is consumed
            // either way, so BaseActivity.goBack is not used on this screen.
            if (flowState == 0) {
                finish();
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager;
        try {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the keyboard rather than forcing it open; the view argument is not used.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void onNewCarToggled(View view) {
        final CheckBox checkBox = (CheckBox) view;
        // Checking "new car" hides the expiry panel, and submitForm reads that visibility to skip
        // the plate and month checks.
        if (checkBox.isChecked()) {
            expiredMonthPanel.setVisibility(View.GONE);
        }
        else {
            expiredMonthPanel.setVisibility(View.VISIBLE);
        }
        isNewCar = checkBox.isChecked();
    }

    private void submitForm() {
        boolean edit_car_info = true;
        // The choice follows the panel's visibility, not isNewCar.
        if (expiredMonthPanel.getVisibility() == View.VISIBLE) {
            edit_car_info = true;
        }
        else {
            edit_car_info = false;
        }
        String year = buyYearView.getText().toString();
        String price = priceEdit.getText().toString();
        String expiredMonth = expiredMonthView.getText().toString();
        // Prefix label text joined to the typed number, the same form that initFormViews later
        // splits at the first character.
        String carno = ((TextView) findViewById(CheXianIds.tv_car_prefix)).getText() + carNoEdit.getText().toString();
        if (MiscUtils.isEmpty(year)) {
            postTitle("购车年份不能为空！");
        }
        else if (!InnerMisUtils.isValidPrice(price)) {
            postTitle("请输入正确的购车价格！");
        }
        else if (Float.parseFloat(price) <= 0) {
            postTitle("购车价格应大于0！");
        }
        else {
            if (edit_car_info) {
                // An empty plate passes; only a non-empty one is validated.
                if (!MiscUtils.isEmpty(carno) && !MiscUtils.isValidCarNo(carno)) {
                    postTitle("请输入正确的车牌号！");
                    return;
                }
                if (MiscUtils.isEmpty(expiredMonth)) {
                    postTitle("保险到期月份不能为空！");
                    return;
                }
                // Only 1 to 12 is accepted, so "0" or "13" is rejected.
                if (MiscUtils.parseInt(expiredMonth) > 12 || MiscUtils.parseInt(expiredMonth) < 1) {
                    postTitle("请输入有效月份！");
                    return;
                }
            }
            hideSoftInput();
            SharedPreferences.Editor editor = getSharedPreferences("chexian_daren", MODE_PRIVATE).edit();
            editor.putString("year", year);
            editor.putString("price", price);
            editor.putBoolean("isNewCar", isNewCar);
            // For a new car, the carno and expiredMonth stored by earlier submits are left as they
            // were.
            if (edit_car_info) {
                editor.putString("carno", carno);
                editor.putString("expiredMonth", expiredMonth);
            }
            editor.putBoolean("exists", true);
            // commit writes synchronously, so the values are stored before the next screen starts.
            editor.commit();
            // Compares against the price as entered. "150" opens CheXianJiSuanStepSpecial with no
            // broadcast, while "99.9" broadcasts the four values and opens CheXianJiSuanStep2.
            if (Float.parseFloat(price) >= 100.0) {// 超百保额输入页面
                startActivity(new Intent(this, CheXianJiSuanStepSpecial.class));// 超百保额输入页面
            }
            else {// 非超百保额输入页面
                Intent intent = new Intent("action_chexian_edit_car");
                intent.putExtra("chexianByeYear", year);
                intent.putExtra("carPrice", price);
                intent.putExtra("intent_real_carno", carno);
                intent.putExtra("expiredMonth", expiredMonth);
                sendBroadcast(intent);
                startActivity(new Intent(this, CheXianJiSuanStep2.class));// 非超百保额输入页面
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on priceEdit and carNoEdit, so the cast holds. The hint is kept in the
        // view's tag while it has focus and put back on focus loss. Restoring relies on an earlier
        // focus gain having set the tag.
        EditText editText = (EditText) v;
        if (!hasFocus) {
            editText.setHint(editText.getTag().toString());
        }
        else {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
            if (v == expiredMonthView) {
                showDatePicker(false);
            }
            if (v == buyYearView) {
                showDatePicker(true);
            }
        }
    }

    public void showDatePicker(boolean isYear) {
        List<KeyValuePair<String, String>> items;
        String title = "请选择年份";
        if (isYear) {
            items = DateOptions.years();
        }
        else {
            items = DateOptions.months();
            title = "请选择月份";
        }

        // Uses context, which initFormViews assigns; the pickers open only from clicks after that
        // has run.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        View dialogLayout = View.inflate(context, CheXianLayouts.dialog_datepicker, null);
        builder.setView(dialogLayout);

        WheelView wheelView = (WheelView) dialogLayout.findViewById(CheXianIds.my_wheel);
        wheelView.setViewAdapter(new CarInfoWheelAdapter(this, context, items));
        wheelView.addChangeListener(new WheelStepListener(this));
        builder.setPositiveButton("确认", new WheelDialogClickListener(this, wheelView, items, isYear));
        builder.setNegativeButton("取消", new DismissDialogListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
        // Sized after show so the dialog window already exists. On a 480x800 display the dialog
        // becomes 432 wide and 560 high, with the int cast truncating any fraction.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
        p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Setting the text and moving focus to the label also pulls focus off the EditTexts, which
     * restores their hints.
     */
    protected void onYearPicked(KeyValuePair<String, String> kvp) {
        buyYearView.setText(kvp.key);
        buyYearView.setFocusableInTouchMode(true);
        buyYearView.requestFocus();
        
    }

    protected void onMonthPicked(KeyValuePair<String, String> kvp) {
        expiredMonthView.setText(kvp.key);
        expiredMonthView.setFocusableInTouchMode(true);
        expiredMonthView.requestFocus();
        
    }

    @Override
    public void onClick(View view) {
        // Both the row views and the year and month labels open the same two pickers. A tap on the
        // plate field itself does nothing.
        if (view.getId() == CheXianIds.line_right_month) {
            showDatePicker(false);
        }
        else if (view.getId() == CheXianIds.line_right_year) {
            showDatePicker(true);
        }
        else if (view.getId() == CheXianIds.chexian_carno) {
            // 不弹出键盘
        }
        else if (view.getId() == CheXianIds.chexian_newcar_checkbox) {
            onNewCarToggled(view);
        }
        else if (view.getId() == CheXianIds.btn_submit) {
            submitForm();
        }
        else if (view.getId() == CheXianIds.chexian_price_line) {
            // A tap anywhere on the price row focuses the field and selects its text so typing
            // replaces it. It then asks for the keyboard.
            priceEdit.requestFocus();
            priceEdit.selectAll();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(priceEdit, InputMethodManager.SHOW_IMPLICIT);
        }
        else if (view.getId() == CheXianIds.chexian_carno_line || view.getId() == CheXianIds.tv_car_prefix) {
            // Request code 100 is matched in onActivityResult.
            startActivityForResult(new Intent(this, SelectCarNumerPrefix.class), 100);
        }
        else if (view == buyYearView) {
            showDatePicker(true);
        }
        else if (view == expiredMonthView) {
            showDatePicker(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the "prefix" extra replaces the label. The caret moves to the end of any
        // existing number; an empty number field gets focus and the keyboard is toggled.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String prefix = bundle.getString("prefix");
            carPrefixView.setText(prefix);
            Editable carNoText = carNoEdit.getText();
            if (carNoText.length() > 0) {
                Selection.setSelection(carNoText, carNoText.length());
            }else{
                carNoEdit.requestFocus();
                toggleKeyboard(carNoEdit);
            }
        }
        // super runs for every request code, including 100.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        // Order matters: savePhoneNumbers must run before initFormViews, which reads the
        // intent_real_carno key it writes.
        AppContext.init(getApplication());
        initWebViews();
        savePhoneNumbers();
        initFormViews();
    }

    private void initWebViews() {
        // webview
        webViewContainer = (FrameLayout) findViewById(CheXianIds.web_view_container);
        // Both flags come from the same preferences with a default of true, so with nothing stored
        // the local page is used and the network flag is on.
        useDefaultAd = MiscUtils.getPrefBoolean("ad_share_name_20130523", "ad_share_key_20130523", true);
        netWorkEnabled = MiscUtils
                .getPrefBoolean("ad_share_name_20130523", "net_work_key_20130523", true);
        final WebView defaultWebView = (WebView) findViewById(CheXianIds.ad_default_web);
        final WebView webView = (WebView) findViewById(CheXianIds.ad_web);
        MiscUtils.setupWebView(webView, netWorkEnabled);
        webView.getSettings().setJavaScriptEnabled(true);
        defaultWebView.getSettings().setJavaScriptEnabled(true);
        defaultWebView.setBackgroundColor(0);
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new Step1WebClient(this, webView, defaultWebView));
        defaultWebView.setWebViewClient(new Step1PageClient(this));
        // The screen size is added as width x height, and the common parameters are appended
        // before the load.
        String url = "http://applet.example/applet?" + "adtype=applet&" + "adname=chexianjisuan&" + "adsize=auto&"
                + "adid=CXJS-A-09" + "&" + "screen=" + getScreenSize(this);
        StringBuilder urlBuilder = new StringBuilder(url);
        AppInfoBuilder.appendCommonParams(urlBuilder, "4.3", null, true, null);
        webView.loadUrl(urlBuilder.toString());
        // The remote page loads in either case. When useDefaultAd is false, this method shows the
        // remote view and hides the local one; otherwise it loads the local page and leaves
        // visibility unchanged here.
        if (useDefaultAd) {
            defaultWebView.loadUrl("file:///android_asset/cxdr/default_page/insurance_default.htm");// 默认提示页面
        }
        else {
            webView.setVisibility(View.VISIBLE);
            defaultWebView.setVisibility(View.GONE);
        }
    }

    private String getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int height = dm.heightPixels; // 屏幕高（像素，如：800px）
        // For example, a 480 by 800 screen gives "480x800".
        return width + "x" + height;
    }

    private void savePhoneNumbers() {
        Intent intent = this.getIntent();
        // Both extras are written even when absent. A null value removes the key, so a plate or
        // phone number from an earlier launch does not carry over.
        if (intent != null) {
            String realCarnoFromDialog = intent.getStringExtra("intent_real_carno");
            String realPhoneNoFromDialog = intent.getStringExtra("intent_real_phoneno");
            SharedPreferences spf = getSharedPreferences("chexian_daren", MODE_PRIVATE);
            SharedPreferences.Editor editor = spf.edit();
            editor.putString("intent_real_carno", realCarnoFromDialog);
            editor.putString("intent_real_phoneno", realPhoneNoFromDialog);
            editor.commit();
        }
        // Registers a call number for each event. Two events share the same number.
        PhoneCallHelper.registerPrefix(PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.PINGAN_BAO_JIA_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue(), "4000000000");
        PhoneCallHelper.registerPrefix(PhoneEvents.DADI_CHE_XIAN_PHONE.getValue(), "4000000002");
        PhoneCallHelper.registerPrefix(PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue(), "4000000003");
    }

    @Override
    protected int getLayoutId() {
        return CheXianLayouts.chexian_jisuan_step1;
    }

}
