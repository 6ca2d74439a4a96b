/*
 * Draws overtime rows in the leave-info layout, filling four text views from the String array
 * built by texts. Subclasses override only texts to reuse the same row with other fields; the
 * inflated view is reused as given, with views looked up on each call.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.LeaveListBean;

import java.util.List;

/**
 * 我的加班记录列表，与出差记录同一行样式，按自己的字段填写
 */
public class OverTimeInfoLvAdapter extends TravelInfoLvAdapter {
    private Context context;
    private List<LeaveListBean.DataBean.ListBean> mList;

    public OverTimeInfoLvAdapter(Context context, List<LeaveListBean.DataBean.ListBean> mList) {
        super(context, mList);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_leave_info_lv, null);
        }
        String[] texts = texts(mList.get(i));
        // ids and texts pair by index, so texts must return at least four strings, in title,
        // duration, start, end order.
        int[] ids = {R.id.item_tv_title, R.id.item_tv_time, R.id.item_tv_create_time, R.id.item_tv_end_time};
        for (int k = 0; k < ids.length; k++) {
            ((TextView) view.findViewById(ids[k])).setText(texts[k]);
        }
        return view;
    }

    /**
     * 一行的标题、时长与起止：加班按小时计，起止为“日期 时”，没有上午/下午
     */
    protected String[] texts(LeaveListBean.DataBean.ListBean row) {
        // total_hours gets an h suffix, so 3 becomes 3h; start and end each get a label prefix.
        return new String[]{row.content, row.total_hours + "h", "开始：" + row.start_date, "结束：" + row.end_date};
    }
}
