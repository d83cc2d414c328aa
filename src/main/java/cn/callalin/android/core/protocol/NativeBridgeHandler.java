/*
 * Implements the native side of a URL-based JavaScript bridge. Each static method takes a
 * BridgeRequest or its Uri, reads query parameters, and acts on the current activity, the app
 * context or the calling web view. Replies go back through webView.handleCallback as the JSON
 * envelope built by putResult. doHttpRequest blocks its caller while an HttpRequestTask runs on
 * AppContext's executor, and abortHttpRequest marks request ids in the shared abortTimes map,
 * which doHttpRequest checks before reporting. setShareData stores content on the request for a
 * later shareToChannel, and isTrustedUrl checks page hosts against hostWhiteList before
 * getVersionInfo answers.
 */
package cn.callalin.android.core.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.core.ArrayRes;
import cn.callalin.android.core.DrawableRes;
import cn.callalin.android.core.IdRes;
import cn.callalin.android.core.LayoutRes;
import cn.callalin.android.core.StyleRes;
import cn.callalin.android.core.activity.HTML5WebView2;
import cn.callalin.android.core.callphone.CallPhoneManager;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.http.HttpParam;
import cn.callalin.android.core.http.CallalinProtocolHttpClient;
import cn.callalin.android.core.http.CallalinProtocolHttpClient.ProtocolHttpMethod;
import cn.callalin.android.core.protocol.data.BridgeRequest;
import cn.callalin.android.core.protocol.model.ShareData;
import cn.callalin.android.core.ui.CallalinWebView.WebViewType;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.Pair;
import cn.callalin.android.core.utils.StatTracker;
import cn.callalin.android.core.utils.UrlUtils;

import com.squareup.okhttp.HttpUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Js Request请求
 *
 */
public class NativeBridgeHandler {
    /**
     * Maps each aborted request id to the epoch millisecond at which its mark expires;
     * abortHttpRequest writes it, and doHttpRequest and removeExpiredAborts read and prune it.
     */
    private static Map<String, Long> abortTimes = new HashMap<String, Long>();
    /**
     * Host regexes used by isTrustedUrl, with debug builds adding more at the front of a copy.
     */
    private static List<String> hostWhiteList = new ArrayList<String>();
    /**
     * Optional gate for openWebPage; while it is null, URLs open without a check.
     */
    private static UrlChecker urlChecker;

    static {
        hostWhiteList.clear();
        // The optional prefix must end in a dot, so a pattern accepts the bare domain or any
        // subdomain: "a.b.<domain>.cn" matches, while "x<domain>.cn" does not.
        hostWhiteList.add("^((.{1,}\\.)?)kakamobi\\.c(om|n)$");
        hostWhiteList.add("^((.{1,}\\.)?)baojiazhijia\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)cheyoushuo\\.c(om|n)$");
        hostWhiteList.add("^((.{1,}\\.)?)xiaozhu2\\.c(om|n)$");
        hostWhiteList.add("^((.{1,}\\.)?)zhushou\\.so$");
        hostWhiteList.add("^((.{1,}\\.)?)xinchezhijia\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)kakacx\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)jiaxiaobaodian\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)jiaxiaozhijia\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)jiaxiaoydt\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)sijimishu\\.com$");
        hostWhiteList.add("^((.{1,}\\.)?)mucang\\.cn$");
        hostWhiteList.add("^((.{1,}\\.)?)jiakaobaodian\\.com$");
    }

