/*
 * Reuses the overtime row and overrides only texts: the type name, the score with a 分 suffix such
 * as 90分, and the same date field on both the start and end lines.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.bean.LeaveListBean;

import java.util.List;

/**
 * 我的考核记录列表，与加班记录同一行样式：考核表、分数与考核月份
 */
public class ScoreListInfoLvAdapter extends OverTimeInfoLvAdapter {

    public ScoreListInfoLvAdapter(Context context, List<LeaveListBean.DataBean.ListBean> mList) {
        super(context, mList);
    }

    @Override
    protected String[] texts(LeaveListBean.DataBean.ListBean row) {
        return new String[]{row.type_name, row.score + "分", "开始：" + row.date, "结束：" + row.date};
    }
}
