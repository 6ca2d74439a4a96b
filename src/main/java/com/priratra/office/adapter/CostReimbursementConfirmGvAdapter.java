package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 费用报销审批的选图网格
 */
public class CostReimbursementConfirmGvAdapter extends ImagePathGvAdapter {

    public CostReimbursementConfirmGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
