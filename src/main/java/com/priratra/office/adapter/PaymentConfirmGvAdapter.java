/*
 * Image grid whose picture cells always show a delete button, because the constructor installs a
 * callback that casts the context to PaymentConfirmActivity and calls its mDelete with the tapped
 * index.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.finance.PaymentConfirmActivity;

import java.util.ArrayList;

/**
 * 付款申请审批的选图网格
 */
public class PaymentConfirmGvAdapter extends ImagePathGvAdapter {

    public PaymentConfirmGvAdapter(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 删除交给页面的 mDelete
        mCallBack = new DeleteCallBack() {
            @Override
            public void delete(int index) {
                ((PaymentConfirmActivity) context).mDelete(index);
            }
        };
    }
}
