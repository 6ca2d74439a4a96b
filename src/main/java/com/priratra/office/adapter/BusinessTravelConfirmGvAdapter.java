package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 出差审批的选图网格
 */
public class BusinessTravelConfirmGvAdapter extends ImagePathGvAdapter {

    public BusinessTravelConfirmGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
