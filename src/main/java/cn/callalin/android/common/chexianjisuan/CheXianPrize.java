/*
 * Runs a once-per-day prize draw screen. initViews sets up the rolling number view from integer
 * resources. If the stored draw date equals today's formatted date and the stored number is
 * positive, it shows that number without animation and marks the day as drawn. A draw click starts
 * LotteryThread, which posts the rolling state through drawHandler and calls
 * showNumberAndSchedule. That method saves the date and number, animates the number and schedules
 * PrizeResultRunnable, which shows the outcome and sets drawn.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianIntegers;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexianjisuan.ui.CheXianNumberView;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.Date;

public class CheXianPrize extends BaseActivity {

	CheXianNumberView numberView;
	TextView resultText;
	Button drawButton;
	/**
	 * True once today's draw is known; draw checks it to refuse a second attempt.
	 */
	boolean drawn;
	Handler drawHandler = new Handler();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending result runnable so it cannot touch the views after the screen is
		// destroyed.
		drawHandler.removeCallbacksAndMessages(null);
		numberView.release();
	}
	
	private void initViews() {
		findViewById(CheXianIds.btn_top_back).setOnClickListener(new PrizeFinishListener(this));
		
		numberView = (CheXianNumberView) findViewById(CheXianIds.chexian_prize_number_view);
		resultText = (TextView) findViewById(CheXianIds.chexian_prize_result_text);
		
		int numberCount = getResources().getInteger(CheXianIntegers.chexian_prize_cell_count);
		int maxDistance = getResources().getInteger(CheXianIntegers.chexian_prize_max_distance);
		int lastTime = getResources().getInteger(CheXianIntegers.chexian_prize_duration);
		numberView.setup(numberCount, lastTime, maxDistance);
		
		SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
		String date = preferences.getString("checkDate", "");
		int number = preferences.getInt("checkNumber", -1);
		
		drawButton = (Button) findViewById(CheXianIds.chexian_prize_btn);
		// The default of -1, or a stored 0, fails this check, so the button stays drawable.
		if (MiscUtils.isEqual(date, MiscUtils.formatDate(new Date())) && number > 0) {
			numberView.showNumber(number, false);
			resultText.setVisibility(View.VISIBLE);

			drawn = true;
		}
		
		drawButton.setOnClickListener(new PrizeDrawListener(this));
	}
	
	void showNumberAndSchedule(int number, boolean win) {
		SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("checkDate", MiscUtils.formatDate(new Date()));
		editor.putInt("checkNumber", number);
		// commit writes synchronously, so the date and number are saved before the animation
		// starts, even if the screen closes mid-roll.
		editor.commit();
		
		numberView.showNumber(number, true);
		
		int duration = getResources().getInteger(CheXianIntegers.chexian_prize_duration);
		// The extra 1000 ms lets the roll finish before the win or loss text appears; with a 3000
		// ms duration, the result shows at 4000 ms.
		drawHandler.postDelayed(new PrizeResultRunnable(this, win), duration + 1000);
	}

	void draw() {
		if (drawn) {
			UiUtils.toast("您今天已经抽过奖了，请明天再来。");
		} else {
			// The network call runs off the main thread, and its results come back through
			// drawHandler.
			new LotteryThread(this).start();
		}
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState, View container) {
		initViews();
		setTopBarTitle("抽大奖");
	}
	
	@Override
	protected int getLayoutId() {
		return CheXianLayouts.chexian_jisuan_chou_jiang;
	}
}
