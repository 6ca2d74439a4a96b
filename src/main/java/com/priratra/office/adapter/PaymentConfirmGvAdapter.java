package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 付款申请审批的选图网格
 */
public class PaymentConfirmGvAdapter extends ImagePathGvAdapter {

    public PaymentConfirmGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
