/*
 * Maps drawable names to fixed int resource IDs. Every value starts with 0x7f02 and is larger than
 * the one before it, and the fields are in name order. Each field is a compile-time constant that
 * javac copies into every class using it, so a changed value reaches callers only after they are
 * recompiled. Because the values are literals, they stay correct only while the app's resource
 * table assigns these same numbers.
 */
package cn.callalin.android.common.chexian;

/**
 * 车险模块的资源ID定义（用于在代码中引用）
 */
public final class CheXianDrawables {

  public static final int bg_round_corner_panel = 0x7f02000e;

  /**
   * These nine names, bg_select_province through bg_select_province_d, take the consecutive values
   * 0x7f02000f to 0x7f020017, one apart in declaration order.
   */
  public static final int bg_select_province = 0x7f02000f;

  public static final int bg_select_province0 = 0x7f020010;

  public static final int bg_select_province1 = 0x7f020011;

  public static final int bg_select_province2 = 0x7f020012;

  public static final int bg_select_province3 = 0x7f020013;

  public static final int bg_select_province4 = 0x7f020014;

  public static final int bg_select_province_a = 0x7f020015;

  public static final int bg_select_province_b = 0x7f020016;

  public static final int bg_select_province_c = 0x7f020017;

  public static final int bg_select_province_d = 0x7f020018;

  public static final int bj_banner = 0x7f02001c;

  public static final int bj_bg = 0x7f02001d;

  public static final int bj_num_bg = 0x7f02001e;

  public static final int bj_num_bg_mask = 0x7f02001f;

  public static final int blank = 0x7f020020;

  public static final int btn_all = 0x7f020021;

  public static final int btn_basic = 0x7f020022;

  public static final int btn_blue = 0x7f020023;

  public static final int btn_close = 0x7f020024;

  /**
   * btn_dadi, btn_pingan, btn_taiping and btn_yangguang share their names with view IDs in
   * CheXianIds but not their values: here btn_dadi is 0x7f020026, there it is 0x7f0c003f. Using
   * the wrong class still compiles but refers to another resource.
   */
  public static final int btn_dadi = 0x7f020026;

  public static final int btn_hot = 0x7f020030;

  public static final int btn_lottery = 0x7f020032;

  public static final int btn_pingan = 0x7f020035;

  /**
   * btn_radio_n and btn_radio_s sit one apart. So do the core__ pairs ending in _n and _s,
   * title_bg and title_bg_n, and zhinan_back_btn and zhinan_back_btn_n.
   */
  public static final int btn_radio_n = 0x7f020036;

  public static final int btn_radio_s = 0x7f020037;

  public static final int btn_service = 0x7f02003f;

  public static final int btn_taiping = 0x7f020046;

  public static final int btn_yangguang = 0x7f020048;

  public static final int chexian_top_bg = 0x7f02004d;

  /**
   * Names with the core__ prefix fill 0x7f020050 to 0x7f02008b without a break, in the same
   * alphabetical order as the rest of the table.
   */
  public static final int core__btn_html_n = 0x7f020050;

  public static final int core__btn_html_s = 0x7f020051;

  public static final int core__cancel_btn_n = 0x7f020052;

  public static final int core__cancel_btn_s = 0x7f020053;

  public static final int core__dialog_green_btn = 0x7f020054;

  public static final int core__green_btn_n = 0x7f020055;

  public static final int core__green_btn_s = 0x7f020056;

  public static final int core__html_small_back_btn = 0x7f020057;

  public static final int core__progress_horizontal = 0x7f020058;

  public static final int core__share_bottom_btn_bg = 0x7f020059;

  public static final int core__share_bottom_btn_cancel_bg = 0x7f02005a;

  public static final int core__share_bottom_copy = 0x7f02005b;

  public static final int core__share_bottom_q_zone = 0x7f02005c;

  public static final int core__share_bottom_qq = 0x7f02005d;

  public static final int core__share_bottom_refresh = 0x7f02005e;

  public static final int core__share_bottom_sina = 0x7f02005f;

  public static final int core__share_bottom_weixin_friend = 0x7f020060;

  public static final int core__share_bottom_weixin_moment = 0x7f020061;

  /**
   * Templates 1 to 8 each have bg, detail and image entries. Templates 4, 5 and 7 add a text
   * entry, 5 also has close and 7 also has kuang. core__template_close is a separate name that
   * carries no template number.
   */
  public static final int core__template_1_bg = 0x7f020062;

