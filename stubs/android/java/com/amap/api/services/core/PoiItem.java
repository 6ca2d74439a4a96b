// 高德搜索 SDK 的替身：一个地点，文本形式为地点名称（调用方用 String.valueOf 取名称）。
package com.amap.api.services.core;

public class PoiItem {
    private final String mTitle;
    private final String mSnippet;
    private final LatLonPoint mPoint;

    public PoiItem(String title, String snippet, LatLonPoint point) {
        mTitle = title;
        mSnippet = snippet;
        mPoint = point;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public LatLonPoint getLatLonPoint() {
        return mPoint;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
