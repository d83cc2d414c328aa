/*
 * Maps ID names to fixed int resource IDs, all starting with 0x7f0c. Names are in ASCII order, but
 * values do not follow that order. Like the other resource tables, these are compile-time
 * constants inlined into the classes that use them, so a new value needs those classes recompiled.
 */
package cn.callalin.android.common.chexian;

public final class CheXianIds {

  /**
   * Listed first because the underscore sorts before every lowercase letter in ASCII.
   */
  public static final int _main_panel = 0x7f0c0013;

  /**
   * ad_default_web is 0x7f0c0020 and ad_web is 0x7f0c001f, so value order runs against name order
   * here.
   */
  public static final int ad_default_web = 0x7f0c0020;

  public static final int ad_web = 0x7f0c001f;

  public static final int appuser = 0x7f0c009a;

  public static final int bottom_btn = 0x7f0c0073;

  public static final int bottom_image = 0x7f0c007a;

  public static final int btn_appuser = 0x7f0c009b;

  public static final int btn_basic = 0x7f0c0048;

  public static final int btn_browser_back = 0x7f0c0084;

  public static final int btn_browser_close = 0x7f0c0085;

  public static final int btn_browser_option = 0x7f0c0086;

  public static final int btn_cancel = 0x7f0c0080;

  public static final int btn_close = 0x7f0c0077;

  public static final int btn_copy = 0x7f0c007d;

  /**
   * btn_dadi here is 0x7f0c003f, not the 0x7f020026 of the same name in CheXianDrawables. The same
   * holds for btn_basic, btn_close, btn_hot, btn_lottery, btn_pingan, btn_service, btn_taiping and
   * btn_yangguang.
   */
  public static final int btn_dadi = 0x7f0c003f;

  public static final int btn_detail = 0x7f0c0078;

  public static final int btn_dialog_close = 0x7f0c00a7;

  public static final int btn_dialog_close1 = 0x7f0c00a8;

  public static final int btn_hot = 0x7f0c0046;

  public static final int btn_log_level = 0x7f0c009d;

  public static final int btn_lottery = 0x7f0c0042;

  public static final int btn_pingan = 0x7f0c003e;

  public static final int btn_refresh = 0x7f0c007f;

  public static final int btn_select_city = 0x7f0c0099;

  public static final int btn_service = 0x7f0c001d;

  public static final int btn_share = 0x7f0c008e;

  public static final int btn_snapshot = 0x7f0c0067;

  public static final int btn_submit = 0x7f0c0032;

  public static final int btn_taiping = 0x7f0c0041;

  public static final int btn_top_back = 0x7f0c0065;

  public static final int btn_view_modules = 0x7f0c0095;

  public static final int btn_view_objects = 0x7f0c0094;

  public static final int btn_whole = 0x7f0c0047;

  public static final int btn_yangguang = 0x7f0c0040;

  public static final int call_phone_main = 0x7f0c0068;

  public static final int cancel = 0x7f0c0075;

  public static final int check_zengxian = 0x7f0c003a;

  public static final int chexian_actual_view = 0x7f0c00ab;

  public static final int chexian_buy_year = 0x7f0c0025;

  /**
   * Each _line name has a smaller value than its field name: chexian_buy_year_line is 0x7f0c0022
   * and chexian_buy_year is 0x7f0c0025.
   */
  public static final int chexian_buy_year_line = 0x7f0c0022;

  public static final int chexian_carno = 0x7f0c002d;

  public static final int chexian_carno_line = 0x7f0c002a;

  public static final int chexian_detail_text = 0x7f0c00ae;

  public static final int chexian_detail_title = 0x7f0c00ad;

  public static final int chexian_expired_month = 0x7f0c0030;

  public static final int chexian_expired_month_panel = 0x7f0c0029;

  public static final int chexian_market_view = 0x7f0c00aa;

  public static final int chexian_newcar_checkbox = 0x7f0c0031;

  public static final int chexian_price = 0x7f0c0028;

  public static final int chexian_price_line = 0x7f0c0026;

  public static final int chexian_prize_btn = 0x7f0c001c;

  public static final int chexian_prize_number_view = 0x7f0c001a;

  public static final int chexian_prize_result_text = 0x7f0c001b;

  public static final int city_code = 0x7f0c0096;

  /**
   * city_latitude is 0x7f0c0098 and city_longitude is 0x7f0c0097, one apart but in reverse order.
   */
  public static final int city_latitude = 0x7f0c0098;

