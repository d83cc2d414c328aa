/*
 * Robolectric tests that drive the calculator screens through their views, as a user would. They
 * cover step 1's form check and price routing, step 2's sign-up and quotes through steps 3 and 4,
 * and a once-a-day prize draw. Step 1 writes the "chexian_daren" preferences that later steps
 * read; the second test seeds those preferences directly instead of running step 1. Outgoing
 * requests are checked in log files under the directory named by the "stubs.out" system property.
 * After each click the main looper is idled, so that posted work, dialogs and toasts have taken
 * effect before anything is asserted.
 */
package cn.callalin.android.common.chexianjisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexianjisuan.ui.wheel.WheelView;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep1WithNoShare;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep2WithNoShare;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep3WithNoShare;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep4WithNoShare;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStepSpecialWithNoShare;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Read once when the class loads; every expected year is derived from it, e.g. wheel item 3
     * must give YEAR - 3.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @BeforeClass
    public static void startStubs() {
        // Runs once before all tests of the class; the request logs read below live under the
        // "stubs.out" directory.
        AppTestSupport.startStubs();
    }

    /**
     * A device has an Android id (the stand-in draws once a day per device); Robolectric's has none.
     */
    @Before
    public void giveTheDeviceAnId() {
        // Runs before every test, so each activity built in a test sees the same fixed id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Test
    public void step1ChecksTheFormAndRoutesByPrice() {
        // The extra names the share action the screen is launched with; setup() below runs create,
        // start and resume, so the views exist before they are clicked.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), CheXianJiSuanStep1WithNoShare.class)
                .putExtra("action_share_name", "cn.callalin.android.cxdr.share");
        Activity step1 = Robolectric.buildActivity(CheXianJiSuanStep1WithNoShare.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(step1);

        // Tapping the prefix asks for a result with request code 100. The test builds the picker
        // from that same intent, taps the entry with the tag, and hands the picker's result intent
        // back to step 1 as RESULT_OK.
        step1.findViewById(CheXianIds.tv_car_prefix).performClick();
        ShadowActivity.IntentForResult forPrefix = shadow.getNextStartedActivityForResult();
        assertEquals(100, forPrefix.requestCode);
        Activity picker = Robolectric.buildActivity(SelectCarNumerPrefix.class, forPrefix.intent).setup().get();
        picker.findViewById(CheXianIds.panel_center).findViewWithTag("粤").performClick();
        shadow.receiveResult(forPrefix.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Drops the picker launch, so the getNextStartedActivity calls below see only what the
        // submit button starts.
        shadow.clearNextStartedActivities();
        ((EditText) step1.findViewById(CheXianIds.chexian_carno)).append("B12345");

        // The year line opens a wheel dialog; choosing item 3 and pressing the positive button
        // must show YEAR - 3 in the year field.
        step1.findViewById(CheXianIds.line_right_year).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(CheXianIds.my_wheel)).setCurrentItem(3);
        submit(wheel.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(String.valueOf(YEAR - 3), text(step1, CheXianIds.chexian_buy_year));

        EditText price = (EditText) step1.findViewById(CheXianIds.chexian_price);
        // An empty price must be rejected with a toast, and no activity may start.
        price.setText("");
        submit(step1, CheXianIds.btn_submit);
        assertEquals("请输入正确的购车价格！", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // A price of 15 goes to step 2. It also saves the car number as prefix plus typed text
        // ("粤" + "B12345") and the chosen year.
        price.setText("15");
        submit(step1, CheXianIds.btn_submit);
        assertEquals(CheXianJiSuanStep2WithNoShare.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = step1.getSharedPreferences("chexian_daren", 0);
        assertEquals("粤B12345", prefs.getString("carno", null));
        assertEquals(String.valueOf(YEAR - 3), prefs.getString("year", null));

        // A price of 120 goes to the special step instead, so the split lies above 15 and at or
        // below 120.
        price.setText("120");
        submit(step1, CheXianIds.btn_submit);
        assertEquals(CheXianJiSuanStepSpecialWithNoShare.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftSignUpIsSentAndQuotesFollowTheInputs() throws Exception {
        // Seeds what step 1 would have saved; commit() writes synchronously, so step 2 reads these
        // values when it is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("chexian_daren", 0).edit()
                .putString("year", String.valueOf(YEAR - 3)).putString("price", "15").putString("carno", "粤B12345")
                .putString("expiredMonth", "6").putBoolean("exists", true).commit();
        // Length of the sign-up log before the test (0 if the file is missing); the search below
        // looks only at text appended after it.
        final int logged = stubLog("zengxian-signups.log").length();
        Activity step2 = Robolectric.buildActivity(CheXianJiSuanStep2WithNoShare.class).setup().get();
        ((EditText) step2.findViewById(CheXianIds.et_phonenum)).setText("13800138000");
        ((EditText) step2.findViewById(CheXianIds.et_username)).setText("李四");
        // The female radio maps to gender=0 in the expected sign-up line, and the check box turns
        // on the sign-up asserted below.
        step2.findViewById(CheXianIds.radio_female).performClick();
        step2.findViewById(CheXianIds.check_zengxian).performClick();
        // The birthday wheels count from zero: date item 30 gives YEAR - 30, item 4 gives month 05
        // and item 9 gives day 10, as the expected text shows.
        step2.findViewById(CheXianIds.et_userbirthday).performClick();
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView) date.findViewById(CheXianIds.wheel_date)).setCurrentItem(30);
        ((WheelView) date.findViewById(CheXianIds.wheel_hour)).setCurrentItem(4);
        ((WheelView) date.findViewById(CheXianIds.wheel_minute)).setCurrentItem(9);
        submit(date.getButton(DialogInterface.BUTTON_POSITIVE));
        submit(step2, CheXianIds.btn_submit);
        assertEquals(CheXianJiSuanStep3WithNoShare.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        final String signUp = "name=李四&gender=0&mobile=13800138000&birthday=" + (YEAR - 30) + "-05-10";
        // The sign-up is sent off the main thread, so the test waits until the new part of the log
        // contains the expected line.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return stubLog("zengxian-signups.log").substring(logged).contains(signUp);
            }
        });
        // Runs the thread's body directly on the test thread with an empty name; the idle then
        // shows the toast it posts, which must report the missing name.
        new ZengxianCreateThread((CheXianJiSuanStep2) step2, "", 0, "13800138000", "1990-05-10").run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("缺少name", ShadowToast.getTextOfLatestToast());

        // First quote at price 15. The last line of the quote request log is the request just
        // sent. It must carry the saved year, the price as a float, the chosen company's code, and
        // gender 0 in URL-encoded form.
        int[] at15 = quote();
        List<String> requests = Files.readAllLines(new File(System.getProperty("stubs.out"), "quote-requests.log").toPath());
        String request = requests.get(requests.size() - 1);
        assertTrue(request, request.contains("year=" + (YEAR - 3)) && request.contains("price=15.0")
                && request.contains("ins=%E5%B9%B3%E5%AE%89") && request.contains("gender%3A0"));

        // Raises the saved price to 30 and quotes again; the lowest price must rise, and the first
        // plan's actual price must change.
        RuntimeEnvironment.getApplication().getSharedPreferences("chexian_daren", 0).edit()
                .putString("price", "30").commit();
        int[] at30 = quote();
        assertTrue(at30[0] > at15[0]);
        assertNotEquals(at15[1], at30[1]);
    }

    /**
     * Step3's 平安 button, then Step4: checks each plan's saving and the lowest price; gives the
     * lowest price and the first plan's actual price.
     */
    private int[] quote() throws Exception {
        // A new step 3 each call, so it reads the preferences as they are at that moment.
        final Activity step3 = Robolectric.buildActivity(CheXianJiSuanStep3WithNoShare.class).setup().get();
        step3.findViewById(CheXianIds.btn_pingan).performClick();
        // Step 4 is started only after step 3 gets its answer, so the test waits until an activity
        // start is queued.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(step3).peekNextStartedActivity() != null;
            }
        });
        // Takes the queued start off the list; step 4 is built from that intent so it gets its
        // extras.
        Intent result = shadowOf(step3).getNextStartedActivity();
        assertEquals(CheXianJiSuanStep4WithNoShare.class.getName(), result.getComponent().getClassName());
        CheXianJiSuanStep4 step4 = Robolectric.buildActivity(CheXianJiSuanStep4WithNoShare.class, result).setup().get();
        // Starts at Integer.MAX_VALUE, so the first plan always sets it.
        int min = Integer.MAX_VALUE;
        int firstActual = 0;
        for (int button : new int[] {CheXianIds.btn_hot, CheXianIds.btn_whole, CheXianIds.btn_basic}) {
            step4.findViewById(button).performClick();
            // Advances the main looper by two seconds, so delayed work that fills the detail
            // dialog has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Step 4 keeps the open detail dialog in this field.
            AlertDialog dialog = step4.detailDialog;
            int market = Integer.parseInt(text(dialog, CheXianIds.chexian_market_view));
            int actual = Integer.parseInt(text(dialog, CheXianIds.chexian_actual_view));
            assertTrue(market > actual);
            // The saving shown must equal market minus actual, e.g. market 1200 and actual 900
            // must show "300".
            assertEquals(String.valueOf(market - actual), text(dialog, CheXianIds.tv_save));
            // Because market > actual is asserted, this is the lowest actual price over the three
            // plans.
            min = Math.min(min, Math.min(market, actual));
            // Set on the first pass only, so it holds the hot plan's actual price.
            firstActual = firstActual == 0 ? actual : firstActual;
            dialog.findViewById(CheXianIds.tv_dissmiss).performClick();
        }
        // The result field must show "¥" plus the lowest price, e.g. actual prices 900, 800 and
        // 700 give "¥700".
        assertEquals("¥" + min, text(step4, CheXianIds.tv_chexian_result));
        step4.findViewById(CheXianIds.btn_service).performClick();
        // The service button must start a dial intent.
        assertEquals(Intent.ACTION_DIAL, shadowOf(step4).getNextStartedActivity().getAction());
        return new int[] {min, firstActual};
    }

    @Test
    public void prizeDrawGivesAResultOnceADay() throws Exception {
        // A new activity, so nothing has been drawn by this instance yet.
        CheXianPrize prize = Robolectric.buildActivity(CheXianPrize.class).setup().get();
        prize.findViewById(CheXianIds.chexian_prize_btn).performClick();
        // The draw counts as done once the button is disabled and a positive checkNumber is stored
        // in the activity's own preferences.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !prize.drawButton.isEnabled()
                        && prize.getPreferences(Activity.MODE_PRIVATE).getInt("checkNumber", -1) > 0;
            }
        });
        // Four seconds of looper time let the delayed result text appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String result = text(prize, CheXianIds.chexian_prize_result_text);
        assertTrue(result, result.equals("抱歉，没有中奖！") || result.equals("恭喜您，中奖了！"));
        int number = Integer.parseInt(text(prize, CheXianIds.chexian_prize_number_view));
        // The drawn number must have four digits.
        assertTrue(number >= 1000 && number <= 9999);

        // A second draw on the same day must only show the once-a-day toast.
        prize.findViewById(CheXianIds.chexian_prize_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您今天已经抽过奖了，请明天再来。", ShadowToast.getTextOfLatestToast());
        // A freshly built screen must show the stored number, so the draw outlives the activity.
        CheXianPrize again = Robolectric.buildActivity(CheXianPrize.class).setup().get();
        assertEquals(String.valueOf(number), text(again, CheXianIds.chexian_prize_number_view));
    }

    /**
     * Clicks the view with the given id in the activity, then idles as the overload below does.
     */
    private static void submit(Activity activity, int button) {
        submit(activity.findViewById(button));
    }

    private static void submit(View button) {
        // Click handlers often post work; idling the main looper runs it before the caller
        // asserts.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not found.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        // Same as the activity version, but looks the view up inside a dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String stubLog(String name) throws Exception {
        File file = new File(System.getProperty("stubs.out"), name);
        // A missing file reads as "", so a log that has not been written yet counts as length 0.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
