/*
 * Fetches price items from a remote gateway and returns at most one item for each of three type
 * keywords, in keyword order. fetchItems asks buildRequestUrl for a GET URL that packs the request
 * fields with device, app, location and phone-number values, plus one packed string from
 * buildExtraInfo. It sends the URL through the shared HTTP client and parses the JSON reply into
 * CheXianDataItem objects. The class keeps no state: each call reads the app context, preferences
 * and location again.
 */
package cn.callalin.android.common.chexian;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.location.LocationModel;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.utils.MiscUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXianDataFetcher {


    /**
     * IOException can only come from the httpGet call. JSONException is thrown when the reply is
     * not a JSON object, has no data array, or an element lacks any of the four fields read below.
     * A reply whose result flag is false or missing gives an empty list instead.
     */
    public static ArrayList<CheXianDataItem> fetchItems(CheXianRequest req) throws IOException, JSONException {
        String url = "";
        // A NameNotFoundException from the package lookups is caught and printed here and is not
        // passed to the caller.
        try {
            url = buildRequestUrl(req);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String res = HttpClientProvider.getDefault().httpGet(url);
        JSONObject json = new JSONObject(res);
        // A missing result key reads as false, which takes the early empty return.
        boolean result = json.optBoolean("result");
        // Created before the check so that the early exit also returns an empty list, never null.
        ArrayList<CheXianDataItem> checkedList = new ArrayList<CheXianDataItem>();
        if (!result) {
            return checkedList;
        }
        JSONArray data = json.getJSONArray("data");
        ArrayList<CheXianDataItem> itemList = new ArrayList<CheXianDataItem>();
        for (int i = 0; i < data.length(); i++) {
            CheXianDataItem item = new CheXianDataItem();
            JSONObject content = data.getJSONObject(i);
            // getInt and getString throw when a key is missing, so one malformed element fails the
            // whole call instead of being skipped.
            item.setActualPrice(content.getInt("actualPrice"));
            item.setMarketPrice(content.getInt("marketPrice"));
            item.setType(content.getString("type"));
            item.setScope(content.getString("scope"));
            itemList.add(item);
        }
        // Keyword order sets output order: the outer loop walks the keywords and the inner loop
        // takes the first item, in reply order, whose type contains the keyword, then breaks.
        // Example: types 基本A, 全面B, 热门C, 全面D give [热门C, 全面B, 基本A]. 全面D is dropped as a second
        // match, and an item matching no keyword never appears. An item whose type holds two
        // keywords can be picked for both.
        String[] itemNeedSorted = new String[]{
                "热门", "全面", "基本"
        };
        for (int i = 0; i < itemNeedSorted.length; i++) {
            for (CheXianDataItem item : itemList) {
                if (item.getType().contains(itemNeedSorted[i])) {
                    checkedList.add(item);
                    break;
                }
            }
        }

        return checkedList;
    }

    /**
     * Fills sixteen MessageFormat slots, {0} to {15}, so placeholder order in the template must
     * match argument order in the format call below. Every argument is passed as a String, so
     * MessageFormat applies no locale number formatting (a number argument of 1234 would otherwise
     * become 1,234).
     */
    private static String buildRequestUrl(CheXianRequest req) throws PackageManager.NameNotFoundException {
        String baseUrl = "https://chexian.gateway.example/gateway?mobile={0}&year={1}&price={2}&expiredMonth={3}&carno={4}&imei={5}&platform={6}&product={7}&version={8}&latitude={9}&longitude={10}&realCarno={11}&rm={12}&action={13}&ins={14}&extra={15}";
        String imei = MiscUtils.getImei();
        PackageManager pm = AppContext.getContext().getPackageManager();
        // Both lookups use this app's own package name; a NameNotFoundException from either
        // propagates to fetchItems.
        PackageInfo packageInfo = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
        String appName = pm.getApplicationLabel(pm.getApplicationInfo(AppContext.getContext().getPackageName(), 0)).toString();
        String version = packageInfo.versionName;
        String encoding = "utf8";
        // Both stay 0 when getCurrentLocation throws or returns null, so the URL then carries 0.0
        // for each coordinate.
        double latitude = 0;
        double longitude = 0;
        LocationModel location = null;
        try {
            location = LocationUtils.getCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        SharedPreferences updatePrefs = AppContext.getContext().getSharedPreferences("update.db", Context.MODE_PRIVATE);
        // A number stored under key p in update.db takes precedence; the TelephonyManager line
        // number is read only when that entry is empty or absent.
        String phoneNumber = updatePrefs.getString("p", "");
        if (MiscUtils.isEmpty(phoneNumber)) {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephonyManager.getLine1Number();  
        }
        // Numbers become Java text before encoding, so a price of 150000f is sent as 150000.0.
        // platform and action are always Android and upload.
        return MessageFormat.format(baseUrl,
                MiscUtils.urlEncode(req.getMobile(), encoding),
                MiscUtils.urlEncode(req.getYear() + "", encoding),
                MiscUtils.urlEncode(req.getPrice() + "", encoding),
                MiscUtils.urlEncode(req.getExpiredMonth() + "", encoding),
                MiscUtils.urlEncode(req.getCarno(), encoding),
                MiscUtils.urlEncode(imei, encoding),
                MiscUtils.urlEncode("Android", encoding),
                MiscUtils.urlEncode(appName, encoding),
                MiscUtils.urlEncode(version, encoding),
                MiscUtils.urlEncode(String.valueOf(latitude), encoding),
                MiscUtils.urlEncode(String.valueOf(longitude), encoding),
                MiscUtils.urlEncode(req.getRealCarno(), encoding),
                MiscUtils.urlEncode(phoneNumber, encoding),
                MiscUtils.urlEncode("upload", encoding),
                MiscUtils.urlEncode(req.getIns(), encoding),
                MiscUtils.urlEncode(buildExtraInfo(req), encoding));
    }

    /**
     * Joins three request fields as key:value pairs separated by @, with newCar as 1 or 0.
     * Example: newCar true, gender m, fullname Li gives isNewCar:1@gender:m@fullname:Li, which
     * buildRequestUrl then encodes as one parameter. A null gender or fullname is written as the
     * text null.
     */
    private static String buildExtraInfo(CheXianRequest req) {
        String extraInfo = "isNewCar:{0}@gender:{1}@fullname:{2}";
        return MessageFormat.format(extraInfo, req.isNewCar() ? "1" : "0", req.getGender(), req.getFullname());
    }
}
