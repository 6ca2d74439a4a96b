/*
 * Shows a single-choice picker list for one of four bean kinds, chosen by the type string given to
 * the constructor. Selection lives in a boolean array, one flag per position, which is shared by
 * reference with the caller, so the caller sees every change. Checking a row sets its flag, clears
 * every other flag and calls notifyDataSetChanged so that visible rows rebind and uncheck;
 * unchecking only clears that row's flag. Each bind also copies the flag into the bean's is_check,
 * so a bean is updated only when its row is drawn.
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
import com.priratra.office.bean.BankBranchBean;
import com.priratra.office.bean.BankListBean;
import com.priratra.office.bean.CompanyBean;
import com.priratra.office.bean.GoodBean;

import java.util.ArrayList;

public class CheckBusinessSingleAdapter extends BaseAdapter {

    private Context context;
    private ArrayList list;
    /**
     * The type must be one of "Internally", "BankSelect", "AddrSelect" or "checkgood"; any other
     * value leaves rows with the text they were inflated or last bound with.
     */
    private String type = "";
    /**
     * The array is indexed by position, so it needs at least getCount() entries.
     */
    private boolean[] isSelect;

    public CheckBusinessSingleAdapter(Context context, String type, ArrayList list, boolean[] isSelect) {
        this.context = context;
        this.type = type;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder mViewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_choose_bussiness_single, null);

            // 选择
            mViewHolder.mCbChoose = view.findViewById(R.id.item_cb_choose);

            mViewHolder.mTvContractNo = view.findViewById(R.id.item_tv_contract_no);

            mViewHolder.mTvCarNumber = view.findViewById(R.id.item_tv_car_number);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Each branch casts the item to its own bean class, so for the chosen type the list must
        // hold only that class, or the cast throws ClassCastException.
        if (type.equals("Internally")) {
            final CompanyBean u = (CompanyBean) getItem(i);
            // The listener is replaced before setChecked below, so a state change caused by
            // binding reports row i's own flag back; when that flag is true it also clears the
            // others and refreshes the list.
            mViewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSelect[i] = b;
                    //当点击一个checkbox的时候，剩下的为未选择
                    if (isSelect[i]) {
                        // For example, with four rows and row 2 checked, the flags become false,
                        // false, true, false, whichever rows were set before.
                        for (int f = 0; f < isSelect.length; f++) {
                            if (i != f) {
                                isSelect[f] = false;
                            }
                        }
                        notifyDataSetChanged();//刷新界面
                    }
                }
            });
            u.is_check = isSelect[i];
            mViewHolder.mCbChoose.setChecked(isSelect[i]);
            mViewHolder.mTvContractNo.setText(u.value);
            mViewHolder.mTvCarNumber.setVisibility(View.GONE);

        } else if (type.equals("BankSelect")) {
            final BankListBean u = (BankListBean) getItem(i);
            mViewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSelect[i] = b;
                    //当点击一个checkbox的时候，剩下的为未选择
                    if (isSelect[i]) {
                        for (int f = 0; f < isSelect.length; f++) {
                            if (i != f) {
                                isSelect[f] = false;
                            }
                        }
                        notifyDataSetChanged();//刷新界面
                    }
                }
            });
            u.is_check = isSelect[i];
            mViewHolder.mCbChoose.setChecked(isSelect[i]);
            mViewHolder.mTvContractNo.setText(u.bank_name);
            // The bank number is written to the second text view, but that view is hidden, so only
            // the bank name shows.
            mViewHolder.mTvCarNumber.setText(u.bank_no);
            mViewHolder.mTvCarNumber.setVisibility(View.GONE);

        } else if (type.equals("AddrSelect")) {
            final BankBranchBean u = (BankBranchBean) getItem(i);
            mViewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSelect[i] = b;
                    //当点击一个checkbox的时候，剩下的为未选择
                    if (isSelect[i]) {
                        for (int f = 0; f < isSelect.length; f++) {
                            if (i != f) {
                                isSelect[f] = false;
                            }
                        }
                        notifyDataSetChanged();//刷新界面
                    }
                }
            });
            u.is_check = isSelect[i];
            mViewHolder.mCbChoose.setChecked(isSelect[i]);
            mViewHolder.mTvContractNo.setText(u.value);
            mViewHolder.mTvCarNumber.setVisibility(View.GONE);
        }else if (type.equals("checkgood")){
            final GoodBean u = (GoodBean) getItem(i);
            mViewHolder.mCbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSelect[i] = b;
                    //当点击一个checkbox的时候，剩下的为未选择
                    if (isSelect[i]) {
                        for (int f = 0; f < isSelect.length; f++) {
                            if (i != f) {
                                isSelect[f] = false;
                            }
                        }
                        notifyDataSetChanged();//刷新界面
                    }
                }
            });
            u.is_check = isSelect[i];
            mViewHolder.mCbChoose.setChecked(isSelect[i]);
            mViewHolder.mTvContractNo.setText(u.value);
            mViewHolder.mTvCarNumber.setText(u.goods_num+"");
        }

        return view;
    }

    private class ViewHolder {
        // 选择
        private CheckBox mCbChoose;
        private TextView mTvContractNo;
        private TextView mTvCarNumber;
    }
}
