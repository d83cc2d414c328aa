/*
 * Sends one feedback request through FeedbackApi and reports the result with a toast and through
 * onSubmitFinished. The activity is held weakly, and the parameters are copied into the task's own
 * map, so later changes to the caller's map do not reach the request.
 */
package cn.callalin.android.feedback;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.feedback.api.FeedbackApi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class SubmitTask implements Runnable {
	private WeakReference<FeedbackActivity> activityRef;
	private Map<String, String> requestParams = new HashMap<String, String>();

	SubmitTask(FeedbackActivity activity, Map<String, String> params) {
		activityRef = new WeakReference<FeedbackActivity>(activity);
		requestParams.putAll(params);
	}

	@Override
	public void run() {
		FeedbackApi api = new FeedbackApi();
		FeedbackActivity activity = activityRef.get();
		// If the activity has already been collected, nothing is sent and no callback follows.
		// Otherwise this local variable keeps the activity reachable until the task ends.
		if (activity == null) {
			return;
		} else {
			boolean success = false;
			String msg = null;
			try {
				api.submit(requestParams);
				success = true;
			} catch (InternalException e) {
				e.printStackTrace();
				msg = "发送失败!";
			} catch (ApiException e) {
				e.printStackTrace();
				// Shows the exception's own message; the other two branches use fixed texts.
				msg = e.getMessage();
			} catch (HttpException e) {
				e.printStackTrace();
				msg = "网络连接异常！";
			}
			if (!success) {
				// An empty msg shows no toast, but onSubmitFinished below still runs so the dialog
				// closes.
				if (MiscUtils.isNotEmpty(msg)) {
					UiUtils.toast(msg);
				}
			} else {
				UiUtils.toast("提交成功");
			}
			activity.onSubmitFinished(success);
		}
	}

}
