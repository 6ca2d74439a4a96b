/*
 * Binds the car list of a special-detail record to rows of four text values: car type, money,
 * special agency fee and agency fee. Each value is passed to setText as the bean holds it, with no
 * prefix, unit or formatting, unlike the repayment detail rows. All four views are set on every
 * bind, so recycled rows carry nothing over.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.SpecialDetailBean;

import java.util.List;

public class SpeciallyDetailInfoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the row count follows the caller's list at each refresh.
     */
    private List<SpecialDetailBean.DataBean.DetailBean.CarListBean> list;

    public SpeciallyDetailInfoAdapter(Context context, List<SpecialDetailBean.DataBean.DetailBean.CarListBean> list) {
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

        // Used only when a row is inflated; otherwise replaced by the holder in the recycled
        // view's tag.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_supplierset_specially_detail, null);
            viewHolder.mTvCarType = (TextView) convertView.findViewById(R.id.specially_detail_tv_car_type);
            viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.specially_detail_tv_money);
            viewHolder.mTvSpecialAgencyFee = (TextView) convertView.findViewById(R.id.specially_detail_tv_special_agency_fee);
            viewHolder.mTvAgencyFee = (TextView) convertView.findViewById(R.id.specially_detail_tv_agency_fee);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fields go to setText directly, so each one must already be text for the row to show it
        // as a value.
        viewHolder.mTvCarType.setText(list.get(position).car_type);
        viewHolder.mTvMoney.setText(list.get(position).money);
        viewHolder.mTvSpecialAgencyFee.setText(list.get(position).special_agency_fee);
        viewHolder.mTvAgencyFee.setText(list.get(position).agency_fee);

        return convertView;
    }

    private class ViewHolder {
        private TextView mTvCarType;
        private TextView mTvMoney;
        private TextView mTvSpecialAgencyFee;
        private TextView mTvAgencyFee;
    }
}
