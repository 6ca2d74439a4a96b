/*
 * Builds one row per car in a borrowed-tax detail list, filling eight text views of
 * item_supplierset_borrowtax_info_detail. The row shows a 1-based index, the frame number, the
 * money type together with its amount, a number, and four amounts, each with a literal CNY prefix.
 * BorrowtaxInfoAdapter creates this adapter inside its single row and attaches it to a nested
 * ListView, passing bean.data.car_list.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.BorrowtaxDetailBean;

import java.util.List;

/**
 * [借交税款的金额Listview的适配器]
 **/
public class BorrowtaxDetailInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference from the caller, and an empty list yields zero rows.
     */
    private List<BorrowtaxDetailBean.DataBean.CarListBean> list;

    public BorrowtaxDetailInfoAdapter(Context context, List<BorrowtaxDetailBean.DataBean.CarListBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_borrowtax_info_detail, null);

            viewHolder.mTvId = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_id);
            viewHolder.mTvFrameNumber = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_frame_number);
            viewHolder.mTvMoneyType = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_money_type);
            viewHolder.mTvNumber = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_number);
            viewHolder.mTvBorrowMoney = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_borrow_money);
            viewHolder.mTvBillMoney = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_bill_money);
            viewHolder.mTvPayMoney = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_pay_money);
            viewHolder.mTvTotalMoney = (TextView) convertView.findViewById(R.id.borrowtax_detail_info_tv_total_money);
            // Storing the holder as the row's tag lets later calls with a recycled convertView
            // skip the eight findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position + 1 is added as integers before the empty string is joined, so the first row
        // (position 0) is labelled 1.
        viewHolder.mTvId.setText(position + 1 + "");
        // Unlike the amount columns below, these values go to setText with no prefix and no string
        // conversion.
        viewHolder.mTvFrameNumber.setText(list.get(position).frame_number);
        // money_type and money are combined with + into the text of a single view.
        viewHolder.mTvMoneyType.setText(list.get(position).money_type + list.get(position).money);
        viewHolder.mTvNumber.setText(list.get(position).number);
        // The CNY literal on the left makes each + a string concatenation, so a borrow_money of
        // 1200.5 shows as CNY1200.5 with no space.
        viewHolder.mTvBorrowMoney.setText("CNY" + list.get(position).borrow_money);
        viewHolder.mTvBillMoney.setText("CNY" + list.get(position).bill_money);
        viewHolder.mTvPayMoney.setText("CNY" + list.get(position).pay_money);
        viewHolder.mTvTotalMoney.setText("CNY" + list.get(position).total_money);
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvId;
        private TextView mTvFrameNumber;
        private TextView mTvMoneyType;
        private TextView mTvNumber;
        private TextView mTvBorrowMoney;
        private TextView mTvBillMoney;
        private TextView mTvPayMoney;
        private TextView mTvTotalMoney;
    }
}
