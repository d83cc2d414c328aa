/*
 * Holds the content URI of the telephony carriers table so queries against it share one parsed
 * Uri.
 */
package cn.callalin.cxdr.android.utils;

import android.net.Uri;

public class ApnProvider {
	public static final Uri carriersUri = Uri.parse("content://telephony/carriers");
}
