/*
 * Binds one row per vehicle showing car type, money and agency fee, with an editable special
 * agency fee. Each edit the user makes is reported through CallBack.edit together with the row
 * position. Recycled rows keep the current position and a binding flag in their ViewHolder, and
 * the text watcher reads both at edit time. The adapter never writes edits back into the beans, so
 * the callback receiver has to keep them.
 */
package com.priratra.supplierset.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.supplierset.bean.SpeciallyStartBean;

import java.util.List;

/**
 * 捷派押汇的车辆列表，每行可填写特殊代理费，输入时回调 edit(位置, 金额)
 */
public class SpeciallyinfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * The beans are only read while binding. The special fee shown comes from the bean each time,
     * so a value the receiver never stores is lost when the row is rebound.
     */
    private List<SpeciallyStartBean.DataBean.DetailBean.CarListBean> list;
    private CallBack callBack;

    public interface CallBack {
        void edit(int index, String price);
    }

    public SpeciallyinfoAdapter(Context context, List<SpeciallyStartBean.DataBean.DetailBean.CarListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that the anonymous watcher can reach the holder belonging to its own row view.
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_supplierset_specially_info, null);
            viewHolder.mTvCarType = (TextView) convertView.findViewById(R.id.specially_info_tv_car_type);
            viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.specially_info_tv_money);
            viewHolder.mTvAgencyFee = (TextView) convertView.findViewById(R.id.specially_info_tv_agency_fee);
            viewHolder.mEtSpecialAgencyFee = (EditText) convertView.findViewById(R.id.specially_info_et_special_agency_fee);
            // 一个输入框只加一次监听，回调当前绑定的位置；绑定时的 setText 不回调
            viewHolder.mEtSpecialAgencyFee.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!viewHolder.binding) {
                        // The position is read when the edit happens, not when the watcher is
                        // created, so a recycled input reports to the row it now shows. callBack
                        // must be set before the user types.
                        callBack.edit(viewHolder.position, s.toString());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpeciallyStartBean.DataBean.DetailBean.CarListBean bean = list.get(position);
        // Updated before the setText below, so the holder already points at the new row when the
        // text changes.
        viewHolder.position = position;
        viewHolder.mTvCarType.setText(bean.car_type);
        viewHolder.mTvMoney.setText(bean.money);
        viewHolder.mTvAgencyFee.setText(bean.agency_fee);
        // setText calls afterTextChanged straight away. The flag makes the watcher skip that call,
        // so the bean's own value is not reported back as an edit. Clearing the flag afterwards
        // lets the user's typing through.
        viewHolder.binding = true;
        // A null special_agency_fee shows as empty text.
        viewHolder.mEtSpecialAgencyFee.setText(bean.special_agency_fee);
        viewHolder.binding = false;
        return convertView;
    }

    private class ViewHolder {
        private int position;
        private boolean binding;
        private TextView mTvCarType;
        private TextView mTvMoney;
        private TextView mTvAgencyFee;
        private EditText mEtSpecialAgencyFee;
    }
}