    /**
     * Opens the "url" parameter in a new HTML5WebView2 activity, passing the title, orientation,
     * statistics ids and the title-bar, menu and button options as extras.
     */
    public static void openWebPage(BridgeRequest request) {
        if (request == null) {
            return;
        }
        Uri data = request.uri;
        String url = data.getQueryParameter("url");
        // The checker applies only when the request asks for a check and a checker is set; a
        // refused URL is dropped without telling the page.
        if (request.checkUrl && getUrlChecker() != null && !getUrlChecker().isAllowed(url)) {
            return;
        }
        String orientation = data.getQueryParameter("orientation");
        // A missing titleBar shows the bar; any present value other than "true" (ignoring case)
        // hides it, because of how Boolean.valueOf parses.
        boolean showTitlebar = (MiscUtils.isEmpty(data.getQueryParameter("titleBar")) ? true : Boolean.valueOf(data.getQueryParameter("titleBar")));
        String title = data.getQueryParameter("title");
        String menuString = data.getQueryParameter("menu");
        // The menu follows the same rule, so "menu=no" sets hideRightButton to true below.
        boolean showMenu = MiscUtils.isEmpty(menuString) ? true : Boolean.valueOf(menuString);

        String browserOptionButton = data.getQueryParameter("button");

        final Intent intent = new Intent(AppContext.getContext(), HTML5WebView2.class);

        intent.putExtra("baseURL", url);
        intent.putExtra("defaultTitle", title);
        intent.putExtra("showOrientation", orientation);
        intent.putExtra("showProgress", true);
        intent.putExtra("showTopPanelNew", showTitlebar);
        intent.putExtra("statisticsId", request.statisticsId);
        intent.putExtra("statisticsName", request.statisticsName);
        intent.putExtra("hideRightButton", !showMenu);
        intent.putExtra("browser_option_button", browserOptionButton);
        AppContext.getCurrentActivity().startActivity(intent);
    }

