/*
 * Shows only parent position 8 of WorkOftenGvAdapter, as a single cell.
 */
package com.priratra.office.adapter;

import android.content.Context;

/**
 * 所有功能-业务：合同审批
 */
public class WorkFuntionsBusinessAdapter extends WorkOftenPartAdapter {

    public WorkFuntionsBusinessAdapter(Context context) {
        super(context, new int[]{8});
    }
}
