/*
 * Shows a title and either plain text or a web page, chosen by intent extras. With __show_type__
 * 0, the text comes from __text_content__ or, if that is empty, from the asset at __text_path__.
 * Any other type hides the text area and loads __text_path__ into a WebView. When __show_loading__
 * is set, display waits for onResume and the asset is read on a ContentLoadThread with a progress
 * dialog.
 */
package cn.callalin.cxdr.android.ac.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.cxdr.android.R;

/**
 * 用于查看内容的操作。
 */
public class ShowTextContent extends BaseActivity {

    /**
     * True while a deferred asset load is pending. It is cleared when that load starts, so a later
     * onResume does not start a second one.
     */
    private volatile boolean loading;

    // textHandler，用于显示文本框
    private Handler textHandler = new Handler();

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        // Without the loading flag the content is shown right away. With it, onResume shows it,
        // and onResume also runs on first start after this method.
        loading = getIntent().getBooleanExtra("__show_loading__", false);
        if (!loading) {
            showContent();
        }
        super.snapshotButton.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loading) {
            showContent();
        }
    }

    private void showContent() {
        // 首先标题。
        Intent intent = getIntent();
        String title = intent.getStringExtra("__title__");
        // A null or empty title falls back to a fixed default.
        setTopBarTitle(!MiscUtils.isEmpty(title) ? title : "驾考宝典");
        String textContent = intent.getStringExtra("__text_content__");
        String textPath = intent.getStringExtra("__text_path__");
        if (intent.getIntExtra("__show_type__", 0) == 0) {
            TextView textView = (TextView) findViewById(R.id.text_content);
            // Inline text takes priority over an asset path when both are given.
            if (MiscUtils.isNotEmpty(textContent)) {
                // 显示文本框的内容。
                textView.setText(textContent);
            } else if (MiscUtils.isNotEmpty(textPath)) {
                if (loading) {
                    loading = false;
                    // 在后台线程进行操作。
                    ProgressDialog dialog = new ProgressDialog(this);
                    dialog.setMessage("正在加载内容，请稍侯...");
                    new ContentLoadThread(this, textView, textPath, dialog).start();
                } else {
                    loadText(textView, textPath);
                }
            }
        } else {
            // 设置为html文件
            findViewById(R.id.show_text).setVisibility(View.GONE);
            WebView webView = (WebView) findViewById(R.id.show_html);
            webView.setVisibility(View.VISIBLE);
            webView.setVerticalScrollbarOverlay(true);
            // Transparent, so the layout background shows through.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setSupportZoom(true);
            // For any non-zero type, textPath is handed to loadUrl as it is.
            webView.loadUrl(textPath);
        }
    }

    /**
     * Called on the UI thread and from ContentLoadThread; setting the text is always posted to
     * textHandler so the view is touched only on the UI thread.
     */
    final void loadText(TextView textView, String textPath) {
        // 显示资产目录文件的内容。
        String myText = FileUtils.readAsset(textPath);
        textHandler.post(new SetTextRunnable(this, textView, myText));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_text_content;
    }

}
