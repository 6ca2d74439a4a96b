/*
 * Reuses the always-empty announcement adapter, so every approval tab shows an empty list.
 */
package com.priratra.office.adapter;

import android.content.Context;

/**
 * 待我审批各分页的列表：与消息公告列表一样，页面不请求任何接口，没有数据来源，列表为空
 */
public class ExamineAdapter extends AfficheAdapter {

    public ExamineAdapter(Context context) {
        super(context);
    }
}
