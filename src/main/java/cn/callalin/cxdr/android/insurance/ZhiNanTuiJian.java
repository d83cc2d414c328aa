/*
 * Detail page for a chosen guide recommendation, driven by the ZhiNanEntity passed in the "data"
 * extra. initViews finds the views and sets the top-bar title from the entity title.
 * showRecommendation then shows the analysis and two prices, labels up to seven buttons with the
 * insurance names to buy, and builds a title-to-text map from the file chosen by pageIndex.
 * onClick opens the quote calculator, dials the consult number, or shows the mapped text for a
 * recommendation button in a reused dialog.
 */
package cn.callalin.cxdr.android.insurance;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep1WithNoShare;
import cn.callalin.cxdr.android.data.GuideItem;
import cn.callalin.cxdr.android.data.ZhiNanEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指南推荐被选中的Item在此显示推荐按钮，并解析已经推荐按钮的内容
 */

public class ZhiNanTuiJian extends BaseActivity implements View.OnClickListener {

	/**
	 * Each of the seven buttons is found in initViews and gathered into recommendButtons.
	 */
	private Button recommendButton1;

	private Button recommendButton2;

	private Button recommendButton3;

	private Button recommendButton4;

	private Button recommendButton5;

	private Button recommendButton6;

	private Button recommendButton7;

	/**
	 * Created once at the end of showRecommendation and reused for every detail popup.
	 */
	AlertDialog dialog;

	private TextView analysisText;

	private TextView price1Text;

	private TextView price2Text;

	/**
	 * The seven recommendation buttons in display order, filled in showRecommendation.
	 */
	private Button[] recommendButtons;

	// 点击咨询后要打的电话
	private String consultPhone;

	// 键值对保存推荐按钮对应的内容，在点击按钮后，键值对内容显示
	private Map<String, String> insureDetails;

	private void initViews() {
		// 各数据控件初始化
		analysisText = (TextView) findViewById(R.id.zhinan_tv_fenxi);
		price1Text = (TextView) findViewById(R.id.tuijian_price1);
		price2Text = (TextView) findViewById(R.id.tuijian_price2);

		recommendButton1 = (Button) findViewById(R.id.btn_tuijian_1);
		recommendButton2 = (Button) findViewById(R.id.btn_tuijian_2);
		recommendButton3 = (Button) findViewById(R.id.btn_tuijian_3);
		recommendButton4 = (Button) findViewById(R.id.btn_tuijian_4);
		recommendButton5 = (Button) findViewById(R.id.btn_tuijian_5);
		recommendButton6 = (Button) findViewById(R.id.btn_tuijian_6);
		recommendButton7 = (Button) findViewById(R.id.btn_tuijian_7);

		// 标题去掉方括号，取"|"之后的部分
		String dataTitle = ((ZhiNanEntity) getIntent().getSerializableExtra(
				"data")).getTitleText().replace("[", "").trim();
		dataTitle = dataTitle.replace("]", "").trim();
		if (dataTitle.indexOf("|") > 0) {
			dataTitle = dataTitle.substring(dataTitle.indexOf("|") + 1,
					dataTitle.length());
		}

		// 点击按钮
		findViewById(R.id.btn_tuijian_zixun).setOnClickListener(this);
		findViewById(R.id.btn_tuijian_baojia).setOnClickListener(this);

		this.setTopBarTitle(dataTitle);
	}

