package cn.callalin.android.core;

/**
 * The two values are adjacent, 2130771968 and 2130771969. Both are inlined into readers at compile
 * time.
 */
public final class AttrRes {
	public static final int customStatusBarColor = 2130771968;
	public static final int needCustomizeStatusBar = 2130771969;
}
