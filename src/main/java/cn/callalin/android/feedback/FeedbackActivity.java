/*
 * Shows a feedback form, checks its content, and hands the text plus values from the launching
 * Intent to a SubmitTask run through AppContext.execute. A loading dialog is shown before the task
 * starts. The task reports back through onSubmitFinished, which posts a FinishRunnable with
 * Activity.runOnUiThread to close the dialog and, on success, the screen. ContentTextWatcher and
 * FinishRunnable read the package-private fields here directly.
 */
package cn.callalin.android.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends CallalinActivity implements View.OnClickListener {
	private String applicationName;
	private String category;
	private String dataInfo;
	private String authToken;
	private EditText contactEdit;
	Button sendButton;
	EditText contentEdit;
	LoadingDialog loadingDialog;
	int enabledTextColor;
	int disabledTextColor;
	/**
	 * Created during field initialization with this activity, so it already exists when onCreate
	 * registers it on the content field.
	 */
	private TextWatcher contentWatcher = new ContentTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.feedback__activity_edit);
		findViewById(IdIds.btn_back).setOnClickListener(this);
		sendButton = findViewById(IdIds.btn_send);
		sendButton.setOnClickListener(this);

		this.disabledTextColor = getResources().getColor(ColorIds.feedback__titlebar_send_focusable_text_color);
		this.enabledTextColor = getResources().getColor(ColorIds.feedback__titlebar_send_text_color);
		sendButton.setTextColor(disabledTextColor);
		// Set after setOnClickListener because setOnClickListener makes a view clickable. The
		// watcher re-enables the button once the content is long enough.
		sendButton.setClickable(false);

		contentEdit = findViewById(IdIds.et_content);
		contentEdit.addTextChangedListener(contentWatcher);
		contactEdit = findViewById(IdIds.et_contact);
		loadingDialog = new LoadingDialog(this, this);
		Intent intent = getIntent();
		// A missing extra reads as null and goes into the request map as a null value, which
		// HashMap accepts.
		this.applicationName = intent.getStringExtra("application");
		this.authToken = intent.getStringExtra("authToken");
		this.category = intent.getStringExtra("category");
		this.dataInfo = intent.getStringExtra("data");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdIds.btn_back) {
			finish();
		} else if (id == IdIds.btn_send) {

			String content = contentEdit.getText().toString().trim();
			String error = null;
			// Trimmed content of 4 characters passes. 1 to 3 characters get the second message,
			// and nothing is sent.
			if (MiscUtils.isEmpty(content))
				error = "请填写反馈内容";
			else if (content.length() < 4)
				error = "反馈内容应该大于4个字符";
			if (error != null) {
				UiUtils.toast(error);
				return;
			}
			String contact = contactEdit.getText().toString().trim();
			Map<String, String> map = new HashMap<String, String>();
			map.put("content", content);
			map.put("contact", contact);
			map.put("application", applicationName);
			map.put("category", category);
			map.put("otherInfo", dataInfo);
			map.put("protocol", "2.0");
			map.put("authToken", authToken);
			// Shown before the task is queued; FinishRunnable dismisses it whether the submit
			// succeeds or fails.
			loadingDialog.show();
			AppContext.execute(new SubmitTask(this, map));
		}

	}

	final void onSubmitFinished(boolean success) {
		runOnUiThread(new FinishRunnable(this, success));
	}

	@Override
	public String getStatName() {
		return "编辑意见反馈页";
	}
}
