/*
 * Lists the cars of an order, one row per CarListBean in the caller's list, using the
 * item_payment_order_car layout. getView reuses a recycled row's cached holder when one is passed,
 * or else inflates the row and caches the holder. It then writes the model name, car type, price
 * and car number.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.OrderCarListBean;

import java.util.ArrayList;

public class OrderCarListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read directly by getCount and getView, so it must be non-null.
     */
    private ArrayList<OrderCarListBean.DataBean.CarListBean> list;

    public OrderCarListAdapter(Context context, ArrayList<OrderCarListBean.DataBean.CarListBean> list) {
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
            convertView = View.inflate(context, R.layout.item_payment_order_car, null);
            viewHolder.mTvCarModelsName = (TextView) convertView.findViewById(R.id.item_tv_car_models_name);
            viewHolder.mTvCarType = (TextView) convertView.findViewById(R.id.item_tv_car_type);
            viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.item_tv_money);
            viewHolder.mTvCarNumber = (TextView) convertView.findViewById(R.id.item_tv_car_number);
            // setTag keeps the holder with the row so that later calls with a recycled row skip
            // the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvCarModelsName.setText(list.get(i).car_models_name);
        viewHolder.mTvCarType.setText(list.get(i).car_type);
        // The price text is money_type followed directly by money with no separator; for example
        // "$" and "20" give "$20".
        viewHolder.mTvMoney.setText(list.get(i).money_type + list.get(i).money);
        viewHolder.mTvCarNumber.setText(list.get(i).car_number);

        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCarModelsName,
                mTvCarType,
                mTvMoney,
                mTvCarNumber;
    }
}
