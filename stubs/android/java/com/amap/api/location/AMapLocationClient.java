// 高德定位 SDK 的替身：取系统 LocationManager 最近一次 GPS 或网络定位，需要地址时交给 Geocoder，在主线程回调监听。
// 定位与周边搜索共用一个 Geocoder（getGeocoder），就像设备上只有一个地址解析服务。
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;
    private Context mContext;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mLocate);
        // Delivers one result per startLocation, whereas the real client keeps reporting at an
        // interval unless it is set to locate once.
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mLocate);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /** 本应用共用的 Geocoder */
    public static synchronized Geocoder getGeocoder(Context context) {
        if (sGeocoder == null || sGeocoderContext != context.getApplicationContext()) {
            sGeocoderContext = context.getApplicationContext();
            sGeocoder = new Geocoder(sGeocoderContext);
        }
        return sGeocoder;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix;
        try {
            // Reads only cached last-known fixes, whereas the real SDK requests a new fix.
            fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return new AMapLocation(1, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(2, "没有可用的定位结果");
        }
        Address address = null;
        if (mOption.mNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = getGeocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    address = list.get(0);
                }
            } catch (Exception e) {
                return new AMapLocation(3, "地址解析失败:" + e.getMessage());
            }
        }
        return new AMapLocation(fix, address);
    }
}
