/*
 * Holds integer view ID constants for findViewById and for comparison with View.getId. In the
 * shown code only FeedbackActivity uses them. It looks up the back and send buttons and the
 * content and contact fields, and its onClick compares the clicked view's ID with btn_back and
 * btn_send to choose between closing and submitting.
 */
package cn.callalin.android.feedback;

public final class IdIds {
	public static final int appuser = 0x7f0c009a;
	public static final int bottom_btn = 0x7f0c0073;
	public static final int bottom_image = 0x7f0c007a;
	public static final int btn_appuser = 0x7f0c009b;
	/**
	 * Clicking the view with this ID finishes FeedbackActivity without sending anything.
	 */
	public static final int btn_back = 0x7f0c00b6;
	public static final int btn_browser_back = 0x7f0c0084;
	public static final int btn_browser_close = 0x7f0c0085;
	public static final int btn_browser_option = 0x7f0c0086;
	public static final int btn_cancel = 0x7f0c0080;
	public static final int btn_close = 0x7f0c0077;
	public static final int btn_copy = 0x7f0c007d;
	public static final int btn_detail = 0x7f0c0078;
	public static final int btn_log_level = 0x7f0c009d;
	public static final int btn_refresh = 0x7f0c007f;
	public static final int btn_select_city = 0x7f0c0099;
	/**
	 * FeedbackActivity keeps this button unclickable and in its disabled color until the content
	 * reaches 4 trimmed characters. A click then validates the content again and submits.
	 */
	public static final int btn_send = 0x7f0c00b7;
	public static final int btn_share = 0x7f0c008e;
	public static final int btn_view_modules = 0x7f0c0095;
	public static final int btn_view_objects = 0x7f0c0094;
	public static final int call_phone_main = 0x7f0c0068;
	public static final int cancel = 0x7f0c0075;
	public static final int city_code = 0x7f0c0096;
	public static final int city_latitude = 0x7f0c0098;
	public static final int city_longitude = 0x7f0c0097;
	public static final int content = 0x7f0c0012;
	public static final int daijia_dialog_btn1 = 0x7f0c0069;
	public static final int daijia_dialog_driver = 0x7f0c006a;
	public static final int daijia_dialog_tv = 0x7f0c006b;
	public static final int debug_off = 0x7f0c0090;
	public static final int debug_on = 0x7f0c008f;
	public static final int edit_url = 0x7f0c0091;
	/**
	 * Contact field. Its trimmed text is sent as "contact" even when empty, since only the content
	 * is validated.
	 */
	public static final int et_contact = 0x7f0c00b9;
	/**
	 * The content field watched by ContentTextWatcher. Its trimmed text is sent as "content".
	 */
	public static final int et_content = 0x7f0c00b8;
	public static final int gift_webview = 0x7f0c0076;
	public static final int hidden_web_view_container = 0x7f0c006e;
	public static final int html_small_back_btn = 0x7f0c0070;
	public static final int image_360_party_icon = 0x7f0c0089;
	public static final int image_official_icon = 0x7f0c008d;
	public static final int iv_share_channel = 0x7f0c0081;
	public static final int log_level_edit = 0x7f0c009c;
	public static final int lv_share_channel = 0x7f0c007b;
	public static final int ok = 0x7f0c0074;
	public static final int panel_360_party = 0x7f0c0088;
	public static final int panel_official = 0x7f0c008c;
	public static final int qudao = 0x7f0c0093;
	public static final int root = 0x7f0c006c;
	public static final int text_360_party_main = 0x7f0c008a;
	public static final int text_360_party_sub = 0x7f0c008b;
	public static final int title = 0x7f0c0072;
	public static final int title_content = 0x7f0c0071;
	public static final int top_image = 0x7f0c0079;
	public static final int top_panel = 0x7f0c0083;
	public static final int top_title = 0x7f0c0087;
	public static final int tv_share_channel = 0x7f0c0082;
	public static final int url_ok = 0x7f0c0092;
	public static final int web_view = 0x7f0c006f;
	public static final int web_view_container = 0x7f0c001e;
	public static final int webview = 0x7f0c003d;
	public static final int webview_progress = 0x7f0c006d;
}
