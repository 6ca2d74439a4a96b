/*
 * Shows one dispatch application as a single row: its shipping order number under the 报关单号 label,
 * and a nested ListView that lists its cars through CarapplicationDetailInfoAdapter. The bean
 * given to the constructor supplies both, and its address is passed down so each car row can put
 * it in front of the storage name.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.CarapplicationDetailBean;
import com.priratra.utils.Utils;

/**
 * [申请发车的详情Listview的适配器]
 **/
public class CarapplicationInfoAdapter extends BaseAdapter {

    private Context context;
    private CarapplicationDetailBean.DataBean.CarapplicationBean bean;

    public CarapplicationInfoAdapter(Context context, CarapplicationDetailBean.DataBean.CarapplicationBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Exactly one row for the one application, so position is ignored everywhere.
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
            convertView = View.inflate(context, R.layout.item_supplierset_carapplication_info, null);

            viewHolder.mTvCustomsId = (TextView) convertView.findViewById(R.id.carapplication_info_tv_customs_id);
            viewHolder.mLvDetail = (ListView) convertView.findViewById(R.id.carapplication_info_lv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvCustomsId.setText("报关单号：" + bean.shippingorder_no);

        // Rebuilt on every getView from bean.carlist and bean.address, so a recycled row never
        // keeps an earlier inner adapter.
        CarapplicationDetailInfoAdapter adapter = new CarapplicationDetailInfoAdapter(context, bean.carlist, bean.address);
        viewHolder.mLvDetail.setAdapter(adapter);
        // Runs after setAdapter, so it works with the inner list's new rows.
        Utils.setListViewHeightBasedOnChildren(viewHolder.mLvDetail);
        adapter.notifyDataSetChanged();

        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCustomsId;
        private ListView mLvDetail;
    }
}
