package cn.callalin.android.core;

public final class DrawableRes {

    /**
     * The values fill 2130837584 through 2130837643 with each number used exactly once, so a new
     * field given a value in that range would share it with an existing drawable.
     */
    public static final int core__btn_html_n = 2130837584;
    public static final int core__btn_html_s = 2130837585;
    public static final int core__cancel_btn_n = 2130837586;
    public static final int core__cancel_btn_s = 2130837587;
    public static final int core__dialog_green_btn = 2130837588;
    public static final int core__green_btn_n = 2130837589;
    public static final int core__green_btn_s = 2130837590;
    public static final int core__html_small_back_btn = 2130837591;
    public static final int core__progress_horizontal = 2130837592;
    public static final int core__share_bottom_btn_bg = 2130837593;
    public static final int core__share_bottom_btn_cancel_bg = 2130837594;
    public static final int core__share_bottom_copy = 2130837595;
    /**
     * The step from 2130837595 to 2130837598 is not a gap, because 2130837596 and 2130837597
     * belong to q_zone and qq, declared at the bottom.
     */
    public static final int core__share_bottom_refresh = 2130837598;
    public static final int core__template_1_bg = 2130837602;
    public static final int core__template_1_detail = 2130837603;
    public static final int core__template_1_image = 2130837604;
    public static final int core__template_2_bg = 2130837605;
    public static final int core__template_2_detail = 2130837606;
    public static final int core__template_2_image = 2130837607;
    public static final int core__template_3_bg = 2130837608;
    public static final int core__template_3_detail = 2130837609;
    public static final int core__template_3_image = 2130837610;
    public static final int core__template_4_bg = 2130837611;
    public static final int core__template_4_detail = 2130837612;
    public static final int core__template_4_image = 2130837613;
    public static final int core__template_4_text = 2130837614;
    public static final int core__template_5_bg = 2130837615;
    public static final int core__template_5_close = 2130837616;
    public static final int core__template_5_detail = 2130837617;
    public static final int core__template_5_image = 2130837618;
    public static final int core__template_5_text = 2130837619;
    public static final int core__template_6_bg = 2130837620;
    public static final int core__template_6_detail = 2130837621;
    public static final int core__template_6_image = 2130837622;
    public static final int core__template_7_bg = 2130837623;
    public static final int core__template_7_detail = 2130837624;
    public static final int core__template_7_image = 2130837625;
    public static final int core__template_7_kuang = 2130837626;
    public static final int core__template_7_text = 2130837627;
    public static final int core__template_8_bg = 2130837628;
    public static final int core__template_8_detail = 2130837629;
    public static final int core__template_8_image = 2130837630;
    /**
     * This name sorts after every numbered template name, so its value 2130837631 comes right
     * after core__template_8_image.
     */
    public static final int core__template_close = 2130837631;
    public static final int core__update_dialog_bg = 2130837632;
    public static final int core__update_dialog_title_bg = 2130837633;
    public static final int core__web_bottom_btn_bg_close = 2130837634;
    public static final int core__web_browser_back = 2130837635;
    public static final int core__web_browser_option = 2130837636;
    public static final int core__web_browser_option_background = 2130837637;
    public static final int core__web_browser_option_copy_link = 2130837638;
    public static final int core__web_browser_option_refresh = 2130837639;
    public static final int core__web_browser_option_share = 2130837640;
    public static final int core__webview_bottom_btn_close_n = 2130837641;
    public static final int core__webview_bottom_btn_close_s = 2130837642;
    public static final int core__white_btn = 2130837643;
    /**
     * These five are declared out of sequence: by value, sina (2130837599) sits between refresh
     * and the weixin pair, and weixin_friend precedes weixin_moment.
     */
    public static final int core__share_bottom_sina = 2130837599;
    public static final int core__share_bottom_q_zone = 2130837596;
    public static final int core__share_bottom_qq = 2130837597;
    public static final int core__share_bottom_weixin_moment = 2130837601;
    public static final int core__share_bottom_weixin_friend = 2130837600;
}
