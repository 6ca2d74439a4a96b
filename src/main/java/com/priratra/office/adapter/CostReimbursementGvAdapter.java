package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 费用报销单的选图网格
 */
public class CostReimbursementGvAdapter extends ImagePathGvAdapter {

    public CostReimbursementGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
