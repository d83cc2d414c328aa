/*
 * Models one ad placement decoded from JSON, either a server response or the stored advertData
 * text of an AdvertEntity. fill lets AdResp read its own fields, then reads the cache and check
 * times from the top level. It hands the nested data object to fillDataPart, which builds AdStyle,
 * AdOption, AdSize and a list of AdItem through their own fill methods. Absent numbers fall back
 * to Integer.MIN_VALUE and absent booleans to false, while malformed nested JSON is rethrown as
 * AdJsonParseException. The remaining helpers derive values from the parsed items and from the raw
 * extra string.
 */
package cn.callalin.android.sdk.advert.bean;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.db.entity.AdvertEntity;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用广告
 */
public class Ad extends AdResp implements Fillable<Ad> {
    public static final String ADVERT_SHOW_STYLE_ONLOAD = "onload";
    public static final String ADVERT_SHOW_STYLE_ALWAYS = "always";

    private int id; // 唯一id
    private long cacheTime;
    private long checkTime;
    private String show; // 展示样式
    private AdStyle style; // 样式
    private AdOption options; // 广告选项
    private boolean closeable; // 是否允许关闭
    private boolean offlineStatistics; // 是否允许离线统计
    private boolean closeAfterClick; // 是否点击后关闭
    private AdSize size; // 广告尺寸
    private List<AdItem> list; // 广告详情列表
    private String extra;

    public Ad() {
    }

    /**
     * A null entity, or advertData that is null or only whitespace, leaves every field at its Java
     * default (id 0, times 0) rather than the Integer.MIN_VALUE values fill would store. Otherwise
     * the text must be a JSON object, and a JSONException is rethrown as AdJsonParseException.
     */
    public Ad(AdvertEntity entity) {
        if (entity != null) {
            if (entity.getAdvertData() != null && entity.getAdvertData().trim().length() != 0) {
                try {
                    JSONObject json = new JSONObject(entity.getAdvertData());
                    fill(json);
                } catch (JSONException e) {
                    throw new AdJsonParseException(e);
                }
            }

        }
    }

    /**
     * A null argument returns this unchanged. AdResp's fill runs first, so the inherited fields
     * are already set if the data part later throws. Missing times become Integer.MIN_VALUE
     * widened to long, i.e. -2147483648 and not Long.MIN_VALUE, so any check for absence must
     * compare with Integer.MIN_VALUE.
     */
    @Override
    public Ad fill(JSONObject json) {
        if (json == null) {
            return this;
        }
        super.fill(json);
        setCacheTime(json.optLong("cacheTime", Integer.MIN_VALUE));
        setCheckTime(json.optLong("checkTime", Integer.MIN_VALUE));
        // optJSONObject gives null when data is absent or is not an object; fillDataPart then
        // returns at once, so id, show, style and the other data fields keep whatever values they
        // had.
        JSONObject data = json.optJSONObject("data");
        fillDataPart(data);
        return this;
    }

