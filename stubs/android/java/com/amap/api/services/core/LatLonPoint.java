// 高德搜索 SDK 的替身：经纬度点，文本形式为“纬度,经度”。
package com.amap.api.services.core;

public class LatLonPoint {
    private double mLatitude;
    private double mLongitude;

    public LatLonPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @Override
    public String toString() {
        return mLatitude + "," + mLongitude;
    }
}
