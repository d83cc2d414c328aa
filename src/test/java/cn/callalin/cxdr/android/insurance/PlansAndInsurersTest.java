package cn.callalin.cxdr.android.insurance;

import static cn.callalin.cxdr.android.insurance.GuideScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.ac.chexianjisuan.CheXianJiSuanStep1WithNoShare;
import cn.callalin.cxdr.android.ac.pingan.PinganCheXian;
import cn.callalin.cxdr.android.data.GuideItem;
import cn.callalin.testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PlansAndInsurersTest {

    @BeforeClass
    public static void startStubs() {
        AppTestSupport.startStubs();
    }

    @Before
    public void registerNumbers() {
        Login.registerConsultPhones();
    }

    private static boolean checked(GouXianFangAnMain screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    private static void assertOpensCalculator() {
        assertEquals(CheXianJiSuanStep1WithNoShare.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void planTabsLeadToTheirRecommendationAndItsDetailDialog() {
        GouXianFangAnMain plans = open(GouXianFangAnMain.class, fromMain(GouXianFangAnMain.class));
        assertEquals("爱车女士\n女性车主", text(plans, R.id.chexian_radio_1));
        assertEquals("老手旧车\n老司机开旧车", text(plans, R.id.chexian_radio_5));
        assertEquals("您是不是停车总担心蹭到别人的车？", text(plans, R.id.zhinan_tv));
        assertEquals(View.GONE, plans.findViewById(R.id.chexian_radio_0).getVisibility());

        // plan 1 recommends six kinds: the seventh button is left out
        plans.findViewById(R.id.btn_tjfa).performClick();
        ZhiNanTuiJian first = open(ZhiNanTuiJian.class, nextStarted());
        assertEquals("不计免赔险", text(first, R.id.btn_tuijian_6));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_tuijian_7).getVisibility());

        plans.findViewById(R.id.zhinan_right_arrow).performClick();
        plans.findViewById(R.id.zhinan_right_arrow).performClick();
        assertTrue(checked(plans, R.id.chexian_radio_3));
        plans.findViewById(R.id.zhinan_left_arrow).performClick();
        assertTrue(checked(plans, R.id.chexian_radio_2));
        assertEquals("新手开新车", text(plans, R.id.zhinan_tv_up));
        assertEquals("新手上路，新车该怎么保才放心？", text(plans, R.id.zhinan_tv));
        plans.findViewById(R.id.btn_mvdhzx).performClick();
        assertDialed("4000000001");

        plans.findViewById(R.id.btn_tjfa).performClick();
        Intent intent = nextStarted();
        assertEquals(2, intent.getIntExtra("pageIndex", 0));
        ZhiNanTuiJian plan = open(ZhiNanTuiJian.class, intent);
        assertEquals("新手开新车", title(plan));
        assertTrue(text(plan, R.id.zhinan_tv_fenxi).startsWith("新手对路况不熟"));
        assertEquals("4860元", text(plan, R.id.tuijian_price1));
        assertEquals("950元", text(plan, R.id.tuijian_price2));
        assertEquals("不计免赔险", text(plan, R.id.btn_tuijian_7));

        plan.findViewById(R.id.btn_tuijian_5).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("全车盗抢险", ((TextView) dialog.findViewById(R.id.expert_dialog_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.expert_dialog_content)).getText().toString()
                .contains("新车更容易被盯上"));
        dialog.findViewById(R.id.tv_dissmiss).performClick();
        assertFalse(dialog.isShowing());

        plan.findViewById(R.id.btn_tuijian_zixun).performClick();
        assertDialed("4000000001");
        plan.findViewById(R.id.btn_tuijian_baojia).performClick();
        assertOpensCalculator();
    }

    @Test
    public void theHtmlTabShowsWhenThePreferenceTurnsItOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ZhiNan", Context.MODE_PRIVATE)
                .edit().putInt("HaoLI", 1).commit();
        GouXianFangAnMain plans = open(GouXianFangAnMain.class, fromMain(GouXianFangAnMain.class));
        WebView web = (WebView) plans.findViewById(R.id.webview_1);
        assertTrue(checked(plans, R.id.chexian_radio_0));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.ll_1).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.btn_tjfa).getVisibility());
        assertEquals("file:///android_asset/haoli_error/index.html", shadowOf(web).getLastLoadedUrl());

        plans.findViewById(R.id.chexian_radio_1).performClick();
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.btn_tjfa).getVisibility());
    }

    @Test
    public void eachInsurerPageShowsItsOwnLogoGuideAndNumber() {
        String[][] insurers = {
                {"pingan", "平安车险", "4000000001"}, {"yangguang", "阳光车险", "4000000002"},
                {"taiping", "太平车险", "4000000006"}, {"dadi", "大地车险", "4000000005"},
                {"renbao", "人保车险", "4000000003"}};
        int[] logos = {R.drawable.pingan, R.drawable.yangguang, R.drawable.taiping, R.drawable.dadi, R.drawable.renbao};
        for (int i = 0; i < insurers.length; i++) {
            PinganCheXian page = open(PinganCheXian.class,
                    fromMain(PinganCheXian.class).putExtra("pname", insurers[i][0]));
            assertEquals(insurers[i][1], title(page));
            assertEquals(logos[i], shadowOf(page.findViewById(R.id.img_head).getBackground()).getCreatedFromResId());
            ExpandableListView list = (ExpandableListView) page.findViewById(R.id.lst_view);
            assertEquals("关于" + insurers[i][1], ((GuideItem)
                    list.getExpandableListAdapter().getGroup(1)).getTitle());
            if (i == 0) {
                tapGroup(list, 1);
                tapGroup(list, 2);
                assertTrue(list.isGroupExpanded(2));
                assertFalse(list.isGroupExpanded(1));
            }
            page.findViewById(R.id.btn_zixun).performClick();
            assertDialed(insurers[i][2]);
            page.findViewById(R.id.btn_baojia).performClick();
            assertOpensCalculator();
        }
    }
}
