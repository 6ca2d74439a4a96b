/*
 * Drops clicks that arrive 2000 ms or less after the last accepted one and passes the rest to
 * onNoDoubleClick; each listener instance keeps its own lastClickTime.
 */
package com.priratra.utils;

import android.view.View;

import java.util.Calendar;

/**
 * @Description: 点击控制工具类，防止多次重复点击出现重复数据
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 2000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // With lastClickTime at 0 the first click passes; a click 1500 ms later is dropped and
        // does not reset the timer.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        } else {
            L.info("请不要重复点击");
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
