/*
 * Collects the phone number, name, gender and an optional birthday for the car insurance
 * calculation. It prefills these from the "chexian_daren" preferences and writes them back on
 * submit, then opens CheXianJiSuanStep3. The birthday comes from a three-wheel dialog:
 * showDatePicker has the build*List methods produce the wheel items and, as a side effect, set
 * yearIndex, monthIndex and dayIndex, which it reads at the end. When additionalCheckBox is
 * checked, a ZengxianCreateThread starts after Step3 is launched. A transparent WebView loads a
 * page whose URL gets common parameters appended.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;
import cn.callalin.android.common.chexianjisuan.utils.InnerMisUtils;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registered as the focus listener of both text inputs, so hints can be hidden while the user
 * types.
 */
public class CheXianJiSuanStep2 extends BaseActivity implements View.OnFocusChangeListener {
	private EditText phoneInput;
	private EditText nameInput;
	TextView birthdayView;
	private RadioGroup genderGroup;
	private CheckBox additionalCheckBox;
	/**
	 * Wheel positions of the saved birthday. The build*List methods write them only when an item
	 * matches, so otherwise they keep their previous values.
	 */
	private int yearIndex;
	private int monthIndex;
	private int dayIndex;

	/**
	 * Wires up the form views, restores the saved values, attaches the click listeners for the
	 * birthday view and the submit button, and loads the web page.
	 */
	private void initFormViews() {
		this.phoneInput = ((EditText) findViewById(CheXianIds.et_phonenum));// 手机号码
		this.phoneInput.setOnFocusChangeListener(this);
		birthdayView = (TextView) findViewById(CheXianIds.et_userbirthday);// 个人生日

		this.nameInput = ((EditText) findViewById(CheXianIds.et_username)); // 姓名
		this.nameInput.setOnFocusChangeListener(this);
		this.genderGroup = ((RadioGroup) findViewById(CheXianIds.rg)); // 性别
		findViewById(CheXianIds.btn_submit).setOnClickListener(new Step2SubmitListener(
				this));
		additionalCheckBox = (CheckBox) findViewById(CheXianIds.check_zengxian);
		additionalCheckBox
				.setOnCheckedChangeListener(new ZengxianCheckListener(this));
		SharedPreferences sharedPreferences = getSharedPreferences(
				"chexian_daren", MODE_PRIVATE);
		String mobile = sharedPreferences.getString("mobile", "");
		String userName = sharedPreferences.getString("userName", "");
		// With no saved value the default 1 selects the male button. submitForm stores 1 for male
		// and 0 for female.
		int sexIndex = sharedPreferences.getInt("sexIndex", 1);
		String birthday = sharedPreferences.getString("birthday", "");
		if (!MiscUtils.isEmpty(mobile)) {
			this.phoneInput.setText(mobile);
		}
		if (!MiscUtils.isEmpty(userName)) {
			this.nameInput.setText(userName);

		}
		if (MiscUtils.isNotEmpty(birthday)) {
			birthdayView.setText(birthday);
		}
		RadioButton maleButton = (RadioButton) findViewById(CheXianIds.radio_male);
		RadioButton femaleButton = (RadioButton) findViewById(CheXianIds.radio_female);
		if (sexIndex == 1) {
			maleButton.setChecked(true);
		} else {
			femaleButton.setChecked(true);
		}
		// 设置日期监听
		birthdayView.setOnClickListener(new BirthdayClickListener(this));
		// Puts the cursor after a restored name rather than at its start.
		Editable nameText = this.nameInput.getText();
		if (nameText.length() > 0) {
			Selection.setSelection(nameText, nameText
					.length()); // 切换的时候，光标不会到上一次的地方;
		}
		WebView webView = (WebView) findViewById(CheXianIds.webview);
		// A colour int of 0 is fully transparent, so the layout behind shows through the page.
		webView.setBackgroundColor(0);
		MiscUtils.setupWebView(webView, true);
		webView.setWebViewClient(new Step2WebClient(this));
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder
				.append("http://applet.carapp.example/product/quote.carapp.example/zengxian/");
		AppInfoBuilder.appendCommonParams(urlBuilder, "4.3", null, false, null);
		webView.loadUrl(urlBuilder.toString());
		setTopBarTitle("车险计算");
	}

