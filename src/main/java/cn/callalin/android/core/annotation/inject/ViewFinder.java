/*
 * Lookup of a view by resource id, used by Injector for both fields and click targets.
 */
package cn.callalin.android.core.annotation.inject;

import android.view.View;

public interface ViewFinder {
    View findViewById(int resId);
}
