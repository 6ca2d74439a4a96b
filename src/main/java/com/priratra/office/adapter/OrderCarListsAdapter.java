/*
 * Shows a numbered list of shipping orders from the caller's list of
 * CheckOrderListBean.DataBeanX.DataBean entries, using the item_payment_order_list layout. Each
 * row shows a 1-based index, order number, car number, total price, billing amount and billing
 * start time. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CheckOrderListBean;

import java.util.ArrayList;

public class OrderCarListsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read on every getCount and getView call.
     */
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> list;

    public OrderCarListsAdapter(Context context, ArrayList<CheckOrderListBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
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
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_payment_order_list, null);
            viewHolder.mTvIndex = (TextView) convertView.findViewById(R.id.item_tv_index);
            viewHolder.mTvId = (TextView) convertView.findViewById(R.id.item_tv_id);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.item_tv_number);
            viewHolder.mTvTotalPrice = (TextView) convertView.findViewById(R.id.item_tv_total_price);
            viewHolder.mTvBillingMoney = (TextView) convertView.findViewById(R.id.item_tv_billing_money);
            viewHolder.mTvBillingStartTime = (TextView) convertView.findViewById(R.id.item_tv_billing_start_time);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The index is 1-based: position 0 shows "1" and position 4 shows "5".
        viewHolder.mTvIndex.setText((i + 1) + "");
        viewHolder.mTvId.setText(list.get(i).shippingorder_no);
        viewHolder.mTvNumber.setText(list.get(i).car_number);
        // Both amounts are prefixed with money_type.code, so each entry needs a non-null
        // money_type or this line throws NullPointerException. For example, code "X" with
        // total_price "1200" shows "X1200".
        viewHolder.mTvTotalPrice.setText(list.get(i).money_type.code + list.get(i).total_price);
        viewHolder.mTvBillingMoney.setText(list.get(i).money_type.code + list.get(i).billing_money);
        // billing_start_time is shown exactly as stored, with no date formatting.
        viewHolder.mTvBillingStartTime.setText(list.get(i).billing_start_time);


        return convertView;
    }

    private class ViewHolder {
        private TextView mTvIndex,
                mTvId,
                mTvNumber,
                mTvTotalPrice,
                mTvBillingMoney,
                mTvBillingStartTime;
    }
}
