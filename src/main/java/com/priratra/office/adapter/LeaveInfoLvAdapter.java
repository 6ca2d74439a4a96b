/*
 * Adds nothing to TravelInfoLvAdapter; it only passes the leave records, so rows are drawn however
 * that parent draws them.
 */
package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.bean.LeaveListBean;

import java.util.List;

/**
 * 我的请假记录列表，与出差记录同一行样式
 */
public class LeaveInfoLvAdapter extends TravelInfoLvAdapter {

    public LeaveInfoLvAdapter(Context context, List<LeaveListBean.DataBean.ListBean> mList) {
        super(context, mList);
    }
}
