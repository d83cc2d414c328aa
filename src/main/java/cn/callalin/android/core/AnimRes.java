/*
 * Holds four animation IDs whose values rise by one in alphabetical order of their names.
 */
package cn.callalin.android.core;

public final class AnimRes {
	public static final int core__bottom_panel_in = 2131034113;
	public static final int core__bottom_panel_out = 2131034114;
	public static final int core__left_panel_out = 2131034115;
	public static final int core__right_panel_in = 2131034116;
}
