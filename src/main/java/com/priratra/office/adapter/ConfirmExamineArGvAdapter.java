package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 请假审批的选图网格，回调沿用 AskForLeaveGvAdapter.CallBack
 */
public class ConfirmExamineArGvAdapter extends AskForLeaveGvAdapter {

    public ConfirmExamineArGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