    /**
     * Reads the placement fields out of the data object. The boolean result is true only for a
     * null argument and false after a full parse.
     */
    private boolean fillDataPart(JSONObject data) {
        if (data == null) {
            return true;
        }
        // id
        setId(data.optInt("id", Integer.MIN_VALUE));
        // 显示样式
        setShow(data.optString("show", null));

        // Kept as raw text; getDialogAdExtra parses it again on every call.
        extra = data.optString("extra", null);

        {
            // optString stringifies whatever value is there, so "style" may arrive either as a
            // nested object or as JSON text inside a string. A JSON null counts as absent. Text that
            // does not parse as an object throws.
            String strStyle = data.isNull("style") ? null : data.optString("style", null);
            if (strStyle != null) {
                try {
                    // style
                    JSONObject jsonStyle = new JSONObject(strStyle);
                    if (jsonStyle != null) {
                        setStyle(new AdStyle().fill(jsonStyle));
                    }
                } catch (JSONException e) {
                    throw new AdJsonParseException("Error throws when parsing style of " + this.getClass().getName(), e);
                }
            }
        }

        {
            // Same rule as style: "options" may be an object or JSON text, null is absent, and
            // unparsable text throws.
            String strOptions = data.isNull("options") ? null : data.optString("options", null);
            if (strOptions != null) {
                try {
                    // options
                    JSONObject jsonOptions = new JSONObject(strOptions);
                    if (jsonOptions != null) {
                        setOptions(new AdOption().fill(jsonOptions));
                    }
                } catch (JSONException e) {
                    throw new AdJsonParseException("Error throws when parsing options of " + this.getClass().getName(), e);
                }
            }
        }

        // closeable
        setCloseable(data.optBoolean("closeable", false));
        setOfflineStatistics(data.optBoolean("offlineStatistics", false));
        setCloseAfterClick(data.optBoolean("closeAfterClick", false));
        // size
        JSONObject jsonSize = data.optJSONObject("size");
        if (jsonSize != null) {
            setSize(new AdSize().fill(jsonSize));
        }

        // list
        JSONArray jsonList = data.optJSONArray("list");
        if (jsonList != null && jsonList.length() != 0) {
            setList(new ArrayList<AdItem>());
            for (int i = 0; i < jsonList.length(); ++i) {
                JSONObject jsonItem;
                try {
                    jsonItem = jsonList.getJSONObject(i);
                    if (jsonItem != null) {
                        AdItem adItem = new AdItem().fill(jsonItem);
                        getList().add(adItem);
                    }
                } catch (JSONException e) {
                    throw new AdJsonParseException("Error throws when parsing list of " + this.getClass().getName(), e);
                }
            }
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public AdStyle getStyle() {
        return style;
    }

    public void setStyle(AdStyle style) {
        this.style = style;
    }

    public AdOption getOptions() {
        return options;
    }

    public void setOptions(AdOption options) {
        this.options = options;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public boolean isOfflineStatistics() {
        return offlineStatistics;
    }

    public void setOfflineStatistics(boolean offlineStatistics) {
        this.offlineStatistics = offlineStatistics;
    }

    public boolean isCloseAfterClick() {
        return closeAfterClick;
    }

    public void setCloseAfterClick(boolean closeAfterClick) {
        this.closeAfterClick = closeAfterClick;
    }

    public AdSize getSize() {
        return size;
    }

    public void setSize(AdSize size) {
        this.size = size;
    }

    public List<AdItem> getList() {
        return list;
    }

    public void setList(List<AdItem> list) {
        this.list = list;
    }

    public boolean isStartup() {
        return isStartUp(getId());
    }

    // 52 为启动广告位 id
    public static boolean isStartUp(int advertId) {
        return advertId == 52;
    }

    /**
     * Returns the largest Integer stored under KEY_EXTRA_WIDTH across the items, counting a
     * missing value as 0. For example, widths 320, none and 480 give 480, and a null list gives 0.
     * A value of any other type under that key fails the Integer cast.
     */
    public int getMaxWidth() {
        int result = 0;
        if (getList() != null) {
            for (AdItem adItem : getList()) {
                Integer width = (Integer) adItem.getExtraObject(AdItem.KEY_EXTRA_WIDTH);
                result = Math.max(width == null ? 0 : width.intValue(), result);
            }
        }

        return result;
    }

    /**
     * Same scan as getMaxWidth but over KEY_EXTRA_HEIGHT; with no items or no heights the result
     * is 0.
     */
    public int getMaxHeight() {
        int result = 0;
        if (getList() != null) {
            for (AdItem adItem : getList()) {
                Integer height = (Integer) adItem.getExtraObject(AdItem.KEY_EXTRA_HEIGHT);
                result = Math.max(height == null ? 0 : height.intValue(), result);
            }
        }
        return result;
    }

    /**
     * Parses extra anew on each call and builds the result from its chaping object. Returns null
     * when extra is empty, is not valid JSON or has no chaping object. Every exception in the
     * parse is swallowed, so a malformed extra never reaches the caller.
     */
    public AdItemDialogExtra getDialogAdExtra() {
        if (!MiscUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(this.extra);
                JSONObject chaping = json.optJSONObject("chaping");
                if (chaping != null) {
                    AdItemDialogExtra result = new AdItemDialogExtra().fill(chaping);
                    return result;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return null;
    }
}
