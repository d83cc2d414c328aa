/*
 * Checks a remote service for an app update and prompts the user. checkUpdate starts either a
 * thread behind a progress dialog or a silent thread, and both run handleCheckResult. That method
 * uses a per-version cached response or fetches a signed request, parses the JSON into UpdateInfo,
 * caches forced updates and posts showAlertUpdateDialog to the UI thread. The dialog listeners
 * report tracking URLs, open click URLs, may switch to the custom image dialog, and kill the
 * process when the update is forced.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.LayoutRes;
import cn.callalin.android.core.StyleRes;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.UrlUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新管理
 */
public class UpdateManager {

    private static UpdateManager instance;
    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * checkUpdateManual selects the progress-dialog path or the silent path. checkResult travels
     * through as needShowResult; when it is true, handleCheckResult returns before posting any
     * dialog.
     */
    public void checkUpdate(Activity activity, boolean checkUpdateManual, boolean checkResult) {
        if (checkUpdateManual) {
            showProgressCheck(activity, checkResult);
        } else {
            checkSilently(activity, checkResult);
        }
    }

    /**
     * Must run on the UI thread, since it shows the progress dialog itself. The worker thread
     * later dismisses that dialog in handleCheckResult's finally block.
     */
    private void showProgressCheck(final Activity activity, final boolean checkResult) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("请等待");
        dialog.setMessage("正在检查更新，请稍侯...");
        dialog.setCancelable(false);
        dialog.show();
        new CheckWithProgressThread(this, activity, checkResult, dialog).start();
    }

    private void checkSilently(final Activity activity, final boolean checkResult) {
        new SilentCheckThread(this, activity, checkResult).start();
    }

    /**
     * Picks the manual or automatic endpoint, appends the installed-apps parameter and the shared
     * app parameters, signs the whole URL and sends a blocking GET. It returns the data object as
     * text when success is true, and an empty string otherwise, which handleCheckResult treats as
     * "no update".
     */
    private String fetchUpdateResponse(boolean checkUpdateManual) throws IOException, JSONException {
        StringBuilder sb = new StringBuilder();
        if (checkUpdateManual) {
            sb.append("https://update.vendor.example/api/open/v2/update/manual-check.htm?format=json");
        } else {
            sb.append("https://update.vendor.example/update/check?format=json");
        }
        appendCommonParams(sb);
        AppInfoBuilder.appendCommonParams(sb, "4.3", null, true, null);
        Logger.error("info", "doCheckUpdate: " + sb.toString());

        String signUrl = UrlUtils.sign(sb.toString(), "update.vendor-sign.example");
        String result = HttpClientProvider.getDefault().httpGet(signUrl);

        // A body that is not JSON throws JSONException here, and handleCheckResult turns that into
        // the failure toast on a manual check.
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.optBoolean("success")) {
            return jsonObject.optJSONObject("data").toString();
        } else {
            return "";
        }
    }

    /**
     * Adds "?" when the URL has no query yet and "&" otherwise. Both endpoints already carry
     * format=json, so with them the separator is "&".
     */
    private void appendCommonParams(StringBuilder sb) {
        if (!sb.toString().contains("?")) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append("contendApp=").append(buildInstalledAppsParam());
    }

    /**
     * Builds a JSON array holding one fixed tag for each of two packages that has a launch intent,
     * then URL-encodes it as UTF-8. For example, with only the first package installed, the array
     * holds its single tag; with neither installed, it is empty.
     */
    private String buildInstalledAppsParam() {
        JSONArray json = new JSONArray();
        PackageManager manager = AppContext.getContext().getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage("com.jxedt");
        if (intent != null) {
            json.put("yiDianTong");
        }
        intent = manager.getLaunchIntentForPackage("cn.eclicks.drivingtest");
        if (intent != null) {
            json.put("cheLun");
        }
        return MiscUtils.urlEncode(json.toString(), "UTF-8");
    }

    /**
     * handleCheckResult reads this back before any network call. Only force-update responses are
     * saved here, under the installed version's name, so a newly installed version checks afresh.
     */
    private void saveUpdateCache(String content) {
        MiscUtils.putPrefString("UpdateCenterShareName", UpdateManager2.getVersionName(), content);
    }

    /**
     * Returns an empty string when nothing was saved for the running version, which sends
     * handleCheckResult to the network.
     */
    private String loadCachedUpdate() {
        return MiscUtils.getPrefString("UpdateCenterShareName", UpdateManager2.getVersionName(), "");
    }

    /**
     * Reads the top-level fields with opt getters, which fall back to empty strings or false, then
     * reads the ok and cancel objects under action. A missing action, ok or cancel object is null,
     * and the resulting exception is caught here so the method returns null.
     */
    private UpdateInfo parseUpdateInfo(String response) {
        try {
            UpdateInfo info = new UpdateInfo();
            JSONObject jsonObject = new JSONObject(response);
            info.version = jsonObject.optString("version");
            info.title = jsonObject.optString("title");
            info.message = jsonObject.optString("message");
            info.forceUpdate = jsonObject.optBoolean("forceupdate");
            info.fileSize = jsonObject.optString("filesize");
            JSONObject action = jsonObject.optJSONObject("action");
            JSONObject ok = action.optJSONObject("ok");
            info.okTrackUrl = ok.optString("trackurl");
            info.okClickUrl = ok.optString("clickurl");
            JSONObject cancel = action.optJSONObject("cancel");
            info.cancelTrackUrl = cancel.optString("trackurl");
            info.cancelClickUrl = cancel.optString("clickurl");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller is a check thread, so the dialog is handed to AppContext.runOnUiThread instead of
     * being built here.
     */
    private void showUpdateOnUiThread(final Activity activity, final UpdateInfo info, final boolean manual) {
        AppContext.runOnUiThread(new ShowDialogRunnable(this, activity, info, manual));
    }

    /**
     * Builds a non-cancelable alert with OK and Cancel listeners. It skips showing when the
     * activity is finishing, since the activity's window may already be gone.
     */
    final void showAlertUpdateDialog(final Activity activity, final UpdateInfo info, final boolean manual) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.title);
        builder.setMessage(info.message);
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("确定", new UpdateOkListener(this, manual, activity, info));
        builder.setNegativeButton("取消", new UpdateCancelListener(this, info, activity));
        if (!activity.isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Builds the image dialog with the app icon, the app name and two clickable panels. A forced
     * update makes it non-cancelable so Back cannot dismiss it, and both variants ignore touches
     * outside. Width is 250 dp converted to pixels; if the icon lookup fails, the layout's own
     * image stays.
     */
    final void showCustomUpdateDialog(final Activity activity, final UpdateInfo info, final boolean checkResult) {
        final Dialog dialog;
        if (info.forceUpdate) {
            dialog = new Dialog(activity, StyleRes.core__dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog = new Dialog(activity, StyleRes.core__dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }

        View view = View.inflate(activity, LayoutRes.core__update_image_dialog, null);
        dialog.setContentView(view, new ViewGroup.LayoutParams(MiscUtils.dpToPx(250), ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageOfficial = view.findViewById(IdRes.image_official_icon);
        Drawable drawable = getAppIcon(activity);
        if (drawable != null) {
            imageOfficial.setImageDrawable(drawable);
        }
        ((TextView) view.findViewById(IdRes.title)).setText(AppContext.getAppName());

        view.findViewById(IdRes.panel_official).setOnClickListener(new OfficialPanelClickListener(this, info, activity, dialog));
        view.findViewById(IdRes.panel_360_party).setOnClickListener(new Panel360ClickListener(this, info, dialog, activity));
        // The key listener is called on Back even when the dialog is not cancelable, so a forced
        // update still exits from there.
        dialog.setOnKeyListener(new BackKeyListener(this, info, activity));

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private Drawable getAppIcon(Context context) {
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Runs on a check thread. manual selects the endpoint and whether toasts appear;
     * needShowResult true stops after caching and before any dialog. Example: a manual check whose
     * response has success false gets an empty string, shows the up-to-date toast and returns.
     */
    final void handleCheckResult(Activity activity, boolean manual, boolean needShowResult, ProgressDialog dialog) {
        try {
            // A cached response skips the network entirely, so a saved force update is used on
            // every later check of the same installed version.
            String result = loadCachedUpdate();
            if (MiscUtils.isEmpty(result)) {
                result = fetchUpdateResponse(manual);
                Logger.error("info", "updateResult: " + result);
            }
            if (MiscUtils.isEmpty(result)) {
                if (manual) {
                    UiUtils.toast("当前版本已经是最新版！");
                }
                return;
            }

            // A null from parseUpdateInfo makes the field read below throw, which the catch
            // handles the same way as a network failure.
            UpdateInfo info = parseUpdateInfo(result);
            if (info.forceUpdate) {
                saveUpdateCache(result);
            }
            if (needShowResult) {
                return;
            }
            // manual is passed as false here, so the alert's OK button takes the report-and-open
            // path instead of the custom image dialog.
            showUpdateOnUiThread(activity, info, false);
        } catch (Exception e) {
            if (manual) {
                UiUtils.toast("检查更新失败，请稍后再试！");
            }
            e.printStackTrace();
        } finally {
            // The finally block also runs on the early returns above, so the progress dialog
            // closes on every path.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Kills the current process outright, so no further lifecycle callbacks or pending work in
     * this process run.
     */
    void exitApp(Activity activity) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts a new thread for each report so UI-thread callers never block. With an empty URL, the
     * thread returns without sending a request.
     */
    final void reportTrackUrl(String trackUrl) {
        new TrackReportThread(this, trackUrl).start();
    }
}