	private void showRecommendation() {
		consultPhone = PhoneEvents.GOU_XIAN_FANG_AN_MM_PHONE.getValue();

		// Uses the views found in initViews, so it must run after it.
		recommendButtons = new Button[] { recommendButton1, recommendButton2,
				recommendButton3, recommendButton4, recommendButton5,
				recommendButton6, recommendButton7 };
		ZhiNanEntity data = (ZhiNanEntity) getIntent().getSerializableExtra(
				"data");
		int pageIndex = getIntent().getIntExtra("pageIndex", 1);

		// 获取相应数据
		String analysis = data.getAnalysis();
		// Each field must contain a full-width colon; the text between the first and the second
		// colon is shown, so "X：Y" displays "Y".
		String shangyexian = data.getShangyexian().split("：")[1];
		String jiaoqiang = data.getJiaoqiang().split("：")[1];
		// The names after the colon are split on the full-width comma, so "X：A，B，C" gives [A, B,
		// C].
		String[] buyInsures = data.getBuyInsure().split("：")[1].split("，");

		analysisText.setText(analysis);
		price1Text.setText(shangyexian);
		price2Text.setText(jiaoqiang);

		// 根据购买险种名绑定控件
		for (int i = 0; i < recommendButtons.length; i++) {
			if (i < buyInsures.length) {
				recommendButtons[i].setText(buyInsures[i]);
				recommendButtons[i]
						.setOnClickListener(ZhiNanTuiJian.this );
			} else {
				recommendButtons[i].setVisibility(View.INVISIBLE);
			}
		}

		String fileName = null;
		// pageIndex defaults to 1; any value outside 1 to 5 leaves fileName null.
		switch (pageIndex) {
		case 1:
			fileName = "insure_girl.txt";
			break;
		case 2:
			fileName = "insure_bird_new.txt";
			break;
		case 3:
			fileName = "insure_bird_old.txt";
			break;
		case 4:
			fileName = "insure_new.txt";
			break;
		case 5:
			fileName = "insure_old.txt";
			break;
		}
		// 险种明细数据准备
		XianZhongXiangJie tempGuide = new XianZhongXiangJie();
		List<GuideItem> guideItems = tempGuide.parseInsures(this, fileName);
		insureDetails = new HashMap<String, String>();
		// Keyed by title; a repeated title keeps the content of its last occurrence.
		for (int i = 0; i < guideItems.size(); i++) {
			insureDetails.put(guideItems.get(i).getTitle(), guideItems.get(i)
					.getContent());
		}

		dialog = new AlertDialog.Builder(ZhiNanTuiJian.this).create();
	}

	// 点击事件发生后，根据按钮动态弹出窗口提供险种信息
	@Override
	public void onClick(View v) {
		Intent intent;
		// Any view other than the two action buttons is taken to be a recommendation button, and
		// its trimmed label is the lookup key into insureDetails.
		if (v.getId() == R.id.btn_tuijian_baojia) {
			intent = new Intent(ZhiNanTuiJian.this,
					CheXianJiSuanStep1WithNoShare.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_tuijian_zixun) {

			// The consult key is passed both as the event key and as the third argument.
			PhoneCallHelper.makeCall(consultPhone, "指南推荐", consultPhone);
		} else {
			Button button = (Button) v;
			showDetailDialog(insureDetails.get(button.getText().toString()
					.trim()), button.getText().toString().trim());
		}
	}

	private void showDetailDialog(String msg, String title) {
		dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部可取消
		// show comes before setContentView because AlertDialog builds its own content when first
		// shown; replacing it afterwards keeps the custom layout, and findViewById only works once
		// it is set.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_zhinan_xiangjie);

		TextView body = (TextView) dialog.findViewById(R.id.expert_dialog_content);
		TextView header_title = (TextView) dialog.findViewById(R.id.expert_dialog_title);
		body.setText(msg);
		header_title.setText(title);
		Button closeButton = (Button) dialog.findViewById(R.id.btn_dialog_close1);
		LinearLayout closeArea = (LinearLayout) dialog.findViewById(R.id.btn_dialog_close);
		// Three separate views in the dialog layout each get a listener holding this activity.
		closeArea.setOnTouchListener(new GuideTouchDismissListener(this));
		closeButton.setOnClickListener(new GuideCloseClickListener(this));
		dialog.findViewById(R.id.tv_dissmiss).setOnClickListener(new GuideCancelClickListener(this));
	}

	/**
	 * initViews must run before showRecommendation, which reads the views it finds.
	 */
	@Override
	protected void initContent(Bundle savedInstanceState, View contentView) {
		// 数据初始化
		this.initViews();
		// 推荐险种数据读取
		showRecommendation();
		// snapshotButton is inherited from BaseActivity and is hidden on this screen.
		this.snapshotButton.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.zhinan_tuijian;
	}
}
