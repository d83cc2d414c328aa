/*
 * Builds the "more" menu screen. Each option row routes its click to the single onClick switch,
 * which opens a store page, the feedback screen, a web page, the privacy text, an update check or
 * the about screen. Some rows are hidden by resource flags or when no store can be opened. The two
 * web options fall back to a bundled error page when the network is unavailable.
 */
package cn.callalin.cxdr.android.ac.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.core.update.UpdateManager;
import cn.callalin.android.core.update.UpdateManager2;
import cn.callalin.android.feedback.FeedbackActivity;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.utils.DataUtils;
import cn.callalin.cxdr.android.utils.MiscUtils;

/**
 * 用户可以通过此界面，执行各种操作。
 */
public class More extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.more_option;
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        setTopBarTitle("更多");
        View jpView = contentView.findViewById(R.id.option_view_in_market);
        View fbView = contentView.findViewById(R.id.option_feed_back);
        // The market row is hidden when MiscUtils.canOpenMarket returns false and gets a click
        // listener only otherwise.
        if (!MiscUtils.canOpenMarket(this)) {
            jpView.setVisibility(View.GONE);
        } else {
            jpView.setOnClickListener(this);
        }
        // Feedback rows open FeedbackActivity from the shared feedback library.
        fbView.setOnClickListener(this);
        contentView.findViewById(R.id.option_about).setOnClickListener(this);
        contentView.findViewById(R.id.option_jptj).setOnClickListener(this);
        contentView.findViewById(R.id.option_share).setOnClickListener(this);
        contentView.findViewById(R.id.option_share_setting).setOnClickListener(this);
        contentView.findViewById(R.id.option_sjbb).setOnClickListener(this);
        contentView.findViewById(R.id.option_privacy).setOnClickListener(this);
        contentView.findViewById(R.id.option_check_update).setOnClickListener(this);
        // showJP and showSJ are resource booleans, so a build or configuration can hide these two
        // options by hiding their wrapping rows.
        boolean jp = getResources().getBoolean(R.bool.showJP), sj = getResources().getBoolean(R.bool.showSJ);
        if (!jp) {
            findViewById(R.id.option_line_jptj_wrap).setVisibility(View.GONE);
        }
        if (!sj) {
            findViewById(R.id.option_line_sjbb_wrap).setVisibility(View.GONE);
        }
        // This screen has nothing to snapshot, so the button inherited from BaseActivity is
        // hidden.
        super.snapshotButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option_view_in_market:
                // startActivity throws when no app handles market URIs; the catch turns that into
                // a toast instead of a crash. The URI names this app's own package.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "您当前手机不支持应用商店！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.option_feed_back:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.option_sjbb:
                // With no network the bundled error page opens with a title bar. Otherwise the
                // remote page opens with the distribution channel appended as the qudao parameter.
                if (!cn.callalin.android.core.utils.MiscUtils.isNetworkAvailable()) {
                    MiscUtils.openWebPageWithTitleBar(this, "file:///android_asset/html/error.html", "司机必备", false);
                } else {
                    MiscUtils.openWebPage(this, "http://ad.vendor.example/driver-assit/android/index.htm?qudao=" + UpdateManager2.getChannel(), "司机必备");
                }
                break;
            case R.id.option_jptj:
                if (!cn.callalin.android.core.utils.MiscUtils.isNetworkAvailable()) {
                    MiscUtils.openWebPageWithTitleBar(this, "file:///android_asset/html/error.html", "精品推荐", false);
                } else {
                    MiscUtils.openWebPage(this, "http://ad.vendor.example/recommend/android/index.htm?qudao=" + UpdateManager2.getChannel(), "精品推荐");
                }
                break;
            case R.id.option_privacy:
                Log.i("info", "click");
                // Stripping carriage returns turns "\r\n" line endings into single "\n" breaks for
                // the text view.
                String content = DataUtils.readAssetText("data/privacy.txt").replace("\r", "");
                Intent intent1 = new Intent(this, ShowTextContent.class);
                // These extra keys must match the ones ShowTextContent.showContent reads.
                intent1.putExtra("__text_content__", content);
                intent1.putExtra("__title__", "隐私协议");
                startActivity(intent1);
                break;
            case R.id.option_check_update:
                // 检测更新
                UpdateManager manager = UpdateManager.getInstance();
                // Starts the update check with this screen as the context.
                manager.checkUpdate(this, true, false);
                break;
            case R.id.option_about:
                // 查看关于
                Log.i("info", "about");
                Intent intent2 = new Intent(this, About.class);
                startActivity(intent2);
                break;
        }
    }
}
