/*
 * Holds integer color resource IDs as constants. FeedbackActivity passes two of them to
 * getResources().getColor to color its send button.
 */
package cn.callalin.android.feedback;

public final class ColorIds {
	public static final int core__browser_progress_background = 0x7f0b0002;
	public static final int core__browser_titlebar_background = 0x7f0b0003;
	public static final int core__browser_titlebar_text_color = 0x7f0b0004;
	public static final int feedback__qq_text_color = 0x7f0b0008;
	public static final int feedback__titlebar_bg_color = 0x7f0b0009;
	public static final int feedback__titlebar_send_bg_color = 0x7f0b000a;
	/**
	 * Used as the send button's disabled text color, while send_text_color below is its enabled
	 * color.
	 */
	public static final int feedback__titlebar_send_focusable_text_color = 0x7f0b000b;
	public static final int feedback__titlebar_send_text_color = 0x7f0b000c;
	public static final int feedback__titlebar_text_color = 0x7f0b000d;
}
