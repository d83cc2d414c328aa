/*
 * Home screen of the app. onCreate builds a two-page ViewPager with a page indicator, loads the
 * manifest-configured ad into advertView and a BannerFacade banner, and sets up Baidu statistics.
 * onResume wires the buttons on both pages to onClick, which starts the matching activity with a
 * share-action extra and logs a click event through StatTracker. Back must be pressed twice to
 * leave, tracked by exitPending, and the banner follows the activity lifecycle through resume,
 * pause and destroy.
 */
package cn.callalin.cxdr.android.insurance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.utils.StatTracker;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.ac.chexianfuwu.CheXianServiceMain;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep1WithNoShare;
import cn.callalin.cxdr.android.ac.chexianlipei.CheXianLiPeiMain;
import cn.callalin.cxdr.android.ac.more.More;
import cn.callalin.cxdr.android.ac.pingan.PinganCheXian;
import cn.callalin.cxdr.android.utils.DataUtils;
import cn.callalin.cxdr.android.utils.MiscUtils;

import com.baidu.kirin.StatUpdateAgent;
import com.baidu.mobstat.StatService;
import com.galrovel.android.sdk.zplayad.BannerFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * APP主画面
 */

public class Main extends CallalinActivity implements View.OnClickListener {
    /**
     * Inflated in initUi; onResume looks up its buttons, so initUi must have run in onCreate
     * first.
     */
    View page1View;

    View page2View;

    /**
     * Set by the first Back press and cleared in onCreate and after every click in onClick, so a
     * tap between two Back presses means Back must be pressed twice again; there is no timeout.
     */
    private boolean exitPending;// 退出程序标志位

    private String expertConfig;

    /**
     * Created in initUi on the UI thread, so it posts to the main looper; takeSnapshot passes it
     * to MiscUtils.doCaptureShare.
     */
    private Handler handler;

    /**
     * Found in onCreate after initUi and destroyed in onDestroy.
     */
    AdView advertView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.init(getApplication());
        this.setContentView(R.layout.main);
        expertConfig = MiscUtils.getPreference("chexian_daren", "homePageExpert", "");
        exitPending = false;

        initUi();

        // Must be assigned before loadMainAd, which hands it to AdManager as the target view.
        advertView = (AdView) findViewById(R.id.advertise);
        loadMainAd();

        StatService.setOn(this, StatService.EXCEPTION_LOG);
        StatService.setDebugOn(true);
        StatService.setSessionTimeOut(30);//session有效时间为30秒
        StatUpdateAgent.setTestMode();

