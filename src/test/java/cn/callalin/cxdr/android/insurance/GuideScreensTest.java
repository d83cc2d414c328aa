/*
 * Robolectric tests for three guide screens, each opened with the intent Main sends. Stubs start
 * once per class, and Login.registerConsultPhones runs before each test, since the dial assertions
 * rely on what it registers. XianZhongXiangJie is checked as an accordion in which opening one
 * group closes the open one. Each of CheXianServiceMain's four buttons opens CheXianService with
 * its own detail first, and a fifth button dials. ChangJianYiWen switches between two tabs of
 * questions and must show a picture in its ad view.
 */
package cn.callalin.cxdr.android.insurance;

import static cn.callalin.cxdr.android.insurance.GuideScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.ac.chexianfuwu.CheXianService;
import cn.callalin.cxdr.android.ac.chexianfuwu.CheXianServiceMain;
import cn.callalin.cxdr.android.data.GuideItem;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    @BeforeClass
    public static void startStubs() {
        AppTestSupport.startStubs();
    }

    @Before
    public void registerNumbers() {
        Login.registerConsultPhones();
    }

    @Test
    public void insuranceTypesShowTheAssetAsAnAccordion() {
        XianZhongXiangJie screen = open(XianZhongXiangJie.class, fromMain(XianZhongXiangJie.class));
        assertEquals("险种详解", title(screen));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.zhinan_xianzhong_lv);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Of the 11 groups, index 10 is a header-only item with a null title and a single part.
        assertEquals(11, adapter.getGroupCount());

        // Rows are built straight from the adapter with no convertView, so each call inflates a
        // fresh row.
        View first = adapter.getGroupView(0, false, null, list);
        assertEquals("交强险", ((TextView) first.findViewById(R.id.detail_item_tv)).getText().toString());
        assertEquals("法律强制", ((TextView) first.findViewById(R.id.tv_item_header2)).getText().toString());
        // The row for group 2 hides its head panel.
        assertEquals(View.GONE, adapter.getGroupView(2, false, null, list).findViewById(R.id.head_panel).getVisibility());
        GuideItem last = (GuideItem) adapter.getGroup(10);
        assertNull(last.getTitle());
        assertArrayEquals(new String[] {"续保提醒"}, last.getParts());
        // a one-part header in a recycled row keeps no second line of the row before
        View recycled = adapter.getGroupView(10, false, first, list);
        assertEquals("续保提醒", ((TextView) recycled.findViewById(R.id.tv_item_header1)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.tv_item_header2)).getText().toString());
        assertTrue(((String) adapter.getChild(0, 0)).startsWith("全称机动车交通事故责任强制保险"));

        // Only one group opens at a time: expanding 3 collapses 1, and tapping 3 again collapses
        // it.
        tapGroup(list, 1);
        assertTrue(list.isGroupExpanded(1));
        tapGroup(list, 3);
        assertTrue(list.isGroupExpanded(3));
        assertFalse(list.isGroupExpanded(1));
        tapGroup(list, 3);
        assertFalse(list.isGroupExpanded(3));
    }

    @Test
    public void eachServiceButtonOpensTheServicesWithItsOwnDetailFirst() {
        CheXianServiceMain menu = open(CheXianServiceMain.class, fromMain(CheXianServiceMain.class));
        int[] buttons = {R.id.btn_mfjyfw, R.id.btn_lpfw, R.id.btn_rssgfw, R.id.btn_sgxcwx};
        String[] details = {"免费救援服务", "理赔服务", "人伤事故服务", "事故车修理"};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(CheXianService.class.getName(), intent.getComponent().getClassName());
            CheXianService service = open(CheXianService.class, intent);
            ListView list = (ListView) service.findViewById(R.id.lst_view);
            // Each service list has four rows, and the first row's leading TextView must show the
            // tapped button's own detail.
            assertEquals(4, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals(details[i], ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
        }

        menu.findViewById(R.id.btn_chexian_zhuanjj).performClick();
        // This dial relies on the numbers registered in the @Before step.
        assertDialed("4000000001");
    }

    @Test
    public void questionsShowTwoTabsOneGroupOpenAndTheQuestionAd() throws Exception {
        final ChangJianYiWen screen = open(ChangJianYiWen.class, fromMain(ChangJianYiWen.class));
        assertEquals("常见疑问", title(screen));
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.zhinan_xianzhong_lv);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        assertEquals("交强险和商业险有什么区别？", ((GuideItem) list.getExpandableListAdapter().getGroup(0)).getTitle());
        // Tapping 2 then 0 leaves only group 0 open, the same one-open-at-a-time rule as the
        // insurance types list.
        tapGroup(list, 2);
        tapGroup(list, 0);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(2));

        // the other tab opens with every group closed, and a tap on group 0 opens it
        screen.findViewById(R.id.btn_lpsh).performClick();
        // The same ExpandableListView now reports four groups from the other tab.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("出险后第一步该做什么？", ((GuideItem) list.getExpandableListAdapter().getGroup(0)).getTitle());
        assertFalse(list.isGroupExpanded(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.line_right).getVisibility());
        tapGroup(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // Switching back must restore the five-group first tab.
        screen.findViewById(R.id.btn_gxts).performClick();
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());

        // The ad loads asynchronously, and the wait ends once any ImageView inside adView holds a
        // drawable.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownImage(screen.adView);
            }
        });
        assertEquals(View.VISIBLE, screen.adView.getVisibility());
    }

    /** Whether the view holds an image view that shows a picture (the question ad sets no placeholder). */
    private static boolean shownImage(View view) {
        // An ImageView counts only when it holds a drawable, and a leaf that is neither an image
        // nor a group yields false.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
