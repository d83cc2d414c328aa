/*
 * Robolectric tests for the claims screen CheXianLiPeiMain, each building its own activity so that
 * no state carries between them. The first test clicks the seven flow buttons in turn. Each must
 * open a dialog with the step's title and a filled body, and the dismiss view must close it. The
 * test then switches to the materials tab and inspects the groups of its expandable list. The
 * second test opens the progress panel and checks that each insurer button starts MyWebView on
 * that insurer's host, and that with no active network the same button starts it on the bundled
 * error page instead.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.ac.more.MyWebView;
import cn.callalin.cxdr.android.data.GuideItem;

@RunWith(RobolectricTestRunner.class)
public class CheXianLiPeiMainTest {

    @Test
    public void flowButtonsShowTheirStepsAndTheMaterialsTabItsGroups() {
        CheXianLiPeiMain activity = Robolectric.buildActivity(CheXianLiPeiMain.class).setup().get();
        // Buttons and expected titles are paired by index, and the last three buttons share one
        // expected title.
        int[] buttons = {R.id.btn_flow1, R.id.btn_flow2, R.id.btn_flow3, R.id.btn_flow4, R.id.btn_flow5, R.id.btn_flow6, R.id.btn_flow7};
        String[] steps = {"出险报案", "现场勘查", "提交理赔申请", "理赔审核", "理赔决定", "理赔决定", "理赔决定"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(steps[i], ((TextView) dialog.findViewById(R.id.expert_dialog_title)).getText().toString());
            // A length above 20 characters shows only that real text was filled in, not which
            // text.
            assertTrue(((TextView) dialog.findViewById(R.id.expert_dialog_content)).getText().length() > 20);
            // Closing each dialog before the next click proves the dismiss view works and leaves
            // at most one dialog showing at a time.
            dialog.findViewById(R.id.tv_dissmiss).performClick();
            assertTrue(!dialog.isShowing());
        }

        activity.findViewById(R.id.btn_sxcl).performClick();
        // The materials tab hides main_panel, so GONE confirms the switch took place.
        assertEquals(View.GONE, activity.findViewById(R.id.main_panel).getVisibility());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lv_suo_xu_cai_liao);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(5, groups.getGroupCount());
        assertEquals("车辆损失", ((GuideItem) groups.getGroup(0)).getTitle());
        // The first child of group 3 is one string with several labelled lines joined by newlines,
        // and it must contain no literal "null" text.
        String needed = (String) groups.getChild(3, 0);
        assertTrue(needed.startsWith("机动车辆保险单：") && needed.contains("\n车钥匙：") && !needed.contains("null"));
    }

    @Test
    public void progressButtonsOpenEachInsurersPageOrTheErrorPageOffline() {
        CheXianLiPeiMain activity = Robolectric.buildActivity(CheXianLiPeiMain.class).setup().get();
        activity.findViewById(R.id.btn_jdcx).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_panel3).getVisibility());
        int[] buttons = {R.id.btn_pingan, R.id.btn_renbao, R.id.btn_yangguang, R.id.btn_taipingyang, R.id.btn_dadi};
        String[] hosts = {"www.pingan.com", "www.e-picc.com.cn", "chexian.sinosig.com", "www.cpic.com.cn", "www.95590.cn"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity pops the intent from the queue, so each pass sees only the
            // intent its own click started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyWebView.class.getName(), opened.getComponent().getClassName());
            // Only the scheme and host are pinned, and the path after the first slash may change
            // freely.
            assertTrue(opened.getStringExtra("__intent_url__").startsWith("http://" + hosts[i] + "/"));
        }
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network info makes the app see no connection, which
        // switches the started URL to the bundled error page.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_dadi).performClick();
        assertEquals("file:///android_asset/html/error.html", shadowOf(activity).getNextStartedActivity().getStringExtra("__intent_url__"));
    }
}
