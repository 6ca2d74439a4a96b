/*
 * Image grid whose picture cells always show a delete button, because the constructor installs a
 * callback that casts the context to CostReimbursementActivity and calls its mDelete with the
 * tapped index; the context must be that activity.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.finance.CostReimbursementActivity;

import java.util.ArrayList;

/**
 * 费用报销单的选图网格
 */
public class CostReimbursementGvAdapter extends ImagePathGvAdapter {

    public CostReimbursementGvAdapter(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 删除交给页面的 mDelete
        mCallBack = new DeleteCallBack() {
            @Override
            public void delete(int index) {
                ((CostReimbursementActivity) context).mDelete(index);
            }
        };
    }
}
