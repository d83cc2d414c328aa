/*
 * Keeps the last location given to setCurrentLocation for any thread to read. The field is
 * volatile, so a new value is visible to other threads at once.
 */
package cn.callalin.android.core.location;

/**
 * 当前位置：没有设置时为null。
 */
public class LocationUtils {
    private static volatile LocationModel currentLocation;

    public static LocationModel getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(LocationModel location) {
        currentLocation = location;
    }
}
