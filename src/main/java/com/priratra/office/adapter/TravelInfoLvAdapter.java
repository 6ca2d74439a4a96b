/*
 * Shows each leave record as a row with its address, its total days followed by "天", and its start
 * and end dates, each tagged with a half-day label. getItem returns null, so a row's record is not
 * available through the adapter.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.LeaveListBean;

import java.util.List;

public class TravelInfoLvAdapter extends BaseAdapter {
    private Context context;
    private List<LeaveListBean.DataBean.ListBean> mList ;

    public TravelInfoLvAdapter(Context context, List<LeaveListBean.DataBean.ListBean> mList) {
        this.context = context;
        this.mList=mList;


    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_leave_info_lv, null);
            viewHolder.title = view.findViewById(R.id.item_tv_title);
            viewHolder.time = view.findViewById(R.id.item_tv_time);
            viewHolder.create_time = view.findViewById(R.id.item_tv_create_time);
            viewHolder.end_time = view.findViewById(R.id.item_tv_end_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // String concatenation turns a null address into the text "null" instead of throwing.
        viewHolder.title.setText(""+mList.get(i).getAddress());
        viewHolder.time.setText(mList.get(i).getTotal_day()+"天");
        String stat_type;
        // A type of "1" is labelled 上午 (morning) and any other value 下午 (afternoon). The type must
        // not be null, since equals is called on it; the end type below follows the same rule.
        if (mList.get(i).getStart_time_type().equals("1")){
            stat_type = "上午";
        }else {
            stat_type = "下午";
        }
        String end_type;
        if (mList.get(i).getEnd_time_type().equals("1")){
            end_type="上午";
        }else {
            end_type="下午";
        }
        viewHolder.create_time.setText("开始："+mList.get(i).getStart_date()+" "+stat_type);
        viewHolder.end_time.setText("结束："+mList.get(i).getEnd_date()+" "+end_type);
        return view;
    }


    private class ViewHolder {
        private TextView title;
    private TextView time;
    private TextView create_time;
    private TextView end_time;

}
}
