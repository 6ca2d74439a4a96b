/*
 * Presents a whole borrowed-tax record as a single list row: a header label chosen by the record's
 * type, a nested ListView of per-car lines, and the record's car count and four money totals. Each
 * getView reads bean.data.detail for the header and totals and builds a new
 * BorrowtaxDetailInfoAdapter over bean.data.car_list for the inner list. The bean must therefore
 * have data and detail filled in before the row is drawn.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.BorrowtaxDetailBean;
import com.priratra.utils.Utils;

/**
 * [借交税款的详情Listview的适配器]
 **/
public class BorrowtaxInfoAdapter extends BaseAdapter {

    private Context context;
    private BorrowtaxDetailBean bean;

    public BorrowtaxInfoAdapter(Context context, BorrowtaxDetailBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the bean holds, and position is never used to look anything up.
        return 1;
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(context, R.layout.item_supplierset_borrowtax_info, null);

            viewHolder.mTvCustomsId = (TextView) convertView.findViewById(R.id.borrowtax_info_tv_customs_id);
            viewHolder.mLvDetail = (ListView) convertView.findViewById(R.id.borrowtax_info_lv_detail);
            viewHolder.mTvCarNumber = (TextView) convertView.findViewById(R.id.borrowtax_info_tv_car_number);
            viewHolder.mTvBorrowMoney = (TextView) convertView.findViewById(R.id.borrowtax_info_tv_borrow_money);
            viewHolder.mTvBillMoney = (TextView) convertView.findViewById(R.id.borrowtax_info_tv_bill_money);
            viewHolder.mTvPayMoney = (TextView) convertView.findViewById(R.id.borrowtax_info_tv_pay_money);
            viewHolder.mTvTotalMoney = (TextView) convertView.findViewById(R.id.borrowtax_info_tv_total_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // type_id 1 labels order_no as 报关单号 (customs declaration number), and any other value,
        // such as 2 or 0, puts the same order_no under the 到单编号 label instead.
        if (bean.data.detail.type_id == 1) {
            viewHolder.mTvCustomsId.setText("报关单号：" + bean.data.detail.order_no);
        } else {
            viewHolder.mTvCustomsId.setText("到单编号：" + bean.data.detail.order_no);
        }
        // A fresh inner adapter is made on each getView, so the nested list always shows the
        // bean's current car_list, even in a recycled row.
        BorrowtaxDetailInfoAdapter adapter = new BorrowtaxDetailInfoAdapter(context, bean.data.car_list);
        viewHolder.mLvDetail.setAdapter(adapter);
        // Called only after setAdapter, so the utility sees the nested list with its new rows in
        // place.
        Utils.setListViewHeightBasedOnChildren(viewHolder.mLvDetail);
        adapter.notifyDataSetChanged();

        // car_number is read from detail rather than counted from car_list.
        viewHolder.mTvCarNumber.setText("合计（台）：" + bean.data.detail.car_number);
        viewHolder.mTvBorrowMoney.setText("CNY" + bean.data.detail.borrow_money);
        viewHolder.mTvBillMoney.setText("CNY" + bean.data.detail.bill_money);
        viewHolder.mTvPayMoney.setText("CNY" + bean.data.detail.pay_money);
        viewHolder.mTvTotalMoney.setText("CNY" + bean.data.detail.total_money);
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCustomsId;
        private ListView mLvDetail;
        private TextView mTvCarNumber;
        private TextView mTvBorrowMoney;
        private TextView mTvBillMoney;
        private TextView mTvPayMoney;
        private TextView mTvTotalMoney;
    }
}
