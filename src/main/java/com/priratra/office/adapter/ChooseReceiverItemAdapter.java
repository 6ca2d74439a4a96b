/*
 * Lists the chosen people, one row each, with avatar, name, department plus title, and a delete
 * link. The adapter reads the caller's list directly and never removes anything itself: the delete
 * link only reports the row position to the CallBack, and the owner changes the list and
 * refreshes. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ListBean;
import com.priratra.utils.BitMapInfo;

import java.util.List;

/**
 * 已选人员，每行可删除
 */
public class ChooseReceiverItemAdapter extends BaseAdapter {
    private Context context;
    private List<ListBean> list;
    /**
     * Receives delete taps; it must be set through setOnCallBack before any row's delete link is
     * tapped.
     */
    private CallBack callBack;

    public interface CallBack {
        void delete(int position);
    }

    public ChooseReceiverItemAdapter(Context context, List<ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_choose_receiver_item_lv, null);
            viewHolder.mItemIvIc = (ImageView) convertView.findViewById(R.id.item_choose_receiver_item_iv_ic);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_choose_receiver_item_tv_name);
            viewHolder.mItemTvPositions = (TextView) convertView.findViewById(R.id.item_choose_receiver_item_tv_positions);
            viewHolder.mItemTvDelete = (TextView) convertView.findViewById(R.id.item_choose_receiver_item_tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ListBean bean = list.get(position);
        // The else branch resets the icon so a recycled row does not keep the previous person's
        // avatar.
        if (!TextUtils.isEmpty(bean.avatar)) {
            BitMapInfo.loadImage(context, viewHolder.mItemIvIc, bean.avatar, R.mipmap.me_ic);
        } else {
            viewHolder.mItemIvIc.setImageResource(R.mipmap.me_ic);
        }
        viewHolder.mItemTvName.setText(bean.real_name);
        // Department and title are joined with one space, so "Sales" and "Manager" give "Sales
        // Manager"; a null field prints as the text null.
        viewHolder.mItemTvPositions.setText(bean.dept_name + " " + bean.prof_name);
        // The listener is rebound on every call because a recycled row takes a new position; the
        // captured position is what delete receives.
        viewHolder.mItemTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView mItemIvIc;
        private TextView mItemTvName;
        private TextView mItemTvPositions;
        private TextView mItemTvDelete;
    }
}
