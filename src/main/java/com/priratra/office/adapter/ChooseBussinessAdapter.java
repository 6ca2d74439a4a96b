/*
 * Lists business entries with a checkbox each and allows several to be checked, tracked in a
 * per-position flag array owned by the caller. Entries whose id matches an item in the caller's
 * list of already chosen entries are shown checked and cannot be clicked. After every checkbox
 * change the adapter works out whether all flags are set and reports that through the callback, so
 * the caller can keep a select-all control in step.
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

public class ChooseBussinessAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list;
    /**
     * One flag per list position, changed in place; it needs at least as many entries as the list.
     */
    private boolean[] isSelect;
    /**
     * Entries chosen earlier; matching rows are forced checked and locked in getView.
     */
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> selectList;
    private CallBack callBack;

    public interface CallBack {
        void allSelect(boolean b);
    }

    /**
     * Must be set before any row changes state, because the listener calls it without a check,
     * including when getView restores a checked state.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public ChooseBussinessAdapter(Context context, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list,
                                  boolean[] isSelect, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> selectList) {
        this.context = context;
        this.list = list;
        this.isSelect = isSelect;
        this.selectList = selectList;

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
            convertView = View.inflate(context, R.layout.item_choose_bussiness, null);
            viewHolder.mCbChoose = convertView.findViewById(R.id.item_cb_choose);
            viewHolder.mTvContractNo = convertView.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvCarNumber = convertView.findViewById(R.id.item_tv_car_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelect[position] = isChecked;
                // The result is true only if every flag is set; an empty array leaves it false.
                // Example: flags [true, false, true] stops at index 1 with false, while [true,
                // true] ends true.
                boolean b = false;
                for (int i = 0; i < isSelect.length; i++) {
                    if (!isSelect[i]) {
                        b = false;
                        break;
                    }
                    b = true;
                }
                callBack.allSelect(b);
            }
        });
        // Reset on every bind, because a recycled row may have been locked for an earlier, already
        // chosen entry.
        viewHolder.mCbChoose.setClickable(true);
        if (selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                // On a match, setting the box checked fires the listener above when the box was
                // unchecked, which also sets this position's flag to true.
                if (list.get(position).id == selectList.get(i).id) {
                    viewHolder.mCbChoose.setChecked(true);
                    viewHolder.mCbChoose.setClickable(false);
                    break;
                } else {
                    // Runs for each entry that doesn't match, so a row with no match ends showing
                    // its own flag.
                    viewHolder.mCbChoose.setChecked(isSelect[position]);
                }
            }
        } else {
            viewHolder.mCbChoose.setChecked(isSelect[position]);
        }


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
