package cn.callalin.android.core.utils;

import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONArray;

import cn.callalin.android.core.config.RemoteConfigReader;

public class FormInjector {
    private static RemoteConfigReader config = new RemoteConfigReader();

    public static void injectJs(WebView webView, String url) {
        String injectScript = getInjectScript(url);
        if (MiscUtils.isNotEmpty(injectScript)) {
            webView.loadUrl("javascript:" + injectScript);
        }
    }

    public static String getInjectScript(String url) {
        if (notInWhiteList(url, getWhiteList())) {
            String assetScript = FileUtils.readAsset("core/data/js_inject.txt");
            if (!config.isFormInjectUseOnlineJs()) {
                return assetScript;
            }
            
            String script = MiscUtils.getPrefString(
                    "form_js_share_name", "form_js_share_key", "");
            if (!MiscUtils.isNotEmpty(script)) {
                script = assetScript;
            }
            if (script.contains("(function")) {
                StringBuilder builder = new StringBuilder();
                AppInfoBuilder.appendCommonParams(builder, "4.3",
                        null, true, null);
                if (builder.charAt(0) == '?') {
                    builder.deleteCharAt(0);
                }
                return script.replace("{@@@appinfo@@@}",
                        builder.toString());
            }
        }
        return "";
    }

    public static ArrayList<String> getWhiteList() {
        ArrayList<String> whiteList = new ArrayList<String>();
        try {
            String arrayString = new RemoteConfigReader()
                    .getWebviewFormInjectWhiteList();
            if (MiscUtils.isEmpty(arrayString)) {
                arrayString = "[\".*sitea\\.example.*\",\".*siteb\\.example.*\",\".*sitec\\.example.*\"]";
            }
            JSONArray array = new JSONArray(arrayString);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String regex = array.getString(i);
                    whiteList.add(regex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whiteList;
    }

    /**
     * url不包含也不匹配白名单中的任何一项时返回true，白名单为空时也返回true。
     */
    private static boolean notInWhiteList(String url,
                                          ArrayList<String> whiteList) {
        if (MiscUtils.isNotEmpty(whiteList)) {
            Logger.info("info", "white list: " + whiteList.size());
            for (String regex : whiteList) {
                if (url.contains(regex) || url.matches(regex)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public static void startDownload() {
        new FormScriptDownloader().start();
    }
}
