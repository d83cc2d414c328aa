/*
 * One image URL with its width and height, filled from JSON or set by hand.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 广告条目的一张图片及其尺寸
 */
public class AdItemImages implements Fillable<AdItemImages> {
    private String image;
    private int width;
    private int height;

    @Override
    public AdItemImages fill(JSONObject json) {
        image = json.optString("image", null);
        // A missing width or height reads as 0.
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
        return this;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
