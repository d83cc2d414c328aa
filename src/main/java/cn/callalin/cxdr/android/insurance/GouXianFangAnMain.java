/*
 * Presents insurance purchase plans as a strip of tabs, each showing an image, texts and a
 * question taken from records in the buy_insure.txt asset. initContent loads the records, then
 * initViews sizes the tabs to a third of the screen, labels five of them and checks the first.
 * Every check change goes through onCheckedChanged, which fills the content area, sets currentPage
 * and scrolls the strip; the arrow clicks move the check by one tab. An extra tab 0, shown only
 * when a preference is 1, replaces the content with a local web page. The recommend button sends
 * the current record to ZhiNanTuiJian, and the consult button places a call.
 */
package cn.callalin.cxdr.android.insurance;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.data.ZhiNanEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc zhinan activity
 */
public class GouXianFangAnMain extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView photoView;
    private HorizontalScrollView scrollView;
    private TextView upperText;
    private TextView bottomText;
    private TextView questionText;
    /**
     * Static, so it is shared by every instance. It is set in initViews and used for the tab width
     * and the scroll offsets.
     */
    private static int screenWidth;
    /**
     * Ranges from 1 to 5 for the plan tabs and is 0 for the web tab. It is set on each check and
     * read by the arrows and the recommend button.
     */
    private int currentPage = 1;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /** The strip's offset that the last tab change scrolls to. */
    private int scrollTarget;
    Button consultButton;
    Button recommendButton;
    WebView webView;
    private RadioGroup radioGroup;
    private LinearLayout contentLayout;
    private List<ZhiNanEntity> entities;
    /**
     * Read from preferences in initContent and sent with the recommend intent.
     */
    public String phoneNumber;
    /**
     * Set when the records are loaded and passed as the event argument of the phone call.
     */
    public String phoneEvent;

    /**
     * Each record is eight lines: title, bottom text, question, a skipped fourth line, analysis,
     * buy text, shangyexian and jiaoqiang. k counts the line within the record. The record is
     * added on its eighth line, and k drops to 0 so that the increment brings it back to 1. A
     * trailing record with fewer than eight lines is never added. After a read failure, entities
     * keeps the records completed so far.
     */
    private void loadEntities() {
        BufferedReader in = null;
        phoneEvent = PhoneEvents.GOU_XIAN_FANG_AN_MM_PHONE.getValue();
        try {
            entities = new ArrayList<ZhiNanEntity>();
            AssetManager assetManager = getResources().getAssets();
            // The asset is decoded as UTF-8 below, whatever the platform default.
            InputStream ins = assetManager.open("buy_insure.txt");
            in = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
            int k = 1;// 当前条目内的行号
            ZhiNanEntity entity = null;
            for (String line = in.readLine(); line != null; line = in
                    .readLine()) {
                switch (k) {
                    case 1:
                        entity = new ZhiNanEntity();
                        entity.setTitleText(line);
                        break;
                    case 2:
                        entity.setBottomText(line);
                        break;
                    case 3:
                        entity.setQuestion(line);
                        break;
                    case 5:
                        entity.setAnalysis(line);
                        break;
                    case 6:
                        entity.setBuyInsure(line);
                        break;
                    case 7:
                        entity.setShangyexian(line);
                        break;
                    case 8:
                        entity.setJiaoqiang(line);
                        entities.add(entity);
                        k = 0;
                        break;
                }
                k++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reader is closed even after a failure; an error while closing is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Requires at least five records, since it reads entities 0 to 4 by index.
     */
    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.chexian_group);
        scrollView = (HorizontalScrollView) findViewById(R.id.zhinan_scroll);
        // 获取手机屏幕的宽度
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        leftArrow = (ImageView) findViewById(R.id.zhinan_left_arrow);
        rightArrow = (ImageView) findViewById(R.id.zhinan_right_arrow);
        webView = (WebView) findViewById(R.id.webview_1);
        contentLayout = (LinearLayout) findViewById(R.id.ll_1);
        // 单选按钮
        RadioButton rb_error = (RadioButton) this
                .findViewById(R.id.chexian_radio_0);
        RadioButton rb_1 = (RadioButton) this
                .findViewById(R.id.chexian_radio_1);
        RadioButton rb_2 = (RadioButton) this
                .findViewById(R.id.chexian_radio_2);
        RadioButton rb_3 = (RadioButton) this
                .findViewById(R.id.chexian_radio_3);
        RadioButton rb_4 = (RadioButton) this
                .findViewById(R.id.chexian_radio_4);
        RadioButton rb_5 = (RadioButton) this
                .findViewById(R.id.chexian_radio_5);
        // 单选按钮赋值
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each tab gets a third of the screen width, so three show at once; at 1080 px each tab is
        // 360 px. One params object is shared by all six buttons.
        rb_1.setLayoutParams(params);
        rb_2.setLayoutParams(params);
        rb_3.setLayoutParams(params);
        rb_4.setLayoutParams(params);
        rb_5.setLayoutParams(params);
        rb_error.setLayoutParams(params);
        rb_error.setOnCheckedChangeListener(this);
        rb_1.setOnCheckedChangeListener(this);
        rb_2.setOnCheckedChangeListener(this);
        rb_3.setOnCheckedChangeListener(this);
        rb_4.setOnCheckedChangeListener(this);
        rb_5.setOnCheckedChangeListener(this);
        rb_1.setText(cleanTitle(entities.get(0).getTitleText()));
        rb_2.setText(cleanTitle(entities.get(1).getTitleText()));
        rb_3.setText(cleanTitle(entities.get(2).getTitleText()));
        rb_4.setText(cleanTitle(entities.get(3).getTitleText()));
        rb_5.setText(cleanTitle(entities.get(4).getTitleText()));
        rb_1.setChecked(true);

        // 图片
        photoView = (ImageView) findViewById(R.id.zhinan_image);
        // 文字
        upperText = (TextView) findViewById(R.id.zhinan_tv_up);
        bottomText = (TextView) findViewById(R.id.zhinan_tv_bottom);
        // 标题问题
        questionText = (TextView) findViewById(R.id.zhinan_tv);
        questionText.setText((entities.get(0).getQuestion()));
        // 按钮
        consultButton = (Button) findViewById(R.id.btn_mvdhzx);
        recommendButton = (Button) findViewById(R.id.btn_tjfa);
        consultButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        //是否显示 chexian_radio_0 选项
        int hl = MiscUtils.getPrefInt("ZhiNan", "HaoLI", 0);
        if (hl == 1) {
            rb_error.setChecked(true);
        } else {
            rb_error.setVisibility(View.GONE);
        }
        findViewById(R.id.zhinan_right_arrow).setOnClickListener(this);
        findViewById(R.id.zhinan_left_arrow).setOnClickListener(this);

        setTopBarTitle("购险方案");
    }

    /**
     * Removes square brackets and turns '|' into a line break, so '[A|B]' becomes 'A' above 'B'.
     */
    private String cleanTitle(String str) {
        return str.replace("[", "").replace("]", "").replace("|", "\n");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each tab is notified of both its uncheck and its check: the uncheck resets its colour
        // and the check fills the content.
        int id = buttonView.getId();
        if (id == R.id.chexian_radio_2) {
            if (isChecked) {
                String title = entities.get(1).getTitleText();

                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_s));
                photoView.setImageDrawable(getResources().getDrawable(
                        R.drawable.photo_man1));
                // Takes the text after the first '|' without the last character, so '[A|B]' gives
                // 'B'. Tabs 3 to 5 below repeat this rule with their own record.
                upperText.setText(title.substring(title.indexOf("|") + 1,
                        title.length() - 1));
                bottomText.setText(entities.get(1).getBottomText());
                questionText.setText(entities.get(1).getQuestion());
                currentPage = 2;
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_n));
            }
        } else if (id == R.id.chexian_radio_3) {
            if (isChecked) {
                String title = entities.get(2).getTitleText();
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_s));
                photoView.setImageDrawable(getResources().getDrawable(
                        R.drawable.photo_man2));
                upperText.setText(title.substring(title.indexOf("|") + 1,
                        title.length() - 1));
                bottomText.setText(entities.get(2).getBottomText());
                questionText.setText(entities.get(2).getQuestion());
                currentPage = 3;
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_n));
            }
        } else if (id == R.id.chexian_radio_4) {
            if (isChecked) {
                String title = entities.get(3).getTitleText();
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_s));
                photoView.setImageDrawable(getResources().getDrawable(
                        R.drawable.photo_man3));
                upperText.setText(title.substring(title.indexOf("|") + 1,
                        title.length() - 1));
                bottomText.setText(entities.get(3).getBottomText());
                questionText.setText(entities.get(3).getQuestion());
                currentPage = 4;
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_n));
            }
        } else if (id == R.id.chexian_radio_1) {
            if (isChecked) {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_s));
                photoView.setImageDrawable(getResources().getDrawable(R.drawable.photo_mm));
                // The first plan instead takes characters 1 to 4 of its title, so '[ABCD|E]' gives
                // 'ABCD'.
                upperText.setText(entities.get(0).getTitleText().substring(1, 5));
                bottomText.setText(entities.get(0).getBottomText());
                questionText.setText(entities.get(0).getQuestion());
                currentPage = 1;
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_n));
            }
        } else if (id == R.id.chexian_radio_0) {
            // Tab 0 hides the plan content and both buttons and shows the web view, with
            // JavaScript enabled and this activity exposed to the page's script.
            if (isChecked) {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_s));
                contentLayout.setVisibility(View.GONE);
                consultButton.setVisibility(View.GONE);
                recommendButton.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.setVerticalScrollBarEnabled(false);
                webView.setVerticalScrollbarOverlay(false);// 取消webview滚动条
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(this, "fuck");
                webView.setWebViewClient(new InsuranceErrorWebViewClient(this));
                webView.loadUrl("file:///android_asset/haoli_error/index.html");// 加载本地Errorhtml
                currentPage = 0;
            } else {
                // Unchecking tab 0 restores the plan content and the two buttons and hides the web
                // view.
                contentLayout.setVisibility(View.VISIBLE);
                consultButton.setVisibility(View.VISIBLE);
                recommendButton.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_n));
            }
        } else {
            // The final branch handles radio_5 and any other button that reports to this listener.
            if (isChecked) {
                String title = entities.get(4).getTitleText();
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_s));
                photoView.setImageDrawable(getResources().getDrawable(
                        R.drawable.photo_man4));
                upperText.setText(title.substring(title.indexOf("|") + 1,
                        title.length() - 1));
                bottomText.setText(entities.get(4).getBottomText());
                questionText.setText(entities.get(4).getQuestion());
                currentPage = 5;
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.zhinan_radio_n));
            }
        }

        // Scrolls so the tab before the current one sits at the left edge. With 1080 px width and
        // tab 0 hidden, page 4 scrolls to 360 * 2 = 720. When tab 0 is shown it adds one tab, so
        // every offset moves one tab further. A negative offset for the first page is clamped to 0
        // by the scroll view. The arrows follow the offset scrolled to, not the one the animation
        // starts from.
        if (findViewById(R.id.chexian_radio_0).getVisibility() == View.GONE) {
            scrollTarget = screenWidth / 3 * (currentPage - 2);
        } else {
            scrollTarget = screenWidth / 3 * (currentPage - 1);
        }
        scrollView.smoothScrollTo(scrollTarget, 0);
        updateArrows();
    }

    /**
     * The left arrow shows once the strip is scrolled to at least one tab width. The right arrow
     * hides at two tab widths or more and shows at one or less. Between those two it keeps its
     * previous state.
     */
    private void updateArrows() {
        if (scrollTarget >= screenWidth / 3) {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (scrollTarget < screenWidth / 3) {
            leftArrow.setVisibility(View.GONE);
        }
        // At 1080 px, a target of 720 passes this test, so the right arrow hides. A target of 360
        // passes only the first and last tests, so both arrows show.
        if (scrollTarget >= 2 * screenWidth / 3) {
            rightArrow.setVisibility(View.GONE);
        }
        if (scrollTarget <= screenWidth / 3) {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // The record index is currentPage minus 1, so page 1 sends entities[0]; the page number
        // and the saved phone number go along as extras.
        if (view.getId() == R.id.btn_tjfa) {//推荐方案
            intent = new Intent(this, ZhiNanTuiJian.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", entities.get(currentPage - 1));
            intent.putExtras(bundle);
            intent.putExtra("pageIndex", currentPage);
            intent.putExtra("number", phoneNumber);
        } else if (view.getId() == R.id.zhinan_left_arrow) {//左箭头
            ((RadioButton) (radioGroup.getChildAt(currentPage - 2)))
                    .setChecked(true);
            // Checking the button has already run onCheckedChanged, which set the scroll target
            // and arrows; this call repeats that refresh.
            updateArrows();
        } else if (view.getId() == R.id.zhinan_right_arrow) {//右箭头
            // Stepping right stops at the fifth plan.
            if (currentPage < 5) {
                ((RadioButton) (radioGroup.getChildAt(currentPage)))
                        .setChecked(true);
                updateArrows();
            }
        } else if (view.getId() == R.id.btn_mvdhzx) {//拨打电话
            PhoneCallHelper.makeCall(phoneEvent, "购险方案", phoneEvent);
        }
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                intent.setAction(Intent.ACTION_DIAL);
                startActivity(intent);
            }
        }
    }


    @Override
    protected void initContent(Bundle paramBundle, View rootView) {
        // Must run before initViews, which reads entities by index.
        loadEntities();
        initViews();
        // Read after the views are set up, since it is needed only when the recommend button is
        // clicked.
        phoneNumber = MiscUtils.getPrefString("ZhiNan", "zhiNanPhoneNumber", "");
        snapshotButton.setVisibility(View.GONE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.gou_xuan_fang_an;
    }

}
