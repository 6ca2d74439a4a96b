/*
 * Shows the goods lines of a supplier payment, one row each with a running index, name, quantity,
 * unit price and amount. The caller's list is read directly, and rows are recycled through a
 * ViewHolder kept in the view tag, so each call only rewrites the five texts.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.GoodCarBean;

import java.util.ArrayList;

/**
 * 付供应商采购款的商品明细：序号、名称、数量、单价、金额
 */
public class GoodsCarAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GoodCarBean.DataBeanX.DataBean> list;

    public GoodsCarAdapter(Context context, ArrayList<GoodCarBean.DataBeanX.DataBean> list) {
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_goods_car_lv, null);
            viewHolder.mTvIndex = (TextView) view.findViewById(R.id.item_goods_car_tv_index);
            viewHolder.mTvName = (TextView) view.findViewById(R.id.item_goods_car_tv_name);
            viewHolder.mTvNum = (TextView) view.findViewById(R.id.item_goods_car_tv_num);
            viewHolder.mTvPrice = (TextView) view.findViewById(R.id.item_goods_car_tv_price);
            viewHolder.mTvAmount = (TextView) view.findViewById(R.id.item_goods_car_tv_amount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The index column counts from one: position 0 shows 1. Appending an empty string makes
        // the int text instead of a resource id passed to setText.
        viewHolder.mTvIndex.setText((i + 1) + "");
        viewHolder.mTvName.setText(list.get(i).name);
        // Appending an empty string sends these values as text, so numeric fields are never taken
        // as string resource ids by setText.
        viewHolder.mTvNum.setText(list.get(i).num + "");
        viewHolder.mTvPrice.setText(list.get(i).price + "");
        viewHolder.mTvAmount.setText(list.get(i).amount + "");
        return view;
    }

    private class ViewHolder {
        private TextView mTvIndex;
        private TextView mTvName;
        private TextView mTvNum;
        private TextView mTvPrice;
        private TextView mTvAmount;
    }
}
