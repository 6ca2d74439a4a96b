/*
 * Image grid whose picture cells always show a delete button, because the constructor installs a
 * callback that casts the context to BusinessTravelConfirmActivity and calls its mDelete with the
 * tapped index; the context must be that activity.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.timecard.BusinessTravelConfirmActivity;

import java.util.ArrayList;

/**
 * 出差审批的选图网格
 */
public class BusinessTravelConfirmGvAdapter extends ImagePathGvAdapter {

    public BusinessTravelConfirmGvAdapter(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 删除交给页面的 mDelete
        mCallBack = new DeleteCallBack() {
            @Override
            public void delete(int index) {
                ((BusinessTravelConfirmActivity) context).mDelete(index);
            }
        };
    }
}
