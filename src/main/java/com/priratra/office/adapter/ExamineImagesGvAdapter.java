/*
 * Plain image grid with no callback, so no delete button shows; http entries load as remote files.
 */
package com.priratra.office.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 审批记录的附件网格（服务器地址，无添加、删除）
 */
public class ExamineImagesGvAdapter extends ImagePathGvAdapter {

    public ExamineImagesGvAdapter(Context context, ArrayList<String> mImagePathes) {
        super(context, mImagePathes);
    }
}
