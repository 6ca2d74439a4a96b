/*
 * Supplies the rows of the notice screen's entry list, per its own doc comment. Rows at positions
 * 0, 1 and 2 each get an icon and a literal title chosen by position. The row count and the
 * pending number are passed to the constructor and have no setters, so changing either needs a new
 * adapter.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;

/**
 * 通知界面-条目
 */
public class NoticelvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Number of rows reported by getCount; only positions 0 to 2 have a case in the switch below,
     * and other positions get no content set.
     */
    private int count = 0;
    /**
     * Number shown on the first row's badge; 0 hides the badge.
     */
    private int pendingCount = 0;

    public NoticelvAdapter(Context context, int count, int pendingCount) {
        this.context = context;
        this.count = count;
        this.pendingCount = pendingCount;
    }

    @Override
    public int getCount() {
        return count;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled view is passed; otherwise the holder cached
        // in the tag is reused.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_notice, null);
            viewHolder.mItemIvIc = (ImageView) convertView.findViewById(R.id.item_notice_lv_iv_icon);
            viewHolder.mItemTvTitle = (TextView) convertView.findViewById(R.id.item_notice_lv_tv_title);
            viewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_notice_lv_tv_time);
            viewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_notice_lv_tv_time);
            viewHolder.mItemTvDescribe = (TextView) convertView.findViewById(R.id.item_notice_lv_tv_describe);
            viewHolder.mItemTvNum = (TextView) convertView.findViewById(R.id.item_notice_lv_tv_n_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position picks the row: 0 is the pending-approval entry ("待我审批") with its count badge, 1
        // is message reminders and 2 is notices. Rows 1 and 2 always hide the badge.
        switch (position) {
            case 0:
                viewHolder.mItemIvIc.setImageResource(R.mipmap.notice_item_iv_examine);
                viewHolder.mItemTvTitle.setText("待我审批");
                // For example, a pendingCount of 5 sets the badge text to "5" through
                // String.valueOf, and 0 sets visibility to GONE instead.
                if (pendingCount == 0) {
                    viewHolder.mItemTvNum.setVisibility(View.GONE);
                } else {
                    viewHolder.mItemTvNum.setText(String.valueOf(pendingCount));
                }

                break;
            case 1:
                viewHolder.mItemIvIc.setImageResource(R.mipmap.notice_item_iv_notice);
                viewHolder.mItemTvTitle.setText("消息提醒");
                viewHolder.mItemTvNum.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.mItemIvIc.setImageResource(R.mipmap.notice_item_iv_affiche);
                viewHolder.mItemTvTitle.setText("通知公告");
                viewHolder.mItemTvNum.setVisibility(View.GONE);
                break;
        }


        return convertView;
    }


    private class ViewHolder {
        private ImageView mItemIvIc;
        private TextView mItemTvTitle;
        private TextView mItemTvTime,
                mItemTvDescribe,
                mItemTvNum;
    }
}
