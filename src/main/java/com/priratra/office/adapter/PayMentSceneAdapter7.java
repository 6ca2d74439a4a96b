/*
 * Binds read-only rows of business items showing the contract number, the currency-prefixed total,
 * the car number, the date part of create_time and a name. The only action is a delete tap, which
 * reports the row index to the host through CallBack. What delete does with the shared list is
 * left to the host.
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

public class PayMentSceneAdapter7 extends BaseAdapter {
    private Context context;
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list;
    private CallBack callBack;

    public PayMentSceneAdapter7(Context context, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_payment_scene_7, null);
            viewHolder.mTvContractNo = (TextView) view.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvTotalPrice = (TextView) view.findViewById(R.id.item_tv_total_price);
            viewHolder.mTvDelete = (TextView) view.findViewById(R.id.item_tv_delete);
            viewHolder.mTvCarNumber = (TextView) view.findViewById(R.id.item_tv_car_number);
            viewHolder.mTvCreateTime = (TextView) view.findViewById(R.id.item_tv_create_time);
            viewHolder.mTvRealName = (TextView) view.findViewById(R.id.item_tv_real_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.mTvContractNo.setText(list.get(i).contract_no);
        viewHolder.mTvTotalPrice.setText(list.get(i).money_type.code + list.get(i).total_price);
        viewHolder.mTvCarNumber.setText(list.get(i).car_number);
        // Keeps the text before the first space of create_time, so "A B" shows "A", and a value
        // with no space is shown whole. create_time must be non-null.
        viewHolder.mTvCreateTime.setText(list.get(i).create_time.split(" ")[0]);
        viewHolder.mTvRealName.setText(list.get(i).real_name);
        // The listener is replaced on every bind, so a recycled view reports the index it
        // currently shows. callBack must be set before any tap.
        viewHolder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.delete(i);
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView mTvContractNo, mTvTotalPrice, mTvDelete,
                mTvCreateTime, mTvRealName, mTvCarNumber;
    }

    /**
     * delete receives the adapter position of the tapped row.
     */
    public interface CallBack {
        void delete(int i);
    }
}
