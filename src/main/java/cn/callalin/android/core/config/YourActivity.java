package cn.callalin.android.core.config;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.location.LocationModel;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.update.UpdateManager2;
import cn.callalin.android.core.user.AppUserManager;
import cn.callalin.android.core.utils.ChannelUtils;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.ObjectWatcher;
import cn.callalin.android.core.utils.StringBuilderCache;

import java.util.Map;

@ContentView(resName = "core__your")
public class YourActivity extends CallalinActivity {

    @ViewById
    private RadioButton debugOn;

    @ViewById
    private RadioButton debugOff;

    @ViewById
    private EditText editUrl;

    @ViewById
    private TextView appuser;

    @ViewById
    private EditText cityCode;

    @ViewById
    private EditText cityLongitude;

    @ViewById
    private EditText cityLatitude;

    @ViewById
    private EditText logLevelEdit;

    @ViewById
    private TextView qudao;

    @Override
    public String getStatName() {
        return "Your";
    }

    @AfterViews
    public void afterViews() {
        LocationModel city = LocationUtils.getCurrentLocation();
        if (city != null) {
            cityCode.setText(city.getCityCode());
            cityLongitude.setText("" + city.getLongitude());
            cityLatitude.setText("" + city.getLatitude());
        } else {
            cityCode.setText("");
            cityLongitude.setText("");
            cityLatitude.setText("");
        }
        if (AppContext.isDebug()) {
            debugOn.setChecked(true);
        } else {
            debugOff.setChecked(true);
        }
        appuser.setText("APPUSER: " + AppUserManager.getAppUser());
        logLevelEdit.setText("" + Logger.getLogLevel());
        qudao.setText("渠道信息：" + UpdateManager2.getChannel() + "，人员：" + ChannelUtils.getStaff());
    }

    @Click(resName = {"debug_on", "debug_off", "btn_view_objects", "btn_select_city", "btn_appuser", "btn_log_level",
            "btn_view_modules", "url_ok"})
    public void clicked(View v) {
        int vId = v.getId();
        if (vId == IdRes.debug_on) {
            AppContext.setDebug(true);
        } else if (vId == IdRes.debug_off) {
            AppContext.setDebug(false);
        } else if (vId == IdRes.btn_view_objects) {
            UiUtils.showAlert(this, "内存对象", ObjectWatcher.dump());
        } else if (vId == IdRes.btn_select_city) {
            try {
                if (AppContext.isDebug()) {
                    LocationModel city = new LocationModel();
                    city.setCityCode(cityCode.getText().toString());
                    city.setLongitude(Double.parseDouble(cityLongitude.getText().toString()));
                    city.setLatitude(Double.parseDouble(cityLatitude.getText().toString()));
                    LocationUtils.setCurrentLocation(city);
                    UiUtils.toast("设置成功");
                } else {
                    UiUtils.toast("当前不是调试模式，不能设置调试位置");
                }
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.toast(e.toString());
            }
        } else if (vId == IdRes.btn_appuser) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(AppUserManager.getAppUser());
            UiUtils.toast("已复制appuser至粘帖板");
        } else if (vId == IdRes.btn_log_level) {
            try {
                if (AppContext.isDebug()) {
                    Logger.setLogLevel(Integer.parseInt(logLevelEdit.getText().toString()));
                    UiUtils.toast("设置成功");
                } else {
                    UiUtils.toast("当前不是调试模式，不能设置日志级别");
                }
            } catch (Exception e) {
                UiUtils.toast(e.toString());
            }
        } else if (vId == IdRes.btn_view_modules) {
            Map<String, StringBuilder> map = StringBuilderCache.getCache();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, StringBuilder> entry : map.entrySet()) {
                sb.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
                sb.append("========================\n");
            }
            UiUtils.showAlert(this, "模块内容", sb.toString());
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(sb.toString());
            UiUtils.toast("已复制当前内容至粘帖板");
        } else if (vId == IdRes.url_ok) {
            String url = editUrl.getText().toString();
            if (MiscUtils.isEmpty(url)) {
                UiUtils.toast("请输入URL");
            } else {
                Intent intent = new Intent(this, HTML5WebView2.class);
                intent.putExtra("baseURL", url);
                startActivity(intent);
            }
        }
    }
}
