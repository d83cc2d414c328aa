package cn.callalin.android.core;

/**
 * core__base_theme holds the lowest value, 2131230720, while the other four run 2131230726 to
 * 2131230729.
 */
public final class StyleRes {
	public static final int core__dialog = 2131230726;
	public static final int core__full_screen_dialog = 2131230727;
	public static final int core__share_bottom_dialog = 2131230728;
	public static final int core__share_bottom_dialog_window_anim = 2131230729;
	public static final int core__base_theme = 2131230720;
}
