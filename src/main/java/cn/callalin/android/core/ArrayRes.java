/*
 * Holds one compile-time int constant for an array resource.
 */
package cn.callalin.android.core;

public final class ArrayRes {
	public static final int core__host_white_list = 2131296256;
}
