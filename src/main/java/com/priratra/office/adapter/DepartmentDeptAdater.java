/*
 * Lists sub-departments in the address book using the person row layout, showing a fixed group
 * icon and the department name. The list reference is kept as given, so changes the caller makes
 * appear after notifyDataSetChanged. Rows are recycled through a ViewHolder in the view tag.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.AddressDepartmentBean;

import java.util.ArrayList;

/**
 * 通讯录中的下级部门，与人员列表同一行样式
 */
public class DepartmentDeptAdater extends BaseAdapter {
    private Context context;
    private ArrayList<AddressDepartmentBean.DataEntity.DeptEntity> mAddressMentData;

    public DepartmentDeptAdater(Context context, ArrayList<AddressDepartmentBean.DataEntity.DeptEntity> mAddressMentData) {
        this.context = context;
        this.mAddressMentData = mAddressMentData;
    }

    @Override
    public int getCount() {
        return mAddressMentData.size();
    }

    @Override
    public Object getItem(int i) {
        return mAddressMentData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_department_lv, null);
            viewHolder.mItmeIvIc = (ImageView) convertView.findViewById(R.id.item_department_rv_ic);
            viewHolder.mItemTvName = (TextView) convertView.findViewById(R.id.item_department_tv_name);
            // The position text is hidden once, when the row is inflated; recycled rows stay
            // hidden because nothing here makes it visible again.
            convertView.findViewById(R.id.item_department_tv_positions).setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every department row uses the same group icon, so it is set on each call whether or not
        // the row is recycled.
        viewHolder.mItmeIvIc.setImageResource(R.mipmap.address_icon_iv_group);
        viewHolder.mItemTvName.setText(mAddressMentData.get(i).name);
        return convertView;
    }

    private class ViewHolder {
        private ImageView mItmeIvIc;
        private TextView mItemTvName;
    }
}
