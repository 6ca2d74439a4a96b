/*
 * Binds a list of workflow entries to list-view rows. Each row shows an entry's title, real name,
 * remark, creation time and its current operator, and its operation view opens a work-detail
 * screen for that entry. Rows are recycled through a ViewHolder stored in the view's tag. The list
 * is held by reference, not copied.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.DangercontrolBean;
import com.priratra.utils.CenterUtils;

import java.util.ArrayList;

public class DangercontrolDetailInfoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DangercontrolBean.DataBean.DetailBean.WorkflowListBean> list;

    /**
     * The list must not be null, because getCount calls size() on it directly.
     */
    public DangercontrolDetailInfoAdapter(Context context, ArrayList<DangercontrolBean.DataBean.DetailBean.WorkflowListBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the row position, so after an entry is removed, every later entry gets a new
     * id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call. It is filled and stored as the tag only when a
        // row is inflated; for a recycled row it is replaced by the stored one.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_dangercontrol_info_detail, null);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.dangercontrol_detail_info_tv_name);
            viewHolder.mTvRealName = (TextView) convertView.findViewById(R.id.dangercontrol_detail_info_tv_real_name);
            viewHolder.mTvNewTitle = (TextView) convertView.findViewById(R.id.dangercontrol_detail_info_tv_new_title);
            viewHolder.mTvCreateTime = (TextView) convertView.findViewById(R.id.dangercontrol_detail_info_tv_create_time);
            viewHolder.mTvOptName = (TextView) convertView.findViewById(R.id.dangercontrol_detail_info_tv_opt_name);
            viewHolder.mTvOperation = (TextView) convertView.findViewById(R.id.dangercontrol_detail_info_tv_operation);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, recycled or not, so a row shows only its current
        // entry. mTvName takes new_title and mTvNewTitle takes remark.
        viewHolder.mTvName.setText(list.get(position).new_title);
        viewHolder.mTvRealName.setText(list.get(position).real_name);
        viewHolder.mTvNewTitle.setText(list.get(position).remark);
        viewHolder.mTvCreateTime.setText(list.get(position).create_time);
        // With an empty or null opt_name the text is cleared, so a recycled row does not keep
        // another entry's "处理中" line.
        if (!TextUtils.isEmpty(list.get(position).opt_name)) {
            viewHolder.mTvOptName.setText(list.get(position).opt_name + "   处理中");
        } else {
            viewHolder.mTvOptName.setText("");
        }
        // A new listener is set on every bind and replaces the one from the row's previous entry.
        // position is final so the anonymous class can capture it.
        viewHolder.mTvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three ids become strings by concatenation with "", and "credit_detail" is
                // passed as the last argument.
                CenterUtils.goWorkDetails(context, list.get(position).module_id + "", list.get(position).record_id + "", list.get(position).id + "", "credit_detail");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvName;
        private TextView mTvRealName;
        private TextView mTvNewTitle;
        private TextView mTvCreateTime;
        private TextView mTvOptName;
        private TextView mTvOperation;
    }
}
