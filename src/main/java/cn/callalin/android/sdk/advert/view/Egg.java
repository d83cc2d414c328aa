/*
 * Builds a debug dialog that shows which ad slot, advert and resource a view belongs to, followed
 * by the ad options, and lets the user switch SDK logging on or off. showFor opens it on the
 * current activity. buildContentView inflates the layout, wires the log checkbox to AdManager and
 * fills the text from buildContentText.
 */
package cn.callalin.android.sdk.advert.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.resources.Ids;
import cn.callalin.android.resources.Layouts;
import cn.callalin.android.sdk.advert.ad.AdManager;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

public class Egg {

    private AdOptions adOptions;
    private Ad ad;
    private AdItem item;

    public Egg(AdOptions adOptions, Ad ad, AdItem item) {
        this.adOptions = adOptions;
        this.ad = ad;
        this.item = item;
    }

    /**
     * Opens only in a debug build or when force is true. It returns true once the dialog is shown.
     * It returns false when it is skipped, and also when there is no current activity, in which
     * case a toast is shown.
     */
    public boolean showFor(boolean force) {
        if (AppContext.isDebug() || force) {
            Activity activity = AppContext.getCurrentActivity();
            if (activity == null) {
                UiUtils.toast("彩蛋打开失败");
                return false;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("彩了个蛋");
            builder.setView(buildContentView(activity));
            builder.setCancelable(true);
            builder.setNegativeButton("关闭", null);
            builder.show();
            return true;
        }
        return false;
    }

    private View buildContentView(Context context) {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(Layouts.adsdk__egg, null);
        initLogCheckBox((CheckBox) vg.findViewById(Ids.log_checkbox));
        TextView content = (TextView) vg.findViewById(Ids.content);
        content.setText(buildContentText());
        return vg;
    }

    /**
     * The listener is attached before setChecked. So when logging is already on, setChecked(true)
     * fires it and writes the same value back to AdManager, and the state does not change.
     */
    private void initLogCheckBox(CheckBox logCheckBox) {
        logCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdManager.setLogEnable(isChecked);
            }
        });
        logCheckBox.setChecked(AdManager.isLogEnable());
    }

    /**
     * Each field gets its own CRLF-terminated line, with "？" in place of a missing ad or item. The
     * options' toString output is appended last, with no separator.
     */
    private String buildContentText() {
        StringBuilder sb = new StringBuilder();
        if (ad != null) {
            sb.append("广告位：" + ad.getId());
            sb.append("\r\n");
        } else {
            sb.append("广告位：？");
            sb.append("\r\n");
        }
        if (item != null) {
            sb.append("广告：" + item.getAdvertId());
            sb.append("\r\n");
            sb.append("资源：" + item.getResourceId());
            sb.append("\r\n");
        } else {
            sb.append("广告：？");
            sb.append("\r\n");
            sb.append("资源：？");
            sb.append("\r\n");
        }

        if (adOptions != null)
            sb.append(adOptions.toString());
        return sb.toString();
    }
}
