/*
 * Offers four service buttons and an expert-call button, all sharing this activity as click
 * listener, so onClick tells them apart by view id. A service button builds a four-number order
 * with its own detail first and the other three in ascending order, then starts CheXianService
 * with that order under "firstOne". The expert button hands off to PhoneCallHelper instead.
 */
package cn.callalin.cxdr.android.ac.chexianfuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.common.chexianjisuan.PhoneCallHelper;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.cxdr.android.R;

public class CheXianServiceMain extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_chexian_zhuanjj) {
            PhoneCallHelper.makeCall(
                    PhoneEvents.HOMEPAGE_EXPERT.getValue(),
                    "车险服务",
                    PhoneEvents.HOMEPAGE_EXPERT.getValue());
        } else {
            // Only the four service buttons reach this branch, and each of them overwrites all
            // four zeros. For example, btn_rssgfw gives {3, 1, 2, 4}, and CheXianService shows the
            // details in that order from top to bottom.
            int[] detailOrder = new int[]{0, 0, 0, 0};
            if (v.getId() == R.id.btn_mfjyfw) {
                detailOrder[0] = 1;
                detailOrder[1] = 2;
                detailOrder[2] = 3;
                detailOrder[3] = 4;
            } else if (v.getId() == R.id.btn_lpfw) {
                detailOrder[0] = 2;
                detailOrder[1] = 1;
                detailOrder[2] = 3;
                detailOrder[3] = 4;
            } else if (v.getId() == R.id.btn_rssgfw) {
                detailOrder[0] = 3;
                detailOrder[1] = 1;
                detailOrder[2] = 2;
                detailOrder[3] = 4;
            } else if (v.getId() == R.id.btn_sgxcwx) {
                detailOrder[0] = 4;
                detailOrder[1] = 1;
                detailOrder[2] = 2;
                detailOrder[3] = 3;
            }
            // The key "firstOne" must match the one CheXianService reads in initContent.
            Intent intent = new Intent(this, CheXianService.class);
            intent.putExtra("firstOne", detailOrder);
            startActivity(intent);
        }
    }

    Context context;

    Button mfjyfwButton;
    Button lpfwButton;
    Button rssgfwButton;
    Button sgxcwxButton;

    @Override
    protected void initContent(Bundle savedInstanceState, View headerView) {
        context = this;
        mfjyfwButton = (Button) findViewById(R.id.btn_mfjyfw);
        lpfwButton = (Button) findViewById(R.id.btn_lpfw);
        rssgfwButton = (Button) findViewById(R.id.btn_rssgfw);
        sgxcwxButton = (Button) findViewById(R.id.btn_sgxcwx);
        mfjyfwButton.setOnClickListener(this);
        lpfwButton.setOnClickListener(this);
        rssgfwButton.setOnClickListener(this);
        sgxcwxButton.setOnClickListener(this);
        // The expert button has no field, because onClick matches it by id alone.
        findViewById(R.id.btn_chexian_zhuanjj).setOnClickListener(this);
        setTopBarTitle("车险服务");
        snapshotButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_service_2;
    }
}
