// 高德定位 SDK 的替身：一次定位结果，即系统 Location 加上 Geocoder 给出的地址各项；没有结果时带错误码。
package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
    private int mErrorCode;
    private String mErrorInfo = "";
    private Address mAddress;

    AMapLocation(Location fix, Address address) {
        super(fix);
        mAddress = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    /** 1 为 GPS，2 为网络定位 */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 2;
    }

    public String getAddress() {
        return mAddress == null || mAddress.getMaxAddressLineIndex() < 0 ? "" : text(mAddress.getAddressLine(0));
    }

    public String getCountry() {
        return mAddress == null ? "" : text(mAddress.getCountryName());
    }

    public String getProvince() {
        return mAddress == null ? "" : text(mAddress.getAdminArea());
    }

    public String getCity() {
        return mAddress == null ? "" : text(mAddress.getLocality());
    }

    public String getDistrict() {
        return mAddress == null ? "" : text(mAddress.getSubLocality());
    }

    public String getStreet() {
        return mAddress == null ? "" : text(mAddress.getThoroughfare());
    }

    public String getStreetNum() {
        return mAddress == null ? "" : text(mAddress.getSubThoroughfare());
    }

    /** 系统地址没有城市编码 */
    public String getCityCode() {
        return "";
    }

    public String getAdCode() {
        // Returns the postal code, whereas the real SDK gives an administrative area code.
        return mAddress == null ? "" : text(mAddress.getPostalCode());
    }

    public String getAoiName() {
        return mAddress == null ? "" : text(mAddress.getFeatureName());
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
