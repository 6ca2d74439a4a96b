/*
 * Binds a caller-supplied list of notice entries to ListView rows inflated from
 * item_notice_list_lv. getView caches each row's child views in a ViewHolder kept as the view tag.
 * It then refills them from the entry at that position: an icon from image_url, the title, the
 * author, a shortened create_time and an unread marker driven by is_read.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.NoticeNewsListBean;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.DateUtils;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Same list object the caller passed in, not a copy; getCount and getView read it directly, so
     * it must not be null.
     */
    private ArrayList<NoticeNewsListBean.List> list;
    private String timeText = "";

    public NoticeListAdapter(Context context, ArrayList<NoticeNewsListBean.List> list) {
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
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and cached through setTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice_list_lv, null);
            viewHolder.mItmeRvIc = (ImageView) convertView.findViewById(R.id.item_notice_lsit_lv_iv_icon);
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_notice_lsit_lv_tv_title);
            viewHolder.mItemView = convertView.findViewById(R.id.item_apply_for_view_bg);
            viewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_notice_lsit_lv_tv_time);
            viewHolder.mItemTvDec = (TextView) convertView.findViewById(R.id.item_notice_lsit_lv_tv_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // If BitMapInfo.loadImage throws, the catch sets a fixed fallback icon instead.
        try {
            BitMapInfo.loadImage(context, viewHolder.mItmeRvIc, list.get(position).image_url, R.mipmap.notice_item_iv_affiche);
        } catch (Exception e) {
            viewHolder.mItmeRvIc.setImageResource(R.mipmap.notice_item_iv_affiche_show);
        }
        viewHolder.mItemTvTtile.setText(list.get(position).title);
        try {
            // Entries that DateUtils.IsToday accepts show only hours and minutes: "<day> 09:30:15"
            // splits on the space, then on ':' to give "09:30". Yesterday's entries get a fixed
            // label, and older ones show the text before the first space. A value with no space or
            // no ':' throws here, and the catch skips setText.
            if (DateUtils.IsToday(list.get(position).create_time)) {
                timeText = list.get(position).create_time.split(" ")[1].split(":")[0] + ":" + list.get(position).create_time.split(" ")[1].split(":")[1];
            } else if (DateUtils.IsYesterday(list.get(position).create_time)) {
                timeText = "昨天";
            } else {
                timeText = list.get(position).create_time.split(" ")[0];
            }
            viewHolder.mItemTvTime.setText(timeText);
        } catch (Exception e) {

        }
        viewHolder.mItemTvDec.setText(list.get(position).author);

        // is_read of "0" shows the marker view and any other value hides it; both branches run, so
        // a recycled row is always reset.
        if (list.get(position).is_read.equals("0")) {
            viewHolder.mItemView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemView.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class ViewHolder {
        private ImageView mItmeRvIc;
        private TextView mItemTvTtile;
        private TextView mItemTvTime, mItemTvDec;
        private View mItemView;
    }
}
