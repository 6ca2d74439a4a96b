/*
 * Shows a read-only list of customs order rows, one row per bean in the caller's list, with no
 * editing or callbacks. getView inflates the row layout only for a new view, caches its text views
 * in a ViewHolder stored as the view's tag, and then fills every field from the bean at that
 * position. Because every field is rewritten on each bind, a recycled row never keeps the previous
 * row's text.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CardDetailBean;

import java.util.ArrayList;

public class CardDetailDetailAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CardDetailBean.DataBeanX.DataBean> list;

    public CardDetailDetailAdapter(Context context,ArrayList<CardDetailBean.DataBeanX.DataBean> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A holder is built on every call, but when a recycled view is passed in it is replaced by
        // the one saved in the tag, so findViewById runs only for freshly inflated rows.
        CardDetailDetailAdapter.ViewHolder mViewHolder = new CardDetailDetailAdapter.ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_payment_card_detail, null);

            // 订单序号
            mViewHolder.mTvIndex = view.findViewById(R.id.item_tv_index);
            // 进出关编号
            mViewHolder.mTvCustomsId = view.findViewById(R.id.item_tv_customs_id);
            // 箱数
            mViewHolder.mTvNum = view.findViewById(R.id.item_tv_num);
            // 合计
            mViewHolder.mTvTotal = view.findViewById(R.id.item_tv_total);
            // 税额合计（增值税）
            mViewHolder.mTvAddedtax = view.findViewById(R.id.item_tv_addedtax);
            // 关税税额
            mViewHolder.mTvTariff = view.findViewById(R.id.item_tv_tariff);
            // 消费税税额
            mViewHolder.mTvExcisetax = view.findViewById(R.id.item_tv_excisetax);
            // 其他金额
            mViewHolder.mTvOther = view.findViewById(R.id.item_tv_other);
            // 进出口商（进出口超市）
            mViewHolder.mTvRealName = view.findViewById(R.id.item_tv_real_name);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (CardDetailDetailAdapter.ViewHolder) view.getTag();
        }

        // The display index is one-based: position 0 shows "1" and position 4 shows "5".
        mViewHolder.mTvIndex.setText(i + 1 + "");
        mViewHolder.mTvCustomsId.setText(list.get(i).customs_id);
        mViewHolder.mTvNum.setText(list.get(i).num);
        // The tax amounts get a "CNY" prefix as plain text, so a total of "120.50" shows as
        // "CNY120.50"; num, other and real_name are shown without a prefix.
        mViewHolder.mTvTotal.setText("CNY" + list.get(i).total);
        mViewHolder.mTvAddedtax.setText("CNY" + list.get(i).addedtax);
        mViewHolder.mTvTariff.setText("CNY" + list.get(i).tariff);
        mViewHolder.mTvExcisetax.setText("CNY" + list.get(i).excisetax);
        mViewHolder.mTvOther.setText(list.get(i).other);
        mViewHolder.mTvRealName.setText(list.get(i).real_name);

        return view;
    }

    /**
     * Caches the nine text views of one row; an instance stays attached as the row view's tag for
     * as long as that view is recycled.
     */
    private class ViewHolder {
        // 订单序号
        private TextView mTvIndex;
        // 进出关编号
        private TextView mTvCustomsId;
        // 箱数
        private TextView mTvNum;
        // 合计
        private TextView mTvTotal;
        // 税额合计（增值税）
        private TextView mTvAddedtax;
        // 关税
        private TextView mTvTariff;
        // 消费税
        private TextView mTvExcisetax;
        // 其他金额
        private TextView mTvOther;
        // 进出口商
        private TextView mTvRealName;
    }
}
