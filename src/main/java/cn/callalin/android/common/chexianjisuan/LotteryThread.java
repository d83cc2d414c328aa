/*
 * Background thread that asks the lottery service for a result for this device's IMEI, parses the
 * JSON reply and hands the number and win flag to the prize screen. Any failure becomes a toast.
 */
package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.MiscUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

class LotteryThread extends Thread {
	
	final CheXianPrize prize;
	LotteryThread(CheXianPrize prize) {
		super();
		this.prize = prize;
	}

	@Override
	public void run() {
		try {
			String result = HttpClientProvider.getDefault().httpGet("http://lottery.example/gateway?action=lottery&imei=" + URLEncoder.encode(MiscUtils.getImei(), "utf8"));
			JSONObject json = new JSONObject(result);
			// A false result flag becomes an exception carrying the server message, or a default
			// text, so it reaches the same toast as network and parse errors.
			if (!json.getBoolean("result")) {
				throw new Exception(json.optString("message", "抽奖失败！"));
			} 
			JSONObject data = json.getJSONObject("data");
			int number = data.getInt("number");
			boolean win = data.getBoolean("win");
			// Posted before showNumberAndSchedule, so the rolling state is queued ahead of the
			// delayed result.
			prize.drawHandler.post(new LotteryStartRunnable(this));
			prize.showNumberAndSchedule(number, win);
		} catch (Exception e) {
			String message = e.getMessage();
			// Falls back to toString, so an exception without a message still shows its class
			// name.
			if (MiscUtils.isEmpty(message)) {
				message = e.toString();
			}
			UiUtils.toast(message);
		}
	}
}
