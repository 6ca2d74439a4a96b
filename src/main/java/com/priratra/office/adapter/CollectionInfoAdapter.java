/*
 * Lists entered goods items as editable cards, each built from a String array held in the caller's
 * list. A card shows a numbered title and three of the array's values, and has two tappable text
 * views. One passes the card's position to the callback's edit method and the other to its delete
 * method, so the caller changes the list and refreshes the adapter.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;

import java.util.List;

public class CollectionInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every array needs at least three elements: index 0 is shown as the name, 1 as the number and
     * 2 as the company.
     */
    private List<String[]> lists;
    private onCallBack callBack;

    public interface onCallBack {
        void edit(int position);

        void delete(int position);
    }

    /**
     * Must be set before any card is tapped, because both click handlers call it without a check.
     */
    public void setonCallBack(onCallBack callBack) {
        this.callBack = callBack;
    }

    public CollectionInfoAdapter(Context context, List<String[]> lists) {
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
        // Ids are plain positions, so after a deletion later rows take new ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collection_info_lv, null);
            viewHolder.mItemTvTtile = convertView.findViewById(R.id.item_collection_info_tv_title);
            viewHolder.mItemTvDe = convertView.findViewById(R.id.item_collection_info_tv_delte);
            viewHolder.mItemTvBj = convertView.findViewById(R.id.item_collection_info_tv_bj);
            viewHolder.mItemTvName = convertView.findViewById(R.id.item_collection_info_tv_name);
            viewHolder.mItemTvNumber = convertView.findViewById(R.id.item_collection_info_tv_number);
            viewHolder.mItemTvCompany = convertView.findViewById(R.id.item_collection_info_tv_company);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Titles count from 1: the row at position 0 shows the fixed label followed by 1, position
        // 4 followed by 5.
        viewHolder.mItemTvTtile.setText("物品项" + (position + 1));
        viewHolder.mItemTvName.setText(lists.get(position)[0]);
        viewHolder.mItemTvNumber.setText(lists.get(position)[1]);
        viewHolder.mItemTvCompany.setText(lists.get(position)[2]);
        // Listeners are replaced on each bind so a recycled card reports the position it currently
        // shows; after a delete the caller must refresh, or cards keep their old numbers.
        viewHolder.mItemTvDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete(position);
            }
        });
        viewHolder.mItemTvBj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.edit(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView mItemTvBj;
        private TextView mItemTvCompany;
        private TextView mItemTvDe;
        private TextView mItemTvName;
        private TextView mItemTvNumber;
        private TextView mItemTvTtile;
    }
}
