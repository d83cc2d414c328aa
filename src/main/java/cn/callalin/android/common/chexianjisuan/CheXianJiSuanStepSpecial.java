/*
 * A screen showing only the "车险计算" title and a service button. Clicking the button calls
 * PhoneCallHelper.makeCall, passing the OVER_ONE_HUNDRED_MM_PHONE event value as both the first
 * and third arguments.
 */
package cn.callalin.android.common.chexianjisuan;

import android.os.Bundle;
import android.view.View;

import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;

public class CheXianJiSuanStepSpecial extends BaseActivity implements View.OnClickListener {
    private void initViews() {
        setTopBarTitle("车险计算");
        this.findViewById(CheXianIds.btn_service).setOnClickListener(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return CheXianLayouts.chexian_jisuan_special;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than btn_service are ignored.
        if (view.getId() == CheXianIds.btn_service) {
            PhoneCallHelper.makeCall(PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue(),
                    "车险计算", PhoneEvents.OVER_ONE_HUNDRED_MM_PHONE.getValue());
        }
    }
}