	/**
	 * Shows the year/month/day wheel dialog, preset to the birthday already shown when there is
	 * one and otherwise to today's month and day.
	 */
	final void showDatePicker() {
		int

		month;
		int

		day;
		int

		year;
		String birthdayText = birthdayView.getText().toString();
		// With no text, all three parts are -1, which matches no list item, so the stored indexes
		// are left as they are.
		if (!MiscUtils.isNotEmpty(birthdayText)) {
			year = -1;
			month = -1;
			day = -1;
		} else {
			// The text is split on "-" and read as year, month and day, with -1 as the parse
			// fallback. The text must therefore have at least three parts.
			year = MiscUtils.parseInt(birthdayText.split("-")[0], -1);
			month = MiscUtils.parseInt(birthdayText.split("-")[1], -1);
			day = MiscUtils.parseInt(birthdayText.split("-")[2], -1);
		}
		// Building each list also records the position of the matching value in yearIndex,
		// monthIndex or dayIndex.
		List yearOptions = buildYearList(year);
		List monthOptions = buildMonthList(month);
		List dayOptions = buildDayList(day);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择日期");
		View view = View.inflate(this, CheXianLayouts.date_time_selector, null);
		builder.setView(view);
		// The wheels with ids wheel_date, wheel_hour and wheel_minute carry year, month and day in
		// that order, matching the order DateConfirmListener receives them in.
		WheelView yearWheel = (WheelView) view.findViewById(CheXianIds.wheel_date);
		WheelView monthWheel = (WheelView) view
				.findViewById(CheXianIds.wheel_hour);
		WheelView dayWheel = (WheelView) view
				.findViewById(CheXianIds.wheel_minute);
		yearWheel.setViewAdapter(new CarInfoWheelAdapter(this, this, yearOptions));
		monthWheel.setViewAdapter(new CarInfoWheelAdapter(this, this, monthOptions));
		dayWheel.setViewAdapter(new CarInfoWheelAdapter(this, this, dayOptions));
		builder.setPositiveButton("确认",
				new DateConfirmListener(this, yearOptions, yearWheel,
						monthOptions, monthWheel, dayOptions, dayWheel));
		builder.setNegativeButton("取消", new DismissDialogListener(this));
		AlertDialog alertDialog = builder.create();
		// Calendar.MONTH is 0-based, so this preselects today. For example, 15 March gives month
		// item 2 and day item 14.
		Calendar calendar = Calendar.getInstance();
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		alertDialog.show();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = alertDialog.getWindow()
				.getAttributes();
		// The size is set after show(), to 70% of the screen height and 90% of its width. A
		// 1920x1080 display gives a window 1344 high and 972 wide.
		layoutParams.height = ((int) (0.7 * display.getHeight()));
		layoutParams.width = ((int) (0.9 * display.getWidth()));
		alertDialog.getWindow().setAttributes(layoutParams);
		// Applied last when a birthday is set, so its positions override the today-based ones set above.
		if (year != -1) {
			yearWheel.setCurrentItem(this.yearIndex);
			monthWheel.setCurrentItem(this.monthIndex);
			dayWheel.setCurrentItem(this.dayIndex);
		}
	}

	/**
	 * Fifty years counting down from the current year Y, so the list is Y, Y-1, … Y-49. A birth
	 * year of Y-24 gives yearIndex 24, and a year older than Y-49 leaves yearIndex unchanged.
	 */
	private List<OptionPair<String, String>> buildYearList(int birthYear) {
		ArrayList<OptionPair<String, String>> yearOptions = new ArrayList<OptionPair<String, String>>();
		int i = Calendar.getInstance().get(Calendar.YEAR);
		for (int j = 0; j < 50; j++) {
			if (birthYear == i)
				this.yearIndex = j;
			yearOptions.add(new OptionPair<String, String>("" + i, "" + i));
			i--;
		}
		return yearOptions;
	}

	/**
	 * Twelve items labelled "01" to "12", each with the same key and label. Month 3 becomes "03"
	 * at index 2.
	 */
	private List<OptionPair<String, String>> buildMonthList(int birthMonth) {
		ArrayList<OptionPair<String, String>> monthOptions = new ArrayList<OptionPair<String, String>>();
		for (int i = 1; i <= 12; i++) {
			OptionPair<String, String> option;
			if (i >= 10)
				option = new OptionPair<String, String>("" + i, ""
						+ i);
			else
				option = new OptionPair<String, String>("0" + i, "0"
						+ i);
			if (birthMonth == i)
				this.monthIndex = (i - 1);
			monthOptions.add(option);
		}
		return monthOptions;
	}

