/*
 * Holds one ad entry within an Ad's list: identifiers, scheduling times, display rules, an
 * optional condition and content object, and outside statistics, all read by fill from a JSON
 * object. Absent numbers are stored as Integer.MIN_VALUE, absent strings and objects as null, and
 * a missing fetchDefaultAdvert as false. The type string decides where an image comes from: image
 * ads read their content, while proxy ads read an AdItemProxy kept in the HasExtra map under
 * KEY_EXTRA_PROXY. The colour, text size and image helpers derive render values from the content
 * style, with fallbacks when parts are missing.
 */
package cn.callalin.android.sdk.advert.bean;

import android.graphics.Bitmap;
import android.graphics.Color;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.ImageLoaderHelper;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;
import cn.callalin.android.sdk.advert.utils.AdvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告内容
 */
public class AdItem extends HasExtra implements Fillable<AdItem> {
    public static final String ADVERT_TYPE_TEXT = "text";
    public static final String ADVERT_TYPE_IMAGE = "image";
    public static final String ADVERT_TYPE_PROXY = "proxy";

    public static final String KEY_EXTRA_PROXY = "proxy";

    /**
     * Keys under which Ad.getMaxWidth and Ad.getMaxHeight read this item's size from the extra
     * map; the stored value must be an Integer.
     */
    public static String KEY_EXTRA_WIDTH = "width";
    public static String KEY_EXTRA_HEIGHT = "height";

    private int advertId; // 广告id
    private int resourceId; // 资源id
    private long adCreateTime; //广告创建时间戳
    private boolean fetchDefaultAdvert; // 是否拉取默认广告
    private int showPercent; // 展示几率
    private double errorClickRate;
    private String outsideAdvertUrl;
    private String type; // 类型
    private int displayOrder; // 优先级
    private String title; // 标题
    private String description; // 描述
    private String expiredTimeInfo; // 广告过期时间的描述信息
    private long expiredTime; // 广告过期时间时间戳
    private String startTimeInfo; // 广告开始时间的描述信息
    private long startTime; // 广告开始时间时间戳
    private AdItemCondition condition; // 展示条件
    private AdItemContent content; // 展示内容
    private List<AdItemOutsideStatistics> outsideStatistics;
    private int showDuration;
    private int weight;
    private String track;
    private String trackError;

    public AdItem() {
    }

