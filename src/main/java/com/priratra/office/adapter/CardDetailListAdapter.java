/*
 * Lists customs rows with fixed taxes and one editable "other" amount, and recomputes the row
 * total as the user types. Each bind fills the row from the bean, swaps in a fresh TextWatcher on
 * the other-amount field and keeps it in the ViewHolder. The watcher adds the row's value-added
 * tax, tariff and excise tax to the typed amount, stores the text and the new total on the bean,
 * updates the total label and calls Callback.changeTotal. setCallBack must be called before
 * editing starts.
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
import android.widget.TextView;

import com.priratra.R;
import com.priratra.office.bean.CardDetailBean;
import com.priratra.utils.CenterUtils;

import java.util.ArrayList;

public class CardDetailListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CardDetailBean.DataBeanX.DataBean> list;

    public CardDetailListAdapter(Context context, ArrayList<CardDetailBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The single listener told after each accepted edit of an other amount.
     */
    private Callback callback;

    public void setCallBack(Callback callBack) {
        this.callback = callBack;
    }

    public interface Callback {
        void changeTotal();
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
            view = View.inflate(context, R.layout.item_payment_card, null);

            // 订单序号
            mViewHolder.mTvIndex = view.findViewById(R.id.item_tv_index);
            // 进出关编号
            mViewHolder.mTvCustomsId = view.findViewById(R.id.item_tv_customs_id);
            // 箱数
            mViewHolder.mTvNum = view.findViewById(R.id.item_tv_num);
            // 合计
            mViewHolder.mTvTotal = view.findViewById(R.id.item_tv_total);
            // 税额合计（增值税）
            mViewHolder.mTvAddedtax = view.findViewById(R.id.item_tv_addedtax);
            // 关税税额
            mViewHolder.mTvTariff = view.findViewById(R.id.item_tv_tariff);
            // 消费税税额
            mViewHolder.mTvExcisetax = view.findViewById(R.id.item_tv_excisetax);
            // 其他金额
            mViewHolder.mEtOther = view.findViewById(R.id.item_et_other);
            // 进出口商（进出口超市）
            mViewHolder.mTvRealName = view.findViewById(R.id.item_tv_real_name);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.mTvIndex.setText(i + 1 + "");
        mViewHolder.mTvCustomsId.setText(list.get(i).customs_id);
        mViewHolder.mTvNum.setText(list.get(i).num);
        mViewHolder.mTvTotal.setText("CNY" + list.get(i).total);
        mViewHolder.mTvAddedtax.setText("CNY" + list.get(i).addedtax);
        mViewHolder.mTvTariff.setText("CNY" + list.get(i).tariff);
        mViewHolder.mTvExcisetax.setText("CNY" + list.get(i).excisetax);
        // The old watcher is detached before the model text is written, so setText cannot run a
        // watcher that still points at the row this view showed before. On a newly inflated view
        // mWatcher is null and nothing is removed.
        if (mViewHolder.mWatcher != null) {
            mViewHolder.mEtOther.removeTextChangedListener(mViewHolder.mWatcher);
        }
        mViewHolder.mEtOther.setText(list.get(i).other);
        mViewHolder.mTvRealName.setText(list.get(i).real_name);

        // 总金额
        final ViewHolder finalViewHolder = mViewHolder;
        // A new watcher replaces the previous one on every bind. It captures position i and this holder's views.
        mViewHolder.mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String Other = finalViewHolder.mEtOther.getText().toString();

                // An emptied field is ignored, so the bean and the total label keep the values
                // from the last non-empty entry.
                if (!TextUtils.isEmpty(Other)) {
                    // The three taxes are parsed from the bean's strings on each edit; only the
                    // typed amount has its own try block.
                    double addedtax = Double.parseDouble(list.get(i).addedtax);
                    double tariff = Double.parseDouble(list.get(i).tariff);
                    double excisetax = Double.parseDouble(list.get(i).excisetax);
                    double other;
                    try {
                        other = Double.parseDouble(Other);
                    } catch (NumberFormatException e) {
                        // Text such as "." or "-" is not a number, so the edit returns without
                        // touching the bean and the row keeps its last valid other amount and
                        // total.
                        return;
                    }

                    // For example, addedtax "10", tariff "5", excisetax "2.5" and a typed "3" give
                    // the sum 20.5, which is passed as "20.5" to Double2ToString for both the bean
                    // and the label.
                    CardDetailBean.DataBeanX.DataBean u = list.get(i);
                    u.other = finalViewHolder.mEtOther.getText().toString();
                    u.total = CenterUtils.Double2ToString((addedtax + tariff + excisetax + other) + "");
                    finalViewHolder.mTvTotal.setText("CNY" + CenterUtils.Double2ToString((addedtax + tariff + excisetax + other) + ""));
                    callback.changeTotal();
                }
            }
        };
        // The watcher is added after setText above, so filling the field from the bean does not
        // count as an edit.
        mViewHolder.mEtOther.addTextChangedListener(mViewHolder.mWatcher);

        return view;
    }

    private class ViewHolder {
        // 订单序号
        private TextView mTvIndex;
        // 进出关编号
        private TextView mTvCustomsId;
        // 箱数
        private TextView mTvNum;
        // 合计
        private TextView mTvTotal;
        // 税额合计（增值税）
        private TextView mTvAddedtax;
        // 关税
        private TextView mTvTariff;
        // 消费税
        private TextView mTvExcisetax;
        // 其他金额
        private EditText mEtOther;
        // 进出口商
        private TextView mTvRealName;
        // 当前绑定的监听
        private TextWatcher mWatcher;
    }
}
