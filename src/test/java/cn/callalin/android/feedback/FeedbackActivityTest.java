/*
 * Checks FeedbackActivity's send flow under Robolectric. The send button stays unclickable until
 * the content is long enough. A send posts the contact and the content, which end up as one line
 * in feedback-api.txt under stubs.out; the screen then finishes and shows a success toast.
 */
package cn.callalin.android.feedback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startStubs() {
        AppTestSupport.startStubs();
    }

    @Test
    public void sendWaitsForFourCharactersThenTheMessageReachesTheStandInAndTheScreenCloses() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        Button send = (Button) activity.findViewById(IdIds.btn_send);
        EditText content = (EditText) activity.findViewById(IdIds.et_content);
        assertFalse(send.isClickable());
        // " 太慢 " is four characters counting its spaces but two without them. The button stays
        // unclickable, so the spaces do not count toward the minimum.
        content.setText(" 太慢 ");
        assertFalse(send.isClickable());

        // The nanoTime suffix makes the text unique, so the contains check below can only match
        // this run's line and not one left in the file by an earlier run.
        String text = "理赔进度查询打不开 " + System.nanoTime();
        content.setText(text);
        assertTrue(send.isClickable());
        ((EditText) activity.findViewById(IdIds.et_contact)).setText("13800138000");
        send.performClick();
        // The screen finishing marks the end of the send; only after it is the file read.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        File kept = new File(System.getProperty("stubs.out"), "feedback-api.txt");
        String lines = new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8);
        // Each line is contact=…, a tab, content=…, and a newline.
        assertTrue(lines.contains("contact=13800138000\tcontent=" + text + "\n"));
        assertTrue(ShadowToast.showedToast("提交成功"));
    }
}
