package cn.callalin.android.core;

/**
 * The values cover 2130968595 through 2130968613 with each number used once, although declaration
 * order is mixed. core__your comes first but holds the highest value. Reordering the lines is
 * harmless, while editing a number changes what every recompiled caller refers to.
 */
public final class LayoutRes {
	public static final int core__your = 2130968613;
	public static final int core__rich_media_template_1 = 2130968600;
	public static final int core__rich_media_template_2 = 2130968601;
	public static final int core__rich_media_template_3 = 2130968602;
	public static final int core__rich_media_template_4 = 2130968603;
	public static final int core__rich_media_template_5 = 2130968604;
	public static final int core__rich_media_template_6 = 2130968605;
	public static final int core__rich_media_template_7 = 2130968606;
	public static final int core__rich_media_template_8 = 2130968607;
	public static final int core__title_bar = 2130968610;
	public static final int core__view_browser_option_window = 2130968612;
	public static final int core__message_html_dialog = 2130968598;
	public static final int core__message_webview = 2130968599;
	public static final int core__green_button = 2130968596;
	public static final int core__html5_web_view2 = 2130968597;
	public static final int core__update_image_dialog = 2130968611;
	public static final int core__share_bottom_layout = 2130968608;
	public static final int core__share_bottom_share_channel_list_item = 2130968609;
	public static final int core__call_phone_dialog = 2130968595;
}
