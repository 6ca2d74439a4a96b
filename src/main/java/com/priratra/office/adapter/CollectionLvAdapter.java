/*
 * Shows the people from a response bean's data.cont list, one row each, with an avatar image, real
 * name and profession name. Count, items and row content are all read straight from the bean on
 * every call, so changes to that list show after the adapter is notified.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CollectionLvBean;
import com.priratra.utils.BitMapInfo;
import com.priratra.view.RectangleView;

public class CollectionLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; its data field and the cont list inside it must be non-null whenever the
     * list asks for its count or rows.
     */
    private CollectionLvBean mCollectionLvBean;

    public CollectionLvAdapter(Context context, CollectionLvBean mSearchDataBean) {
        this.context = context;
        this.mCollectionLvBean = mSearchDataBean;
    }

    @Override
    public int getCount() {
        return mCollectionLvBean.data.cont.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollectionLvBean.data.cont.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the cont list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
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
        // Unlike the receiver list, there is no empty-avatar check here, so every row goes through
        // the loader.
        try {
            BitMapInfo.loadImage(context, viewHolder.mItmeRvIc,
                    mCollectionLvBean.data.cont.get(position).avatar,
                    R.mipmap.me_ic);
        } catch (Exception e) {
            // avatar loading failures are ignored
        }
        // Set after the guarded load, so a failing avatar load does not stop the name and
        // profession text from being filled.
        viewHolder.mItemTvName.setText(mCollectionLvBean.data.cont.get(position).real_name);
        viewHolder.mItemTvPositions.setText(mCollectionLvBean.data.cont.get(position).prof_name);
        return convertView;
    }

    private class ViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvName;
        private TextView mItemTvPositions;
    }
}
