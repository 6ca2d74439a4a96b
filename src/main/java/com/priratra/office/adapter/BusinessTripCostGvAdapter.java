package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 差旅费用报销单的选图网格
 */
public class BusinessTripCostGvAdapter extends ImagePathGvAdapter {

    public BusinessTripCostGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
