/*
 * Builds the detail-list screen by copying the int array stored under "firstOne" in the launching
 * intent, in order, into the list that backs CheXianDetailAdapter. The adapter is then attached to
 * the ListView, and it inflates rows on demand and caches them in detailViews.
 */
package cn.callalin.cxdr.android.ac.chexianfuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.cxdr.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheXianService extends BaseActivity {

    ListView listView;

    /**
     * This is the view cache keyed by detail number and filled by CheXianDetailAdapter.getView. It
     * must exist before the list is first laid out.
     */
    HashMap<Integer, View> detailViews;

    Context context;

    @Override
    protected void initContent(Bundle savedInstanceState, View headerView) {
        context = this;
        listView = (ListView) findViewById(R.id.lst_view);
        List list = new ArrayList();
        Intent intent = getIntent();
        int[] detailOrder = null;
        if (intent != null) {
            detailOrder = intent.getExtras().getIntArray("firstOne");
        }
        // With no intent or no array, the list stays empty and the adapter's getCount returns 0.
        if (detailOrder != null) {
            for (int i = 0; i < detailOrder.length; i++) {
                list.add(detailOrder[i]);
            }
        }
        CheXianDetailAdapter adapter = new CheXianDetailAdapter(this, this, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setTopBarTitle("车险服务");
        detailViews = new HashMap<Integer, View>();
        snapshotButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chexian_service_1;
    }
}
