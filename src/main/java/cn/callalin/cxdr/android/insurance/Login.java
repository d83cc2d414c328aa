/*
 * Start-up screen. It switches to full screen, registers the consult phone number for each
 * PhoneEvents key, and makes a full-size AdView the whole content before loading the start-up ad
 * with a LoginAdListener callback. Moving on to Main goes through openMainActivity, either
 * directly or on the next onResume when navigateOnResume is true. openMainActivity finishes this
 * activity, so Back from Main never returns to the splash.
 */
package cn.callalin.cxdr.android.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.core.config.CallalinMainActivity;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.cxdr.android.R;

/**
 * 初始画面
 */
public class Login extends CallalinMainActivity {
    /**
     * When true, the next onResume opens Main and clears the flag; nothing in this class sets it
     * to true.
     */
    boolean navigateOnResume;

    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, which is why this runs
        // before loadAd2 calls setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        registerConsultPhones();

        loadAd2();
    }

    @Override
    public String getStatName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking here defers navigation until the activity is in the foreground again.
        if (navigateOnResume) {
            openMainActivity();
            navigateOnResume = false;
        }
    }

    void openMainActivity() {
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);
        finish();
    }

    private void loadAd2() {
        LinearLayout container = new LinearLayout(this);
        adView = new AdView(this);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(layoutParams);

        container.addView(adView);
        setContentView(container);
        int adId = 52;
        AdOptions.Builder options = new AdOptions.Builder(adId);
        options.setStartUpBottomImageResId(R.drawable.chexian__icon_advert_bottom);
        options.setDefaultAdImageResId(R.drawable.chexian__icon_advert_placeholder);
        // Ad data loading is capped at 6000 ms (6 s), and the 1000 ms alpha animation fades the ad
        // from fully transparent (0) to opaque (1).
        options.setMaxDataLoadingTimeMs(6000);

        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(1000L);
        options.setAnimation(anim);
        AdManager.getInstance().loadAd(adView, options.build(), new LoginAdListener(this));
    }

    /**
     * Maps each PhoneEvents key to the number PhoneCallHelper dials for it, so a later makeCall
     * with that key, such as Main's expert phone button with HOMEPAGE_EXPERT, reaches the right
     * line. Several keys share one number, and a repeated registration runs on every
     * Login.onCreate.
     */
    static void registerConsultPhones() {
        PhoneCallHelper.registerPrefix(PhoneEvents.HOMEPAGE_EXPERT.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.PING_AN_CONSULTANT_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.YANG_GUANG_CONSULTANT_PHONE.getValue(), "4000000002");
        PhoneCallHelper.registerPrefix(PhoneEvents.REN_BAO_CONSULTANT_PHONE.getValue(), "4000000003");
        PhoneCallHelper.registerPrefix(PhoneEvents.TAI_PING_YANG_CONSULTANT_PHONE.getValue(), "10100000");
        PhoneCallHelper.registerPrefix(PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.PINGAN_BAO_JIA_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue(), "4000000002");
        PhoneCallHelper.registerPrefix(PhoneEvents.GOU_XIAN_FANG_AN_MM_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.DADI_CHE_XIAN_PHONE.getValue(), "4000000005");
        PhoneCallHelper.registerPrefix(PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue(), "4000000006");
    }
}
