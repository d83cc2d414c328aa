/*
 * Reads the days and hours when an item may be shown from JSON.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 投放条件：日期（yyyy-MM-dd）和小时（0-23），为空表示不限
 */
public class AdItemCondition implements Fillable<AdItemCondition> {
    private List<String> daylist;
    private List<Integer> hourlist;

    @Override
    public AdItemCondition fill(JSONObject json) {
        JSONArray days = json.optJSONArray("daylist");
        // If the key is missing or not an array the list stays null, which means no limit. A later
        // fill without the key keeps the earlier list.
        if (days != null) {
            daylist = new ArrayList<String>();
            for (int i = 0; i < days.length(); i++) {
                daylist.add(days.optString(i));
            }
        }
        JSONArray hours = json.optJSONArray("hourlist");
        if (hours != null) {
            hourlist = new ArrayList<Integer>();
            for (int i = 0; i < hours.length(); i++) {
                // An entry that is not a number becomes 0; for example [8, "x"] gives [8, 0].
                hourlist.add(hours.optInt(i));
            }
        }
        return this;
    }

    public List<String> getDaylist() {
        return daylist;
    }

    public List<Integer> getHourlist() {
        return hourlist;
    }
}
