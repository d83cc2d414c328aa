/*
 * Checks small rules from the core utils package under Robolectric: common URL parameters and
 * signing, a ThrottledExecutor run against a clock the test sets by hand, lenient parsing and
 * plate checks, and an unzip that refuses entries leaving the target folder. The tests share no
 * state. Only the throttle test waits on another thread, through waitForRuns.
 */
package cn.callalin.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void commonParamsJoinTheQueryOrTheFragmentAndTheSignatureCoversThem() {
        StringBuilder query = new StringBuilder("http://a.example/x.htm?id=1");
        // In these calls the fourth argument picks the joint: true appends after the existing
        // query with &, and false starts a fragment with #.
        AppInfoBuilder.appendCommonParams(query, "4.3", null, true, null);
        assertTrue(query.toString().startsWith("http://a.example/x.htm?id=1&_platform=android&"));
        assertTrue(query.toString().contains("&_r=4.3"));

        StringBuilder hash = new StringBuilder("http://a.example/page.html");
        AppInfoBuilder.appendCommonParams(hash, "4.3", null, false, null);
        assertTrue(hash.toString().startsWith("http://a.example/page.html#_platform=android&"));

        String signed = UrlUtils.sign("http://a.example/x.htm?id=1", "key");
        assertEquals("http://a.example/x.htm?id=1&sign=" + Md5Utils.md5String("http://a.example/x.htm?id=1key"), signed);
        assertFalse(signed.equals(UrlUtils.sign("http://a.example/x.htm?id=2", "key")));
    }

    @Test
    public void throttledExecutorRunsOnceAnInterval() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        // A one-element array lets the anonymous TimeSource read a time that the test moves
        // forward.
        final long[] now = {1000000L};
        // The interval is 60000 ms, and the executor keeps its state in the "t" preferences.
        ThrottledExecutor executor = new ThrottledExecutor(prefs, 60000, new TimeSource() {
            @Override
            public long getTimeMillis() {
                return now[0];
            }
        });
        final AtomicInteger runs = new AtomicInteger();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        executor.execute(task);
        waitForRuns(runs, 1);
        // At 59999 ms after the first run, 1 ms short of the interval, the call must not run the
        // task. The 100 ms sleep gives a wrongly started task time to show in the counter.
        now[0] += 59999;
        executor.execute(task);
        Thread.sleep(100);
        assertEquals(1, runs.get());
        // At exactly 60000 ms the interval is reached, so the task runs a second time.
        now[0] += 1;
        executor.execute(task);
        waitForRuns(runs, 2);
    }

    @Test
    public void parsingFallsBackToTheDefault() {
        // parseInt accepts " 7 " with its spaces and returns the default -1 for "7a". parseDate
        // returns null when the text does not fit the pattern.
        assertEquals(7, MiscUtils.parseInt(" 7 ", -1));
        assertEquals(-1, MiscUtils.parseInt("7a", -1));
        assertNull(MiscUtils.parseDate("2024/01/02", "yyyy-MM-dd"));
        // A plate needs a letter after the province character: 京A12345 passes, while 京12345 fails.
        assertTrue(MiscUtils.isValidCarNo("京A12345"));
        assertFalse(MiscUtils.isValidCarNo("京12345"));
    }

    @Test
    public void unzipKeepsEntriesInsideTheFolderAndDeleteFileReportsSuccess() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File archive = new File(dir, "package.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("data/a.txt"));
        zip.write('a');
        // Followed as written, this entry would be written beside dest, into dir itself.
        zip.putNextEntry(new ZipEntry("../b.txt"));
        zip.write('b');
        zip.close();
        File dest = new File(dir, "unzipped");
        try {
            // unzip must throw IOException on the escaping entry; fail() catches the case where it
            // returns normally.
            FileUtils.unzip(archive, dest);
            fail();
        } catch (IOException expected) {
        }
        // The earlier entry is still extracted, and no b.txt appears outside dest.
        assertTrue(new File(dest, "data/a.txt").exists());
        assertFalse(new File(dir, "b.txt").exists());

        // deleteFile returns true on success, and the archive is really gone.
        assertTrue(FileUtils.deleteFile(archive));
        assertFalse(archive.exists());
    }

    /**
     * Polls until the counter equals expected exactly, so an extra run would keep the wait from
     * passing at that count.
     */
    private static void waitForRuns(final AtomicInteger runs, final int expected) throws Exception {
        AppTestSupport.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return runs.get() == expected;
            }
        });
    }
}
