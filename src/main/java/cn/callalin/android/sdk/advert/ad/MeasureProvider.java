/*
 * Gives the original image size used to set the height during measuring.
 */
package cn.callalin.android.sdk.advert.ad;

/**
 * 广告图片的原始尺寸，测量时按它的宽高比定高
 */
interface MeasureProvider {
    int getOriginWidth();

    int getOriginHeight();
}
