/*
 * Reuses the shared work-item grid with a fixed set of seven item ids, 9 to 15 in order.
 */
package com.priratra.office.adapter;

import android.content.Context;

/**
 * 行政办公的全部功能：用车、会议预约、物品领用、物品预购、绩效考核、印章刻印、印章使用
 */
public class AllOfficeAdapter extends WorkOftenPartAdapter {

    public AllOfficeAdapter(Context context) {
        super(context, new int[]{9, 10, 11, 12, 13, 14, 15});
    }
}
