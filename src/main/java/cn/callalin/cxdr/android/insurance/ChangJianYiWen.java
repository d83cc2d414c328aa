/*
 * Shows frequently asked questions in an expandable list, with two buttons that switch between a
 * general set and an after-sale set. Both sets are parsed from text files in initContent before
 * the views are bound to the adapter. A click collapses the group stored in expandedGroup, swaps
 * the adapter's items and recolours the buttons. Lifecycle callbacks are forwarded to an
 * ActivityDelegate, and an ad view is loaded after setup and destroyed along with the activity.
 */
package cn.callalin.cxdr.android.insurance;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.core.config.ActivityDelegate;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.data.GuideAdapter;
import cn.callalin.cxdr.android.data.GuideItem;
import cn.callalin.cxdr.android.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见疑问类
 *
 */
public class ChangJianYiWen extends BaseActivity implements View.OnClickListener {

    private List<GuideItem> questions;
    private List<GuideItem> afterSoldQuestions;
    ExpandableListView expandableList;
    private Button lpshButton;
    private Button gxtsButton;
    private GuideAdapter adapter;
    /**
     * Index of the group recorded through setExpandedGroup, or -1 when none is recorded.
     */
    int expandedGroup = -1;

    AdView adView;

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
        // The ad view is destroyed only if initContent found and stored it.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.changjianyiwen;
    }

    private ActivityDelegate lifecycleHelper;

    @Override
    protected void initContent(Bundle paramBundle, View rootView) {
        lifecycleHelper = new ActivityDelegate(this, this);
        lifecycleHelper.onCreate(null);
        int index = getIntent().getIntExtra("____index____", 1);
        this.loadQuestions();
        // Must follow loadQuestions, which creates the adapter and the two lists that setupViews
        // binds.
        this.setupViews(index);//初始化显示状态
        snapshotButton.setVisibility(View.GONE);

        adView = (AdView) findViewById(R.id.advertise);
        loadAd();


    }

    private void loadAd() {
        // The id is read with DataUtils.getMetaData under this key and must be an Integer, or the
        // cast throws.
        Integer adId = (Integer) DataUtils.getMetaData(this, "QUESTION_ADVERTISE_ID");
        AdOptions adOptions = new AdOptions.Builder(adId).build();
        AdManager.getInstance().loadAd(adView, adOptions, new ChangJianYiWenAdListener(this));
    }


    private void loadQuestions() {
        adapter = new GuideAdapter(this, null);
        questions = this.parseQuestions(this, "questions.txt");
        afterSoldQuestions = this.parseQuestions(this, "aftersold.txt");
    }


    /**
     * Reads the lines of path and groups them into items. A line starting with '[' sets the title
     * from the text between its first and last characters. A line starting with '-' starts an item
     * whose parts are that text with every dash removed, split on ':'. Any other line is added to
     * the current content. For example, '[Q1]', 'a', '[Q2]', 'b' gives two items: Q1 with content
     * 'a' and Q2 with 'b'.
     */
    public List<GuideItem> parseQuestions(Context context, String path) {
        List<GuideItem> questions = new ArrayList<GuideItem>();
        try {
            List<String> lines = FileUtils.readLinesFromFileOrAsset(null, path);
            // isQuestion starts true so that a second '[' line closes the item before it. A '-'
            // line clears it, so a title line right after joins that same item, giving one item
            // with both parts and title.
            boolean isQuestion = true;
            StringBuilder textBuilder = null;
            GuideItem currentItem = null;
            for (String line : lines) {
                if (line.startsWith("-")) {
                    if (currentItem != null) {
                        currentItem.setContent(textBuilder.toString().trim());
                        questions.add(currentItem);
                        textBuilder = null;
                    }
                    currentItem = new GuideItem();
                    currentItem.setParts(line.replace("-", "").trim()
                            .split(":"));
                    isQuestion = false;
                } else if (line.startsWith("[")) {
                    if (currentItem == null) {
                        currentItem = new GuideItem();
                    } else {
                        if (isQuestion) {
                            currentItem.setContent(textBuilder.toString().trim());
                            questions.add(currentItem);
                            currentItem = new GuideItem();
                            textBuilder = null;
                        }
                        isQuestion = true;
                    }

                    currentItem.setTitle(line.substring(1, line.length() - 1));
                } else {
                    if (textBuilder == null) {
                        textBuilder = new StringBuilder();
                    }
                    textBuilder.append(line).append("\n");
                }
            }
            // The last item is added only here. An empty file leaves currentItem null, so this
            // line throws, the catch absorbs it, and the list comes back empty. Any other failure
            // returns the items added before it.
            currentItem.setContent(textBuilder.toString().trim());
            questions.add(currentItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questions;
    }


    /**
     * Binds the tab buttons and the list listeners, then shows the general questions first.
     */
    private void setupViews(int index) {
        gxtsButton = (Button) findViewById(R.id.btn_gxts);
        lpshButton = (Button) findViewById(R.id.btn_lpsh);
        gxtsButton.setOnClickListener(this);
        lpshButton.setOnClickListener(this);

        expandableList = (ExpandableListView) findViewById(R.id.zhinan_xianzhong_lv);

        expandableList.setOnGroupExpandListener(new ChangJianYiWenGroupExpandListener(this));

        expandableList.setOnGroupCollapseListener(new ChangJianYiWenGroupCollapseListener(this));

        expandableList.setOnGroupClickListener(new ChangJianYiWenGroupClickListener(this));
        expandableList.setAdapter(adapter);
        adapter.setItems(questions);
        adapter.notifyDataSetChanged();

        setTopBarTitle("常见疑问");
    }

    @Override
    public void onClick(View v) {
        // Expansion is tracked by position, so the open group is closed before the list is
        // swapped. Otherwise the same position would stay open in the other set.
        if (expandedGroup > -1) {
            expandableList.collapseGroup(expandedGroup);
            expandedGroup = -1;
        }
        if (v.getId() == R.id.btn_gxts) {
            gxtsButton.setTextColor(Color.RED);
            findViewById(R.id.line_left).setVisibility(View.VISIBLE);
            findViewById(R.id.line_right).setVisibility(View.GONE);
            lpshButton.setTextColor(Color.BLACK);
            adapter.setItems(questions);
        }
        if (v.getId() == R.id.btn_lpsh) {
            lpshButton.setTextColor(Color.RED);
            findViewById(R.id.line_right).setVisibility(View.VISIBLE);
            findViewById(R.id.line_left).setVisibility(View.GONE);
            gxtsButton.setTextColor(Color.BLACK);
            adapter.setItems(afterSoldQuestions);
        }
        // Required after either setItems call so the list redraws with the new items.
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the group index that the next tab click will collapse.
     */
    protected void setExpandedGroup(int i) {
        expandedGroup = i;
    }
}
