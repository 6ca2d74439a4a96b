/*
 * Lists customs tax records, one row per CustomsinfoBean. Each row has a header with the
 * customs_id, car count and total amount, and a nested ListView of that record's per-car tax
 * lines. Every getView builds a new CustomDetailInfoAdapter over the record's list, attaches it to
 * the row's inner ListView, and then hands that ListView to
 * Utils.setListViewHeightBasedOnChildren.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.CustomsinfoBean;
import com.priratra.utils.Utils;

import java.util.List;

/**
 * 查询缴税的 Listview的适配器
 **/
public class CustomInfoAdapter extends BaseAdapter {

    private Context context;
    private List<CustomsinfoBean> list;

    public CustomInfoAdapter(Context context, List<CustomsinfoBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_paytax_info, null);

            viewHolder.mTvCustomsId = (TextView) convertView.findViewById(R.id.paytax_info_tv_customs_id);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.paytax_info_tv_number);
            viewHolder.mTvTotal = (TextView) convertView.findViewById(R.id.paytax_info_tv_total);
            viewHolder.mLvDetail = (ListView) convertView.findViewById(R.id.paytax_info_lv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvCustomsId.setText("报关单号：" + list.get(position).customs_id);
        // The car count is the size of the record's detail list, so a record with three tax lines
        // shows 合计（台）：3.
        viewHolder.mTvNumber.setText("合计（台）：" + list.get(position).list.size());
        // The total is the record's own total field, printed after 合计（元）：￥, and is not summed from
        // the detail rows.
        viewHolder.mTvTotal.setText("合计（元）：￥" + list.get(position).total);

        // Replacing the inner adapter on each call matters because a recycled row would otherwise
        // still show the previous record's tax lines.
        CustomDetailInfoAdapter adapter = new CustomDetailInfoAdapter(context, list.get(position).list);
        viewHolder.mLvDetail.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(viewHolder.mLvDetail);
        adapter.notifyDataSetChanged();
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCustomsId;
        private TextView mTvNumber;
        private TextView mTvTotal;
        private ListView mLvDetail;
    }
}
