/*
 * Binds one month's attendance records to rows of item_sign_month_record_lv, one row per list
 * entry. Each row shows the date and work status, then the morning and afternoon status and time
 * taken from the normal_* fields. A status equal to "正常" is drawn in one color and any other
 * status in a second color, and an empty time is shown as "/". Rows are recycled through a
 * ViewHolder stored as the view's tag, so every field, text color included, is set on each bind.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.SignMonthRecordFragnentBean;

import java.util.ArrayList;

public class SignMonthRecordLvAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SignMonthRecordFragnentBean.List> mList;


    public SignMonthRecordLvAdapter(Context context, ArrayList<SignMonthRecordFragnentBean.List> mList) {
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
            convertView = View.inflate(context, R.layout.item_sign_month_record_lv, null);
            viewHolder.mItemTvJrTime = (TextView) convertView.findViewById(R.id.item_month_record_tv_jr_time);
            viewHolder.mItemTvJrType = (TextView) convertView.findViewById(R.id.item_month_record_tv_jr_type);
            viewHolder.mItemTvQdType = (TextView) convertView.findViewById(R.id.item_month_record_tv_qd_type);
            viewHolder.mItemTvQdTime = (TextView) convertView.findViewById(R.id.item_month_record_tv_qd_time);
            viewHolder.mItemTvQcType = (TextView) convertView.findViewById(R.id.item_month_record_tv_qc_type);
            viewHolder.mItemTvQcTime = (TextView) convertView.findViewById(R.id.item_month_record_tv_qc_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mItemTvJrTime.setText(mList.get(position).date);
        viewHolder.mItemTvJrType.setText(mList.get(position).work_status_text);
        // Both branches set the text color, which matters on recycled rows: a row that last showed
        // a different status would otherwise keep that color. The equals call throws
        // NullPointerException if the status text is null.
        if (mList.get(position).normal_am_status_text.equals("正常")) {
            viewHolder.mItemTvQdType.setText(mList.get(position).normal_am_status_text);
            viewHolder.mItemTvQdType.setTextColor(0xff9b9b9b);
        } else {
            viewHolder.mItemTvQdType.setText(mList.get(position).normal_am_status_text);
            viewHolder.mItemTvQdType.setTextColor(0xffff362b);
        }
        // Only the empty string maps to "/". Otherwise the first five characters are shown, so
        // "08:30:00" shows as "08:30", and a non-empty time shorter than five characters throws
        // StringIndexOutOfBoundsException.
        if (mList.get(position).normal_am_time.equals("")) {
            viewHolder.mItemTvQdTime.setText("/");
        } else {
            viewHolder.mItemTvQdTime.setText(mList.get(position).normal_am_time.substring(0,5));
        }
        if (mList.get(position).normal_pm_status_text.equals("正常")) {
            viewHolder.mItemTvQcType.setText(mList.get(position).normal_pm_status_text);
            viewHolder.mItemTvQcType.setTextColor(0xff9b9b9b);
        } else {
            viewHolder.mItemTvQcType.setText(mList.get(position).normal_pm_status_text);
            viewHolder.mItemTvQcType.setTextColor(0xffff362b);
        }

        // Same rule as the morning time: empty gives "/", otherwise the first five characters.
        if (mList.get(position).normal_pm_time.equals("")) {
            viewHolder.mItemTvQcTime.setText("/");
        } else {
            viewHolder.mItemTvQcTime.setText(mList.get(position).normal_pm_time.substring(0,5));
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
