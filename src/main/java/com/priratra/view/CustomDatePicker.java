/*
 * Picker with day and minute columns whose text gets a morning suffix for hours below 12 and an
 * afternoon suffix otherwise, even when time is hidden.
 */
package com.priratra.view;

import android.content.Context;

import java.util.Calendar;

/**
 * 请假、出差的日期选择器：显示时分时回调 "yyyy-MM-dd HH:mm 上午/下午"
 */
public class CustomDatePicker extends BaseDatePicker {

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate, true, true);
    }

    @Override
    protected String format(Calendar c) {
        return super.format(c) + (c.get(Calendar.HOUR_OF_DAY) < 12 ? " 上午" : " 下午");
    }
}
