/*
 * Lists the members of a department. Each row shows an avatar in a RectangleView, the real name
 * and the position name. Rows use the ViewHolder tag pattern, and each bind loads the avatar
 * through BitMapInfo.loadImage before setting both text fields.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.AddressDepartmentBean;
import com.priratra.utils.BitMapInfo;
import com.priratra.view.RectangleView;

import java.util.ArrayList;

public class DepartmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AddressDepartmentBean.DataEntity.UserEntity> mAddressUserData;
    public DepartmentAdapter(Context context, ArrayList<AddressDepartmentBean.DataEntity.UserEntity> mAddressUserData) {
        this.context = context;
        this.mAddressUserData = mAddressUserData;
    }

    @Override
    public int getCount() {
        return mAddressUserData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is only the row index, so ids change whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_department_lv, null);
            viewHolder.mItmeRvIc = (RectangleView) convertView.findViewById(R.id.item_department_rv_ic);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_department_tv_name);
            viewHolder.mItemTvPositions = (TextView) convertView.findViewById(R.id.item_department_tv_positions);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception from the avatar load is caught and dropped, so a failed image never stops
        // the name and position text from being set below.
        try{
            BitMapInfo.loadImage(context, viewHolder.mItmeRvIc, mAddressUserData.get(i).avatar, R.mipmap.me_ic);
        }catch (Exception e){

        }

        // Both text fields are rewritten on every bind, which replaces values left on a recycled
        // row.
        viewHolder.mItemTvName.setText(mAddressUserData.get(i).real_name);
        viewHolder.mItemTvPositions.setText(mAddressUserData.get(i).prof_name);

        return convertView;
    }

    /**
     * Caches the avatar view and the two TextViews for reuse through the row's tag.
     */
    private class ViewHolder {
        private RectangleView mItmeRvIc;
        private TextView mItemTvName;
        private TextView mItemTvPositions;
    }
}
