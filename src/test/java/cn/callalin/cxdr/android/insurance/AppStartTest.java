/*
 * Robolectric tests for app start and the home screen, with stubs started once per class. Login
 * finds its AdView, waits for the startup ad's item view, then finishes and starts Main. If the ad
 * is tapped while Login is paused, Login sets navigateOnResume and starts Main only on its next
 * resume. Main's buttons must each start the right screen with the right pname extra, and each
 * such screen is built to show that it inflates content. The expert button dials, the snapshot
 * button writes a capture file and plays the capture sound, and two back presses in a row finish
 * Main. nextStarted reads the application-wide started-activity queue, so tests drain it before
 * checking their own intents.
 */
package cn.callalin.cxdr.android.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.ac.chexianfuwu.CheXianServiceMain;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep1WithNoShare;
import cn.callalin.cxdr.android.ac.chexianlipei.CheXianLiPeiMain;
import cn.callalin.cxdr.android.ac.more.More;
import cn.callalin.cxdr.android.ac.pingan.PinganCheXian;
import cn.callalin.cxdr.android.data.MyApplication;
import cn.callalin.cxdr.android.utils.DataUtils;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startStubs() {
        AppTestSupport.startStubs();
    }

    @Test
    public void loginShowsTheStartupAdThenOpensMain() throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        final AdView adView = AppTestSupport.findView(login.getWindow().getDecorView(), AdView.class);
        // The ad's item view appears only after the ad loads, so the test waits for it first and
        // then for Login to finish.
        AppTestSupport.waitFor(() -> startupAd(adView) != null);
        AppTestSupport.waitFor(login::isFinishing);
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void afterLeavingTheAppLoginOpensMainOnTheNextResume() throws Exception {
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        final Login login = controller.get();
        final AdView adView = AppTestSupport.findView(login.getWindow().getDecorView(), AdView.class);
        AppTestSupport.waitFor(() -> startupAd(adView) != null);
        // Pausing first takes Login out of the foreground when the ad is tapped.
        controller.pause();
        startupAd(adView).performClick();
        // navigateOnResume is read straight from Login, and it must turn true once the paused
        // click is handled.
        AppTestSupport.waitFor(() -> login.navigateOnResume);
        controller.stop();
        // The 3.5 s sleep, followed by a waitFor whose condition is already true, gives any timed
        // hand-off a chance to run. Login must still not finish while it is stopped.
        Thread.sleep(3500);
        AppTestSupport.waitFor(() -> true);
        assertFalse(login.isFinishing());
        // Draining the queue, including the page the ad click opened, leaves only what the resume
        // starts for the next nextStarted.
        while (nextStarted() != null) {
            // the landing page the click opened
        }
        // Restart and resume bring Login back, and with navigateOnResume set it must finish and
        // start Main right away.
        controller.restart().resume();
        assertTrue(login.isFinishing());
        assertEquals(Main.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainButtonsOpenTheirScreensAndTheExpertButtonDials() throws Exception {
        // Login is only created, not started or resumed. The drain loop below clears whatever that
        // creation started.
        Robolectric.buildActivity(Login.class).create();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Each row holds a button id, the expected screen class and the expected pname extra, with
        // null where none is sent. Four buttons share PinganCheXian and differ only in pname.
        Object[][] buttons = {
                {R.id.btn_more, More.class, null}, {R.id.btn_more1, More.class, null},
                {R.id.btn_xzxj, XianZhongXiangJie.class, null}, {R.id.btn_gxfa, GouXianFangAnMain.class, null},
                {R.id.btn_cxjs, CheXianJiSuanStep1WithNoShare.class, null}, {R.id.btn_cjyw, ChangJianYiWen.class, null},
                {R.id.btn_cxfw, CheXianServiceMain.class, null}, {R.id.btn_cxlp, CheXianLiPeiMain.class, null},
                {R.id.btn_pacx, PinganCheXian.class, "pingan"}, {R.id.btn_ygcx, PinganCheXian.class, "yangguang"},
                {R.id.btn_tpcx, PinganCheXian.class, "taiping"}, {R.id.btn_ddcx, PinganCheXian.class, "dadi"},
        };
        while (nextStarted() != null) {
            // what Login started
        }
        // Each target is also built from the received intent, which checks that it starts from
        // that intent alone and inflates a content view.
        for (Object[] button : buttons) {
            View view = find(main.getWindow().getDecorView(), (Integer) button[0]);
            view.performClick();
            Intent intent = nextStarted();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            assertEquals(button[2], intent.getStringExtra("pname"));
            Activity screen = Robolectric.buildActivity(((Class<?>) button[1]).asSubclass(Activity.class), intent)
                    .setup().get();
            ViewGroup content = screen.findViewById(android.R.id.content);
            assertTrue(content.getChildCount() > 0);
        }

        find(main.getWindow().getDecorView(), R.id.btn_chexian_zhuanjia_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and places no
        // call.
        assertEquals("tel:4000000001", dial.getDataString());
    }

    @Test
    public void snapshotCapturesTheScreenWithTheShutterSound() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        final File capture = DataUtils.getCaptureFile();
        // Deleting the capture file first means a non-zero length can only come from this click's
        // capture.
        capture.delete();
        main.findViewById(R.id.btn_snapshot).performClick();
        AppTestSupport.waitFor(() -> capture.length() > 0);
        // soundPool is a private field of MyApplication, read by reflection so that its shadow can
        // report whether the capture sound resource was played.
        java.lang.reflect.Field pool = MyApplication.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(MyApplication.getInstance())).wasResourcePlayed(R.raw.capture));
    }

    @Test
    public void oneBackKeepsMainOpenAndTwoInARowFinishIt() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // One back press alone must not finish Main, while a second press right after it must.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(Main.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Opening More between the two presses breaks the pair, so the second press does not
        // finish Main.
        main.findViewById(R.id.btn_more).performClick();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
    }

    /**
     * The startup ad's item view, once the ad shows.
     */
    private static View startupAd(View view) {
        // Matching on the simple class name finds the SDK's startup item view without a
        // compile-time reference to its class.
        if (view.getClass().getSimpleName().equals("AdItemStartUpViewImpl")) {
            return view;
        }
        // Depth-first search over the children, returning the first match or null while the ad has
        // not yet shown.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = startupAd(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted() {
        // The application's queue collects intents started by any activity in the test, in order,
        // unlike one activity's own queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A view of Main's pager pages too (they are not in the pager until it lays them out).
     */
    private static View find(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

}
