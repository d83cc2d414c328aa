/*
 * Static helpers shared by the guide screen tests: they start a screen with the intent Main sends,
 * read the intents started afterwards, and tap and read views. The class is final with a private
 * constructor, so it is never instantiated.
 */
package cn.callalin.cxdr.android.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.cxdr.android.R;

/**
 * What the guide screens' tests share: starting a screen as Main does, the intents it sends, and
 * taps on accordion groups.
 */
final class GuideScreens {
    private GuideScreens() {
    }

    /** The intent Main's buttons send. */
    static Intent fromMain(Class<? extends Activity> screen) {
        // Carries the share action name extra that Main's buttons add.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("action_share_name", "cn.callalin.android.cxdr.share");
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertDialed(String number) {
        // Pops the next started intent, so a test calls this straight after the tap that dials.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    static void tapGroup(ExpandableListView list, int group) {
        // performItemClick at the group's flat position goes through the list's own group-click
        // handling, as a real tap would, and the id argument is the group index.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String title(Activity screen) {
        return text(screen, R.id.topbar_text);
    }
}
