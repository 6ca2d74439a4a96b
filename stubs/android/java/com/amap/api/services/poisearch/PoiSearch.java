// 高德搜索 SDK 的替身：周边搜索交给系统 Geocoder（与定位共用的那个），取范围中心附近它知道的地点，按半径与分页筛选后在主线程回调。
// 关键字、类型与城市无法交给 Geocoder，替身不按它们筛选。
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /** 成功的返回码 */
    private static final int CODE_OK = 1000;
    /**
     * Every failure reports this single code, whereas the real SDK reports distinct error codes.
     */
    private static final int CODE_FAIL = 1;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private int mPageSize = 20;
        private int mPageNum;

        public Query(String keyword, String type, String city) {
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radius) {
            mCenter = center;
            mRadius = radius;
        }
    }

    private final Context mContext;
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mContext = context.getApplicationContext();
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                try {
                    mListener.onPoiSearched(search(), CODE_OK);
                } catch (Exception e) {
                    mListener.onPoiSearched(null, CODE_FAIL);
                }
            }
        });
    }

    private PoiResult search() throws Exception {
        List<PoiItem> all = new ArrayList<>();
        // Without a bound the page stays empty, whereas the real SDK then searches by keyword and
        // city.
        if (mBound != null && Geocoder.isPresent()) {
            double lat = mBound.mCenter.getLatitude();
            double lng = mBound.mCenter.getLongitude();
            List<Address> list = AMapLocationClient.getGeocoder(mContext).getFromLocation(lat, lng, (mQuery.mPageNum + 1) * mQuery.mPageSize);
            for (Address a : list == null ? new ArrayList<Address>() : list) {
                float[] dist = new float[1];
                if (a.hasLatitude() && a.hasLongitude()) {
                    Location.distanceBetween(lat, lng, a.getLatitude(), a.getLongitude(), dist);
                    if (dist[0] > mBound.mRadius) {
                        continue;
                    }
                }
                String line = a.getMaxAddressLineIndex() < 0 ? "" : a.getAddressLine(0);
                String name = a.getFeatureName() != null ? a.getFeatureName() : line;
                LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : new LatLonPoint(lat, lng);
                all.add(new PoiItem(name, line, point));
            }
        }
        int from = Math.min(mQuery.mPageNum * mQuery.mPageSize, all.size());
        int to = Math.min(from + mQuery.mPageSize, all.size());
        // Only (pageNum + 1) × pageSize addresses are requested, so the page count is at most
        // pageNum + 1 (pageNum 0 with size 20 gives 0 or 1), unlike the real SDK's count over all
        // matches.
        return new PoiResult(mQuery, new ArrayList<>(all.subList(from, to)), (all.size() + mQuery.mPageSize - 1) / mQuery.mPageSize);
    }
}
