/*
 * Shows user entries in a list, each row a checkbox beside the entry's value, and keeps at most
 * one row checked through a per-position flag array shared with the caller. Checking a row sets
 * its flag, clears every other flag and redraws the list so the other boxes show unchecked.
 * Unchecking a row only clears its own flag and does not redraw. The caller reads the same array
 * afterwards to find the chosen row.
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
import com.priratra.office.bean.CheckUserBean;

import java.util.ArrayList;

public class CheckUserSingleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CheckUserBean.DataBeanX.DataBean> list;
    /**
     * Owned by the caller and changed here in place; it needs at least as many entries as the
     * list, because every row indexes it by position.
     */
    private boolean[] isSelect;

    public CheckUserSingleAdapter(Context context, ArrayList<CheckUserBean.DataBeanX.DataBean> list,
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

        // The listener is replaced on each bind so a recycled checkbox writes to the position it
        // now shows.
        viewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: with flags [true, false], checking row 1 gives [false, true], and the
                // redraw then shows row 0 unchecked.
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
        viewHolder.mCbChoose.setChecked(isSelect[position]);

        viewHolder.mTvContractNo.setText(list.get(position).value);
        // INVISIBLE rather than GONE keeps the second text view's space in the shared row layout.
        viewHolder.mTvCarNumber.setVisibility(View.INVISIBLE);


        return convertView;
    }

    private class ViewHolder {
        private CheckBox mCbChoose;
        private TextView mTvContractNo;
        private TextView mTvCarNumber;
    }
}
