// 高德定位 SDK 的替身：定位参数。替身只按系统已有的定位结果回答，模式、WIFI 扫描、模拟位置与单次定位不起作用。
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * False by default; the real option defaults to true.
     */
    boolean mNeedAddress;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mock) {
        return this;
    }
}
