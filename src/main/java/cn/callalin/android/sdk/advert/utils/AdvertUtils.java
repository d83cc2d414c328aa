package cn.callalin.android.sdk.advert.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StatTracker;
import cn.callalin.android.sdk.advert.api.ApiForBuildUrl;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.track.TrackType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers for ad views, colors, sizes, scheduling checks, tracking URLs and network state.
 */
public class AdvertUtils {
    public static final String STATISTICS_EVENT_ID = "advert";//广告统计标识
    private static DisplayImageOptions displayImageOptions;

    /**
     * 设置viewPager滚动时间
     *
     * @param scrollDuration 滚动时间(毫秒)
     * @param viewPager      viewPager
     */
    public static void setScrollDuration(int scrollDuration, ViewPager viewPager) {
        Field mScroller = null;
        try {
            // Reaches ViewPager's private "mScroller" field by reflection; if it is missing or
            // inaccessible, the error is printed and the pager keeps its default scroller.
            mScroller = ViewPager.class
                    .getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The interpolator given here is not used, because FixedSpeedScroller's two-argument
            // constructor installs its own curve.
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            // The duration is read on every startScroll, so setting it after installing the
            // scroller still applies to the next scroll.
            scroller.setmDuration(scrollDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析webRGBA颜色值(包括：rgba(R,G,B,A))
     *
     * @param colorStr              颜色值
     * @param defaultColorForNoData 无颜色值默认返回值
     * @return 颜色int
     */
    public static int parseRGBAColor(String colorStr, int defaultColorForNoData) {
        if (MiscUtils.isNotEmpty(colorStr)) {
            // Only values starting with "rgba" are parsed; anything else, including "#RRGGBB",
            // returns the default without any report.
            if (colorStr.startsWith("rgba")) {
                int startIndex = colorStr.indexOf("(") + 1;
                // Assumes the string ends with ")": "rgba(255,0,0,0.5)" yields "255,0,0,0.5".
                String rgbaValue = colorStr.substring(startIndex, colorStr.length() - 1);
                String[] valueArray = rgbaValue.split("\\s*,\\s*");
                if (valueArray.length == 4) {
                    try {
                        //解析RGB
                        int r = Integer.parseInt(valueArray[0]);
                        int g = Integer.parseInt(valueArray[1]);
                        int b = Integer.parseInt(valueArray[2]);
                        //解析Alpha
                        float f = Float.parseFloat(valueArray[3]);
                        // Alpha is a 0 to 1 fraction, scaled and truncated: 0.5 gives 127.
                        int a = (int) (f * 255);
                        return Color.argb(a, r, g, b);
                    } catch (Exception e) {
                        // In debug builds this throws; otherwise it is reported and the default
                        // below is returned.
                        Excep.throwOrFire(null, new RuntimeException("Parse color '" + colorStr
                                + "' error,one of color component value incorrect! " +
                                "Please follow web color format:rgba(R,G,B,A).", e));
                    }
                } else {
                    Excep.throwOrFire(null, new RuntimeException("Parse color '" + colorStr +
                            "' error,length of color component is not 4.Please follow web color format:rgba(R,G,B,A)."));
                }
            }
        }
        return defaultColorForNoData;
    }

    /**
     * 解析rgba颜色值, 数据为 空 时，默认值为白色
     *
     * @param colorStr 颜色值
     * @return 颜色值
     */
    public static int parseRGBAColor(String colorStr) {
        return parseRGBAColor(colorStr, Color.WHITE);
    }

    /**
     * 解析webView的size属性(width/height)
     *
     * @param widthOrHeight width/height值
     * @param parentSize    父布局size
     * @return 当前view的size
     */
    public static int parseSize(String widthOrHeight, int parentSize) {
        // widthOrHeight must not be null. A percent value takes a share of parentSize: "50%" of
        // 300 is 150. An unreadable number counts as 100%.
        if (widthOrHeight.contains("%") || widthOrHeight.contains("％")) {
            double result = MiscUtils.parseDouble(
                    widthOrHeight.replace("%", "").replace("％", ""), 100.0) / 100.0;
            return (int) (result * parentSize);
        } else if ("auto".equals(widthOrHeight)) {
            // WRAP_CONTENT is a negative layout constant, not a pixel size.
            return LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // A plain number is used as it is; anything unreadable falls back to the full
            // parentSize.
            return MiscUtils.parseInt(widthOrHeight, parentSize);
        }
    }

    /**
     * 验证广告item时间是否有效
     *
     * @param adItem 广告item
     * @return 是否有效, 有效时返回true
     */
    public static boolean isAdItemTimeValid(AdItem adItem) {
        // Without a condition the item is always valid, and start and expiry times are not
        // checked.
        if (adItem.getCondition() == null) {
            return true;
        } else {
            long endTime;
            // An expiry of zero or less means the item never expires.
            if (adItem.getExpiredTime() > 0) {
                endTime = adItem.getExpiredTime();
            } else {
                endTime = Long.MAX_VALUE;
            }
            // Both time bounds are inclusive. Null or empty day and hour lists match any day or
            // hour.
            return System.currentTimeMillis() >= adItem.getStartTime() &&
                    System.currentTimeMillis() <= endTime &&
                    isRightDay(adItem.getCondition().getDaylist()) &&
                    isRightHour(adItem.getCondition().getHourlist());
        }
    }

    /**
     * 获取图片加载options, 默认开启memory缓存, disk缓存
     *
     * @return Options
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        // Built on first use and then shared by all callers.
        if (displayImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            displayImageOptions = builder.build();
        }
        return displayImageOptions;
    }

    /**
     * 是否为有效日期
     */
    private static boolean isRightDay(List<String> dayList) {
        if (dayList == null || dayList.size() == 0) {
            return true;
        }
        Date date = Calendar.getInstance().getTime();
        for (int indexDay = 0; indexDay < dayList.size(); indexDay++) {
            // Each entry is a "yyyy-MM-dd" date compared against today's calendar day.
            if (MiscUtils.isSameDay(date, MiscUtils.parseDate(dayList.get(indexDay), "yyyy-MM-dd"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为有效的小时
     */
    private static boolean isRightHour(List<Integer> hourList) {
        if (hourList == null || hourList.size() == 0) {
            return true;
        }
        for (int i = 0; i < hourList.size(); i++) {
            // Matched against the 24-hour clock, 0 to 23.
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == hourList.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上报广告统计事件, columnId大于0时作为子事件名前缀
     */
    public static void statisticsEvent(String eventIdSub, int columnId) {
        String eventSub = eventIdSub;
        // Column 12 and "show" give the sub-event "12-show"; a zero or negative id leaves it
        // unprefixed.
        if (columnId > 0) {
            eventSub = columnId + "-" + eventIdSub;
        }
        StatTracker.onEvent(AppContext.getContext(), STATISTICS_EVENT_ID, eventSub);
        AdLogger.i(eventSub);
    }

    /**
     * 构造上报url
     *
     * @param itemTrackUrl   上报url地址
     * @param action         上报动作
     * @param actualClickUrl 点击事件时的实际上报url
     * @param adCreateTime   广告创建时间
     * @return 最终上报地址
     */
    public static String buildTrackUrl(String itemTrackUrl, TrackType action, String actualClickUrl, long adCreateTime) {
        if (MiscUtils.isNotEmpty(itemTrackUrl)) {
            // A click with no actual URL yields an empty string. An empty itemTrackUrl is returned
            // unchanged.
            if (MiscUtils.isEmpty(actualClickUrl) && action == TrackType.Click) {
                itemTrackUrl = "";
            } else {
                String encodeUrl = MiscUtils.urlEncode(actualClickUrl, "UTF-8");
                // Fills ${action} and ${url}, removes the "&${hostinfo}" placeholder entirely,
                // then lets ApiForBuildUrl complete the address.
                String url = itemTrackUrl.replace("${action}", action.getType()).replace("${url}", encodeUrl).replace("&${hostinfo}", "");
                // The creation time is appended only when it is positive.
                if (adCreateTime > 0) {
                    url += "&adCreateTime=" + adCreateTime;
                }
                itemTrackUrl = new ApiForBuildUrl().buildFullUrl(url);
            }
        }
        return itemTrackUrl;
    }

    /**
     * 判断Wifi是否连接
     *
     * @param context 环境上下文
     * @return true-wifi已连接
     */
    public static boolean isWifiConnected(Context context) {
        // Returns false for a null context or when there is no Wi-Fi network info. Checks for an
        // established connection, not mere availability.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 判断网络是否连接(移动网络或wifi)
     *
     * @param context 环境上下文
     * @return true-网络可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the active network is checked, whatever its type.
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Scroller that always runs for mDuration milliseconds, 1500 by default, ignoring any duration
     * the caller asks for.
     */
    public static class FixedSpeedScroller extends Scroller {
        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            // The interpolator argument is not used; this curve replaces it.
            super(context, new Interpolator() {
                /**
                 * Interpolates the given input.
                 *
                 * @param input a value between 0 and 1.0
                 * @return a corresponding interpolated value between 0 and 1.0
                 */
                @Override
                public float getInterpolation(float input) {
                    // Rises very steeply: input 0.5 gives about 0.93, so most of the distance is
                    // covered early in the scroll.
                    return (float) Math.pow(input, 0.1);
                }
            });
        }

        /**
         * Start scrolling by providing a starting point and the distance to travel.
         * The given duration is ignored; the fixed duration is used instead.
         *
         * @param startX   Starting horizontal scroll offset in pixels. Positive
         *                 numbers will scroll the content to the left.
         * @param startY   Starting vertical scroll offset in pixels. Positive numbers
         *                 will scroll the content up.
         * @param dx       Horizontal distance to travel. Positive numbers will scroll the
         *                 content to the left.
         * @param dy       Vertical distance to travel. Positive numbers will scroll the
         *                 content up.
         * @param duration Ignored.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * Start scrolling by providing a starting point and the distance to travel.
         * The scroll uses the fixed duration.
         *
         * @param startX Starting horizontal scroll offset in pixels. Positive
         *               numbers will scroll the content to the left.
         * @param startY Starting vertical scroll offset in pixels. Positive numbers
         *               will scroll the content up.
         * @param dx     Horizontal distance to travel. Positive numbers will scroll the
         *               content to the left.
         * @param dy     Vertical distance to travel. Positive numbers will scroll the
         *               content up.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }
}
