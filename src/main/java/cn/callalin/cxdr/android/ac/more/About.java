/*
 * Shows the static about screen from its layout, sets the top bar title and hides the snapshot
 * button that BaseActivity provides.
 */
package cn.callalin.cxdr.android.ac.more;

import android.os.Bundle;
import android.view.View;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.cxdr.android.R;

public class About extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        setTopBarTitle("关于");
        super.snapshotButton.setVisibility(View.GONE);
    }
}
