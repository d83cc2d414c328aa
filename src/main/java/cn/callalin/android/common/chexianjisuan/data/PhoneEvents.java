/*
 * Names the consultation phone events. getValue returns the constant's name, so renaming a
 * constant changes the code that is used.
 */
package cn.callalin.android.common.chexianjisuan.data;

/**
 * 咨询电话的事件。getValue()是PhoneCallHelper登记号码所用的代码。
 */
public enum PhoneEvents {
	HOMEPAGE_EXPERT,
	PING_AN_CONSULTANT_PHONE,
	YANG_GUANG_CONSULTANT_PHONE,
	REN_BAO_CONSULTANT_PHONE,
	TAI_PING_YANG_CONSULTANT_PHONE,
	OVER_ONE_HUNDRED_MM_PHONE,
	PINGAN_BAO_JIA_PHONE,
	YANGGUANG_BAO_JIA_PHONE,
	GOU_XIAN_FANG_AN_MM_PHONE,
	DADI_CHE_XIAN_PHONE,
	TAIPING_BAO_JIA_PHONE;

	public String getValue() {
		return name();
	}
}
