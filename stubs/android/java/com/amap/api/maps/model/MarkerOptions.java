// 高德地图 SDK 的替身：标记点的位置、标题与是否显示。
package com.amap.api.maps.model;

public class MarkerOptions {
    public LatLng mPosition;
    public String mTitle;
    public boolean mVisible = true;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }
}
