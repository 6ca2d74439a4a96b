/*
 * Shows a multi-select list of shipping orders, with each order number and car number next to a
 * checkbox. Checked state lives in the caller's boolean array, one flag per position. Each toggle
 * updates its flag, scans the whole array and reports through CallBack.allSelect whether every
 * flag is now set. setCallBack must be called before the list is shown, because binding can fire
 * the listener.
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
import com.priratra.office.bean.CheckOrderListBean;

import java.util.ArrayList;

public class CheckOrderAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> list;
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> selectList;
    /**
     * The array is indexed by row position, so it needs at least getCount() entries; it is shared
     * by reference with the caller.
     */
    private boolean[] isSelect;
    public CheckOrderAdapter(Context context, ArrayList<CheckOrderListBean.DataBeanX.DataBean> list, boolean[] isSelect, ArrayList<CheckOrderListBean.DataBeanX.DataBean> selectList) {
        this.context = context;
        this.list = list;
        this.isSelect = isSelect;
        this.selectList = selectList;
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void allSelect(boolean isAllSelect);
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

        ViewHolder mViewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_choose_bussiness, null);

            // 选择
            mViewHolder.mCbChoose = view.findViewById(R.id.item_cb_choose);

            mViewHolder.mTvContractNo = view.findViewById(R.id.item_tv_contract_no);

            mViewHolder.mTvCarNumber = view.findViewById(R.id.item_tv_car_number);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // The listener is set before setChecked so that, on a recycled view, a change caused by
        // binding runs this row's listener and writes back the same flag.
        mViewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSelect[i] = b;
                boolean isAllSelect = false;
                // This loop's i shadows the row position; the row's flag was already written
                // above. For example, [true, true] gives true, [true, false, true] stops at index
                // 1 with false, and an empty array leaves false.
                for (int i = 0;i<isSelect.length;i++) {
                    if (!isSelect[i]) {
                        isAllSelect = false;
                        break;
                    }
                    isAllSelect = true;
                }
                callBack.allSelect(isAllSelect);
            }
        });
        mViewHolder.mCbChoose.setChecked(isSelect[i]);
        mViewHolder.mTvContractNo.setText(list.get(i).shippingorder_no);
        mViewHolder.mTvCarNumber.setText(list.get(i).car_number);

        return view;
    }

    private class ViewHolder {
        // 选择
        private CheckBox mCbChoose;
        private TextView mTvContractNo;
        private TextView mTvCarNumber;
    }
}
