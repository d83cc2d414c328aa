/*
 * Describes an ad whose creative comes from a proxy source: title, click text, image and click
 * URLs, link target, and lists of click and view tracking URLs. fill lets AdResp read its own
 * fields from the top level first, then reads everything else from the nested data object. When
 * data is missing, only the inherited fields are set. AdItem looks an instance up under its
 * KEY_EXTRA_PROXY extra to find the image of proxy-type ads.
 */
package cn.callalin.android.sdk.advert.bean;

import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.exception.AdJsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItemProxy extends AdResp implements Fillable<AdItemProxy> {
    public static final String PROXY_ACTION_TYPE_OPEN_PAGE = "1";
    public static final String PROXY_ACTION_TYPE_CALL_PHONE = "2";

    private long expiredTime;
    private String clickText;
    private List<String> clickTrackUrls;
    private String clickUrl;
    private String imageB64Url;
    private String imageUrl;
    private String target;
    private String title;
    private String type;
    private List<String> viewTrackUrls;

    @Override
    public AdItemProxy fill(JSONObject json) {
        if (json == null) {
            return this;
        }

        super.fill(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            setClickText(data.optString("clickText", null));
            setClickUrl(data.optString("clickUrl", null));
            setImageB64Url(data.optString("imageB64Url", null));
            setImageUrl(data.optString("imageUrl", null));
            setTarget(data.optString("target", null));
            setTitle(data.optString("title", null));
            setType(data.optString("type", null));
            // A missing expiry becomes 0 here, unlike the Integer.MIN_VALUE that AdItem stores for
            // its own missing times.
            setExpiredTime(data.optLong("expiredTime", 0));

            {
                // A missing or empty array leaves clickTrackUrls null. Each element is read with
                // getString. A JSONException from it stops fill with AdJsonParseException, keeping
                // the URLs added so far and leaving viewTrackUrls unread.
                JSONArray jsonArray = data.optJSONArray("clickTrackUrls");
                if (jsonArray != null && jsonArray.length() != 0) {
                    setClickTrackUrls(new ArrayList<String>());
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        try {
                            getClickTrackUrls().add(jsonArray.getString(i));
                        } catch (JSONException e) {
                            throw new AdJsonParseException("Error throws when parsing clickTrackUrls of " + this.getClass().getName(), e);
                        }
                    }
                }
            }

            {
                // Same rules as clickTrackUrls: null when absent or empty, and a failing element
                // ends fill with AdJsonParseException.
                JSONArray jsonArray = data.optJSONArray("viewTrackUrls");
                if (jsonArray != null && jsonArray.length() != 0) {
                    setViewTrackUrls(new ArrayList<String>());
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        try {
                            getViewTrackUrls().add(jsonArray.getString(i));
                        } catch (JSONException e) {
                            throw new AdJsonParseException("Error throws when parsing viewTrackUrls of " + this.getClass().getName(), e);
                        }
                    }
                }
            }
        }

        return this;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public void setClickTrackUrls(List<String> clickTrackUrls) {
        this.clickTrackUrls = clickTrackUrls;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImageB64Url() {
        return imageB64Url;
    }

    public void setImageB64Url(String imageB64Url) {
        this.imageB64Url = imageB64Url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getViewTrackUrls() {
        return viewTrackUrls;
    }

    public void setViewTrackUrls(List<String> viewTrackUrls) {
        this.viewTrackUrls = viewTrackUrls;
    }

    private boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
    /**
     * 是否需要创建下载
     */
    public boolean isDownloadUrl() {
        // A target that MiscUtils.isEmpty reports as empty gives false. Otherwise the result is
        // true only for "_self" in any letter case, e.g. "_SELF" is true and "_blank" is false.
        if (MiscUtils.isEmpty(getTarget())) {
            return false;
        }

        return "_self".equalsIgnoreCase(getTarget());
    }

}