  public static final int core__template_1_detail = 0x7f020063;

  public static final int core__template_1_image = 0x7f020064;

  public static final int core__template_2_bg = 0x7f020065;

  public static final int core__template_2_detail = 0x7f020066;

  public static final int core__template_2_image = 0x7f020067;

  public static final int core__template_3_bg = 0x7f020068;

  public static final int core__template_3_detail = 0x7f020069;

  public static final int core__template_3_image = 0x7f02006a;

  public static final int core__template_4_bg = 0x7f02006b;

  public static final int core__template_4_detail = 0x7f02006c;

  public static final int core__template_4_image = 0x7f02006d;

  public static final int core__template_4_text = 0x7f02006e;

  public static final int core__template_5_bg = 0x7f02006f;

  public static final int core__template_5_close = 0x7f020070;

  public static final int core__template_5_detail = 0x7f020071;

  public static final int core__template_5_image = 0x7f020072;

  public static final int core__template_5_text = 0x7f020073;

  public static final int core__template_6_bg = 0x7f020074;

  public static final int core__template_6_detail = 0x7f020075;

  public static final int core__template_6_image = 0x7f020076;

  public static final int core__template_7_bg = 0x7f020077;

  public static final int core__template_7_detail = 0x7f020078;

  public static final int core__template_7_image = 0x7f020079;

  public static final int core__template_7_kuang = 0x7f02007a;

  public static final int core__template_7_text = 0x7f02007b;

  public static final int core__template_8_bg = 0x7f02007c;

  public static final int core__template_8_detail = 0x7f02007d;

  public static final int core__template_8_image = 0x7f02007e;

  public static final int core__template_close = 0x7f02007f;

  public static final int core__update_dialog_bg = 0x7f020080;

  public static final int core__update_dialog_title_bg = 0x7f020081;

  public static final int core__web_bottom_btn_bg_close = 0x7f020082;

  public static final int core__web_browser_back = 0x7f020083;

  public static final int core__web_browser_option = 0x7f020084;

  public static final int core__web_browser_option_background = 0x7f020085;

  public static final int core__web_browser_option_copy_link = 0x7f020086;

  public static final int core__web_browser_option_refresh = 0x7f020087;

  public static final int core__web_browser_option_share = 0x7f020088;

  public static final int core__webview_bottom_btn_close_n = 0x7f020089;

  public static final int core__webview_bottom_btn_close_s = 0x7f02008a;

  public static final int core__white_btn = 0x7f02008b;

  public static final int detail_line_parter = 0x7f02008d;

  public static final int ic_launcher = 0x7f02009a;

  public static final int icon_arrows = 0x7f02009b;

  public static final int icon_back = 0x7f02009c;

  public static final int icon_question = 0x7f02009f;

  public static final int icon_share = 0x7f0200a1;

  /**
   * Four list_item_cover names each have a variant ending in 2 directly after them, together
   * filling 0x7f0200ab to 0x7f0200b2.
   */
  public static final int list_item_cover_all = 0x7f0200ab;

  public static final int list_item_cover_all2 = 0x7f0200ac;

  public static final int list_item_cover_bottom = 0x7f0200ad;

  public static final int list_item_cover_bottom2 = 0x7f0200ae;

  public static final int list_item_cover_center = 0x7f0200af;

  public static final int list_item_cover_center2 = 0x7f0200b0;

  public static final int list_item_cover_top = 0x7f0200b1;

  public static final int list_item_cover_top2 = 0x7f0200b2;

  public static final int photo_expert = 0x7f0200bc;

  public static final int pop_up_box_bg = 0x7f0200c6;

  public static final int search_radio_1 = 0x7f0200cd;

  public static final int title_bg = 0x7f0200e0;

  public static final int title_bg_n = 0x7f0200e1;

  public static final int widget_selector_bg = 0x7f0200e6;

  /**
   * The two wheelview entries are one apart, directly after widget_selector_bg.
   */
  public static final int widget_wheelview_wheel_bg = 0x7f0200e7;

  public static final int widget_wheelview_wheel_val = 0x7f0200e8;

  public static final int zhinan_back_btn = 0x7f0200ea;

  public static final int zhinan_back_btn_n = 0x7f0200eb;

}
