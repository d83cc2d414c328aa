/*
 * Holds a phone number together with the label shown beside it; both fields are final.
 */
package cn.callalin.android.core.activity;

final class PhoneEntry {
	final String label;
	final String phone;

	PhoneEntry(String label, String phone) {
		this.label = label;
		this.phone = phone;
	}
}
