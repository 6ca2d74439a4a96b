/*
 * Image grid for leave and overtime approval. With a ConfirmExaminOverTimeActivity context the
 * constructor wires deletes to that page; for any other context there is no callback until
 * setCallBack is called, so delete buttons stay hidden until then.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.ui.work.timecard.ConfirmExaminOverTimeActivity;

import java.util.ArrayList;

/**
 * 请假、加班审批的选图网格，回调沿用 AskForLeaveGvAdapter.CallBack
 */
public class ConfirmExamineArGvAdapter extends AskForLeaveGvAdapter {

    public ConfirmExamineArGvAdapter(final Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
        // 加班审批页不设回调，删除交给它的 mDelete；请假审批页自己 setCallBack
        if (context instanceof ConfirmExaminOverTimeActivity) {
            mCallBack = new DeleteCallBack() {
                @Override
                public void delete(int index) {
                    ((ConfirmExaminOverTimeActivity) context).mDelete(index);
                }
            };
        }
    }
}
