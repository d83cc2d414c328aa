/*
 * Plain holder for a name and a count; its fields are package-private and its getters public.
 */
package cn.callalin.cxdr.android.utils;

public class ApnInfo {
	String name;
	int count;
	
	public String getName() {
		return name;
	}
	public int getCount() {
		return count;
	}
}
