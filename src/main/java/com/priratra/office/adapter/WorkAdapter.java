/*
 * Shows workbench flow groups, one row per FlowBean with its name above a GridView that
 * WorkItemAdapter fills from the group's sub_list. A tap on any grid cell is forwarded to the
 * CallBack set through onCallBack as the group position and the cell position. Rows reuse their
 * views through a ViewHolder in the view tag, but the grid adapter and click listener are replaced
 * on each bind.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CenterItemBean;

import java.util.List;

/**
 * 工作台：每个分组一行，组名下用 WorkItemAdapter 排出可发起的流程
 */
public class WorkAdapter extends BaseAdapter {
    private Context context;
    private List<CenterItemBean.DataBean.FlowBean> list;
    /**
     * Must be set through onCallBack before any cell is tapped, because the click listener calls
     * it with no null check.
     */
    private CallBack callBack;

    /**
     * position1 为分组位置，position2 为组内 sub_list 的位置
     */
    public interface CallBack {
        void select(int position1, int position2);
    }

    public WorkAdapter(Context context, List<CenterItemBean.DataBean.FlowBean> list) {
        this.context = context;
        this.list = list;
    }

    public void onCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_work_group_lv, null);
            viewHolder.name = (TextView) view.findViewById(R.id.item_work_group_tv_name);
            viewHolder.grid = (GridView) view.findViewById(R.id.item_work_group_gv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(list.get(i).getName());
        // A new WorkItemAdapter per bind means a reused row always shows the current group's
        // sub_list.
        viewHolder.grid.setAdapter(new WorkItemAdapter(context, list.get(i).getSub_list()));
        // The listener is replaced on each bind and captures the final i, so a reused row reports
        // its current group; tapping the third cell of the second group calls select(1, 2).
        viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callBack.select(i, position);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView name;
        private GridView grid;
    }
}
