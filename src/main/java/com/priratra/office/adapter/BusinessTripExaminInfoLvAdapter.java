/*
 * Shows trip segments from BusinessTripExaminBean.Tab objects, one per row, with no click
 * callbacks. getView inflates the info row layout for each new view and caches its text views in a
 * ViewHolder tag. It then writes the title, subtotal, route, dates, day count and seven expense
 * amounts straight from the Tab fields. Unlike the cost list, an empty amount is shown as "0元"
 * rather than left blank.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.BusinessTripExaminBean;

import java.util.ArrayList;

public class BusinessTripExaminInfoLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, used by reference: getCount returns its size and getView indexes it by
     * position.
     */
    private ArrayList<BusinessTripExaminBean.Tab> mTab;

    public BusinessTripExaminInfoLvAdapter(Context context, ArrayList<BusinessTripExaminBean.Tab> mTab) {
        this.context = context;
        this.mTab = mTab;

    }

    @Override
    public int getCount() {
        return mTab.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        private TextView mItemTvTtile, mItemTvBj, mItemTvAddress, mItemTvStartTime, mItemTvEndTime
                , mItemTvJp, mItemTvDay, mItemTvCar, mItemTvJt, mItemTvZs, mItemTvCcBz, mItemTvZsBz, mItemTvOther, mItemTvZj;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business_trip_info_lv, null);
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_title);
            viewHolder.mItemTvBj = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_bj);
            viewHolder.mItemTvAddress = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_start_place);
            viewHolder.mItemTvStartTime = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_start_time);
            viewHolder.mItemTvEndTime = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_end_time);
            viewHolder.mItemTvJp = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_jp_m);
            viewHolder.mItemTvDay = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_day);
            viewHolder.mItemTvCar = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_car_m);
            viewHolder.mItemTvJt = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_jt_m);
            viewHolder.mItemTvZs = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_zs_m);
            viewHolder.mItemTvCcBz = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_cc_bz_m);
            viewHolder.mItemTvZsBz = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_zs_bz_m);
            viewHolder.mItemTvOther = (TextView) convertView.findViewById(R.id.item_business_trip_info_tv_other_m);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Title numbering starts at 1, so position 0 reads "行程1".
        viewHolder.mItemTvTtile.setText("行程" + (position + 1));
        // The subtotal goes into the mItemTvBj view with the prefix "小计:" and the suffix "元", so
        // subtotal "350" shows "小计:350元". It is printed as is, without the empty-to-zero rule used
        // for the amounts below.
        viewHolder.mItemTvBj.setText("小计:" + mTab.get(position).subtotal + "元");
        viewHolder.mItemTvAddress.setText(mTab.get(position).start_addr + " - " + mTab.get(position).end_addr);
        viewHolder.mItemTvStartTime.setText(mTab.get(position).start_date);
        viewHolder.mItemTvEndTime.setText(mTab.get(position).end_date);
        // The day count gets a "天" suffix, so "3" shows "3天".
        viewHolder.mItemTvDay.setText(mTab.get(position).day + "天");

        // Each amount is compared against the empty string: "" shows "0元", and anything else gets
        // "元" appended, so "80" becomes "80元". Every branch sets the text, so a recycled row never
        // keeps an older amount.
        if (mTab.get(position).airfare.equals("")) {
            viewHolder.mItemTvJp.setText("0元");
        } else {
            viewHolder.mItemTvJp.setText(mTab.get(position).airfare + "元");
        }

        if (mTab.get(position).fare.equals("")) {
            viewHolder.mItemTvCar.setText("0元");
        } else {
            viewHolder.mItemTvCar.setText(mTab.get(position).fare + "元");
        }

        if (mTab.get(position).traffict.equals("")) {
            viewHolder.mItemTvJt.setText("0元");
        } else {
            viewHolder.mItemTvJt.setText(mTab.get(position).traffict + "元");

        }

        if (mTab.get(position).hotel.equals("")) {
            viewHolder.mItemTvZs.setText("0元");
        } else {
            viewHolder.mItemTvZs.setText(mTab.get(position).hotel + "元");
        }


        if (mTab.get(position).allowance.equals("")) {
            viewHolder.mItemTvCcBz.setText("0元");
        } else {
            viewHolder.mItemTvCcBz.setText(mTab.get(position).allowance + "元");
        }

        if (mTab.get(position).hotelallowance.equals("")) {
            viewHolder.mItemTvZsBz.setText("0元");
        } else {
            viewHolder.mItemTvZsBz.setText(mTab.get(position).hotelallowance + "元");
        }

        if (mTab.get(position).other.equals("")) {
            viewHolder.mItemTvOther.setText("0元");
        } else {
            viewHolder.mItemTvOther.setText(mTab.get(position).other + "元");
        }


        return convertView;
    }
}
