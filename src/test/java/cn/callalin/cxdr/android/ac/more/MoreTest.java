/*
 * Robolectric tests for the More screen. The click helper taps a row and pops the intent it
 * started, and className reads that intent's target. The first test checks each row in turn:
 * feedback, about, inline privacy text, two web pages with a qudao query, the error page when
 * offline, and the update check's progress dialog closing. The second test registers a store
 * activity for market view intents before building More, so the market row, hidden in the first
 * test, becomes visible and opens the app's details page.
 */
package cn.callalin.cxdr.android.ac.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.callalin.android.feedback.FeedbackActivity;
import cn.callalin.cxdr.android.R;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * The popped intent is null if the click started nothing, and className would then throw, so
     * each call must target a row that starts an activity.
     */
    private static Intent click(Activity more, int row) {
        more.findViewById(row).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensWhatItsCodeOpens() throws Exception {
        More more = Robolectric.buildActivity(More.class).setup().get();
        // With no activity resolving market view intents, as in a bare Robolectric package
        // manager, the market row stays hidden.
        assertEquals(View.GONE, more.findViewById(R.id.option_view_in_market).getVisibility());
        assertEquals(FeedbackActivity.class.getName(), className(click(more, R.id.option_feed_back)));
        assertEquals(About.class.getName(), className(click(more, R.id.option_about)));

        Intent privacy = click(more, R.id.option_privacy);
        assertEquals(ShowTextContent.class.getName(), className(privacy));
        assertEquals("隐私协议", privacy.getStringExtra("__title__"));
        // The privacy text travels inline in the extra, and its first line repeats the title.
        assertTrue(privacy.getStringExtra("__text_content__").startsWith("隐私协议\n"));

        Intent sjbb = click(more, R.id.option_sjbb);
        assertEquals(MyWebView.class.getName(), className(sjbb));
        // Only the prefix up to qudao= is checked, and the value after it is whatever the app
        // appends.
        assertTrue(sjbb.getStringExtra("__intent_url__").startsWith("http://ad.vendor.example/driver-assit/android/index.htm?qudao="));
        assertTrue(click(more, R.id.option_jptj).getStringExtra("__intent_url__").startsWith("http://ad.vendor.example/recommend/android/index.htm?qudao="));
        ConnectivityManager network = (ConnectivityManager) more.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // With no active network the same row starts MyWebView on the bundled error page instead.
        assertEquals("file:///android_asset/html/error.html", click(more, R.id.option_jptj).getStringExtra("__intent_url__"));

        more.findViewById(R.id.option_check_update).performClick();
        final Dialog checking = ShadowDialog.getLatestDialog();
        // The update check shows a ProgressDialog at once. The test only waits for it to close and
        // does not assert the check's result.
        assertTrue(checking instanceof ProgressDialog && checking.isShowing());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !checking.isShowing();
            }
        });
    }

    @Test
    public void theMarketRowShowsAndOpensTheStoreWhenAHandlerResolves() {
        // ACTION_VIEW, CATEGORY_DEFAULT and the market scheme are what an implicit view intent
        // with a market URI needs in order to resolve.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        ComponentName store = new ComponentName("store.example", "store.example.Details");
        // Both the activity and its filter must be in the shadow package manager before More is
        // built, since the row's visibility is settled during setup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);

        More more = Robolectric.buildActivity(More.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.option_view_in_market).getVisibility());
        Intent opened = click(more, R.id.option_view_in_market);
        // The URI carries the app's own package name as the id.
        assertEquals("market://details?id=cn.callalin.cxdr.android", opened.getDataString());
    }
}
