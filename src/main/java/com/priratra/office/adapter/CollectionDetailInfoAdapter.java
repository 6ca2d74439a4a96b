/*
 * Shows the items of a collection record read-only, one row per ContentBean with a numbered title,
 * name, number and unit. Rows are recycled through a ViewHolder kept in the view tag, so each call
 * only rewrites the four texts, and the list reference is read as the caller left it.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ResCollectionDetailBean;

import java.util.List;

/**
 * 物品领用详情中的物品项（只读）：名称、数量、单位
 */
public class CollectionDetailInfoAdapter extends BaseAdapter {
    private Context context;
    private List<ResCollectionDetailBean.DataBean.AcListBean.ContentBean> lists;

    public CollectionDetailInfoAdapter(Context context, List<ResCollectionDetailBean.DataBean.AcListBean.ContentBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_collection_detail_info_lv, null);
            viewHolder.mItemTvTitle = (TextView) convertView.findViewById(R.id.item_collection_detail_info_tv_title);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_collection_detail_info_tv_name);
            viewHolder.mItemTvNumber = (TextView) convertView.findViewById(R.id.item_collection_detail_info_tv_number);
            viewHolder.mItemTvUnit = (TextView) convertView.findViewById(R.id.item_collection_detail_info_tv_unit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Titles count from one: position 0 shows 物品项1 and position 2 shows 物品项3.
        viewHolder.mItemTvTitle.setText("物品项" + (position + 1));
        viewHolder.mItemTvName.setText(lists.get(position).name);
        viewHolder.mItemTvNumber.setText(lists.get(position).number);
        viewHolder.mItemTvUnit.setText(lists.get(position).unit);
        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvTitle;
        private TextView mItemTvName;
        private TextView mItemTvNumber;
        private TextView mItemTvUnit;
    }
}
