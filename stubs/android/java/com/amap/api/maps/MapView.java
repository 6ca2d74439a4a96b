// 高德地图 SDK 的替身（渲染器）：不取瓦片，只在浅色底上按镜头把标记点画成圆点和标题。
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.MarkerOptions;

public class MapView extends View {
    private final AMap mMap = new AMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8F0E0);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * The lifecycle calls do nothing here, though the real MapView needs them to create, resume,
     * pause and release its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMap.mCamera == null) {
            return;
        }
        // 墨卡托投影下每像素对应的米数
        double metersPerPx = 156543.03 * Math.cos(Math.toRadians(mMap.mCamera.mTarget.latitude)) / Math.pow(2, mMap.mCamera.mZoom);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        for (MarkerOptions m : mMap.mMarkers) {
            if (!m.mVisible || m.mPosition == null) {
                continue;
            }
            float x = getWidth() / 2f + (float) ((m.mPosition.longitude - mMap.mCamera.mTarget.longitude) * 111320
                    * Math.cos(Math.toRadians(m.mPosition.latitude)) / metersPerPx);
            float y = getHeight() / 2f - (float) ((m.mPosition.latitude - mMap.mCamera.mTarget.latitude) * 110540 / metersPerPx);
            mPaint.setColor(Color.RED);
            canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, mPaint);
            if (m.mTitle != null) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(m.mTitle, x + 12 * getResources().getDisplayMetrics().density, y, mPaint);
            }
        }
    }
}
