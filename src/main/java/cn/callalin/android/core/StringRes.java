package cn.callalin.android.core;

/**
 * The numbers are not consecutive, so a new entry cannot be derived by adding one to a neighbour.
 */
public final class StringRes {
	public static final int app_name = 2131623937;
	public static final int build_type = 2131623939;
	public static final int product = 2131623979;
	public static final int product_category = 2131623980;

}
