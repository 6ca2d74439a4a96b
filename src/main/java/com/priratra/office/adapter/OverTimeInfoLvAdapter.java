package com.priratra.office.adapter;

import android.content.Context;

import com.priratra.office.bean.LeaveListBean;

import java.util.List;

/**
 * 我的加班记录列表，与出差记录同一行样式
 */
public class OverTimeInfoLvAdapter extends TravelInfoLvAdapter {

    public OverTimeInfoLvAdapter(Context context, List<LeaveListBean.DataBean.ListBean> mList) {
        super(context, mList);
    }
}
