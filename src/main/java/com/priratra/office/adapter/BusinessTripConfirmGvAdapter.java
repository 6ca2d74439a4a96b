/*
 * Image grid whose picture cells always show a delete button, because the constructor installs a
 * callback that casts the context to BusinessTripConfirmActivity and calls its mDelete with the
 * tapped index; the context must be that activity.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.finance.BusinessTripConfirmActivity;

import java.util.ArrayList;

/**
 * 差旅、合同、用车审批的选图网格
 */
public class BusinessTripConfirmGvAdapter extends ImagePathGvAdapter {

    public BusinessTripConfirmGvAdapter(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 删除交给页面的 mDelete
        mCallBack = new DeleteCallBack() {
            @Override
            public void delete(int index) {
                ((BusinessTripConfirmActivity) context).mDelete(index);
            }
        };
    }
}
