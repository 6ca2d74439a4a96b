/*
 * Shows business entries in a list, each row a checkbox beside the contract number and car number,
 * and keeps at most one row checked through a per-position flag array shared with the caller.
 * Checking a row sets its flag, clears every other flag and redraws the list so the other boxes
 * show unchecked. Unchecking a row only clears its own flag and does not redraw. The caller reads
 * the same array to find the chosen row.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ChooseBuinessBean;

import java.util.ArrayList;

public class ChooseBussinessSingleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list;
    /**
     * Owned by the caller and changed here in place; it needs at least as many entries as the
     * list, because every row indexes it by position.
     */
    private boolean[] isSelect;

    public ChooseBussinessSingleAdapter(Context context, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list,
                                  boolean[] isSelect) {
        this.context = context;
        this.list = list;
        this.isSelect = isSelect;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_bussiness_single, null);
            viewHolder.mCbChoose = convertView.findViewById(R.id.item_cb_choose);
            viewHolder.mTvContractNo = convertView.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvCarNumber = convertView.findViewById(R.id.item_tv_car_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on each bind, so a recycled checkbox writes to the position it
        // currently shows.
        viewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with flags [false, false, true], checking row 0 gives [true, false,
                // false], and the redraw then shows row 2 unchecked.
                isSelect[position] = isChecked;
                if (isSelect[position]) {
                    for (int i = 0; i < isSelect.length; i++) {
                        if (position != i) {
                            isSelect[i] = false;
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // The listener is already attached, so if this differs from the recycled box's state it
        // runs once for this position.
        viewHolder.mCbChoose.setChecked(isSelect[position]);

        viewHolder.mTvContractNo.setText(list.get(position).contract_no);
        viewHolder.mTvCarNumber.setText(list.get(position).car_number);


        return convertView;
    }

    private class ViewHolder {
        private CheckBox mCbChoose;
        private TextView mTvContractNo;
        private TextView mTvCarNumber;
    }
}
