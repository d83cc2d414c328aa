/*
 * Offers static helpers for the WebView, device facts, a uuid kept in private preferences, size
 * fitting and lenient JSON reads. As an instance it captures one ad's fields from a JSON object
 * once: every string is read through getJsonString, so absent keys become empty strings, and width
 * and height default to 0. Apart from the preferences file, the static helpers share no state.
 */
package com.galrovel.android.sdk.zplayad.web.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.galrovel.android.sdk.zplayad.model.AdSize;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The SDK's helpers (WebView, device facts, uuid, JSON) and, as an instance, one ad's data from the
 * server's "data" object.
 */
public class AdHelper {
    /**
     * Preferences file name shared by getUuid and createUuid; changing it loses any saved uuid.
     */
    private static final String PREFS = "zplayad";
    private static final String KEY_UUID = "uuid";

    private final String adId;
    private final String fileName;
    private final String resUrl;
    private final String ssp;
    private final String responseType;
    private final String targetId;
    private final String clickId;
    private final String displayTrackerUrl;
    private final String clickTrackerUrl;
    private final String adPrice;
    private final String param1;
    private final String param2;
    private final String param3;
    private final String param4;
    private final String url;
    private final int width;
    private final int height;

    /**
     * One ad from the server's "data" object; its keys are the names of the page's init() arguments.
     */
    public AdHelper(JSONObject data) {
        // data must be non-null: the string reads would tolerate null, but optInt below is called
        // on it directly.
        adId = getJsonString(data, "adID");
        fileName = getJsonString(data, "fileName");
        resUrl = getJsonString(data, "resUrl");
        ssp = getJsonString(data, "ssp");
        responseType = getJsonString(data, "responseType");
        targetId = getJsonString(data, "targetId");
        clickId = getJsonString(data, "clickId");
        displayTrackerUrl = getJsonString(data, "displayTrackerUrl");
        clickTrackerUrl = getJsonString(data, "clickTrackerUrl");
        adPrice = getJsonString(data, "adPrice");
        param1 = getJsonString(data, "param1");
        param2 = getJsonString(data, "param2");
        param3 = getJsonString(data, "param3");
        param4 = getJsonString(data, "param4");
        url = getJsonString(data, "url");
        // optInt gives 0 for a missing value or one that cannot be read as a number.
        width = data.optInt("width");
        height = data.optInt("height");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView createWebView(Activity activity) {
        WebView webView = new WebView(activity);
        // Only JavaScript is enabled; every other setting keeps the WebView default.
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    /**
     * The PNG of that name in the assets, or null.
     */
    public static Drawable loadAssetDrawable(String name, Activity activity) {
        try {
            // Appends ".png" itself, so pass the bare name; e.g. "close" opens close.png.
            InputStream in = activity.getAssets().open(name + ".png");
            try {
                return Drawable.createFromStream(in, name);
            } finally {
                // The inner finally closes the stream even when decoding fails; a failure to close
                // also reaches the catch and yields null.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Runs a "javascript:" address (or loads a page) in the WebView, if there still is one.
     */
    public static void loadJavascriptOrUrl(WebView webView, String url) {
        // The null check lets callers pass a WebView reference that has already been cleared.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public static String getUuid(Activity activity) {
        // Empty string when no uuid was ever saved.
        return prefs(activity).getString(KEY_UUID, "");
    }

    public static boolean hasValidUuid(Activity activity) {
        // True only when a non-empty uuid is saved.
        return !isNullOrEmpty(getUuid(activity));
    }

    /**
     * Gives the device a new uuid; true once it is kept.
     */
    public static boolean createUuid(Activity activity) {
        // Overwrites any existing uuid with a fresh random one; commit writes synchronously and
        // returns whether it succeeded.
        return prefs(activity).edit().putString(KEY_UUID, UUID.randomUUID().toString()).commit();
    }

    /** "1" in landscape, else "0". */
    public static String getOrientationFlag(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        // Any value other than landscape, including undefined, gives "0".
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
    }

    /** "1" for a tablet (shorter side at least 600dp), else "0". */
    public static String getTabletFlag(int width, int height, float density) {
        // Width and height are in pixels, and dividing the shorter side by density gives dp; e.g.
        // 1200x1920 at density 2 gives 600dp and so "1", while a density that is not positive
        // gives "0".
        return density > 0 && Math.min(width, height) / density >= 600 ? "1" : "0";
    }

    /** The SIM's operator code (MCC+MNC), or "". */
    public static String getSimOperator(Activity activity) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both give "".
        String operator = telephony == null ? null : telephony.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The active network: "wifi", "mobile", or "none". */
    public static String getNetworkCategory(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // A connected network of any non-Wi-Fi type, such as Ethernet, also reports "mobile".
        return info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getAppVersionName(Activity activity) {
        try {
            // versionName can be null, and any lookup failure also yields "".
            String name = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The size (width, height) made small enough to fit into (maxWidth, maxHeight), keeping its ratio;
     * with no size, the whole box.
     */
    public static AdSize fitSize(int width, int height, int maxWidth, int maxHeight) {
        // A zero or negative side means the size is unknown, so the whole box is returned.
        if (width <= 0 || height <= 0) {
            return new AdSize(maxWidth, maxHeight);
        }
        // The scale is capped at 1, so small sizes are never enlarged; e.g. 640x100 in a 320x250
        // box gives scale 0.5 and 320x50.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        // The casts truncate, so a side may come out a pixel under its exact scaled size.
        return new AdSize((int) (width * scale), (int) (height * scale));
    }

    public static int dpToPx(Activity activity, int dp) {
        // Rounds to the nearest pixel; e.g. 50dp at density 1.5 gives 75.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /** The text as a JSON object, or null when it is none. */
    public static JSONObject parseJson(String text) {
        try {
            // Any JSONException, including text that is a JSON array rather than an object, yields
            // null.
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The key's value as text, "" when it is absent. */
    public static String getJsonString(JSONObject json, String key) {
        // Non-string values come back as text, e.g. 5 as "5", and a null object also gives "".
        return json == null ? "" : json.optString(key, "");
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // Null when the object is null, when the key is absent or when its value is not an object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The string getters never return null, because the constructor reads every string through
     * getJsonString.
     */
    public String getAdId() {
        return adId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getSsp() {
        return ssp;
    }

    public String getResponseType() {
        return responseType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getClickId() {
        return clickId;
    }

    public String getDisplayTrackerUrl() {
        return displayTrackerUrl;
    }

    public String getClickTrackerUrl() {
        return clickTrackerUrl;
    }

    public String getAdPrice() {
        return adPrice;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 0 when the data had no numeric width.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
