/*
 * Callback a module registers with ProtocolDispatcher to answer one host-and-path bridge URL with
 * a string result.
 */
package cn.callalin.android.core.protocol;

import android.net.Uri;

import cn.callalin.android.core.ui.CallalinWebView;

import java.lang.ref.WeakReference;

public interface UrlHandler {
    String invoke(WeakReference<CallalinWebView> weakReference, Uri uri, String params);
}
