/*
 * Picker with a day column but no minute column, so minutes stay 00 and shown times fall on the
 * hour.
 */
package com.priratra.view;

import android.content.Context;

/**
 * 加班等的日期选择器：显示时分时只选到小时，回调 "yyyy-MM-dd HH:00"，否则 "yyyy-MM-dd"
 */
public class CustomOverDatePicker extends BaseDatePicker {

    public CustomOverDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate, true, false);
    }
}
