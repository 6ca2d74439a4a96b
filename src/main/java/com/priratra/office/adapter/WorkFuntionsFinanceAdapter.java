/*
 * Shows positions 4 to 7 of WorkOftenGvAdapter in order, so grid position 0 displays parent
 * position 4.
 */
package com.priratra.office.adapter;

import android.content.Context;

/**
 * 所有功能-财务：费用报销、借款申请、付款申请、差旅报销（WorkAllFuntionsActivity 按此顺序跳转）
 */
public class WorkFuntionsFinanceAdapter extends WorkOftenPartAdapter {

    public WorkFuntionsFinanceAdapter(Context context) {
        super(context, new int[]{4, 5, 6, 7});
    }
}
