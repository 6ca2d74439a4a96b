/*
 * Image grid whose picture cells always show a delete button, because the constructor installs a
 * callback that casts the context to BusinessTripCostActivity and calls its mDelete with the
 * tapped index; the context must be that activity.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.finance.BusinessTripCostActivity;

import java.util.ArrayList;

/**
 * 差旅费用报销单的选图网格
 */
public class BusinessTripCostGvAdapter extends ImagePathGvAdapter {

    public BusinessTripCostGvAdapter(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 删除交给页面的 mDelete
        mCallBack = new DeleteCallBack() {
            @Override
            public void delete(int index) {
                ((BusinessTripCostActivity) context).mDelete(index);
            }
        };
    }
}