  public static final int city_longitude = 0x7f0c0097;

  public static final int content = 0x7f0c0012;

  public static final int copy_layout = 0x7f0c007c;

  public static final int daijia_dialog_btn1 = 0x7f0c0069;

  public static final int daijia_dialog_driver = 0x7f0c006a;

  public static final int daijia_dialog_tv = 0x7f0c006b;

  /**
   * debug_off is 0x7f0c0090 and debug_on is 0x7f0c008f, again one apart in reverse order.
   */
  public static final int debug_off = 0x7f0c0090;

  public static final int debug_on = 0x7f0c008f;

  public static final int dialog_line = 0x7f0c00a9;

  public static final int edit_url = 0x7f0c0091;

  public static final int et_phonenum = 0x7f0c0039;

  public static final int et_userbirthday = 0x7f0c003c;

  public static final int et_username = 0x7f0c0037;

  public static final int expert_dialog_title = 0x7f0c00a6;

  public static final int first_line = 0x7f0c0045;

  public static final int gift_webview = 0x7f0c0076;

  public static final int hidden_web_view_container = 0x7f0c006e;

  public static final int html_small_back_btn = 0x7f0c0070;

  public static final int image_360_party_icon = 0x7f0c0089;

  public static final int image_official_icon = 0x7f0c008d;

  public static final int iv_share_channel = 0x7f0c0081;

  public static final int line_right = 0x7f0c0017;

  public static final int line_right_month = 0x7f0c002f;

  public static final int line_right_year = 0x7f0c0024;

  public static final int log_level_edit = 0x7f0c009c;

  public static final int lv_share_channel = 0x7f0c007b;

  public static final int main_form = 0x7f0c0021;

  public static final int my_wheel = 0x7f0c00af;

  public static final int ok = 0x7f0c0074;

  public static final int p1 = 0x7f0c0049;

  public static final int p2 = 0x7f0c004a;

  public static final int panel_360_party = 0x7f0c0088;

  public static final int panel_center = 0x7f0c00b3;

  public static final int panel_official = 0x7f0c008c;

  public static final int qudao = 0x7f0c0093;

  /**
   * radio_female is 0x7f0c0035 and radio_male is 0x7f0c0034.
   */
  public static final int radio_female = 0x7f0c0035;

  public static final int radio_male = 0x7f0c0034;

  public static final int refresh_layout = 0x7f0c007e;

  public static final int rg = 0x7f0c0033;

  public static final int root = 0x7f0c006c;

  public static final int text_360_party_main = 0x7f0c008a;

  public static final int text_360_party_sub = 0x7f0c008b;

  public static final int title = 0x7f0c0072;

  public static final int title_content = 0x7f0c0071;

  public static final int top_image = 0x7f0c0079;

  public static final int top_panel = 0x7f0c0083;

  public static final int top_title = 0x7f0c0087;

  public static final int topbar_text = 0x7f0c0066;

  public static final int tv_car_prefix = 0x7f0c002c;

  public static final int tv_carno = 0x7f0c002b;

  public static final int tv_chexian_result = 0x7f0c0044;

  public static final int tv_description = 0x7f0c0043;

  public static final int tv_dissmiss = 0x7f0c00a5;

  public static final int tv_expireMonth = 0x7f0c002e;

  public static final int tv_name = 0x7f0c0036;

  public static final int tv_phonenum = 0x7f0c0038;

  public static final int tv_price = 0x7f0c0027;

  public static final int tv_save = 0x7f0c00ac;

  public static final int tv_share_channel = 0x7f0c0082;

  public static final int tv_year = 0x7f0c0023;

  public static final int url_ok = 0x7f0c0092;

  public static final int web_view = 0x7f0c006f;

  public static final int web_view_container = 0x7f0c001e;

  public static final int webview = 0x7f0c003d;

  public static final int webview_progress = 0x7f0c006d;

  /**
   * wheel_date, wheel_hour and wheel_minute run 0x7f0c00a2 to 0x7f0c00a4.
   */
  public static final int wheel_date = 0x7f0c00a2;

  public static final int wheel_hour = 0x7f0c00a3;

  public static final int wheel_minute = 0x7f0c00a4;

  /**
   * At 0x7f0c00ea this is the largest value in the table, well apart from the other wheel_ names.
   */
  public static final int wheel_number = 0x7f0c00ea;

  public static final int zengxian_panel = 0x7f0c003b;

  public static final int zhinan_top = 0x7f0c0064;

}
