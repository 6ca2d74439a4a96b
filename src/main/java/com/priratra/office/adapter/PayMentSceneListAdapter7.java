/*
 * Binds a read-only, numbered list of business items showing the contract number, the
 * currency-prefixed total, the car number, the creation date and a name. There are no callbacks,
 * and no per-row state beyond the cached views.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ChooseBuinessBean;

import java.util.ArrayList;

public class PayMentSceneListAdapter7 extends BaseAdapter {
    private Context context;
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list;

    public PayMentSceneListAdapter7(Context context, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list) {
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
        // All rows report id 0.
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_payment_scene_list7, null);
            viewHolder.mTvContractNo = (TextView) view.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvTotalPrice = (TextView) view.findViewById(R.id.item_tv_total_price);
            viewHolder.mTvIndex = (TextView) view.findViewById(R.id.item_tv_index);
            viewHolder.mTvCarNumber = (TextView) view.findViewById(R.id.item_tv_car_number);
            viewHolder.mTvCreateTime = (TextView) view.findViewById(R.id.item_tv_create_time);
            viewHolder.mTvRealName = (TextView) view.findViewById(R.id.item_tv_real_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Rows are numbered from 1, so position 0 shows "1" and position 4 shows "5".
        viewHolder.mTvIndex.setText("" + (i + 1));
        viewHolder.mTvContractNo.setText(list.get(i).contract_no);
        // money_type must be non-null for every item.
        viewHolder.mTvTotalPrice.setText(list.get(i).money_type.code + list.get(i).total_price);
        viewHolder.mTvCarNumber.setText(list.get(i).car_number);
        // Only the part of create_time before the first space is shown, and create_time must be
        // non-null.
        viewHolder.mTvCreateTime.setText(list.get(i).create_time.split(" ")[0]);
        viewHolder.mTvRealName.setText(list.get(i).real_name);

        return view;
    }

    private class ViewHolder {
        private TextView mTvIndex, mTvContractNo, mTvTotalPrice, mTvCreateTime, mTvRealName,
                mTvCarNumber;

    }
}