    /**
     * A null argument returns this unchanged. Every scalar field is overwritten on each call with
     * either a value or its absent default. condition, content and outsideStatistics are only
     * assigned when present, so refilling a reused item keeps the old sub-objects if the new JSON
     * lacks them.
     */
    @Override
    public AdItem fill(JSONObject json) {
        if (json == null) {
            return this;
        }

        {
            setAdvertId(json.optInt("advertId", Integer.MIN_VALUE));
            setResourceId(json.optInt("resourceId", Integer.MIN_VALUE));
            setAdvertId(json.optInt("advertId", Integer.MIN_VALUE));
            setShowPercent(json.optInt("showPercent", Integer.MIN_VALUE));
            // A missing rate becomes Integer.MIN_VALUE as a double, -2147483648.0.
            setErrorClickRate(json.optDouble("errorClickRate", Integer.MIN_VALUE));
            setOutsideAdvertUrl(json.optString("outsideAdvertUrl", null));
        }

        // content
        {
            // 类型
            setType(json.optString("type", null));
            // 显示优先级
            setDisplayOrder(json.optInt("displayOrder", Integer.MIN_VALUE));
            // 设置显示的广告信息
            setTitle(json.optString("title", null));
            setDescription(json.optString("description", null));
            setExpiredTimeInfo(json.optString("expiredTimeInfo", null));
            // Missing timestamps are stored as Integer.MIN_VALUE widened to long, -2147483648, so
            // that is the value to test for absence.
            setExpiredTime(json.optLong("expiredTime", Integer.MIN_VALUE));
            setStartTimeInfo(json.optString("startTimeInfo", null));
            setStartTime(json.optLong("startTime", Integer.MIN_VALUE));

            // With no explicit fallback, optBoolean yields false for a missing key.
            setFetchDefaultAdvert(json.optBoolean("fetchDefaultAdvert"));

            {
                // Condition and content are set only when the key holds a JSON object; a string or
                // a missing value leaves the field as it was.
                JSONObject jsonObject = json.optJSONObject("condition");
                if (jsonObject != null) {
                    AdItemCondition obj = new AdItemCondition().fill(jsonObject);
                    setCondition(obj);
                }
            }

            {
                JSONObject jsonObject = json.optJSONObject("content");
                if (jsonObject != null) {
                    AdItemContent obj = new AdItemContent().fill(jsonObject);
                    setContent(obj);
                }
            }

            // 外部统计
            {
                // A missing or empty array leaves outsideStatistics null rather than empty. An
                // element that is not an object makes getJSONObject throw, and fill stops with
                // AdJsonParseException, keeping the entries already added.
                JSONArray jsonArray = json.optJSONArray("outsideStatistics");
                if (jsonArray != null && jsonArray.length() != 0) {
                    setOutsideStatistics(new ArrayList<AdItemOutsideStatistics>());
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AdItemOutsideStatistics obj = new AdItemOutsideStatistics().fill(jsonObject);
                            getOutsideStatistics().add(obj);
                        } catch (JSONException e) {
                            throw new AdJsonParseException("Error throws when parsing outsideStatistics of " + this.getClass().getName(), e);
                        }
                    }
                }
            }

        }

        // showDuration is held in the unit that getShowDurationMs multiplies by 1000 to reach
        // milliseconds.
        setShowDuration(json.optInt("showDuration", Integer.MIN_VALUE));
        setWeight(json.optInt("weight", Integer.MIN_VALUE));
        setTrack(json.optString("track", null));
        setTrackError(json.optString("trackError", null));
        setAdCreateTime(json.optLong("adCreateTime", Integer.MIN_VALUE));

        return this;
    }

    public long getAdCreateTime() {
        return adCreateTime;
    }

    public void setAdCreateTime(long adCreateTime) {
        this.adCreateTime = adCreateTime;
    }

    public boolean isFetchDefaultAdvert() {
        return fetchDefaultAdvert;
    }

    public void setFetchDefaultAdvert(boolean fetchDefaultAdvert) {
        this.fetchDefaultAdvert = fetchDefaultAdvert;
    }

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getShowPercent() {
        return showPercent;
    }

    public void setShowPercent(int showPercent) {
        this.showPercent = showPercent;
    }

    public double getErrorClickRate() {
        return errorClickRate;
    }

    public void setErrorClickRate(double errorClickRate) {
        this.errorClickRate = errorClickRate;
    }

    public String getOutsideAdvertUrl() {
        return outsideAdvertUrl;
    }

    public void setOutsideAdvertUrl(String outsideAdvertUrl) {
        this.outsideAdvertUrl = outsideAdvertUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpiredTimeInfo() {
        return expiredTimeInfo;
    }

    public void setExpiredTimeInfo(String expiredTimeInfo) {
        this.expiredTimeInfo = expiredTimeInfo;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getStartTimeInfo() {
        return startTimeInfo;
    }

    public void setStartTimeInfo(String startTimeInfo) {
        this.startTimeInfo = startTimeInfo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public AdItemCondition getCondition() {
        return condition;
    }

    public void setCondition(AdItemCondition condition) {
        this.condition = condition;
    }

    public AdItemContent getContent() {
        return content;
    }

    public void setContent(AdItemContent content) {
        this.content = content;
    }

    public List<AdItemOutsideStatistics> getOutsideStatistics() {
        return outsideStatistics;
    }

    public void setOutsideStatistics(List<AdItemOutsideStatistics> outsideStatistics) {
        this.outsideStatistics = outsideStatistics;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    /**
     * Converts by multiplying by 1000 in int arithmetic, e.g. 5 becomes 5000.
     */
    public int getShowDurationMs() {
        return showDuration * 1000;
    }


    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTrackError() {
        return trackError;
    }

    public void setTrackError(String trackError) {
        this.trackError = trackError;
    }

    /**
     * The default text color (black) unless content, its style and a color are all present. The
     * color string goes through AdvertUtils.parseRGBAColor.
     */
    public int getTextColor() {
        if (getContent() == null
                || getContent().getStyle() == null
                || getContent().getStyle().getColor() == null) {
            return getDefaultTextColor();
        }

        return AdvertUtils.parseRGBAColor(getContent().getStyle().getColor());
    }

    /**
     * Opaque black as an ARGB int, 0xFF000000.
     */
    public int getDefaultTextColor() {
        return Color.parseColor("#FF000000");
    }

    /**
     * Falls back to Color.WHITE when content, its style or the background colour string is
     * missing; that is the same opaque white that getDefaultBackgroundColor returns. A present
     * string is decoded by AdvertUtils.parseRGBAColor.
     */
    public int getBackgroundColor() {
        if (getContent() == null
                || getContent().getStyle() == null
                || getContent().getStyle().getBackgroundColor() == null) {
            return Color.WHITE;
        }

        return AdvertUtils.parseRGBAColor(getContent().getStyle().getBackgroundColor());
    }

    public int getDefaultBackgroundColor() {
        return Color.parseColor("#FFFFFFFF");
    }

    /**
     * Returns -1 when there is no content or no style, so callers can tell an unset size apart and
     * switch to getDefaultTextSize. Otherwise the style's font size is returned without
     * conversion.
     */
    public double getTextSize() {
        if (getContent() == null
                || getContent().getStyle() == null) {
            return -1;
        }

        return getContent().getStyle().getFontSize();
    }

    /**
     * 16 dp converted to pixels by MiscUtils.dpToPx.
     */
    public float getDefaultTextSize() {
        return MiscUtils.dpToPx(16);
    }

    /**
     * Chooses the image source by type, compared without regard to case. Image ads use the
     * content's image, and proxy ads use the imageUrl of the AdItemProxy stored in the extra map.
     * Text ads and any other or null type give null, as does a missing content or proxy entry.
     */
    public String getImageUrl() {
        String result = null;
        if (isImageAd()) {
            result = getContent() == null ? null : getContent().getImage();
        } else if (isProxyAd()) {
            AdItemProxy adItem = (AdItemProxy) getExtraObject(KEY_EXTRA_PROXY);
            result = adItem == null ? null : adItem.getImageUrl();
        }
        return result;
    }

    /**
     * Builds image entries with pixel sizes by loading each URL through ImageLoaderHelper's
     * loadImageSync and reading the bitmap's width and height. The content's single image comes
     * first, then the proxy image for proxy ads, so a proxy ad carrying both yields two entries
     * when both load.
     */
    public List<AdItemImages> getAllImages() {
        List<AdItemImages> list = new ArrayList<>();
        if (getContent() != null) {
            if (!MiscUtils.isEmpty(getContent().getImage())) {
                Bitmap bitmap = ImageLoaderHelper.getImageLoader().loadImageSync(getContent().getImage());
                if (bitmap == null) {
                    return list;
                }
                // The entry takes its size from the decoded bitmap, not from any size given in the
                // JSON.
                AdItemImages adItemImages = new AdItemImages();
                adItemImages.setHeight(bitmap.getHeight());
                adItemImages.setWidth(bitmap.getWidth());
                adItemImages.setImage(getContent().getImage());
                list.add(adItemImages);
            }

            if (!MiscUtils.isEmpty(getContent().getImages())) {
                List<AdItemImages> images = getContent().getImages();
                if (MiscUtils.isNotEmpty(images)) {
                    for (AdItemImages adItemImages : images) {
                        if (MiscUtils.isNotEmpty(adItemImages.getImage())) {
                            Bitmap bitmap = ImageLoaderHelper.getImageLoader().loadImageSync(adItemImages.getImage());
                            if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                                continue;
                            }
                            // Sizes are written into the AdItemImages objects owned by content,
                            // updating them in place. A bitmap that fails to load or has a zero
                            // dimension leaves that entry unchanged.
                            adItemImages.setWidth(bitmap.getWidth());
                            adItemImages.setHeight(bitmap.getHeight());
                        }
                    }
                }
            }
        }

        // The proxy image is looked up through the extra map, separately from the content branch
        // above, so it is added even when content is null.
        if (isProxyAd()) {
            AdItemProxy adItem = (AdItemProxy) getExtraObject(KEY_EXTRA_PROXY);
            if (adItem != null) {
                Bitmap bitmap = ImageLoaderHelper.getImageLoader().loadImageSync(adItem.getImageUrl());
                if (bitmap != null) {
                    AdItemImages adItemImages = new AdItemImages();
                    adItemImages.setHeight(bitmap.getHeight());
                    adItemImages.setWidth(bitmap.getWidth());
                    adItemImages.setImage(adItem.getImageUrl());
                    list.add(adItemImages);
                }
            }
        }
        return list;
    }

    /**
     * The match ignores case, so "IMAGE" or "Proxy" also count; a null type matches neither.
     */
    public boolean isImageOrProxyAd() {
        return ADVERT_TYPE_IMAGE.equalsIgnoreCase(getType()) || ADVERT_TYPE_PROXY.equalsIgnoreCase(getType());
    }

    public boolean isProxyAd() {
        return ADVERT_TYPE_PROXY.equalsIgnoreCase(getType());
    }

    public boolean isImageAd() {
        return ADVERT_TYPE_IMAGE.equalsIgnoreCase(getType());
    }
}
