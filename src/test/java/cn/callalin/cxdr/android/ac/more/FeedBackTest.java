/*
 * Robolectric tests for the FeedBack screen, with AppTestSupport.startStubs run once before any
 * test in the class. The first test types a draft, destroys the activity and checks that a fresh
 * instance restores the draft. It then checks that an invalid contact is refused with a toast, and
 * that a valid email finishes the screen once its dialog closes, leaving a line in the stubs'
 * feedback.txt. The asynchronous outcomes are awaited through AppTestSupport.waitFor. The second
 * test calls isValidContact directly on an instance the framework never created.
 */
package cn.callalin.cxdr.android.ac.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import cn.callalin.cxdr.android.R;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @BeforeClass
    public static void startStubs() {
        AppTestSupport.startStubs();
    }

    @Test
    public void keepsTheDraftRejectsABadContactAndSendsAGoodOne() throws Exception {
        ActivityController<FeedBack> first = Robolectric.buildActivity(FeedBack.class).setup();
        // nanoTime makes the draft unique per run, so the later file check cannot match a line
        // left by an earlier run.
        String text = "希望增加到期提醒 " + System.nanoTime();
        ((EditText) first.get().findViewById(R.id.feed_back_content)).setText(text);
        ((EditText) first.get().findViewById(R.id.feed_back_link)).setText("abc");
        // Taking the first activity through pause, stop and destroy is what the draft must
        // survive, and the second instance then proves it was restored.
        first.pause().stop().destroy();

        final FeedBack activity = Robolectric.buildActivity(FeedBack.class).setup().get();
        assertEquals(text, ((EditText) activity.findViewById(R.id.feed_back_content)).getText().toString());
        // Submitting at this point must be refused with the invalid-contact toast rather than
        // sent.
        activity.findViewById(R.id.top_ok).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入合法的手机/QQ/E-mail！".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        ((EditText) activity.findViewById(R.id.feed_back_link)).setText("car.owner@example.com");
        activity.findViewById(R.id.top_ok).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Requiring both a finishing activity and a closed latest dialog marks the end of
                // the send. Checking isFinishing alone could pass while the dialog still showed.
                return activity.isFinishing() && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The stubs write received feedback to feedback.txt in the directory named by the
        // stubs.out property. It is read back as UTF-8 so that the Chinese draft compares intact.
        File kept = new File(System.getProperty("stubs.out"), "feedback.txt");
        String lines = new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8);
        // Each submission is one tab-separated line ending in a newline, so contains matches
        // exactly this submission.
        assertTrue(lines.contains("contact=car.owner@example.com\tcontent=" + text + "\n"));
    }

    @Test
    public void contactIsAnEmailAMobileOrAQqNumber() {
        // The instance is never attached to an activity lifecycle, so validation must not depend
        // on activity state.
        FeedBack feedBack = new FeedBack();
        assertTrue(feedBack.isValidContact("a.b-c@mail.example.com"));
        assertTrue(feedBack.isValidContact("13912345678"));
        // "12345" passes while "123" fails, so the shortest accepted digit string has more than
        // three digits and at most five.
        assertTrue(feedBack.isValidContact("12345"));
        assertFalse(feedBack.isValidContact("123"));
        // A letter inside an otherwise mobile-shaped number fails, and so does a blank string.
        assertFalse(feedBack.isValidContact("1391234567x"));
        assertFalse(feedBack.isValidContact(" "));
    }
}
