/*
 * Shows positions 0 to 3 of WorkOftenGvAdapter, in that order.
 */
package com.priratra.office.adapter;

import android.content.Context;

/**
 * 所有功能-考勤：签到、请假、加班、出差
 */
public class WorkFuntionsCheckAdapter extends WorkOftenPartAdapter {

    public WorkFuntionsCheckAdapter(Context context) {
        super(context, new int[]{0, 1, 2, 3});
    }
}
