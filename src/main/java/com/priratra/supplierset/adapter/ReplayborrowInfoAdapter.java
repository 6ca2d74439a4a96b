/*
 * Shows a whole repayment record as a single row: the order number with a fixed label, and a
 * nested list of the record's cars below it. On each bind the nested ListView gets a new
 * ReplayborrowDetailInfoAdapter over bean.data.car_list and is then resized by a Utils helper.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.ReplayborrowBean;
import com.priratra.utils.Utils;

public class ReplayborrowInfoAdapter extends BaseAdapter {

    private Context context;
    private ReplayborrowBean bean;

    public ReplayborrowInfoAdapter(Context context, ReplayborrowBean bean) {
        this.context = context;
        this.bean = bean;

    }

    @Override
    public int getCount() {
        // Always exactly one row, whatever the bean holds; getItem and getItemId carry no data.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_replayborrow_info, null);
            viewHolder.mTvCustomsId = (TextView) convertView.findViewById(R.id.replayborrow_info_tv_customs_id);
            viewHolder.mLvDetail = (ListView) convertView.findViewById(R.id.replayborrow_info_lv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads bean.data.detail.order_no, so bean, data and detail must all be non-null when the
        // row binds.
        viewHolder.mTvCustomsId.setText(("报关单号：" + bean.data.detail.order_no));

        ReplayborrowDetailInfoAdapter adapter = new ReplayborrowDetailInfoAdapter(context, bean.data.car_list);
        viewHolder.mLvDetail.setAdapter(adapter);
        // Called after setAdapter so that the helper works on the adapter just attached.
        Utils.setListViewHeightBasedOnChildren(viewHolder.mLvDetail);

        adapter.notifyDataSetChanged();


        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCustomsId;
        private ListView mLvDetail;
    }
}
