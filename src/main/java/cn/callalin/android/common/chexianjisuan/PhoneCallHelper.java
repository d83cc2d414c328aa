/*
 * Static registry that maps channel codes to dial prefixes. makeCall looks up the prefix for a
 * channel and passes it, with a fixed app label, the title and the number, to the call manager.
 */
package cn.callalin.android.common.chexianjisuan;

import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;

import java.util.HashMap;
import java.util.Map;

public class PhoneCallHelper {
	/**
	 * Shared by all callers; a channel that was not registered yields a null prefix in the
	 * request.
	 */
	private static Map<String, String> prefixMap = new HashMap<String, String>();

	public static void registerPrefix(String channelCd, String prefix) {
		prefixMap.put(channelCd, prefix);
	}
	
	public static void makeCall(String channelCd, String title, String phoneNumber) {
		CallPhoneManager.getInstance().callPhone(
				new PhoneCallRequest(prefixMap.get(channelCd), "车险达人", title, phoneNumber)
		);
	}
}