    /**
     * Goes back in the calling web view only when it has history; otherwise it does nothing.
     */
    public static void goBackWebView(BridgeRequest request) {
        WebView webView = request.webView;
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    public static void closeActivity() {
        AppContext.getCurrentActivity().finish();
    }

    public static void showSettingDialog() {
        // Only broadcasts a custom action; the receiver registered for that action shows the
        // dialog.
        AppContext.getContext().sendBroadcast(new Intent("__action_show_setting_dialog__"));
    }

    public static void showToast(String msg) {
        UiUtils.toast(msg);
    }

    /**
     * Chooses one of three paths from the parsed "phone" JSON. With no numbers it shows a toast,
     * without a title it dials the first number at once, and with a title it posts a chooser
     * dialog to the UI thread.
     */
    public static void callPhone(BridgeRequest request) {
        if (request == null) {
            return;
        }

        final Uri data = request.uri;
        final String title = data.getQueryParameter("title");
        final String group = data.getQueryParameter("group");
        final String label = data.getQueryParameter("label");
        final String source = data.getQueryParameter("source");

        final String phoneParam = data.getQueryParameter("phone");
        final List<Pair<String, String>> phoneList = parsePhoneList(phoneParam);

        if (MiscUtils.isEmpty(phoneList)) {
            UiUtils.toast("当前电话为空");
        } else if (MiscUtils.isEmpty(title)) {
            // Which entry comes first follows the key order in which the JSON object iterates.
            Pair<String, String> phone = phoneList.get(0);
            PhoneCallRequest phoneCallRequest = new PhoneCallRequest(phone.right.replace("-", ""), group, source, label);
            CallPhoneManager.getInstance().callPhone(phoneCallRequest);
        } else {
            // Skips the dialog when the current activity is already closing.
            if (AppContext.getCurrentActivity().isFinishing()) return;

            AppContext.runOnUiThread(new CallPhoneDialogTask(request, title, group, source, label, phoneList));
        }
    }

    /**
     * Turns a JSON object such as {"office":"010-1234"} into pairs of (key as label, value as
     * number). A null or malformed string throws inside the try, and the list stays empty, which
     * callPhone reports as no phone.
     */
    private static List<Pair<String, String>> parsePhoneList(String s) {
        List<Pair<String, String>> phones = new ArrayList<Pair<String, String>>();
        try {
            JSONObject obj = new JSONObject(s);
            Iterator ite = obj.keys();
            while (ite.hasNext()) {
                String type = ite.next().toString();
                String phone = obj.optString(type);
                phones.add(new Pair<String, String>(type, phone));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phones;
    }

    /**
     * Builds a custom dialog with one row per phone, each showing the title and "label:number" and
     * dialing through CallPhoneClickListener. A cancel button that only dismisses is appended
     * after the rows. Nothing is shown when there is no current activity.
     */
    static void showCallPhoneDialog(final String url, final String title, final String group, final String source, final String label, final List<Pair<String, String>> phones) {

        if (AppContext.getCurrentActivity() != null) {
            final Dialog dialog = new Dialog(AppContext.getCurrentActivity(), StyleRes.core__dialog);
            View rootView = View.inflate(AppContext.getContext(), LayoutRes.core__call_phone_dialog, null);
            dialog.setContentView(rootView);
            LinearLayout view = (LinearLayout) rootView.findViewById(IdRes.call_phone_main);

            for (Pair<String, String> phone : phones) {
                View phoneView = View.inflate(AppContext.getContext(), LayoutRes.core__green_button, null);
                View driverView = phoneView.findViewById(IdRes.daijia_dialog_driver);
                TextView tv = (TextView) phoneView.findViewById(IdRes.daijia_dialog_tv);

                ((TextView) driverView).setText(title);
                tv.setText(phone.left + ":" + phone.right);
                phoneView.setOnClickListener(new CallPhoneClickListener(phone, group, source, label, url, dialog));
                view.addView(phoneView);
            }

            final Button cancelButton = new Button(AppContext.getCurrentActivity());
            // Width, height and margin are given in dp and converted to pixels, so the button
            // keeps its physical size across screen densities.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MiscUtils.dpToPx(240), MiscUtils.dpToPx(40)); //创建 LayoutParams对象
            lp.topMargin = MiscUtils.dpToPx(20);
            cancelButton.setLayoutParams(lp); //设置按钮的大小
            cancelButton.setBackgroundResource(DrawableRes.core__white_btn);
            cancelButton.setTextColor(0xff8e8e8e);
            cancelButton.setText("取消");
            // The size is set in raw pixels from a dp value, so it scales with density and ignores
            // the user's font-size setting.
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MiscUtils.dpToPx(20));
            cancelButton.setOnClickListener(new DismissClickListener(dialog));
            view.addView(cancelButton);

            dialog.show();
        }
    }

    /**
     * Starts another installed app from its URL-encoded "pack" package name; when the package
     * manager has no launch intent for that package, nothing happens.
     */
    public static void launchApp(Uri data) {
        if (AppContext.getCurrentActivity() != null) {
            String pack = data.getQueryParameter("pack");
            pack = MiscUtils.urlDecode(pack, "UTF-8");

            if (MiscUtils.isNotEmpty(pack)) {
                PackageManager p = AppContext.getContext().getPackageManager();
                Intent intent = p.getLaunchIntentForPackage(pack);
                if (intent != null) {
                    AppContext.getCurrentActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Fills the common reply envelope; callers add keys such as "status" themselves. A confirm
     * reply, for example, becomes {"data":"true","errorCode":0,"success":true,"message":""}.
     */
    public static void putResult(JSONObject result, Object data, boolean success, int errorCode, String message) throws JSONException {
        result.put("data", data);
        result.put("errorCode", errorCode);
        result.put("success", success);
        result.put("message", message);
    }

    /**
     * Shows a two-button alert with the "message" parameter; the buttons answer the page through
     * ConfirmClickListener and CancelClickListener.
     */
    public static void showAlertDialog(String title, BridgeRequest request) {
        if (AppContext.getCurrentActivity() != null) {
            Uri data = request.uri;
            String message = data.getQueryParameter("message");

            AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getCurrentActivity());
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(message);
            builder.setTitle(title);
            builder.setPositiveButton("确定", new ConfirmClickListener(request));
            builder.setNegativeButton("取消", new CancelClickListener(request));

            Dialog dialog = builder.create();
            // Blocking cancellation means the page's callback is answered only through one of the
            // two buttons.
            dialog.setCancelable(false); // 不可以用"返回键"取消
            dialog.show();
        }
    }

    public static void logMessage(BridgeRequest request) {
        Uri data = request.uri;
        String tag = data.getQueryParameter("tag");
        String message = data.getQueryParameter("message");
        Logger.info(tag, message);
    }

    /**
     * Broadcasts a single-channel share carrying the package name, share id, lowercased channel
     * and the content saved earlier by setShareData on this same request, or "" when none was
     * saved. A missing channel only logs a warning.
     */
    public static void shareToChannel(BridgeRequest request) {
        Uri data = request.uri;
        String shareType = data.getQueryParameter("channel");

        if (MiscUtils.isEmpty(shareType)) {
            Logger.warn("Share", "channel is null , are you ok?");
        } else {
            if (MiscUtils.isNotEmpty(request.shareId)) {
                // Click statistics are recorded only when the request has a share id, with
                // "<shareId>_click" as the event value.
                StatTracker.onEvent(AppContext.getContext(), "share", request.shareId + "_click");
            }

            Intent intent = new Intent("cn.callalin.android.share.DO_SHARE_SINGLE_CHANNEL");
            intent.putExtra("share_from_package", AppContext.getContext().getPackageName());
            intent.putExtra("share_id", request.shareId);
            intent.putExtra("shareType", shareType.toLowerCase());
            intent.putExtra("share_data", request.shareData == null ? "" : request.shareData.getData());
            AppContext.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Only stores the URL-decoded channel and content on the request; a later shareToChannel on
     * this request sends them.
     */
    public static void setShareData(BridgeRequest request) {
        Uri data = request.uri;
        String shareType = data.getQueryParameter("channel");
        String shareData = data.getQueryParameter("shareData");

        shareType = MiscUtils.urlDecode(shareType, "UTF-8");
        shareData = MiscUtils.urlDecode(shareData, "UTF-8");

        request.shareData = new ShareData(shareType, shareData);
    }

    public static void sendShowTitleBroadcast(BridgeRequest request) {
        if (request == null) return;
        Uri data = request.uri;
        String title = data.getQueryParameter("title");
        String orientation = data.getQueryParameter("orientation");

        Intent intent = new Intent();
        intent.putExtra("defaultTitle", title);
        intent.putExtra("showOrientation", orientation);
        AppContext.getContext().sendBroadcast(intent);
    }

    /**
     * Runs a GET or POST for the page and blocks the calling thread until the worker finishes or
     * the timeout passes. It then answers the page's callback once, with a status of abort,
     * success, error or timeout.
     */
    public static void doHttpRequest(Uri data, BridgeRequest request, ProtocolHttpMethod httpMethod) {
        String url = data.getQueryParameter("url");
        String header = data.getQueryParameter("header");
        String params = data.getQueryParameter("params");
        String sign = data.getQueryParameter("sign");

        if (httpMethod.equals(ProtocolHttpMethod.Get)) {
            // For GET, params are added to the URL as query parameters only when they parse to a
            // non-empty list and the URL parses; otherwise the URL stays as given.
            List<HttpParam> httpParams = CallalinProtocolHttpClient.parseParams(params);
            HttpUrl httpUrl = MiscUtils.isEmpty(url) ? null : HttpUrl.parse(url);
            if (MiscUtils.isNotEmpty(httpParams) && httpUrl != null) {
                HttpUrl.Builder builder = httpUrl.newBuilder();
                for (HttpParam httpParam : httpParams) {
                    builder.addQueryParameter(httpParam.getName(), httpParam.getValue());
                }

                url = builder.build().toString();
            }
        }

        // Signing happens after the query parameters are added, so the signature covers the final
        // URL.
        if (MiscUtils.isNotEmpty(sign)) {
            url = UrlUtils.sign(url, sign);
        }

        // Defaults to 10 seconds; a non-numeric value such as "abc" fails to parse and leaves 10
        // in place.
        int timeoutSeconds = 10;
        String timeout = data.getQueryParameter("timeout");
        if (MiscUtils.isNotEmpty(timeout)) {
            try {
                timeoutSeconds = Integer.parseInt(timeout);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // HttpRequestTask writes these arrays on the executor thread, and they are read here after
        // the wait. error starts as "", so an empty value means no exception was caught.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        final String[] error = {""};
        AppContext.execute(new HttpRequestTask(httpMethod, result, request, url, header, params, error, latch));
        try {
            // The boolean returned by await is not used; the latch count is checked below instead.
            latch.await(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            JSONObject object = new JSONObject();
            Logger.debug("Bridge", "result: " + result[0]);
            // Abort is checked first, so a request cancelled through abortHttpRequest is reported
            // as aborted even if its response arrived. A count of zero means the task finished;
            // otherwise the wait timed out. If the method is neither Get nor Post, the task makes
            // no call, and success is reported with null data.
            if (abortTimes.containsKey(request.requestId)) {
                object.put("status", "abort");
                putResult(object, null, false, 0, "请求中断");
            } else if (latch.getCount() == 0) {
                if (MiscUtils.isEmpty(error[0])) {
                    object.put("status", "success");
                    putResult(object, result[0], true, 0, "");
                } else {
                    object.put("status", "error");
                    putResult(object, result[0], false, 0, error[0]);
                }
            } else {
                object.put("status", "timeout");
                putResult(object, null, false, 0, "请求超时");
            }
            // Removes this request's abort mark now that it has been reported, and prunes the
            // expired marks of other ids.
            removeExpiredAborts(request.requestId);
            request.webView.handleCallback(request.callbackId, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a request id as aborted and cancels the client call made under that id; the literal
     * "undefined" is treated like a missing id.
     */
    public static void abortHttpRequest(Uri uri) {
        String requestId = uri.getQueryParameter("httpId");
        if (MiscUtils.isEmpty(requestId) || "undefined".equals(requestId)) {
            return;
        }

        // Pruning before adding keeps marks for requests that never report back from piling up
        // past their expiry.
        removeExpiredAborts(null);
        Logger.debug("Bridge", "httpIdsAbort size: " + abortTimes.size());

        // An existing mark keeps its original expiry, so repeated aborts do not extend it.
        if (!abortTimes.containsKey(requestId)) {
            // 保持一分钟后过期
            abortTimes.put(requestId, System.currentTimeMillis() + 1000l * 60);
        }

        CallalinProtocolHttpClient.getInstance().getHttpClient().cancel(requestId);
    }

    /**
     * Removes the given id when it is non-empty, plus every entry whose expiry has passed; passing
     * null only prunes. Keys are collected first and removed after the loop, because removing from
     * a HashMap while iterating its entry set throws ConcurrentModificationException.
     */
    private static synchronized void removeExpiredAborts(String requestId) {
        List<String> expiredAborts = new ArrayList<String>();
        if (MiscUtils.isNotEmpty(requestId)) {
            expiredAborts.add(requestId);
        }
        for (Map.Entry<String, Long> entry : abortTimes.entrySet()) {
            long endTime = entry.getValue();
            if (endTime < System.currentTimeMillis() && !expiredAborts.contains(entry.getKey())) {
                expiredAborts.add(entry.getKey());
            }
        }
        for (String expiredRequestId : expiredAborts) {
            abortTimes.remove(expiredRequestId);
        }
    }

    public static void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Stores the text as an unlabeled plain-text clip, replacing the current clip.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        } else {
            ClipboardManager mClipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            mClipboard.setText(text);
        }
    }

    /**
     * Returns the text of the first clip item, or "" when the clipboard is empty or that item has
     * no text.
     */
    public static String getClipboardText() {
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = clipboard.getPrimaryClip();

            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                CharSequence text = item.getText();
                result = text != null ? text.toString() : "";
            }
        } else {
            android.text.ClipboardManager mClipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            result = mClipboard.getText() != null ? mClipboard.getText().toString() : "";
        }

        return result;
    }

    public static UrlChecker getUrlChecker() {
        return urlChecker;
    }

    /**
     * Asks WebViewManager to load the "url" parameter in a hidden web view on the current activity
     * and returns its answer, or the string "false" when there is no current activity.
     */
    public static String queryActivityUrl(BridgeRequest request) {
        Uri data = request.uri;
        String requestUrl = data.getQueryParameter("url");
        Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            return WebViewManager.createHiddenWebView(activity, requestUrl);
        }

        return "false";
    }

    /**
     * Shows an existing hidden web view in a new HTML5WebView2 activity. With no explicit id, a
     * request from a hidden web view opens that same view. An id unknown to WebViewManager ends
     * the call.
     */
    public static void openHiddenWebView(final BridgeRequest request) {
        final Uri data = request.uri;
        String hiddenWebId = data.getQueryParameter("webviewId");
        if ("undefined".equals(hiddenWebId)) {
            hiddenWebId = "";
        }
        if (MiscUtils.isEmpty(hiddenWebId)) {
            if (request.webView.getWebViewType().equals(WebViewType.HIDDEN)) {
                hiddenWebId = request.webView.getWebviewId();
            }
        }

        if (!WebViewManager.hasWebView(hiddenWebId)) {
            return;
        }
        Activity activity = AppContext.getCurrentActivity();

        if (activity != null) {
            final String menuString = data.getQueryParameter("menu");
            final boolean showMenu = (MiscUtils.isEmpty(menuString) ? true : Boolean.valueOf(menuString));
            final String browserOptionButton = data.getQueryParameter("button");

            final Intent intent = new Intent(AppContext.getContext(), HTML5WebView2.class);

            intent.putExtra("showProgress", true);
            intent.putExtra("show_hidden_web_view", true);
            intent.putExtra("hidden_web_view_id", hiddenWebId);
            intent.putExtra("hideRightButton", !showMenu);
            intent.putExtra("browser_option_button", browserOptionButton);

            activity.startActivity(intent);
        }
    }

    /**
     * With no "webviewId", the calling web view is cleaned up first; destroyWebView is then called
     * with the id in both cases.
     */
    public static void releaseWebView(BridgeRequest request) {
        Uri data = request.uri;
        String id = data.getQueryParameter("webviewId");
        if (MiscUtils.isEmpty(id)) {
            WebViewManager.cleanupWebView(request.webView);
        }
        WebViewManager.destroyWebView(id);
    }

    public static void clearAllWebViews() {
        WebViewManager.cleanupAllWebViews();
    }

    /**
     * Returns app info as a JSON string only to pages whose URL passes isTrustedUrl; every other
     * page gets "".
     */
    public static String getVersionInfo(BridgeRequest request) {
        String versionInfo = "";
        if (isTrustedUrl(request.url)) {
            versionInfo = new JSONObject(AppInfoBuilder.build("4.3")).toString();
        }

        return versionInfo;
    }

    /**
     * Trusts file: URLs and URLs whose host fully matches a whitelist pattern. A URL without a
     * host makes the matcher throw on null, and the catch turns that into false.
     */
    public static boolean isTrustedUrl(String url) {
        List<String> list = new ArrayList<String>(hostWhiteList);
        if (AppContext.isDebug()) {
            list.addAll(0, Arrays.asList(AppContext.getContext().getResources().getStringArray(ArrayRes.core__host_white_list)));
        }

        try {
            Uri data = Uri.parse(url);
            if ("file".equals(data.getScheme())) {
                return true;
            }
            String host = data.getHost();
            for (String allowedHost : list) {
                // Patterns are compiled on every call, and matches() requires the whole host to
                // fit the pattern.
                Pattern pattern = Pattern.compile(allowedHost);
                Matcher matcher = pattern.matcher(host);
                if (matcher.matches()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error("Bridge", null, e);
        }
        return false;
    }
}
