/*
 * Shows a checkable list of settlement items with customer number and car number, keeping each
 * row's checked state in a boolean array shared with the caller. Each check change stores the new
 * state at that row's index. It then rescans the array and tells the host through CallBack whether
 * every entry is now true. The array must be at least as long as the list, because rows index it
 * by position.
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
import com.priratra.office.bean.SettleMentBean;

import java.util.ArrayList;

public class SettleMentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SettleMentBean.DataBeanX.DataBean> list;
    private CallBack callBack;
    /**
     * Indexed by row position. The caller holds the same array, so it can read or reset selections
     * directly.
     */
    private boolean[] isSelect;
    private ArrayList<SettleMentBean.DataBeanX.DataBean> selectList;

    public SettleMentAdapter(Context context, ArrayList<SettleMentBean.DataBeanX.DataBean> list, boolean[] isSelect, ArrayList<SettleMentBean.DataBeanX.DataBean> selectList) {
        this.context = context;
        this.list = list;
        this.isSelect = isSelect;
        this.selectList = selectList;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_choose_bussiness, null);
            viewHolder.mCbChoose = view.findViewById(R.id.item_cb_choose);
            viewHolder.mTvContractNo = view.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvCarNumber = view.findViewById(R.id.item_tv_car_number);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The listener is attached before setChecked. When a recycled box changes state, the
        // listener therefore fires for the current index, writes back the same value and reports
        // the all-selected state again.
        viewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelect[i] = b;

                // Starts as false, so an empty array reports false. The loop sets it to true only
                // while entries are true and stops at the first false, so {true,false,true} gives
                // false at j=1.
                boolean isAllChoose = false;
                for(int j = 0; j < isSelect.length; j++){
                    if(!isSelect[j]){
                        isAllChoose = false;
                        break;
                    }else{
                        isAllChoose = true;
                    }
                }
                // callBack must be set before any box changes state.
                callBack.allSelect(isAllChoose);
            }
        });
        viewHolder.mCbChoose.setChecked(isSelect[i]);
        // The contract-number view shows customer_no.
        viewHolder.mTvContractNo.setText(list.get(i).customer_no);
        viewHolder.mTvCarNumber.setText(list.get(i).car_number);
        return view;
    }

    private class ViewHolder {
        private CheckBox mCbChoose;
        private TextView mTvContractNo, mTvCarNumber;
    }

    /**
     * allSelect receives true only when every entry in the array is checked.
     */
    public interface CallBack {
         void allSelect(boolean b);
    }
}
