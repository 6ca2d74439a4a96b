package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 借款单审批的选图网格
 */
public class ConfirmFinanceGvAdapter extends ImagePathGvAdapter {

    public ConfirmFinanceGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
