// 高德地图 SDK 的替身：记住镜头与标记点，交给 MapView 画出。
package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    CameraUpdate mCamera;
    final List<MarkerOptions> mMarkers = new ArrayList<>();

    AMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
        mView.invalidate();
    }

    /**
     * Returns void here; the real addMarker returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
        mView.invalidate();
    }
}
