/*
 * Supplies the rows of the detail list shown by CheXianService, where each item is a detail number
 * tied to one of four detail layouts. Inflated views are stored in the service's detailViews map,
 * so a detail is inflated once and that same view is returned on later calls.
 */
package cn.callalin.cxdr.android.ac.chexianfuwu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.callalin.cxdr.android.R;

import java.util.List;

class CheXianDetailAdapter extends BaseAdapter {
    final CheXianService service;

    Context context;
    List items;

    public CheXianDetailAdapter(CheXianService service, Context ctx,
                                List items) {
        this.service = service;
        this.context = ctx;
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no meaning in this list.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        // CheXianService fills the list with boxed Integers, so this cast unboxes the detail
        // number.
        int detailNumber = (Integer) getItem(position);
        // convertView is ignored and the cached view for this number is reused. For example,
        // detail 3 is inflated the first time it is shown, and that view comes back whenever the
        // row scrolls into view again.
        if (service.detailViews.get(detailNumber) != null) {
            rootView = service.detailViews.get(detailNumber);
        } else {
            if (detailNumber == 1) {
                rootView = View.inflate(context, R.layout.chexian_service_detail1,
                        null);
            } else if (detailNumber == 2) {
                rootView = View.inflate(context, R.layout.chexian_service_detail2,
                        null);
            } else if (detailNumber == 3) {
                rootView = View.inflate(context, R.layout.chexian_service_detail3,
                        null);
            } else if (detailNumber == 4) {
                rootView = View.inflate(context, R.layout.chexian_service_detail4,
                        null);
            }
            service.detailViews.put(detailNumber, rootView);
        }
        return rootView;
    }

}
