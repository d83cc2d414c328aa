/*
 * Shows the quote for the chosen insurer. It takes the CheXianDataItem list from the intent and
 * displays the lowest actual or market price among all items. The "平安车险" text in two views is
 * swapped for the chosen company's name, picked by the event value. Three plan buttons open a
 * detail dialog for one item each, and the service button places a call using the event value.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianDataItem;
import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.common.chexianjisuan.data.PhoneEvents;
import cn.callalin.android.common.chexianjisuan.ui.CheXianNumberView;
import cn.callalin.android.core.callphone.CallPhoneManager;

import java.util.ArrayList;

public class CheXianJiSuanStep4 extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "__data_item_list__" extra. onClick treats index 0 as hot, 1 as whole and 2 as
     * basic.
     */
    ArrayList<CheXianDataItem> items;
    /**
     * The smallest price across every item's actual and market price, shown as the headline
     * result.
     */
    int minPrice;
    private String eventPhone;
    AlertDialog detailDialog;

    /**
     * Must run before initViews. minPrice starts at the first item's actual price, and any smaller
     * actual or market price lowers it. The items (3000, 3500), (2800, 3200) and (2600, 2900) give
     * 2600. An empty list makes get(0) throw.
     */
    private void readItems() {
        Intent intent = getIntent();
        this.items = intent.getParcelableArrayListExtra("__data_item_list__");
        this.minPrice = items.get(0).getActualPrice();
        for (CheXianDataItem item : items) {
            if (item.getActualPrice() < this.minPrice) {
                this.minPrice = item.getActualPrice();
            }
            if (item.getMarketPrice() < this.minPrice) {
                this.minPrice = item.getMarketPrice();
            }
        }
        this.eventPhone = intent.getExtras().getString("event");
    }

    private void initViews() {
        findViewById(CheXianIds.btn_hot).setOnClickListener(this);
        findViewById(CheXianIds.btn_whole).setOnClickListener(this);
        findViewById(CheXianIds.btn_basic).setOnClickListener(this);
        findViewById(CheXianIds.btn_service).setOnClickListener(this);

        TextView tv_chexian_result = (TextView) findViewById(CheXianIds.tv_chexian_result);
        tv_chexian_result.setText("¥" + this.minPrice);
        String coName = getIntent().getExtras().getString("co_name");
        // Only the Yangguang, Dadi and Taiping events rewrite the text. Any other event, Pingan
        // included, keeps the layout's "平安车险" wording.
        if (eventPhone.equals(PhoneEvents.YANGGUANG_BAO_JIA_PHONE.getValue())) {
            TextView mP1 = (TextView) findViewById(CheXianIds.p1);
            TextView mP2 = (TextView) findViewById(CheXianIds.p2);
            String content1 = mP1.getText().toString();
            String content2 = mP2.getText().toString();
            content1 = content1.replace("平安车险", "阳光车险");
            content2 = content2.replace("平安车险", "阳光车险");
            mP1.setText(content1);
            mP2.setText(content2);
        } else if (eventPhone.equals(PhoneEvents.DADI_CHE_XIAN_PHONE
                .getValue())) {
            TextView mP1 = (TextView) findViewById(CheXianIds.p1);
            TextView mP2 = (TextView) findViewById(CheXianIds.p2);
            String content1 = mP1.getText().toString();
            String content2 = mP2.getText().toString();
            content1 = content1.replace("平安车险", "大地车险");
            content2 = content2.replace("平安车险", "大地车险");
            mP1.setText(content1);
            mP2.setText(content2);
        } else if (eventPhone.equals(PhoneEvents.TAIPING_BAO_JIA_PHONE.getValue())) {
            TextView mP1 = (TextView) findViewById(CheXianIds.p1);
            TextView mP2 = (TextView) findViewById(CheXianIds.p2);
            String content1 = mP1.getText().toString();
            String content2 = mP2.getText().toString();
            content1 = content1.replace("平安车险", "太平车险");
            content2 = content2.replace("平安车险", "太平车险");
            mP1.setText(content1);
            mP2.setText(content2);
        }
        // The title is the company name passed from Step3 plus "报价", for example "大地车险报价".
        setTopBarTitle(coName + "报价");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Activity activity = getParent();
                if (activity != null)
                    flag = activity.onKeyDown(keyCode, event);
                else
                    flag = super.onKeyDown(keyCode, event);
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        // The plan buttons respond only when exactly three items arrived. Otherwise their clicks
        // are ignored.
        if ((this.items != null) && (this.items.size() == 3)) {
            if (view.getId() == CheXianIds.btn_whole) {
                showDetailDialog(this.items.get(1));
            } else if (view.getId() == CheXianIds.btn_hot) {
                showDetailDialog(this.items.get(0));
            } else if (view.getId() == CheXianIds.btn_basic) {
                showDetailDialog(this.items.get(2));
            }
        }
        // Checked separately from the plan buttons, so the service call works whatever the item
        // count.
        if (view.getId() == CheXianIds.btn_service) {
            CallPhoneManager.getInstance();
            final String event = CheXianJiSuanStep4.this.eventPhone;
            // The same event value is passed as the first and third arguments.
            PhoneCallHelper.makeCall(event, "车险计算", event);
        }
    }

    /**
     * 车险计算对话框.
     */
    private void showDetailDialog(final CheXianDataItem item) {
        // Builds a dialog showing one plan's name, market and actual prices, description and
        // saving. The content view is set after show(), and the lookups below search that content.
        detailDialog = new AlertDialog.Builder(this).create();
        // 点击边框外时，是否关闭dialog
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.show();
        detailDialog.getWindow().setContentView(CheXianLayouts.dialog_chexian_jisuan);
        TextView detailText = (TextView) detailDialog
                .findViewById(CheXianIds.chexian_detail_text);
        TextView detailTitle = (TextView) detailDialog
                .findViewById(CheXianIds.chexian_detail_title);
        TextView dialogTitle = (TextView) detailDialog
                .findViewById(CheXianIds.expert_dialog_title);
        TextView tv_save = (TextView) detailDialog.findViewById(CheXianIds.tv_save);
        CheXianNumberView marketPrice = (CheXianNumberView) detailDialog
                .findViewById(CheXianIds.chexian_market_view);
        CheXianNumberView actualPrice = (CheXianNumberView) detailDialog
                .findViewById(CheXianIds.chexian_actual_view);

        dialogTitle.setText(item.getName());
        detailTitle.setText(item.getName());
        marketPrice.setNumber(item.getMarketPrice(), true);
        actualPrice.setNumber(item.getActualPrice(), true);

        detailText.setText(item.getDescription());
        // The saving is the market price minus the actual price. A market price of 3500 and an
        // actual price of 3000 show "500".
        tv_save.setText(item.getMarketPrice() - item.getActualPrice() + "");
        Button closeBtn = (Button) detailDialog.findViewById(CheXianIds.btn_dialog_close1);
        LinearLayout dimissBtn = (LinearLayout) detailDialog.findViewById(CheXianIds.btn_dialog_close);
        // The layout, the button and the text view each get their own listener for closing the
        // dialog.
        dimissBtn.setOnTouchListener(new DetailTouchListener(this));
        closeBtn.setOnClickListener(new DetailCloseListener(this));

        TextView dismiss = ((TextView) detailDialog.findViewById(CheXianIds.tv_dissmiss));
        dismiss.setOnClickListener(new DetailDismissListener(this));
    }

    @Override
    protected void initContent(Bundle savedInstanceState, View contentView) {
        // Order matters: readItems fills minPrice and eventPhone, which initViews reads.
        readItems();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return CheXianLayouts.chexian_jisuan_step4;
    }
}
