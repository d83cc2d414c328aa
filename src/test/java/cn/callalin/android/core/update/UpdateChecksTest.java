/*
 * Exercises the update check through UpdateManager and UpdateManager2 under Robolectric. Update
 * data comes from the directory in the stubs.dir property, and results such as the track file
 * appear under stubs.out. Before each test, UpdateManager2's static instance field is cleared by
 * reflection so that state loaded by an earlier test is not reused. Manual checks show a
 * ProgressDialog, and the tests poll until it gives way to an AlertDialog or a toast. The launch
 * test reads the "update.db" shared preferences to see what the check stored. The private methods
 * saveUpdateCache and parseUpdateInfo are reached by reflection.
 */
package cn.callalin.android.core.update;

import static cn.callalin.testing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.config.CallalinMainActivity;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
// The JDK's TLS: with Conscrypt first among the providers, the stand-in's HTTPS server fails its handshakes.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateChecksTest {
    /**
     * Title expected on the dialog offering version 1.1, shared by the manual-check and launch
     * tests.
     */
    private static final String NEWEST_TITLE = "发现新版本 1.1";

    /** A main screen as the app's would be. */
    public static class TestMain extends CallalinMainActivity {
        @Override
        public String getStatName() {
            return "main";
        }
    }

    @BeforeClass
    public static void startStubs() {
        // Runs once for the whole class; every test below needs the update data it serves.
        AppTestSupport.startStubs();
    }

    /**
     * A fresh process: the update state that another test's launch loaded stays behind otherwise.
     */
    @Before
    public void freshUpdateManager() throws Exception {
        // getDeclaredField reaches the private field. Because the field is static, set takes null
        // as its target object.
        java.lang.reflect.Field instance = UpdateManager2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void manualCheckShowsTheNewerVersionAndOkTracksAndOpensTheClickUrl() throws Exception {
        // Deleted first so that the final wait can only pass on a line written after this test's
        // OK click.
        final File track = new File(System.getProperty("stubs.out"), "update-track.txt");
        track.delete();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call returns while the ProgressDialog is still showing; the result arrives later,
        // hence the polling below.
        UpdateManager.getInstance().checkUpdate(activity, true, false);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Polls until the latest alert dialog is no longer the ProgressDialog, meaning the result
        // dialog has replaced it; by then the progress dialog must be hidden.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(progress.isShowing());
        assertEquals(NEWEST_TITLE, shadowOf(dialog).getTitle().toString());
        assertEquals("车险计算器加入了新的保险公司报价。\n修复了若干问题。", shadowOf(dialog).getMessage().toString());

        // The positive button must open an ACTION_VIEW intent on the download URL with version=1.1
        // appended. It must also write "ok 1.1" to the track file; that write is asynchronous, so
        // it is polled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://update.vendor.example/download.htm?version=1.1", opened.getDataString());
        // exists() is tested first so that read is only called once the file is there, instead of
        // throwing while it is still missing.
        waitFor(() -> track.exists() && read(track).equals("ok 1.1\n"));
    }

    @Test
    public void manualCheckToastsWhenTheAppIsCurrentAndWhenTheBackendFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the installed versionName raised to 1.1, the version being offered, the same check
        // must end in the up-to-date toast instead of a dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity, true, false);
        waitFor(() -> "当前版本已经是最新版！".equals(ShadowToast.getTextOfLatestToast()));

        String stubsDir = System.getProperty("stubs.dir");
        // Pointing stubs.dir at a subfolder named absent makes the check fail. The finally block
        // restores the property so that later tests read the real directory.
        System.setProperty("stubs.dir", stubsDir + "/absent");
        try {
            UpdateManager.getInstance().checkUpdate(activity, true, false);
            waitFor(() -> "检查更新失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("stubs.dir", stubsDir);
        }
        // After the failure, the latest dialog is still the ProgressDialog, now dismissed, which
        // shows that no result dialog followed it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mainScreenRunsBothChecksUnpacksTheDataPackageAndFromTheSecondLaunchTheMessagesAndTheDebugAlert() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The check keeps storedVersion, updateConfigFile and lastUpdateTime in this preferences
        // file.
        final SharedPreferences state = app.getSharedPreferences("update.db", 0);
        // The same MAIN/LAUNCHER intent is used for both launches below.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(TestMain.class, launcher).setup();

        waitFor(() -> "1.0.0.3".equals(state.getString("storedVersion", "")) && ShadowDialog.getShownDialogs().size() == 1);
        assertEquals(NEWEST_TITLE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The unpacked rates.txt must match the copy in data/update-package under stubs.dir. The
        // file named by updateConfigFile must map 1 to rates.txt.
        assertEquals(read(new File(System.getProperty("stubs.dir"), "data/update-package/rates.txt")),
                read(new File(app.getFilesDir(), "rates.txt")));
        assertEquals("1=rates.txt\n", read(new File(app.getFilesDir(), state.getString("updateConfigFile", ""))));
        // The first launch logs nothing under MessageCenter3. The second launch, with debug on,
        // must log exactly one line there.
        assertTrue(ShadowLog.getLogsForTag("MessageCenter3").isEmpty());

        // Kept so the second wait can tell that the second launch ran the check again and changed
        // lastUpdateTime.
        final long checked = state.getLong("lastUpdateTime", 0);
        AppContext.setDebug(true);
        Robolectric.buildActivity(TestMain.class, launcher).setup();
        assertEquals(1, ShadowLog.getLogsForTag("MessageCenter3").size());
        // The second launch must bring the shown dialogs to three in all, and one of them must be
        // titled 提示.
        waitFor(() -> state.getLong("lastUpdateTime", 0) != checked && ShadowDialog.getShownDialogs().size() == 3);
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> "提示".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))));
    }

    @Test
    public void aCachedForceUpdateShowsUntilItsVersionIsInstalledAndThenTheCheckAsksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // saveUpdateCache is private, so it is invoked by reflection. Its JSON holds version 1.1,
        // forceupdate true and empty ok and cancel actions, as if a cached response were already
        // there.
        Method save = UpdateManager.class.getDeclaredMethod("saveUpdateCache", String.class);
        save.setAccessible(true);
        save.invoke(UpdateManager.getInstance(), "{\"version\":\"1.1\",\"title\":\"强制更新 1.1\",\"forceupdate\":true,"
                + "\"action\":{\"ok\":{},\"cancel\":{}}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager.getInstance().checkUpdate(activity, true, false);
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The dialog carries the cached entry's title instead of NEWEST_TITLE.
        assertEquals("强制更新 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Once the installed version equals the cached 1.1, the check shows no dialog and reports
        // the app as current.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        UpdateManager.getInstance().checkUpdate(activity, true, false);
        waitFor(() -> "当前版本已经是最新版！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFourPartVersionLineGivesTheRevision() throws Exception {
        // parseUpdateInfo is private and takes newline-separated text; here the first line is the
        // four-part version 1.0.0.5.
        Method parse = UpdateManager2.class.getDeclaredMethod("parseUpdateInfo", String.class);
        parse.setAccessible(true);
        UpdateRequirement info = (UpdateRequirement) parse.invoke(UpdateManager2.getInstance(),
                "1.0.0.5\n数据更新\nguanwang\nhttp://version.vendor.example/data.zip\nhttps://update.vendor.example/download.htm\n保险数据已更新。\n");
        assertEquals(5, info.revision);
        assertEquals("1.0.0.5", info.getExtraInfo());
        assertTrue(info.isRevisionOlder());
    }

    /**
     * Decodes the file as UTF-8 instead of the platform default, because the stored texts contain
     * Chinese characters.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
