/*
 * Holds integer style resource IDs as constants. FeedbackNotTitle is the theme LoadingDialog
 * passes to the Dialog constructor.
 */
package cn.callalin.android.feedback;

public final class StyleIds {
	public static final int FeedbackNotTitle = 0x7f080005;
	public static final int core__dialog = 0x7f080006;
	public static final int core__full_screen_dialog = 0x7f080007;
	public static final int core__share_bottom_dialog = 0x7f080008;
	public static final int core__share_bottom_dialog_window_anim = 0x7f080009;
}
