/*
 * Background request that submits a name, gender, mobile number and birthday to create a zengxian
 * record. run builds a query URL with each value URL-encoded and appends the common app
 * parameters. It then signs the resulting URI, adds the signature last and issues a GET. Failures
 * are reported through step.postTitle.
 */
package cn.callalin.android.common.chexianjisuan;

import android.net.Uri;
import android.util.Log;

import cn.callalin.android.common.chexianjisuan.utils.InnerMisUtils;
import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.MiscUtils;

import org.json.JSONObject;

class ZengxianCreateThread extends Thread {
	
	final CheXianJiSuanStep2 step;
	final String name;
	final int gender;
	final String mobile;
	final String birthday;
	ZengxianCreateThread(CheXianJiSuanStep2 step, String name, int gender, String mobile, String birthday) {
		super();
		this.step = step;
		this.name = name;
		this.gender = gender;
		this.mobile = mobile;
		this.birthday = birthday;
	}

	@Override
	public void run() {
		StringBuilder sb = new StringBuilder("https://api.insurance.example/api/open/zengxian/create.htm");
		sb.append("?name=").append(MiscUtils.urlEncode(name, "UTF-8"));
		sb.append("&gender=").append(MiscUtils.urlEncode(String.valueOf(gender), "UTF-8"));
		sb.append("&mobile=").append(MiscUtils.urlEncode(mobile, "UTF-8"));
		sb.append("&birthday=").append(MiscUtils.urlEncode(birthday, "UTF-8"));
		// The common parameters are appended before signing, so the signature covers them too.
		AppInfoBuilder.appendCommonParams(sb, "4.3", null, true, null);
		
		String sign = InnerMisUtils.sign(Uri.parse(sb.toString()), "SIGN_SECRET_PLACEHOLDER");
		// The signature is added only after signing, so it is not part of the query it signs.
		sb.append("&sign=").append(sign);
		
		try {
			String result = HttpClientProvider.getDefault().httpGet(sb.toString());
			Log.i("info", "result: " + result);
			JSONObject json = new JSONObject(result);
			// A missing or false success flag reports the server message, or a fixed failure text;
			// success posts nothing.
			if (!json.optBoolean("success")) {
				step.postTitle(json.optString("message", "赠险领取失败"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Network, encoding and JSON errors all show the same fixed failure text.
			step.postTitle("赠险领取失败");
		}
	}

}
