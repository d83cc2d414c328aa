/*
 * Checks that Robolectric boots the manifest's application as MyApplication, and that
 * MyApplication.getInstance(), AppContext.getContext() and AppContext.getApplication() all return
 * that same object. It also checks that a CrashHandler is the default uncaught-exception handler,
 * and that RemoteConfigReader receives its test value while its remain config stays null.
 */
package cn.callalin.android.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.callalin.cxdr.android.data.MyApplication;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FrameworkBootTest {

    @BeforeClass
    public static void startStubs() {
        // Runs once before both tests; the remote config value read below comes from it.
        AppTestSupport.startStubs();
    }

    @Test
    public void applicationBootsFromTheManifestWithAppContextServingIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getInstance());
        assertSame(app, AppContext.getContext());
        assertSame(app, AppContext.getApplication());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void remoteConfigReadsAValueFromTheStandIn() throws Exception {
        final RemoteConfigReader reader = new RemoteConfigReader();
        // The value arrives asynchronously, so the test waits until it is no longer null.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reader.getTestValue() != null;
            }
        });
        assertEquals("from the remote-config stand-in", reader.getTestValue());
        assertNull(reader.getRemainConfig());
    }
}
