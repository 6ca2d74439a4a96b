/*
 * Picker without day or minute columns; the base format always yields yyyy-MM, with the day fixed
 * at 1.
 */
package com.priratra.view;

import android.content.Context;

/**
 * 月份选择器：只选年、月，回调 "yyyy-MM"
 */
public class CustomMonthDatePicker extends BaseDatePicker {

    public CustomMonthDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate, false, false);
    }
}
