package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 付款申请单的选图网格
 */
public class PaymentFormGvApater extends ImagePathGvAdapter {

    public PaymentFormGvApater(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
