/*
 * Lists customs rows whose bond and fine amounts the user edits in place, keeping each row's total
 * and the bean in the caller's list in step with the text. getView binds a row, then attaches one
 * TextWatcher to each EditText. After each edit the watcher stores the new text on the bean,
 * recomputes bond plus fine, writes that total to both the row and the bean, and calls
 * Callback.changeTotal so the owner can recompute its own sum. The watchers are kept in the
 * ViewHolder so the next bind of the same view can detach them before it rewrites the fields.
 * setCallBack must be called before the user can type, since the watchers call the callback
 * without a check.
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

public class CardDetailList2Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<CardDetailBean.DataBeanX.DataBean> list;

    public CardDetailList2Adapter(Context context, ArrayList<CardDetailBean.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The single listener told after every bond or fine edit; setting it again replaces the
     * previous one.
     */
    private CardDetailList2Adapter.Callback callback;

    public void setCallBack(CardDetailList2Adapter.Callback callBack) {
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

        // The holder in the tag is reused when a view is recycled; a fresh one is filled in only
        // after inflating.
        ViewHolder mViewHolder = new CardDetailList2Adapter.ViewHolder();
        if (view == null) {
            view = View.inflate(context, R.layout.item_payment_card_4, null);

            // 序号
            mViewHolder.mTvIndex = view.findViewById(R.id.item_tv_index);
            // 进出关编号
            mViewHolder.mTvCustomsId = view.findViewById(R.id.item_tv_customs_id);

            //箱数
            mViewHolder.mTvNumber = view.findViewById(R.id.item_tv_number);

            // 保函金额
            mViewHolder.mEtBond = view.findViewById(R.id.item_et_bond);
            // 罚没金额
            mViewHolder.mEtFineValue = view.findViewById(R.id.item_et_fineVale);

            // 合计
            mViewHolder.mTvCustomTotal = view.findViewById(R.id.item_tv_customs_total);

            // 进出口商
            mViewHolder.mTvRealName = view.findViewById(R.id.item_tv_real_name);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (CardDetailList2Adapter.ViewHolder) view.getTag();
        }

        mViewHolder.mTvIndex.setText(i + 1 + "");
        mViewHolder.mTvCustomsId.setText(list.get(i).customs_id);
        mViewHolder.mTvRealName.setText(list.get(i).real_name);

        // Detaching before setText matters: otherwise the model values written below would fire
        // the previous bind's watchers, which hold an older position and would overwrite that
        // row's bond, fine and total and call changeTotal. On the first bind both watcher fields
        // are still null.
        mViewHolder.mEtBond.removeTextChangedListener(mViewHolder.mBondWatcher);
        mViewHolder.mEtFineValue.removeTextChangedListener(mViewHolder.mFineWatcher);

        mViewHolder.mEtBond.setText("" + list.get(i).bond);
        mViewHolder.mEtFineValue.setText("" + list.get(i).fine);
        mViewHolder.mTvCustomTotal.setText("CNY" + list.get(i).customs_total);

        // num is turned into a String first, so setText receives text whatever type the bean uses
        // for it.
        mViewHolder.mTvNumber.setText(""+list.get(i).num);

        final ViewHolder finalViewHolder = mViewHolder;
        // A new watcher is added on every bind; a recycled row's previous watcher is removed above.
        // It captures i, so it writes into row i of the list.
        mViewHolder.mEtBond.addTextChangedListener(mViewHolder.mBondWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                CardDetailBean.DataBeanX.DataBean u = list.get(i);
                u.bond = s.toString();

                double total;
                double total1;
                double total2;

                // An empty field counts as 0. For example, bond "100" and fine "" give a total of
                // 100.0, and bond "100" and fine "50.5" give 150.5. Text that is not a number
                // counts as 0.
                if (TextUtils.isEmpty(u.bond) && TextUtils.isEmpty(u.fine)) {
                    total = 0;
                } else {

                    if (TextUtils.isEmpty(u.bond)){
                        total1 = 0;
                    }else {
                        total1 = parseAmount(u.bond);
                    }

                    if (TextUtils.isEmpty(u.fine)){
                        total2 = 0;
                    }else {
                        total2 = parseAmount(u.fine);
                    }

                    total = total1 + total2;

                }
                // 总金额
                finalViewHolder.mTvCustomTotal.setText("CNY" + CenterUtils.Double2ToString(total + ""));
                // The bean's customs_total is read back from the formatted label with the prefix
                // stripped, so it holds exactly the text CenterUtils.Double2ToString produced for
                // this sum.
                u.customs_total = finalViewHolder.mTvCustomTotal.getText().toString().replace("CNY", "");
                // list.set puts back the same object that was just changed, so the list already
                // holds the new values before this call.
                list.set(i, u);
                callback.changeTotal();
            }
        });
        final ViewHolder finalViewHolder1 = mViewHolder;
        // This watcher does the same calculation as the bond watcher, but it stores the typed text
        // in fine instead, so the total uses the bean's current bond together with the new fine.
        mViewHolder.mEtFineValue.addTextChangedListener(mViewHolder.mFineWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                CardDetailBean.DataBeanX.DataBean u = list.get(i);
                u.fine = s.toString();

                double total;
                double total1;
                double total2;

                if (TextUtils.isEmpty(u.bond) && TextUtils.isEmpty(u.fine)) {
                    total = 0;
                } else {

                    if (TextUtils.isEmpty(u.bond)){
                        total1 = 0;
                    }else {
                        total1 = parseAmount(u.bond);
                    }

                    if (TextUtils.isEmpty(u.fine)){
                        total2 = 0;
                    }else {
                        total2 = parseAmount(u.fine);
                    }

                    total = total1 + total2;

                }
                // 总金额
                finalViewHolder1.mTvCustomTotal.setText("CNY" + CenterUtils.Double2ToString(total + ""));
                u.customs_total = finalViewHolder1.mTvCustomTotal.getText().toString().replace("CNY", "");
                list.set(i, u);
                callback.changeTotal();
            }
        });

        return view;
    }

    /**
     * Turns an amount into a double and gives 0 for text that Double.parseDouble rejects; callers
     * pass only non-empty strings. For example, "12.5" gives 12.5 and "abc" gives 0.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private class ViewHolder {
        // 序号
        private TextView mTvIndex;
        // 进出关编号
        private TextView mTvCustomsId;
        //箱数
        private TextView mTvNumber;
        // 保函金额
        private EditText mEtBond;
        // 罚没金额
        private EditText mEtFineValue;
        // 合计
        private TextView mTvCustomTotal;
        // 进出口商
        private TextView mTvRealName;
        /**
         * These are the watchers attached by the latest bind, kept so that the next bind of this
         * view can remove them.
         */
        private TextWatcher mBondWatcher;
        private TextWatcher mFineWatcher;
    }
}
