/*
 * One province's display name and its plate prefix, parsed from a colon-separated asset line.
 */
package cn.callalin.android.common.chexianjisuan;

class ProvinceItem {
	public String name;

	public String prefix;

	public ProvinceItem(String name, String prefix) {
		super();
		this.name = name;
		this.prefix = prefix;
	}
}
