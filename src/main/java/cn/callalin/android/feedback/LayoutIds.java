/*
 * Holds integer layout resource IDs as constants. The shown code inflates two of them: one for the
 * feedback activity and one for its loading dialog.
 */
package cn.callalin.android.feedback;

public final class LayoutIds {
	public static final int core__call_phone_dialog = 0x7f040013;
	public static final int core__green_button = 0x7f040014;
	public static final int core__html5_web_view2 = 0x7f040015;
	public static final int core__message_html_dialog = 0x7f040016;
	public static final int core__message_webview = 0x7f040017;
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
	/**
	 * Inflated by FeedbackActivity.onCreate. It must contain views with the IDs btn_back,
	 * btn_send, et_content and et_contact, which the activity looks up right afterwards.
	 */
	public static final int feedback__activity_edit = 0x7f04002c;
	/**
	 * Inflated in LoadingDialog.onCreate, which Dialog runs on first show rather than at
	 * construction.
	 */
	public static final int feedback__loading_dialog = 0x7f04002d;
}
