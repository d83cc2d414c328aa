/*
 * Fills an ad item's content from JSON. Nested objects are built through their own fill() methods,
 * and any part that is absent stays null.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条目的内容：图片、说明文字、文字样式和点击动作
 */
public class AdItemContent implements Fillable<AdItemContent> {
    private String image;
    private List<AdItemImages> images;
    private String alt;
    private Style style;
    private Action action;

    @Override
    public AdItemContent fill(JSONObject json) {
        // A missing key gives null instead of an empty string.
        image = json.optString("image", null);
        alt = json.optString("alt", null);
        JSONArray array = json.optJSONArray("images");
        if (array != null) {
            images = new ArrayList<AdItemImages>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject one = array.optJSONObject(i);
                // Entries of images that are not JSON objects are skipped, so the list can be
                // shorter than the array.
                if (one != null) {
                    images.add(new AdItemImages().fill(one));
                }
            }
        }
        JSONObject jsonStyle = json.optJSONObject("style");
        // Style stays null when the key is missing or not an object; the text view then falls back
        // to its default colours.
        if (jsonStyle != null) {
            style = new Style().fill(jsonStyle);
        }
        JSONObject jsonAction = json.optJSONObject("action");
        if (jsonAction != null) {
            action = new Action().fill(jsonAction);
        }
        return this;
    }

    public String getImage() {
        return image;
    }

    public List<AdItemImages> getImages() {
        return images;
    }

    public String getAlt() {
        return alt;
    }

    public Style getStyle() {
        return style;
    }

    public Action getAction() {
        return action;
    }

    /**
     * 文字颜色、背景色（rgba(R,G,B,A)）和字号
     */
    public static class Style implements Fillable<Style> {
        /**
         * Colours are kept as the raw strings from JSON.
         */
        private String color;
        private String backgroundColor;
        private double fontSize;

        @Override
        public Style fill(JSONObject json) {
            color = json.optString("color", null);
            backgroundColor = json.optString("backgroundColor", null);
            // A missing font size is read as -1.
            fontSize = json.optDouble("fontSize", -1);
            return this;
        }

        public String getColor() {
            return color;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public double getFontSize() {
            return fontSize;
        }
    }

    /**
     * 点击动作：openPage（text为网址或app协议）或callPhone（text为号码）
     */
    public static class Action implements Fillable<Action> {
        private String type;
        private String text;
        private boolean showToolbar;

        @Override
        public Action fill(JSONObject json) {
            type = json.optString("type", null);
            text = json.optString("text", null);
            // The toolbar is shown unless the JSON turns it off.
            showToolbar = json.optBoolean("showToolbar", true);
            return this;
        }

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public boolean isShowToolbar() {
            return showToolbar;
        }
    }
}
