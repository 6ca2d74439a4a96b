package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 差旅、合同、用车审批的选图网格
 */
public class BusinessTripConfirmGvAdapter extends ImagePathGvAdapter {

    public BusinessTripConfirmGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
