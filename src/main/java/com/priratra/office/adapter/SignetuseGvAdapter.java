/*
 * Shows a grid of image paths, with all layout and deletion handling inherited from
 * ImagePathGvAdapter; only the callback type is narrowed here.
 */
package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 印章使用、会议预约、其他事项及各审批页的选图网格
 */
public class SignetuseGvAdapter extends ImagePathGvAdapter {

    public interface Callback extends DeleteCallBack {
    }

    public SignetuseGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }

    /**
     * Stores the callback in the inherited mCallBack field, which replaces any callback set
     * before.
     */
    public void setOnCallback(Callback callback) {
        mCallBack = callback;
    }
}