	/**
	 * Always thirty-one items, "01" to "31", whatever the month. Day 14 gives dayIndex 13.
	 */
	private List<OptionPair<String, String>> buildDayList(int birthDay) {
		ArrayList<OptionPair<String, String>> dayOptions = new ArrayList<OptionPair<String, String>>();
		for (int i = 1; i <= 31; i++) {
			OptionPair<String, String> option;
			if (i < 10) {
				option = new OptionPair<String, String>("0" + i, "0"
						+ i);
			} else {
				option = new OptionPair<String, String>("" + i, ""
						+ i);
			}
			if (birthDay == i)
				this.dayIndex = (i - 1);
			dayOptions.add(option);
		}
		return dayOptions;
	}


	/**
	 * The checks run in order, and the first one that fails shows a toast and returns. The name
	 * must be non-empty, pass isValidName and be 2 to 10 characters long. The birthday is needed
	 * only when additionalCheckBox is checked.
	 */
	protected void submitForm() {
		String phoneNum = this.phoneInput.getText().toString();
		String realName = this.nameInput.getText().toString();
		String birthday = birthdayView.getText().toString();

		// The phone check uses the MiscUtils from the cxdr package, not the one imported here.
		if (!cn.callalin.cxdr.android.utils.MiscUtils.isMobileNumber(phoneNum)) {
			UiUtils.toast("请输入合法的手机号码！");
			return;
		}
		if (MiscUtils.isEmpty(realName)) {
			UiUtils.toast("姓名不能为空！");
			return;
		}

		if (!InnerMisUtils.isValidName(realName)) {
			UiUtils.toast("请输入正确的姓名！");
			return;
		}

		if (realName.length() > 10) {
			UiUtils.toast("您输入的姓名过长！");
			return;
		}

		if (realName.length() < 2) {
			UiUtils.toast("请输入正确的姓名！");
			return;
		}

		if ((this.additionalCheckBox.isChecked()) && (MiscUtils.isEmpty(birthday))) {
			UiUtils.toast("生日不能为空！");
			return;
		}

		// Any checked id other than radio_male, including none, is stored as 0.
		int sexIndex;
		if (this.genderGroup.getCheckedRadioButtonId() == CheXianIds.radio_male) {
			sexIndex = 1;
		} else {
			sexIndex = 0;
		}

		SharedPreferences sharedPreferences = getSharedPreferences(
				"chexian_daren", MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("mobile", phoneNum);
		editor.putString("userName", realName);
		editor.putInt("sexIndex", sexIndex);
		editor.putString("birthday", birthday);
		// The values are written with commit() before Step3 starts, because Step3 reads "mobile",
		// "userName" and "sexIndex" back from the same preferences. An empty birthday is also
		// written, which clears any earlier one.
		editor.commit();

		startActivity(new Intent(this, CheXianJiSuanStep3.class));

		// The sign-up happens after Step3 is launched and runs on its own thread, so this activity
		// does not wait for it.
		if (this.additionalCheckBox.isChecked()) {
			signUpGiftInsurance(realName, sexIndex, phoneNum, birthday);
		}

	}

	private void signUpGiftInsurance(String realName, final int sexIndex,
			String phoneNum, String birthday) {
		new ZengxianCreateThread(this, realName, sexIndex, phoneNum, birthday)
				.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		// When the activity is hosted in a parent activity, Back is handed to that parent.
		// Otherwise the default handling applies.
		case KeyEvent.KEYCODE_BACK:
			Activity activity = getParent();
			if (activity != null)
				flag = activity.onKeyDown(keyCode, event);
			else
				flag = super.onKeyDown(keyCode, event);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}


	/**
	 * While the field has focus, its hint is moved into the view's tag, and on blur it is moved
	 * back. A focus loss therefore depends on an earlier gain having set the tag.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText editText = (EditText) view;
		if (!hasFocus) {
			editText.setHint(editText.getTag().toString());
			return;
		}
		editText.setTag(editText.getHint().toString());
		editText.setHint("");
	}

	@Override
	protected void initContent(Bundle savedInstanceState, View view) {
		initFormViews();
	}

	@Override
	protected int getLayoutId() {
		return CheXianLayouts.chexian_jisuan_step2;
	}

	@Override
	protected void goBack() {
		// The keyboard is hidden before the base class handles navigation back.
		hideKeyboard();
		super.goBack();
	}

	/**
	 * Any exception is caught and printed, including the case where no view has focus and
	 * getCurrentFocus() returns null.
	 */
	private void hideKeyboard() {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
