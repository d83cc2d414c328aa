package cn.callalin.cxdr.android.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.cxdr.android.R;

/**
 * What the guide screens' tests share: the consult numbers as Login registers them, starting a
 * screen as Main does, the intents it sends, and taps on accordion groups.
 */
final class GuideScreens {
    private GuideScreens() {
    }

    /** Login.registerConsultPhones, as Login runs it before Main opens. */
    static void registerConsultPhones() {
        PhoneCallHelper.registerPrefix(PhoneEvents.HOMEPAGE_EXPERT.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.PING_AN_CONSULTANT_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.YANG_GUANG_CONSULTANT_PHONE.getValue(), "4000000002");
        PhoneCallHelper.registerPrefix(PhoneEvents.REN_BAO_CONSULTANT_PHONE.getValue(), "4000000003");
        PhoneCallHelper.registerPrefix(PhoneEvents.TAI_PING_YANG_CONSULTANT_PHONE.getValue(), "10100000");
        PhoneCallHelper.registerPrefix(PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.PINGAN_BAO_JIA_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue(), "4000000002");
        PhoneCallHelper.registerPrefix(PhoneEvents.GOU_XIAN_FANG_AN_MM_PHONE.getValue(), "4000000001");
        PhoneCallHelper.registerPrefix(PhoneEvents.DADI_CHE_XIAN_PHONE.getValue(), "4000000005");
        PhoneCallHelper.registerPrefix(PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue(), "4000000006");
    }

    /** The intent Main's buttons send. */
    static Intent fromMain(Class<? extends Activity> screen) {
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
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    static void tapGroup(ExpandableListView list, int group) {
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String title(Activity screen) {
        return text(screen, R.id.topbar_text);
    }
}
