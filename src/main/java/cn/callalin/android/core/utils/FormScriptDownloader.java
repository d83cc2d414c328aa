package cn.callalin.android.core.utils;

import java.io.IOException;

import cn.callalin.android.core.http.HttpClientProvider;

final class FormScriptDownloader extends Thread {

    @Override
    public void run() {
        try {
            String data = HttpClientProvider
                    .getDefault()
                    .httpGet("https://static.sitea.example/asserts/javascript/utils/form-inject.min.js");
            if (MiscUtils.isNotEmpty(data)) {
                if (data.contains("(function")) {
                    MiscUtils.putPrefString("form_js_share_name",
                            "form_js_share_key", data);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
