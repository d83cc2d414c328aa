/*
 * Forwards a click to main.takeSnapshot and does no handling of its own.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.View;

class SnapshotClickListener implements View.OnClickListener {

    final Main main;

    SnapshotClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.takeSnapshot();
    }
}
