/*
 * Lists selectable records, each with a checkbox, a contract number and a count, and tracks the
 * ticks in a boolean array shared with the caller. Checking or unchecking a row writes that row's
 * entry in the array. The adapter then reports through CallBack whether every entry is now true,
 * so the caller can drive a select-all control. setCallBack must be called before any checkbox
 * changes, because the listener calls the callback without a null check.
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
import com.priratra.office.bean.CardDetailBean;

import java.util.ArrayList;

public class CardDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CardDetailBean.DataBeanX.DataBean> list;
    private CallBack callBack;
    /**
     * Indexed by row position, so it must be at least as long as the list; the caller holds the
     * same array and sees every write.
     */
    private boolean[] isSelect; // 保存那个位置的checkBox是否选中
    private ArrayList<CardDetailBean.DataBeanX.DataBean> selectList;


    public CardDetailAdapter(Context context, ArrayList<CardDetailBean.DataBeanX.DataBean> list, boolean[] isSelect, ArrayList<CardDetailBean.DataBeanX.DataBean> selectList) {
        this.context = context;
        this.list = list;
        this.isSelect = isSelect;
        this.selectList = selectList;
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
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

    private class ViewHolder {
        private CheckBox mCbChoose;
        private TextView mTvContractNo;
        private TextView mTvCarNumber;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_bussiness, null);
            viewHolder.mCbChoose = (CheckBox) convertView.findViewById(R.id.item_cb_choose);
            viewHolder.mTvContractNo = (TextView) convertView.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvCarNumber = (TextView) convertView.findViewById(R.id.item_tv_car_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // 选中状态監聽
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelect[i] = isChecked;
                boolean b=false;
                // b ends true only if every entry is true: [true,false,true] stops at index 1 with
                // false. An empty array skips the loop and leaves b false.
                for (int j = 0; j < isSelect.length; j++) {
                    if (!isSelect[j]){
                        b= false;
                        break;
                    }else{
                        b= true;
                    }
                }
                callBack.allSelect(b);
            }
        });

        // The listener is attached before setChecked, so when a recycled box changes state here,
        // it fires with this row's i. It then rewrites isSelect[i] with the same value and reports
        // allSelect again.
        viewHolder.mCbChoose.setChecked(isSelect[i]);
        viewHolder.mTvContractNo.setText(list.get(i).customs_id);
        viewHolder.mTvCarNumber.setText(list.get(i).num);
        return convertView;
    }

    public interface CallBack {
        void allSelect(boolean b);
    }

}
