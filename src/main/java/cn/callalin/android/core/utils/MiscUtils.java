/*
 * Static helpers with no state of their own. The preference, dp and device-id helpers work through
 * AppContext.getContext(), and preferences live in private files named by the caller and are
 * written with apply. The parsers turn any failure, including a null text, into the caller's
 * default, and each date helper builds a new SimpleDateFormat with Locale.CHINA in the device's
 * default time zone.
 */
package cn.callalin.android.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.callalin.android.core.config.AppContext;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 框架的常用小工具：字符串与集合判断、偏好设置、解析与格式化、URL、网络与设备。
 */
public class MiscUtils {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        // Text made only of whitespace counts as blank, though isEmpty reports it as not empty.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean hasEntries(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNumeric(String text) {
        // Passes only ASCII digits, at least one. Signs, spaces and decimal points fail, and the
        // size is not checked, so a 30-digit string passes.
        return isNotEmpty(text) && text.matches("[0-9]+");
    }

    /**
     * Text longer than max keeps its first max characters and gets "..." behind.
     */
    public static String truncate(String text, int max) {
        if (text == null || text.length() <= max) {
            return text;
        }
        // truncate("abcdef", 3) gives "abc...", so the result can be up to three characters longer
        // than max.
        return text.substring(0, max) + "...";
    }

    /**
     * A plate: the province's character, a letter, then five letters or digits (京A12345).
     */
    public static boolean isValidCarNo(String carNo) {
        // The first character may be any in the range U+4E00 to U+9FA5, the second a letter of
        // either case, then exactly five letters or digits, seven characters in all.
        return carNo != null && carNo.matches("[\u4e00-\u9fa5][A-Za-z][A-Za-z0-9]{5}");
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 1.5 gives 15, and 1
        // dp gives 1.5 + 0.5, so 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.getContext().getResources().getDisplayMetrics()) + 0.5f);
    }

    // ---------- 偏好设置：文件名、键、默认值 ----------

    public static String getPrefString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static void putPrefString(String name, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right afterwards already sees the new value.
        prefs(name).edit().putString(key, value).apply();
    }

    public static long getPrefLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static void putPrefLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static int getPrefInt(String name, String key, int defValue) {
        return prefs(name).getInt(key, defValue);
    }

    public static boolean getPrefBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    public static void putPrefBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ---------- 解析与格式化 ----------

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defValue) {
        try {
            // A null text throws inside the try and so also gives defValue. Spaces around the
            // number are trimmed, so " 42 " gives 42, but "4.2" gives defValue.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLong(String text, long defValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double parseDouble(String text, double defValue) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Null when the text is empty or does not fit the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        if (isEmpty(text)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and parses from the start of the text, so
            // "2020-13-01" rolls into the next year and any text after a match is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The day as yyyy-MM-dd.
     */
    public static String formatDate(Date date) {
        // Uses a new formatter on each call because SimpleDateFormat instances must not be shared
        // between threads; a null date throws.
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Compares calendar days in the default time zone, so 23:59 and 00:01 of the next day
        // count as different days.
        return formatDate(a).equals(formatDate(b));
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 to 12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts January as 0, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    // ---------- URL ----------

    public static String urlEncode(String text, String encoding) {
        try {
            // Null becomes an empty string, and URLEncoder writes a space as '+', not %20.
            return URLEncoder.encode(text == null ? "" : text, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String urlDecode(String text, String encoding) {
        try {
            return URLDecoder.decode(text, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String getHost(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * A parameter of the URL's query, or null.
     */
    public static String getParam(String url, String name) {
        try {
            // getQueryParameter throws for opaque URIs, those without // after the scheme, and the
            // catch turns that into null.
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The string value, or null when the key is missing or JSON null.
     */
    public static String optString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return null;
        }
        // isNull covers both a missing key and JSON null; any other value comes back as its text,
        // so 5 gives "5".
        return json.optString(key, null);
    }

    // ---------- 系统 ----------

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device id, or the Android id where the phone's is not to be had.
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        Context context = AppContext.getContext();
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This throws without the phone-state permission and may return null; both cases fall
            // through to ANDROID_ID.
            imei = manager.getDeviceId();
        } catch (Exception e) {
            Logger.debug("MiscUtils", "no device id: " + e);
        }
        if (isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null: it gives an empty string when neither id is available.
        return imei == null ? "" : imei;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption; the sleep
            // just ends early.
            Thread.currentThread().interrupt();
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            // A context that is not an Activity must start activities in a new task, otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * "type/name", for example "string/update_url"; 0 when there is none.
     */
    public static int getResourceId(Context context, String typeAndName) {
        String[] parts = typeAndName.split("/");
        // The text must contain a slash, otherwise parts[1] throws; getIdentifier returns 0 when
        // no such resource exists.
        return context.getResources().getIdentifier(parts[1], parts[0], context.getPackageName());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView, boolean networkEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Unlike CallalinWebView.addWebJS, this also blocks network loads when networkEnabled is
        // false, so only cached content can load.
        settings.setBlockNetworkLoads(!networkEnabled);
        settings.setCacheMode(networkEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * 记下拨打电话的网页。
     */
    public static void recordPageUrl(String url) {
        Logger.info("CallPhone", "call from page " + url);
    }
}
