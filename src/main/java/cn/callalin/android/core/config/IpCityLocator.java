package cn.callalin.android.core.config;

import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.http.HttpParam;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.UrlUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpCityLocator implements Callable {
    @Override
    public Object call() throws IOException, JSONException {
        return resolveCityCode();
    }

    public String resolveCityCode() throws IOException, JSONException {
        JSONObject targetObj = fetchTargetInfo();
        JSONObject data = targetObj.getJSONObject("data");
        String cityCode = null;

        if (MiscUtils.isNotEmpty(MiscUtils.optString(data, "cityCode"))) {
            cityCode = data.getString("cityCode");
        } else {
            JSONArray addresses = data.getJSONArray("addresses");
            Map<String, String> mapObj = findMatchingAddress(addresses);
            if (mapObj != null) {
                cityCode = analyseTargetCity(mapObj.get("targetUrl"), mapObj.get("targetContent"));
            }
        }
        return cityCode;
    }

    private String buildSignedPath(String path) {
        StringBuilder urlBuilder = new StringBuilder(path);
        AppInfoBuilder.appendCommonParams(urlBuilder, "4.7", null, true, null);
        return UrlUtils.sign(urlBuilder.toString(), "YOUR_SIGN_KEY");
    }

    private JSONObject fetchTargetInfo() throws IOException, JSONException {
        String url = buildSignedPath("/api/open/ip-v2/get-target.htm");
        String json = HttpClientProvider.getDefault().httpGet("http://locate.example" + url);
        return new JSONObject(json);
    }

    private Map<String, String> findMatchingAddress(JSONArray addresses) {
        Map<String, String> mapObj;
        if (addresses != null) {
            for (int i = 0; i < addresses.length(); i++) {
                try {
                    JSONObject cityObj = addresses.getJSONObject(i);
                    String targetCharset = cityObj.getString("charset");
                    String targetUrl = cityObj.getString("url");
                    String targetRegex = cityObj.getString("regex");
                    String content = HttpClientProvider.getDefault().fetchText(targetUrl, null, targetCharset);

                    mapObj = new HashMap<String, String>();
                    if (MiscUtils.isEmpty(targetRegex)) {
                        mapObj.put("targetContent", content);
                    } else {
                        Pattern pattern = Pattern.compile(targetRegex);
                        Matcher m = pattern.matcher(content);
                        if (m.find()) {
                            mapObj.put("targetContent", m.group(0));
                        } else {
                            continue;
                        }
                    }
                    mapObj.put("targetUrl", targetUrl);
                    mapObj.put("targetCharset", targetCharset);
                    return mapObj;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String analyseTargetCity(String targetUrl, String targetContent) throws IOException, JSONException {
        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(new HttpParam("targetUrl", targetUrl));
        params.add(new HttpParam("targetContent", targetContent));

        String url = buildSignedPath("/api/open/ip-v2/analyse-target.htm");
        String json = HttpClientProvider.getDefault().httpPost("http://locate.example" + url, params);
        JSONObject obj = new JSONObject(json);
        if (obj.optBoolean("success")) {
            JSONObject data = obj.getJSONObject("data");
            return data.getString("cityCode");
        }
        return null;
    }
}
