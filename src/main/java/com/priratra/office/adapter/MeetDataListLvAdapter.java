package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.NoticeRemindListBean;
import com.priratra.utils.DateUtils;
import com.priratra.view.RectangleView;

import java.util.ArrayList;

public class MeetDataListLvAdapter extends BaseAdapter {

    /**
     * Rows are read straight from this list, with no copy taken.
     */
    private ArrayList<NoticeRemindListBean.List> data;
    private Context context;
    /**
     * Shared by every row. setText sits inside the try, so on failure the recycled view keeps its
     * old time text.
     */
    private String str = "";

    public MeetDataListLvAdapter(Context context, ArrayList<NoticeRemindListBean.List> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice_remind_lv, null);
            viewHolder.mItmeRvIc = (RectangleView) convertView.findViewById(R.id.item_apply_for_rv_ic);//图标
            viewHolder.mItemTvTtile = (TextView) convertView.findViewById(R.id.item_apply_for_tv_title);//标题
            viewHolder.mItemTvTime = (TextView) convertView.findViewById(R.id.item_apply_for_tv_time);//时间
            viewHolder.mItemTvType = (TextView) convertView.findViewById(R.id.item_apply_for_tv_type);//通知类型
            viewHolder.mItemViewBg = convertView.findViewById(R.id.item_apply_for_view_bg);//红点
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //图标
        viewHolder.mItmeRvIc.setImageResource(R.mipmap.icon_meetingdata);
        //时间
        try {
            // Today shows only hours and minutes: "2020-01-02 09:30:15" gives "09:30". Yesterday
            // shows "昨天", and anything older shows only the date part, "2020-01-02". This needs a
            // space between date and time.
            if (DateUtils.IsToday(data.get(position).create_time)) {
                str = data.get(position).create_time.split(" ")[1].split(":")[0] + ":" + data.get(position).create_time.split(" ")[1].split(":")[1];
            } else if (DateUtils.IsYesterday(data.get(position).create_time)) {
                str = "昨天";
            } else {
                str = data.get(position).create_time.split(" ")[0];
            }


            viewHolder.mItemTvTime.setText(str);
        } catch (Exception e) {
        }
        //标题
        viewHolder.mItemTvTtile.setText(data.get(position).title);
        //内容
        viewHolder.mItemTvType.setText(data.get(position).content);
        // Only "0" shows the unread dot. A null is_read throws, because it sits outside the try.
        if (data.get(position).is_read.equals("0")) {
            viewHolder.mItemViewBg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mItemViewBg.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvTtile;
        private TextView mItemTvTime;
        private TextView mItemTvType;
        private View mItemViewBg;
    }
}
