package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.bean.LeaveListBean;

import java.util.List;

/**
 * 我的考核记录列表，与出差记录同一行样式
 */
public class ScoreListInfoLvAdapter extends TravelInfoLvAdapter {

    public ScoreListInfoLvAdapter(Context context, List<LeaveListBean.DataBean.ListBean> mList) {
        super(context, mList);
    }
}
