/*
 * Provides the shared shell for the calculator screens. onCreate sets a common layout with a top
 * bar, a back button and a snapshot button. It then gets the subclass content from getLayoutId or
 * createPanelView and passes the attached view to initContent. A static share name, taken once
 * from the launching intent, decides whether the snapshot button shows. A static SoundPool, built
 * on the first onCreate, plays the capture sound before sharing. The back key and the back button
 * both go through goBack, which hides the soft keyboard before finishing.
 */
package cn.callalin.android.common.chexianjisuan;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexian.CheXianMiscResources;
import cn.callalin.android.common.chexianjisuan.utils.InnerMisUtils;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.MiscUtils;

public abstract class BaseActivity extends CallalinActivity {

    // share
    public static String shareName = null;
    protected Button snapshotButton;

    protected Handler handler = new Handler();

    // sound
    private static boolean soundLoaded = false;
    private static SoundPool soundPool;
    private static int soundId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(CheXianLayouts.base_layout);

        loadSound();

        // 判断是否有分享
        if (shareName == null && this.getIntent() != null && this.getIntent().getExtras() != null) {
            shareName = this.getIntent().getExtras().getString("action_share_name");
        }
        if (MiscUtils.isEmpty(shareName)) {
            findViewById(CheXianIds.btn_snapshot).setVisibility(View.GONE);
        }
        initViews(savedInstanceState);
    }

    private void loadSound() {
        // The static pool makes the capture sound load once per process rather than once per
        // screen.
        if (soundPool == null && !soundLoaded) {
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
            soundId = soundPool.load(this, CheXianMiscResources.capture, 1);
            soundLoaded = true;
        }
    }

    
    protected void postTitle(String title) {
        if(!isFinishing()){
            // Posted through the handler instead of being shown directly, and skipped once the
            // activity is finishing.
            handler.post(new ToastRunnable(this,title));
        }
    }

    protected LinearLayout mainPanel;

    private TextView titleView;
    protected Button backButton;

    protected abstract int getLayoutId();

    protected abstract void initContent(Bundle savedInstanceState, View contentView);

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the title saved under "titleView". titleView is assigned in initViews during
        // onCreate, which runs before this callback.
        titleView.setText(savedInstanceState.getCharSequence("titleView"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("titleView", titleView.getText());
    }

    private void initViews(Bundle savedInstanceState) {
        mainPanel = (LinearLayout) findViewById(CheXianIds._main_panel);
        titleView = (TextView) findViewById(CheXianIds.topbar_text);
        backButton = (Button) findViewById(CheXianIds.btn_top_back);
        snapshotButton = (Button) findViewById(CheXianIds.btn_snapshot);

        backButton.setOnClickListener(new BackClickListener(this));
        snapshotButton.setOnClickListener(new SnapshotClickListener(this));

        int layoutId = getLayoutId();
        View contentView;
        // A layout id of 0 means the subclass builds its view in createPanelView. The default
        // there returns null, so a subclass returning 0 must override it.
        if (layoutId == 0) {
            contentView = createPanelView();
        } else {
            contentView = View.inflate(this, layoutId, null);
        }
        mainPanel.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // Called only after the content view is attached to mainPanel, so subclasses can look up
        // their views with findViewById.
        initContent(savedInstanceState, contentView);
    }

   

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) and handled by goBack; every other key falls
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 改变头部的标题
     * 
     * @param title 标题
     */
    public void setTopBarTitle(String title) {
        titleView.setText(MiscUtils.truncate(title, 7));
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager;
        try {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when nothing has focus. The resulting exception is
            // caught and logged, so goBack still finishes.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void goBack() {
        hideKeyboard();
        finish();
    }

    protected void playSoundAndShare() {
        // Depends on loadSound having run in onCreate. Plays the clip once, at full volume on both
        // channels and at normal rate.
        soundPool.play(soundId, 1, 1, 1, 0, 1);// 添加声音
        InnerMisUtils.share(handler, this, new View(this), shareName);
    }

    /** getLayoutId() 返回0时由此提供内容视图 */
    protected View createPanelView() {
        return null;
    }

    @Override
    public String getStatName() {
        return "车险计算";
    }
}
