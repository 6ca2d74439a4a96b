/*
 * Binds one month's attendance records to rows of item_sign_month_record_out_lv, one row per
 * entry. Each row shows the date and work status, then the morning and afternoon status and time
 * read from the outside_* fields. A status equal to "正常" gets one text color and any other status
 * a second color, while an empty time is shown as "/". A ViewHolder kept in the view's tag caches
 * the six TextViews. Each bind rewrites all of them, status colors included, so a recycled row
 * carries no text or status color over from its earlier position.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.SignMonthOutRecordFragmentBean;

import java.util.ArrayList;

public class SignMonthRecordOutLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; getCount and getView read it on each call, so changes to it show once the
     * list view rebinds.
     */
    private ArrayList<SignMonthOutRecordFragmentBean.List> mList;

    public SignMonthRecordOutLvAdapter(Context context, ArrayList<SignMonthOutRecordFragmentBean.List> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_sign_month_record_out_lv, null);
            viewHolder.mItemTvJrTime = (TextView) convertView.findViewById(R.id.item_month_record_out_tv_jr_time);
            viewHolder.mItemTvJrType = (TextView) convertView.findViewById(R.id.item_month_record_out_tv_jr_type);
            viewHolder.mItemTvQdType = (TextView) convertView.findViewById(R.id.item_month_record_out_tv_qd_type);
            viewHolder.mItemTvQdTime = (TextView) convertView.findViewById(R.id.item_month_record_out_tv_qd_time);
            viewHolder.mItemTvQcType = (TextView) convertView.findViewById(R.id.item_month_record_out_tv_qc_type);
            viewHolder.mItemTvQcTime = (TextView) convertView.findViewById(R.id.item_month_record_out_tv_qc_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mItemTvJrTime.setText(mList.get(position).date);
        viewHolder.mItemTvJrType.setText(mList.get(position).work_status_text);

        // Setting the color in both branches is needed on recycled rows, which may still carry the
        // other color from an earlier position.
        if (mList.get(position).outside_am_status_text.equals("正常")) {
            viewHolder.mItemTvQdType.setText(mList.get(position).outside_am_status_text);
            viewHolder.mItemTvQdType.setTextColor(0xff9b9b9b);
        } else {
            viewHolder.mItemTvQdType.setText(mList.get(position).outside_am_status_text);
            viewHolder.mItemTvQdType.setTextColor(0xffff362b);
        }
        // An empty time shows "/". Otherwise only the first five characters are kept, e.g.
        // "18:05:42" becomes "18:05"; a non-empty value shorter than five characters throws
        // StringIndexOutOfBoundsException.
        if (mList.get(position).outside_am_time.equals("")) {
            viewHolder.mItemTvQdTime.setText("/");
        } else {
            viewHolder.mItemTvQdTime.setText(mList.get(position).outside_am_time.substring(0,5));
        }
        if (mList.get(position).outside_pm_status_text.equals("正常")) {
            viewHolder.mItemTvQcType.setText(mList.get(position).outside_pm_status_text);
            viewHolder.mItemTvQcType.setTextColor(0xff9b9b9b);
        } else {
            viewHolder.mItemTvQcType.setText(mList.get(position).outside_pm_status_text);
            viewHolder.mItemTvQcType.setTextColor(0xffff362b);
        }

        // The afternoon time follows the same rule as the morning one.
        if (mList.get(position).outside_pm_time.equals("")) {
            viewHolder.mItemTvQcTime.setText("/");
        } else {
            viewHolder.mItemTvQcTime.setText(mList.get(position).outside_pm_time.substring(0,5));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvJrTime;
        private TextView mItemTvJrType;
        private TextView mItemTvQdType;
        private TextView mItemTvQdTime;
        private TextView mItemTvQcType;
        private TextView mItemTvQcTime;
    }
}
