/*
 * Shows a single summary card for one PayborrowBean. The card's type_id chooses the order-number
 * label and the fee title. Its car_list feeds a nested ListView through a new
 * PayborrowDetailInfoAdapter, followed by the total car count and four column totals. The bean is
 * fixed at construction, and getCount always returns 1.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.PayborrowBean;
import com.priratra.utils.Utils;

public class PayborrowInfoAdapter extends BaseAdapter {
    private Context context;
    private PayborrowBean bean;

    public PayborrowInfoAdapter(Context context, PayborrowBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // The whole PayborrowBean is shown as one row.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers get null for any position.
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
            convertView = View.inflate( context, R.layout.item_supplierset_payborrow_info, null );
            viewHolder.mTvCustomsId = convertView.findViewById( R.id.payborrow_info_tv_customs_id );
            viewHolder.mLvDetail = convertView.findViewById( R.id.payborrow_info_lv_detail );
            viewHolder.mTvCarNumber = convertView.findViewById( R.id.payborrow_info_tv_car_number );
            viewHolder.mTvCol1 = convertView.findViewById( R.id.payborrow_info_tv_col1 );
            viewHolder.mTvCol2 = convertView.findViewById( R.id.payborrow_info_tv_col2 );
            viewHolder.mTvCol3 = convertView.findViewById( R.id.payborrow_info_tv_col3 );
            viewHolder.mTvCol4 = convertView.findViewById( R.id.payborrow_info_tv_col4 );
            viewHolder.mTvTitle = convertView.findViewById( R.id.payborrow_info_tv_title );
            convertView.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A type_id of 2 labels the number as a customs declaration number, and 1 and 3 share the
        // arrival-number label. Any other type_id leaves the text unchanged, so a recycled view
        // would keep its earlier label.
        if (bean.data.detail.type_id == 2) {
            viewHolder.mTvCustomsId.setText( "报关单号：" + bean.data.detail.order_no );
        } else if (bean.data.detail.type_id == 3) {
            viewHolder.mTvCustomsId.setText( "到单编号：" + bean.data.detail.order_no );
        } else if (bean.data.detail.type_id == 1) {
            viewHolder.mTvCustomsId.setText( "到单编号：" + bean.data.detail.order_no );
        }

        // A new detail adapter is created on every bind. The height helper runs after setAdapter
        // so that it works on the rows of this car list.
        PayborrowDetailInfoAdapter adapter = new PayborrowDetailInfoAdapter( context, bean.data.car_list );
        viewHolder.mLvDetail.setAdapter( adapter );
        Utils.setListViewHeightBasedOnChildren( viewHolder.mLvDetail );
        adapter.notifyDataSetChanged();
        // The totals come from detail rather than being summed from car_list. Each column is
        // prefixed with "CNY".
        viewHolder.mTvCarNumber.setText( "合计（台）：" + bean.data.detail.car_number );
        viewHolder.mTvCol1.setText( "CNY" + bean.data.detail.col1 );
        viewHolder.mTvCol2.setText( "CNY" + bean.data.detail.col2 );
        viewHolder.mTvCol3.setText( "CNY" + bean.data.detail.col3 );
        viewHolder.mTvCol4.setText( "CNY" + bean.data.detail.col4 );
        // The fee title follows the same type_id split as the number label. Types 1 and 3 get
        // different titles here, even though they share a number label.
        if (bean.data.detail.type_id == 2) {
            viewHolder.mTvTitle.setText( "垫税费用（币种）" );
        } else if (bean.data.detail.type_id == 3) {
            viewHolder.mTvTitle.setText( "还代垫押汇费用（币种）" );
        } else if (bean.data.detail.type_id == 1) {
            viewHolder.mTvTitle.setText( "还押汇费用（币种）" );
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCustomsId;//单号
        private TextView mTvCarNumber;//汽车数量之和
        private TextView mTvCol1;
        private TextView mTvCol2;
        private TextView mTvCol3;
        private TextView mTvCol4;
        private TextView mTvTitle;
        private ListView mLvDetail;//详情
    }

}
