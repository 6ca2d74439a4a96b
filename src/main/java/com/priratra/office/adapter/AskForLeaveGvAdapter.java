/*
 * Image grid for leave requests that adds only a typed callback setter; picture cells get a delete
 * button once setCallBack supplies a non-null callback.
 */
package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 请假申请的选图网格
 */
public class AskForLeaveGvAdapter extends ImagePathGvAdapter {

    public interface CallBack extends DeleteCallBack {
    }

    public AskForLeaveGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
