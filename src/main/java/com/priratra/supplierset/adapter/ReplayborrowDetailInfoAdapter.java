/*
 * Binds each car entry of a repayment record to a row. The row shows a 1-based sequence number,
 * frame number, total amount, repayment days, bail percentage and bail amount. Amounts are
 * prefixed with "CNY", and days and percentage get a fixed unit suffix, each joined to whatever
 * the bean field holds. ReplayborrowInfoAdapter builds a new instance of this adapter for its
 * nested list on each of its own binds.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.ReplayborrowBean;

import java.util.List;

public class ReplayborrowDetailInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the row count and content follow the caller's list at bind time.
     */
    private List<ReplayborrowBean.DataBean.CarListBean> list;

    public ReplayborrowDetailInfoAdapter(Context context, List<ReplayborrowBean.DataBean.CarListBean> list) {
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

        // Filled only when a row is inflated; recycled rows supply their stored holder instead.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_replayborrow_info_detail, null);
            viewHolder.mTvId = (TextView) convertView.findViewById(R.id.replayborrow_detail_info_tv_id);
            viewHolder.mTvFrameNumber = (TextView) convertView.findViewById(R.id.replayborrow_detail_info_tv_frame_number);
            viewHolder.mTvMoneyType = (TextView) convertView.findViewById(R.id.replayborrow_detail_info_tv_money_type);
            viewHolder.mTvReplayDay = (TextView) convertView.findViewById(R.id.replayborrow_detail_info_tv_replay_day);
            viewHolder.mTvReplayBailPercent1 = (TextView) convertView.findViewById(R.id.replayborrow_detail_info_tv_replay_bail_percent_1);
            viewHolder.mTvReplayBailMoney1 = (TextView) convertView.findViewById(R.id.replayborrow_detail_info_tv_replay_bail_money_1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position 0 shows "1". The leading empty string turns the sum into text, since setText
        // given an int would treat it as a resource id.
        viewHolder.mTvId.setText("" + (position + 1));
        viewHolder.mTvFrameNumber.setText(list.get(position).frame_number);
        // Example: total_money 1000 shows as "CNY1000", with no space or separator.
        viewHolder.mTvMoneyType.setText("CNY"+list.get(position).total_money);
        // Example: replay_day 30 shows 30 with the day suffix, and bail_percent 20 shows "20%".
        viewHolder.mTvReplayDay.setText(list.get(position).replay_day+"天");
        viewHolder.mTvReplayBailPercent1.setText(list.get(position).bail_percent+"%");
        viewHolder.mTvReplayBailMoney1.setText("CNY"+list.get(position).bail_money);


        return convertView;
    }

    private class ViewHolder {
        private TextView mTvId;
        private TextView mTvFrameNumber;
        private TextView mTvMoneyType;
        private TextView mTvReplayDay;
        private TextView mTvReplayBailPercent1;
        private TextView mTvReplayBailMoney1;
    }
}
