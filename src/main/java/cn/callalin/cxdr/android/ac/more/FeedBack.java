/*
 * Collects feedback text and a contact, checks them, and sends them as one HTTP GET from a worker
 * thread. On every pause a draft of both inputs is saved to private preferences, and it is
 * reloaded when the views are built. submit runs on the UI thread and starts FeedBackSubmitThread.
 * That thread calls postFeedback and reports back through showToast or onSubmitSuccess, which both
 * post to the handler so that toasts and view changes run on the UI thread.
 */
package cn.callalin.cxdr.android.ac.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.update.UpdateManager2;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.utils.MiscUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 用户通过此界面提交反馈信息。
 */
public class FeedBack extends Activity {

    /**
     * Assigned in initViews, so they are null until onCreate has run.
     */
    EditText contentInput, linkInput;

    /**
     * Created with the activity on the UI thread, so runnables posted here from the submit thread
     * run on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences preferences = getSharedPreferences("mc_feedback.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Blank inputs are stored as empty strings, so an old draft does not come back after the
        // fields are cleared.
        String link = linkInput.getText().toString(), content = contentInput.getText().toString();
        if (!MiscUtils.isBlank(link)) {
            // The draft is capped the same way as the request: a 40-character contact is saved as
            // its first 32 characters, and text is cut to 200 characters.
            editor.putString("link", link.length() > 32 ? link.substring(0, 32) : link);
        } else {
            editor.putString("link", "");
        }
        if (!MiscUtils.isBlank(content)) {
            editor.putString("content", content.length() > 200 ? content.substring(0, 200) : content);
        } else {
            editor.putString("content", "");
        }
        // commit writes the draft synchronously before onPause returns.
        editor.commit();
    }

    private void initViews() {
        findViewById(R.id.top_back).setOnClickListener(new FeedBackCloseListener(this));
        findViewById(R.id.top_ok).setOnClickListener(new FeedBackSubmitListener(this));
        contentInput = (EditText) findViewById(R.id.feed_back_content);
        linkInput = (EditText) findViewById(R.id.feed_back_link);
        SharedPreferences preferences = getSharedPreferences("mc_feedback.db", Context.MODE_PRIVATE);
        // Only non-blank saved values overwrite the inputs, so an empty draft leaves the layout's
        // own contents in place.
        if (!MiscUtils.isBlank(preferences.getString("link", ""))) {
            linkInput.setText(preferences.getString("link", ""));
        }
        if (!MiscUtils.isBlank(preferences.getString("content", ""))) {
            contentInput.setText(preferences.getString("content", ""));
        }
    }

    /**
     * Accepts an address matching the e-mail pattern, a value that MiscUtils.isMobileNumber
     * accepts, or 4 to 9 digits. For example, "12345" passes as digits, while "123" matches none
     * of the three; blank input returns false.
     */
    public boolean isValidContact(String contact) {
        boolean valid = false;
        if (!MiscUtils.isBlank(contact)) {
            if (contact.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")) {
                // 匹配email
                valid = true;
            } else if (MiscUtils.isMobileNumber(contact)) {
                // 匹配手机号
                valid = true;
            } else if (contact.matches("^\\d{4,9}$")) {
                // 匹配QQ号（4至9位数字）
                valid = true;
            }
        }
        return valid;
    }

    final void showToast(final String text) {
        handler.post(new FeedBackToastRunnable(this, text));
    }

    final void onSubmitSuccess() {
        handler.post(new FeedBackSuccessRunnable(this));
    }

    /**
     * Checks run in order, empty text first and then the contact, so one tap shows at most one
     * error toast and starts no request.
     */
    final void submit() {
        // 提交反馈信息。
        String content = contentInput.getText().toString(), contact = linkInput.getText().toString();
        if (MiscUtils.isBlank(content)) {
            showToast("反馈内容不能为空！");
        } else if (!isValidContact(contact)) {
            showToast("请输入合法的手机/QQ/E-mail！");
        } else {
            // 开始提交。
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("正在提交信息，请稍侯...");
            dialog.show();
            new FeedBackSubmitThread(this, content, contact, dialog).start();
        }
    }

    /**
     * Called on the submit thread because the HTTP GET blocks. Both values are cut again to 200
     * and 32 characters, and each parameter is URL-encoded as UTF-8 before MessageFormat places it
     * into the feedback URL resource followed by a fixed query.
     */
    final void postFeedback(final String content, final String contact) throws IOException {
        String shortContent = content.length() > 200 ? content.substring(0, 200) : content;
        String shortContact = contact.length() > 32 ? contact.substring(0, 32) : contact;
        String myUrl = MessageFormat.format(getResources().getString(R.string.feedback_url) + "?type=feedback&content={0}&phone={1}&pf=android&im={2}&ver={3}&pr={4}",
                URLEncoder.encode(shortContent, "UTF-8"), URLEncoder.encode(shortContact, "UTF-8"), URLEncoder.encode(MiscUtils.getImei(), "UTF-8"), URLEncoder.encode(UpdateManager2.getInstance().getDisplayVersion(), "UTF-8"),
                URLEncoder.encode(getResources().getString(R.string.product), "UTF-8"));
        String txt = HttpClientProvider.getDefault().httpGet(myUrl);
        Log.d("chexian", "url:" + myUrl);
        // Any reply body other than exactly OK counts as a failure; the IOException carries a
        // user-facing message for the thread to report.
        if (!"OK".equals(txt)) {
            throw new IOException("提交反馈信息失败，请稍侯再试！");
        }
    }

}
