package cn.callalin.android.core;

public final class IdRes {

	/**
	 * Values mostly rise from 2131492968 in the order declared, but web_view_container, webview
	 * and content lie well below that run, and no field here uses 2131492973.
	 */
	public static final int call_phone_main = 2131492968;
	public static final int daijia_dialog_btn1 = 2131492969;
	public static final int daijia_dialog_driver = 2131492970;
	public static final int daijia_dialog_tv = 2131492971;
	public static final int root = 2131492972;
	/**
	 * This is a separate ID from web_view and webview, so three views with near-identical names
	 * each have their own number and callers must not swap them.
	 */
	public static final int web_view_container = 2131492894;
	public static final int hidden_web_view_container = 2131492974;
	public static final int webview = 2131492925;
	public static final int html_small_back_btn = 2131492976;
	public static final int web_view = 2131492975;
	public static final int title_content = 2131492977;
	public static final int title = 2131492978;
	public static final int bottom_btn = 2131492979;
	public static final int ok = 2131492980;
	public static final int cancel = 2131492981;
	public static final int gift_webview = 2131492982;
	public static final int btn_close = 2131492983;
	public static final int btn_detail = 2131492984;
	public static final int top_image = 2131492985;
	public static final int bottom_image = 2131492986;
	public static final int lv_share_channel = 2131492987;
	public static final int copy_layout = 2131492988;
	public static final int btn_copy = 2131492989;
	public static final int refresh_layout = 2131492990;
	public static final int btn_refresh = 2131492991;
	public static final int btn_cancel = 2131492992;
	public static final int iv_share_channel = 2131492993;
	public static final int tv_share_channel = 2131492994;
	public static final int top_panel = 2131492995;
	public static final int btn_browser_back = 2131492996;
	public static final int btn_browser_close = 2131492997;
	public static final int btn_browser_option = 2131492998;
	public static final int top_title = 2131492999;
	public static final int panel_360_party = 2131493000;
	public static final int image_360_party_icon = 2131493001;
	public static final int text_360_party_main = 2131493002;
	public static final int text_360_party_sub = 2131493003;
	public static final int panel_official = 2131493004;
	public static final int image_official_icon = 2131493005;
	public static final int content = 2131492882;
	public static final int btn_share = 2131493006;
	
	/**
	 * From here to the end the values rise by one per field, from 2131493007 to 2131493021.
	 */
	public static final int debug_on = 2131493007;
	public static final int debug_off = 2131493008;
	public static final int edit_url = 2131493009;
	public static final int url_ok = 2131493010;
	public static final int qudao = 2131493011;
	public static final int btn_view_objects = 2131493012;
	public static final int btn_view_modules = 2131493013;
	
	public static final int city_code = 2131493014;
	public static final int city_longitude = 2131493015;
	public static final int city_latitude = 2131493016;
	
	public static final int btn_select_city = 2131493017;
	public static final int appuser = 2131493018;
	public static final int btn_appuser = 2131493019;
	public static final int log_level_edit = 2131493020;
	
	public static final int btn_log_level = 2131493021;
}
