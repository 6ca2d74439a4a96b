/*
 * Shows payment rows read-only: contract number, shipping insurance in CNY, currency-prefixed
 * total, currency code, exchange rate and shipping rate. Every value is taken as it is stored on
 * the item. Nothing is recomputed or written back, so the rows show whatever was last stored on
 * the list's items.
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

public class PayMentSceneListAdapter1 extends BaseAdapter {
    private Context context;
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list;

    public PayMentSceneListAdapter1(Context context, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list) {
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

    /**
     * Views are looked up once per inflated row and cached in the tag. A recycled row only has its
     * texts set again.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_payment_scene_list1, null);
            viewHolder.mTvContractNo = (TextView) view.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvShippingInsurance = (TextView) view.findViewById(R.id.item_tv_shipping_insurance);
            viewHolder.mTvTotalPrice = (TextView) view.findViewById(R.id.item_tv_total_price);
            viewHolder.mTvCode = (TextView) view.findViewById(R.id.item_tv_code);
            viewHolder.mTvExchangeRate = (TextView) view.findViewById(R.id.item_tv_exchange_rate);
            viewHolder.mTvShipping = (TextView) view.findViewById(R.id.item_tv_shipping);
            // This view is looked up but gets no text or listener in this adapter.
            viewHolder.mTvDelete = (TextView) view.findViewById(R.id.item_tv_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mTvContractNo.setText(list.get(i).contract_no);
        // The stored insurance string is shown as it is, with "CNY" in front.
        viewHolder.mTvShippingInsurance.setText("CNY"+list.get(i).shipping_insurance);
        // money_type must be non-null for every item.
        viewHolder.mTvTotalPrice.setText(list.get(i).money_type.code + list.get(i).total_price);
        viewHolder.mTvCode.setText("" + list.get(i).money_type.code);
        // Concatenating with "" turns a null exchange_rate into the text "null" rather than
        // passing null to setText.
        viewHolder.mTvExchangeRate.setText("" + list.get(i).exchange_rate);
        viewHolder.mTvShipping.setText(list.get(i).shipping_rate);
        return view;
    }

    private class ViewHolder {
        private TextView mTvContractNo, mTvShippingInsurance, mTvTotalPrice, mTvCode,
                mTvDelete, mTvExchangeRate, mTvShipping;
    }
}
