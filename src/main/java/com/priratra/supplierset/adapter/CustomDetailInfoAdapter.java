/*
 * Renders the per-car tax lines of one customs record, one row each in
 * item_supplierset_paytax_info_detail. Each row shows a 1-based index, the frame code, and the
 * added tax, tariff, excise tax and total, each with the ￥ sign in front. CustomInfoAdapter builds
 * one of these for every outer row and hands it that record's list.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.CustomsinfoBean;

import java.util.List;

/**
 * [查询缴税的  详情Listview的适配器]
 **/
public class CustomDetailInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Belongs to one CustomsinfoBean, and its size is also what the outer row reports as the car
     * count.
     */
    private List<CustomsinfoBean.ListBean> list;

    public CustomDetailInfoAdapter(Context context, List<CustomsinfoBean.ListBean> list) {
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
            convertView = View.inflate(context, R.layout.item_supplierset_paytax_info_detail, null);

            viewHolder.mTvId = (TextView) convertView.findViewById(R.id.paytax_detail_info_tv_id);
            viewHolder.mTvAddframeCode = (TextView) convertView.findViewById(R.id.paytax_detail_info_tv_addframecode);
            viewHolder.mTvAddedTax = (TextView) convertView.findViewById(R.id.paytax_detail_info_tv_addedtax);
            viewHolder.mTvTariff = (TextView) convertView.findViewById(R.id.paytax_detail_info_tv_tariff);
            viewHolder.mTvExciseTax = (TextView) convertView.findViewById(R.id.paytax_detail_info_tv_excisetax);
            viewHolder.mTvTotal = (TextView) convertView.findViewById(R.id.paytax_detail_info_tv_total);
            // Cached on the row, so a recycled convertView can skip the six lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position + 1 is computed as a number before the empty string is appended, so the row at
        // position 0 reads 1.
        viewHolder.mTvId.setText(position + 1 + "");
        viewHolder.mTvAddframeCode.setText(list.get(position).addframecode);
        // The ￥ literal comes first, so each + joins text: an addedtax of 350.25 shows as ￥350.25,
        // with no formatting applied here.
        viewHolder.mTvAddedTax.setText("￥" + list.get(position).addedtax);
        viewHolder.mTvTariff.setText("￥" + list.get(position).tariff);
        viewHolder.mTvExciseTax.setText("￥" + list.get(position).excisetax);
        viewHolder.mTvTotal.setText("￥" + list.get(position).total);
        return convertView;
    }

    private class ViewHolder {

        private TextView mTvId;

        private TextView mTvAddframeCode;

        private TextView mTvAddedTax;

        private TextView mTvTariff;

        private TextView mTvExciseTax;

        private TextView mTvTotal;
    }
}
