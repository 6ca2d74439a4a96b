/*
 * Binds a list of settlement records to rows of the item_payment_settle layout, one row per list
 * entry in list order. getView inflates a row only when no recycled view is passed in. It caches
 * the row's seven TextViews in a ViewHolder stored as the view's tag, and on every call rewrites
 * all fields from the entry at that position. Money fields are shown with a "CNY" prefix, and a
 * negative refund_money keeps its sign ahead of that prefix.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.SettleMentBean;

import java.util.ArrayList;

public class SettleMentListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, since the constructor only assigns it; getCount and getView read it on
     * each call, so the row count follows its current size.
     */
    private ArrayList<SettleMentBean.DataBeanX.DataBean> list;


    public SettleMentListAdapter(Context context, ArrayList<SettleMentBean.DataBeanX.DataBean> list) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_payment_settle, null);
            viewHolder.mTvCustomerNo = convertView.findViewById(R.id.item_tv_customer_no);
            viewHolder.mTvIndex = convertView.findViewById(R.id.item_tv_index);
            viewHolder.mTvRefund = convertView.findViewById(R.id.item_tv_refund);
            viewHolder.mTvCarNumber = convertView.findViewById(R.id.item_tv_car_number);
            viewHolder.mTvReceiptTotalMoney = convertView.findViewById(R.id.item_tv_receipt_total_money);
            viewHolder.mTvPaymentTotalMoney = convertView.findViewById(R.id.item_tv_payment_total_money);
            viewHolder.mTvRefundMoney = convertView.findViewById(R.id.item_tv_refund_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1, so position 0 shows "1".
        viewHolder.mTvIndex.setText((position + 1) + "");
        viewHolder.mTvCustomerNo.setText(list.get(position).customer_no);
        viewHolder.mTvRefund.setText("CNY" + list.get(position).refund);
        viewHolder.mTvCarNumber.setText(list.get(position).car_number);
        viewHolder.mTvReceiptTotalMoney.setText("CNY" + list.get(position).receipt_total_money);
        viewHolder.mTvPaymentTotalMoney.setText("CNY" + list.get(position).payment_total_money);
        String refund_money;
        // refund_money must be a numeric string: parseFloat throws NumberFormatException on other
        // text and NullPointerException on null. A value of "0" or "12.5" takes this branch and
        // shows as "CNY0" or "CNY12.5", while "-12.5" goes to the else branch and shows as
        // "-CNY12.5".
        if (Float.parseFloat(list.get(position).refund_money) >= 0) {
            refund_money = "CNY" + list.get(position).refund_money;
        } else {
            // keep the leading sign in front of the currency code
            refund_money = list.get(position).refund_money.substring(0, 1) + "CNY" + list.get(position).refund_money.substring(1, list.get(position).refund_money.length());
        }
        viewHolder.mTvRefundMoney.setText(refund_money);
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCustomerNo;
        private TextView mTvIndex;
        private TextView mTvRefund;
        private TextView mTvCarNumber;
        private TextView mTvReceiptTotalMoney;
        private TextView mTvPaymentTotalMoney;
        private TextView mTvRefundMoney;

    }
}
