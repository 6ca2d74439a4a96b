/*
 * Fills a grid with one cell for each related risk-control flow in list. Each cell is labelled by
 * its 1-based position rather than by any field of the item, and its status text comes from
 * row_status. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.GetwrokflowdangerBean;

import java.util.ArrayList;

/**
 * 本流程关联的风控流程，每格一条及其状态，点击由页面打开详情
 */
public class ContentGvAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as given, not copied. Changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<GetwrokflowdangerBean.ListBean> list;

    public ContentGvAdapter(Context context, ArrayList<GetwrokflowdangerBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated only when none is recycled. Otherwise the holder saved in the tag
        // avoids repeating findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_supplierset_content_gv, null);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.content_gv_tv_name);
            viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.content_gv_tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first item reads 风控流程1 and the third reads 风控流程3, whatever their content.
        viewHolder.mTvName.setText("风控流程" + (position + 1));
        // row_status 1 为进行中，其余视为已结束
        viewHolder.mTvStatus.setText(list.get(position).row_status == 1 ? "处理中" : "已结束");
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvName;
        private TextView mTvStatus;
    }
}
