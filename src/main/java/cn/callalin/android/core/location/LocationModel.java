/*
 * Plain holder for a city code, a longitude and a latitude. Until set, the numbers are 0.0 and the
 * city code is null. No check is made on the values.
 */
package cn.callalin.android.core.location;

public class LocationModel {
    private String cityCode;
    private double longitude;
    private double latitude;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
