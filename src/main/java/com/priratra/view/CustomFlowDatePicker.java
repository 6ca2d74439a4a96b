/*
 * Picker with day and minute columns using the base format unchanged: yyyy-MM-dd, or yyyy-MM-dd
 * HH:mm with time shown.
 */
package com.priratra.view;

import android.content.Context;

/**
 * 流程筛选等的日期选择器：回调 "yyyy-MM-dd"
 */
public class CustomFlowDatePicker extends BaseDatePicker {

    public CustomFlowDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        super(context, handler, startDate, endDate, true, true);
    }
}
