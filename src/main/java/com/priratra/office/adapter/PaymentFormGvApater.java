/*
 * Image grid whose picture cells always show a delete button, because the constructor installs a
 * callback that casts the context to PaymentFormActivity and calls its mDelete with the tapped
 * index.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.finance.PaymentFormActivity;

import java.util.ArrayList;

/**
 * 付款申请单的选图网格
 */
public class PaymentFormGvApater extends ImagePathGvAdapter {

    public PaymentFormGvApater(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 删除交给页面的 mDelete
        mCallBack = new DeleteCallBack() {
            @Override
            public void delete(int index) {
                ((PaymentFormActivity) context).mDelete(index);
            }
        };
    }
}
