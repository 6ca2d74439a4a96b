/*
 * Adds one trailing cell to AllOfficeAdapter's grid. Positions inside the parent's range go
 * straight to the parent. The extra cell is made by binding parent position 0 and then overwriting
 * its icon and label.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;

/**
 * 所有功能-行政：七项行政功能，第 8 格“全部”打开 AllOfficeActivity
 */
public class WorkFuntionsOfficeAdapter extends AllOfficeAdapter {

    public WorkFuntionsOfficeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // With 7 parent items this returns 8, and position 7 is the extra cell.
        return super.getCount() + 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i < super.getCount()) {
            return super.getView(i, view, viewGroup);
        }
        // Binding position 0 first yields a view with the parent's layout, whose icon and name
        // views are then overwritten.
        view = super.getView(0, view, viewGroup);
        ((ImageView) view.findViewById(R.id.item_work_often_iv_ic)).setImageResource(R.mipmap.work_other_icon);
        ((TextView) view.findViewById(R.id.item_work_often_tv_name)).setText("全部");
        return view;
    }
}
