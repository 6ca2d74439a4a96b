/*
 * Lists people from a search result, each row showing an avatar, a name and a position name. All
 * three are read from data.cont of the given bean. The row count is read from the bean on each
 * call, so the bean's data and cont must be non-null whenever the list asks for it.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.SearchDataBean;
import com.priratra.utils.BitMapInfo;
import com.priratra.view.RectangleView;

//搜索人ListView适配器

public class SearchLvAdapter extends BaseAdapter {

    private Context context;
    private SearchDataBean mSearchDataBean;

    public SearchLvAdapter(Context context, SearchDataBean mSearchDataBean) {
        this.context = context;
        this.mSearchDataBean = mSearchDataBean;
    }

    @Override
    public int getCount() {
        // Reads the size each time, so replacing the contents of cont and notifying the adapter
        // changes the row count.
        return mSearchDataBean.data.cont.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and rows read their data only from the bean.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new holder is used only when a row is inflated; recycled rows reuse the holder in
        // their tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_department_lv, null);
            viewHolder.mItmeRvIc = convertView.findViewById(R.id.item_department_rv_ic);
            viewHolder.mItemTvName = convertView.findViewById(R.id.item_department_tv_name);
            viewHolder.mItemTvPositions = convertView.findViewById(R.id.item_department_tv_positions);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception from loading the avatar is caught and ignored, so the name and position
        // are still set. R.mipmap.me_ic is passed along with the avatar value.
        try {
            BitMapInfo.loadImage(context, viewHolder.mItmeRvIc, mSearchDataBean.data.cont.get(position).avatar, R.mipmap.me_ic);
        } catch (Exception e) {
        }

        viewHolder.mItemTvName.setText(mSearchDataBean.data.cont.get(position).real_name);
        viewHolder.mItemTvPositions.setText(mSearchDataBean.data.cont.get(position).prof_name);

        return convertView;
    }


    private class ViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvName,
                mItemTvPositions;
    }
}
