/*
 * Shows a simple list of name and number pairs, each taken from a String array in the caller's
 * list. A tap anywhere on a row's outer layout passes that row's position to the callback, so the
 * caller finds the chosen pair in its own list.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;

import java.util.List;

public class CollectionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every array needs at least two elements: index 0 fills the name view and index 1 the number
     * view.
     */
    private List<String[]> list;
    private CollectionListAdapter.onCallBack callBack;

    public interface onCallBack {
        void select(int position);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a check.
     */
    public void setonCallBack(CollectionListAdapter.onCallBack callBack) {
        this.callBack = callBack;
    }

    public CollectionListAdapter(Context context, List<String[]> list) {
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
        // Ids are positions, matching the index handed to the callback.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collection_name_lv, null);
            viewHolder.mItemTvName = convertView.findViewById(R.id.item_sign_map_tv_name);
            viewHolder.mItemTvNumber = convertView.findViewById(R.id.item_sign_map_tv_number);
            viewHolder.mItemAll = convertView.findViewById(R.id.item_collection_name_lv_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mItemTvName.setText(list.get(position)[0]);
        viewHolder.mItemTvNumber.setText(list.get(position)[1]);
        // The listener is set on the whole row layout, not just the text, and replaced on each
        // bind so a recycled row reports its current position.
        viewHolder.mItemAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.select(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvName;
        private TextView mItemTvNumber;
        private RelativeLayout mItemAll;
    }
}
