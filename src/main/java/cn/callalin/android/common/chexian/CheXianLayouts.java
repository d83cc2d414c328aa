/*
 * Maps layout names to fixed int resource IDs. All values start with 0x7f04 and rise in name
 * order. Like the other tables, they are compile-time constants inlined into callers, and they are
 * correct only while the resource table keeps these numbers.
 */
package cn.callalin.android.common.chexian;

/**
 * 车险模块的资源ID定义（用于在代码中引用）
 */
public final class CheXianLayouts {

  public static final int base_layout = 0x7f040003;

  /**
   * chexian_jisuan_chou_jiang and chexian_jisuan_special take 0x7f040005 and 0x7f040006, directly
   * before the step entries.
   */
  public static final int chexian_jisuan_chou_jiang = 0x7f040005;

  public static final int chexian_jisuan_special = 0x7f040006;

  /**
   * The four step layouts take the consecutive values 0x7f040007 to 0x7f04000a.
   */
  public static final int chexian_jisuan_step1 = 0x7f040007;

  public static final int chexian_jisuan_step2 = 0x7f040008;

  public static final int chexian_jisuan_step3 = 0x7f040009;

  public static final int chexian_jisuan_step4 = 0x7f04000a;

  public static final int common_header = 0x7f040012;

  public static final int core__call_phone_dialog = 0x7f040013;

  public static final int core__green_button = 0x7f040014;

  public static final int core__html5_web_view2 = 0x7f040015;

  public static final int core__message_html_dialog = 0x7f040016;

  public static final int core__message_webview = 0x7f040017;

  /**
   * Rich media templates 1 to 8 take the consecutive values 0x7f040018 to 0x7f04001f.
   */
  public static final int core__rich_media_template_1 = 0x7f040018;

  public static final int core__rich_media_template_2 = 0x7f040019;

  public static final int core__rich_media_template_3 = 0x7f04001a;

  public static final int core__rich_media_template_4 = 0x7f04001b;

  public static final int core__rich_media_template_5 = 0x7f04001c;

  public static final int core__rich_media_template_6 = 0x7f04001d;

  public static final int core__rich_media_template_7 = 0x7f04001e;

  public static final int core__rich_media_template_8 = 0x7f04001f;

  public static final int core__share_bottom_layout = 0x7f040020;

  public static final int core__share_bottom_share_channel_list_item = 0x7f040021;

  public static final int core__title_bar = 0x7f040022;

  public static final int core__update_image_dialog = 0x7f040023;

  public static final int core__view_browser_option_window = 0x7f040024;

  public static final int core__your = 0x7f040025;

  public static final int date_time_selector = 0x7f040027;

  public static final int dialog_chexian_jisuan = 0x7f040028;

  public static final int dialog_datepicker = 0x7f040029;

  public static final int number_range_selector = 0x7f040033;

  /**
   * Named select_provice_cxjs as it stands; it has the largest value in this table.
   */
  public static final int select_provice_cxjs = 0x7f040038;

}
