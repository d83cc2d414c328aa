/*
 * Drives YourActivity under Robolectric and checks its state after setup: the debug-off radio
 * button is checked and the qudao text starts with its channel label. The url_ok button is then
 * clicked twice. With an empty URL field it must raise a toast and start nothing. With a typed URL
 * it must start HTML5WebView2 and pass that URL in the baseURL extra.
 */
package cn.callalin.android.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.activity.HTML5WebView2;

@RunWith(RobolectricTestRunner.class)
public class YourActivityTest {

    @Test
    public void comesUpInjectedAndOpensTheTypedUrlInTheBrowser() {
        YourActivity activity = Robolectric.buildActivity(YourActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(IdRes.debug_off)).isChecked());
        assertTrue(((TextView) activity.findViewById(IdRes.qudao)).getText().toString().startsWith("渠道信息："));

        activity.findViewById(IdRes.url_ok).performClick();
        // Idling the main looper runs any work posted by the click before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入URL", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns. A null here means the queue is
        // empty, so the next read can only return the intent from the second click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) activity.findViewById(IdRes.edit_url)).setText("http://123.click.app.example/page/a.htm");
        activity.findViewById(IdRes.url_ok).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HTML5WebView2.class.getName(), started.getComponent().getClassName());
        assertEquals("http://123.click.app.example/page/a.htm", started.getStringExtra("baseURL"));
    }
}
