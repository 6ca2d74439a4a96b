/*
 * Binds editable payment rows, each showing a contract, its total price and currency, with fields
 * for an exchange rate and a shipping rate. Each edit writes the typed text back into the shared
 * list item and recomputes that item's shipping insurance in CNY. It then updates the row's label
 * and asks the host through CallBack to recompute the total. Delete and edit taps go to the host
 * with the row index, so setCallBack must be called before the user interacts. Each ViewHolder
 * keeps its two watchers so a recycled view can drop them before it is bound again.
 */
package com.priratra.office.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.ChooseBuinessBean;
import com.priratra.utils.CenterUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PayMentSceneAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * The list is shared with the host, not copied, so edits in a row write straight into its
     * items.
     */
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list;
    /**
     * Used by every click listener and text watcher, and null until setCallBack is called.
     */
    private CallBack callBack;

    public PayMentSceneAdapter1(Context context, ArrayList<ChooseBuinessBean.DataBean.DataBeanX> list) {
        this.context = context;
        this.list = list;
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
        return i;
    }

    /**
     * The index i is captured by both click listeners and both watchers, so each of them acts on
     * this index until the view is bound again.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh holder is created on every call, but it is discarded when a recycled view
        // already carries one in its tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_payment_scene_1, null);
            viewHolder.mTvContractNo = (TextView) view.findViewById(R.id.item_tv_contract_no);
            viewHolder.mTvShippingInsurance = (TextView) view.findViewById(R.id.item_tv_shipping_insurance);
            viewHolder.mTvTotalPrice = (TextView) view.findViewById(R.id.item_tv_total_price);
            viewHolder.mTvCode = (TextView) view.findViewById(R.id.item_tv_code);
            viewHolder.mTvEdit = (TextView) view.findViewById(R.id.item_tv_edit);
            viewHolder.mEtExchangeRate = (EditText) view.findViewById(R.id.item_et_exchange_rate);
            viewHolder.mEtShipping = (EditText) view.findViewById(R.id.item_et_shipping);
            viewHolder.mLayoutDelete = (LinearLayout) view.findViewById(R.id.item_layout_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mTvContractNo.setText(list.get(i).contract_no);
        viewHolder.mTvShippingInsurance.setText("CNY" + list.get(i).shipping_insurance);
        // money_type must be non-null here. The currency code prefixes the total, so code "USD"
        // and total "1000" show "USD1000".
        viewHolder.mTvTotalPrice.setText(list.get(i).money_type.code + list.get(i).total_price);
        viewHolder.mTvCode.setText(list.get(i).money_type.code);
        // Watchers from the previous bind are detached first, so setText here does not run
        // earlier rows' listeners with this row's text.
        viewHolder.mEtExchangeRate.removeTextChangedListener(viewHolder.mRateWatcher);
        viewHolder.mEtShipping.removeTextChangedListener(viewHolder.mShippingWatcher);
        viewHolder.mEtExchangeRate.setText(list.get(i).exchange_rate);
        viewHolder.mEtShipping.setText(list.get(i).shipping_rate);

        // A new listener replaces the old one on each bind, so a tap reports the index last bound
        // to this view.
        viewHolder.mLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.delete(i);
            }
        });
        final ViewHolder finalViewHolder = viewHolder;

        // A new watcher is added on every bind and kept in the holder, so it can be removed
        // before the view is bound to another index.
        viewHolder.mEtExchangeRate.addTextChangedListener(viewHolder.mRateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The item is edited in place, and list.set below stores that same reference back
                // at index i.
                ChooseBuinessBean.DataBean.DataBeanX beanX = list.get(i);
                beanX.exchange_rate = editable.toString();
                float shipping_insurance = 0;
                // Both rates must be non-empty before parsing; otherwise the insurance stays 0.
                // Text such as "." that isn't a number also leaves the insurance at 0.
                if (!TextUtils.isEmpty(beanX.exchange_rate) && !TextUtils.isEmpty(beanX.shipping_rate)) {
                    try {
                        float exchange_rate = Float.parseFloat(beanX.exchange_rate);
                        float shipping_rate = Float.parseFloat(beanX.shipping_rate);
                        float total_price = Float.parseFloat(list.get(i).total_price);
                        // Insurance is total × exchange rate × shipping rate × 1.1 / 100. For a
                        // total of 1000, an exchange rate of 6.5 and a shipping rate of 0.3, that
                        // is 1000*6.5*0.3*1.1/100 = 21.45.
                        shipping_insurance = (float) (total_price * exchange_rate * shipping_rate * 1.1 / 100);
                    } catch (NumberFormatException e) {
                        shipping_insurance = 0;
                    }
                }

                // The formatted value is stored on the item, so anything else that reads the list
                // sees the updated insurance.
                beanX.shipping_insurance = CenterUtils.Double2ToString(shipping_insurance + "");
                list.set(i, beanX);
                finalViewHolder.mTvShippingInsurance.setText("CNY" +
                        CenterUtils.Double2ToString(shipping_insurance + ""));


                // This runs on every keystroke, so the host's total follows each change.
                callBack.changeTotal();

            }
        });

        viewHolder.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.edit(i);
            }
        });

        // This watcher mirrors the exchange-rate watcher with the roles swapped: the typed text
        // becomes shipping_rate, and exchange_rate is read from the item.
        viewHolder.mEtShipping.addTextChangedListener(viewHolder.mShippingWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ChooseBuinessBean.DataBean.DataBeanX beanX = list.get(i);
                beanX.shipping_rate = editable.toString();

                double shipping_insurance = 0;
                if (!TextUtils.isEmpty(beanX.exchange_rate) && !TextUtils.isEmpty(beanX.shipping_rate)) {
                    try {
                        float exchange_rate = Float.parseFloat(beanX.exchange_rate);
                        float shipping_rate = Float.parseFloat(beanX.shipping_rate);
                        float total_price = Float.parseFloat(list.get(i).total_price);
                        // This is the same formula, regrouped as (total*1.1/100) × exchange rate ×
                        // shipping rate. It is computed in BigDecimal built from the double and
                        // float values, then narrowed to float.
                        shipping_insurance = (float) new BigDecimal(total_price * 1.1 / 100)
                                .multiply(new BigDecimal(exchange_rate))
                                .multiply(new BigDecimal(shipping_rate))
                                .doubleValue();
                    } catch (NumberFormatException e) {
                        shipping_insurance = 0;
                    }
                }
                beanX.shipping_insurance = CenterUtils.Double2ToString(shipping_insurance + "");

                list.set(i, beanX);
                finalViewHolder.mTvShippingInsurance.setText("CNY" +
                        CenterUtils.Double2ToString(shipping_insurance + ""));

                callBack.changeTotal();
            }
        });


        return view;
    }

    /**
     * Holds the row's views and the two watchers attached at the last bind, so those watchers can
     * be removed before the next bind.
     */
    private class ViewHolder {
        private TextView mTvContractNo, mTvShippingInsurance, mTvTotalPrice, mTvCode, mTvEdit;
        private EditText mEtExchangeRate, mEtShipping;
        private LinearLayout mLayoutDelete;
        private TextWatcher mRateWatcher, mShippingWatcher;
    }

    /**
     * Implemented by the host. delete and edit receive the row index, and changeTotal is called
     * after any rate edit.
     */
    public interface CallBack {
        void delete(int i);

        void edit(int i);

        void changeTotal();
    }
}