        loadLenovoBanner("YOUR_APP_ID");
    }

    /**
     * 装载banner广告
     *
     * @param lenovoAppId 广告应用ID
     */
    void loadLenovoBanner(String lenovoAppId) {
        // 输入APP_ID
        BannerFacade.init(this, lenovoAppId);
        // 第二个参数为广告请求回调函数
        BannerFacade.createBanner(
                (ViewGroup) findViewById(R.id.lenovo_banner_ad),
                new BannerLogListener(this));
        // app主页面的信息流广告运行
        BannerFacade.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // findViewById returns null when the layout has no advertise view, so destroy is only
        // called on a real view.
        if (advertView != null) {
            advertView.destroy();
        }
        // app主页面的信息流广告销毁
        BannerFacade.destroy();
    }

    private void loadMainAd() {
        // The ad id comes from the manifest meta-data MAIN_ADVERTISE_ID; the cast throws
        // ClassCastException if that value is not an integer.
        Integer adId = (Integer) DataUtils.getMetaData(this, "MAIN_ADVERTISE_ID");
        AdOptions.Builder options = new AdOptions.Builder(adId);
        AdManager.getInstance().loadAd(advertView, options.build(), new MainAdHideListener(this));
    }

    private void initUi() {
        Log.i("CallalinDebug", "initUI");

        handler = new Handler();

        // Order matters: page1View becomes pager position 0 and page2View position 1.
        List<View> pages = new ArrayList<View>();

        page1View = View.inflate(this, R.layout.page1, null);
        page2View = View.inflate(this, R.layout.page2, null);

        pages.add(page1View);
        pages.add(page2View);

        // tab指示器
        Drawable normal = getResources().getDrawable(
                R.drawable.indicate_n);
        // The selected drawable goes before the normal one in the BannerPageIndicatorListener
        // constructor, which also gets the indicator container vg.
        Drawable select = getResources().getDrawable(
                R.drawable.indicate_s);
        Log.i("CallalinDebug", "Main.Java init view Pager begins");
        ViewGroup vg = (ViewGroup) findViewById(R.id.indicator);
        ViewPager vp = (ViewPager) findViewById(R.id.viewPager);

        vp.setAdapter(new MainBannerPagerAdapter(this, pages));

        vp.setOnPageChangeListener(new BannerPageIndicatorListener(this, vg, select, normal));

        Log.i("CallalinDebug", "Main.Java init view Pager ends");
        findViewById(R.id.btn_snapshot).setOnClickListener(new SnapshotClickListener(this));

        // Both settings buttons route to the same onClick case body and open More.
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_more1).setOnClickListener(this);

        Log.i("CallalinDebug", "Main.Java initUI ends");
    }

    /**
     * Hands the UI-thread handler, this activity and a newly created View to
     * MiscUtils.doCaptureShare.
     */
    protected void takeSnapshot() {
        MiscUtils.doCaptureShare(handler, this, new View(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // app主页面的信息流广告运行
        BannerFacade.resume();
        Log.i("CallalinDebug", "Main onResume begins");
        // Listeners are reassigned on every resume; setOnClickListener replaces the previous one,
        // so repeats do not stack.
        page1View.findViewById(R.id.btn_xzxj).setOnClickListener(this);
        page1View.findViewById(R.id.btn_gxfa).setOnClickListener(this);
        page1View.findViewById(R.id.btn_cxjs).setOnClickListener(this);
        page1View.findViewById(R.id.btn_cjyw).setOnClickListener(this);
        page1View.findViewById(R.id.btn_cxfw).setOnClickListener(this);

        page2View.findViewById(R.id.btn_pacx).setOnClickListener(this);
        page2View.findViewById(R.id.btn_ygcx).setOnClickListener(this);
        page2View.findViewById(R.id.btn_tpcx).setOnClickListener(this);
        page2View.findViewById(R.id.btn_cxlp).setOnClickListener(this);
        page2View.findViewById(R.id.btn_ddcx).setOnClickListener(this);

        // Both pages contain a view with this id, so each is looked up in its own page's tree
        // rather than through the activity.
        page1View.findViewById(R.id.btn_chexian_zhuanjia_phone).setOnClickListener(this);
        page2View.findViewById(R.id.btn_chexian_zhuanjia_phone).setOnClickListener(this);
        Log.i("CallalinDebug", "Main onResume ends");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // app主页面的信息流广告暂停
        BannerFacade.pause();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every case except the expert phone starts an activity carrying the same
        // action_share_name extra and logs a distinct click label.
        switch (v.getId()) {
            // 设置界面
            case R.id.btn_more:
                intent = new Intent(this, More.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页左上设置");
                break;
            case R.id.btn_more1:
                intent = new Intent(this, More.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页左上设置");
                break;
            // 参考资料
            case R.id.btn_xzxj:
                intent = new Intent(this, XianZhongXiangJie.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页险种详解");
                break;
            // 构险方案
            case R.id.btn_gxfa:
                intent = new Intent(this, GouXianFangAnMain.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页构险方案");
                break;
            // 车险计算
            case R.id.btn_cxjs:
                intent = new Intent(this, CheXianJiSuanStep1WithNoShare.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页车险计算");
                break;
            // 常见疑问
            case R.id.btn_cjyw:
                intent = new Intent(this, ChangJianYiWen.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页常见疑问");
                break;
            // 车险服务
            case R.id.btn_cxfw:
                intent = new Intent(this, CheXianServiceMain.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                this.startActivity(intent);
                StatTracker.onEvent(this, "click", "首页车险服务");
                break;
            // Dials the number registered for HOMEPAGE_EXPERT in Login.registerConsultPhones.
            case R.id.btn_chexian_zhuanjia_phone:
                PhoneCallHelper.makeCall(PhoneEvents.HOMEPAGE_EXPERT.getValue(), "首页", null);
                StatTracker.onEvent(this, "click", "电话咨询");
                break;
            // PinganCheXian serves four insurers, told apart only by the pname extra: pingan,
            // yangguang, dadi or taiping.
            case R.id.btn_pacx:
                intent = new Intent(this, PinganCheXian.class);
                intent.putExtra("pname", "pingan");
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                startActivity(intent);
                StatTracker.onEvent(this, "click", "第二页平安车险");
                break;
            case R.id.btn_ygcx:
                intent = new Intent(this, PinganCheXian.class);
                intent.putExtra("pname", "yangguang");
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                startActivity(intent);
                StatTracker.onEvent(this, "click", "第二页阳光车险");
                break;
            case R.id.btn_cxlp:
                intent = new Intent(Main.this, CheXianLiPeiMain.class);
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                startActivity(intent);
                StatTracker.onEvent(this, "click", "第二页车险理赔");
                break;
            case R.id.btn_ddcx:
                intent = new Intent(this, PinganCheXian.class);
                intent.putExtra("pname", "dadi");
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                startActivity(intent);
                StatTracker.onEvent(this, "click", "第二页大地车险");
                break;
            case R.id.btn_tpcx:
                intent = new Intent(this, PinganCheXian.class);
                intent.putExtra("pname", "taiping");
                intent.putExtra("action_share_name", "cn.callalin.android.cxdr.share");
                startActivity(intent);
                StatTracker.onEvent(this, "click", "第二页太平车险");
                break;
        }
        // Runs after any click, including ids no case matches, cancelling a pending double-Back
        // exit.
        exitPending = false;
    }

    /**
     * 重写返回键响应,点击两次才退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed (true is returned): the first press shows a toast and arms
        // exitPending, the second finishes. Any other key is only logged if it is Home and is then
        // passed to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕捉返回键
            if (!exitPending) {// 第一次按返回键
                Toast toast = Toast.makeText(Main.this, "再按一次退出程序", Toast.LENGTH_SHORT);
                toast.show();
                exitPending = true;// 记录状态
            } else {
                finish();
                StatTracker.onEvent(this, "click", "按两次Back键退出程序");
            }
        } else {
            // 如果不是点击返回键,正常响应系统事件
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                StatTracker.onEvent(this, "click", "按Home键退出程序");
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public String getStatName() {
        return "车险达人首页";
    }
}
