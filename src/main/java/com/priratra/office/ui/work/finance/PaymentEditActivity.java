/*
 * Lets the user edit the exchange rate and shipping rate of one business entry that arrives as a
 * serializable bean, and recomputes its shipping insurance on every edit. Both text watchers write
 * the typed value into the bean and recompute insurance as total price times exchange rate times
 * shipping rate times 1.10, divided by 100. Save returns the edited bean with its list index as an
 * OK result, while cancel just closes with no result set.
 */
package com.priratra.office.ui.work.finance;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.ChooseBuinessBean;
import com.priratra.utils.CenterUtils;

import java.math.BigDecimal;

public class PaymentEditActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvCancel, mTvSave;
    private EditText mEtExchangeRate, mEtShippingRate;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvContractNo, mTvMoneyName, mTvMoneyCode;
    private TextView mTvTotalPrice, mTvShippingInsurance;
    private ChooseBuinessBean.DataBean.DataBeanX bean;
    /**
     * Position of the entry in the caller's list, -1 when the caller sent none; it is returned
     * unchanged on save.
     */
    private int index=-1;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payment_edit;
    }

    @Override
    protected void initView() {
        mTvTitle = find(TextView.class,R.id.base_tv_title);
        mIvBack = find(ImageView.class,R.id.base_iv_back);
        mTvCancel = find(TextView.class, R.id.edit_tv_cancel);
        mTvSave = find(TextView.class, R.id.edit_tv_save);
        mTvContractNo = find(TextView.class, R.id.edit_tv_contract_no);
        mTvMoneyName = find(TextView.class, R.id.edit_tv_money_name);
        mTvMoneyCode = find(TextView.class, R.id.edit_tv_money_code);
        mTvTotalPrice = find(TextView.class, R.id.edit_tv_total_price);
        mEtExchangeRate = find(EditText.class, R.id.edit_et_exchange_rate);
        mEtShippingRate = find(EditText.class, R.id.edit_et_shipping_rate);
        mTvShippingInsurance = find(TextView.class, R.id.edit_tv_shipping_insurance);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("编辑业务信息");
       // The bean must be present, because every field below reads from it.
       bean = (ChooseBuinessBean.DataBean.DataBeanX) getIntent().getSerializableExtra("bean");
       index = getIntent().getIntExtra("index",-1);
        mTvContractNo.setText(bean.contract_no);
        mTvMoneyName.setText(bean.money_type.name);
        mTvMoneyCode.setText(bean.money_type.code);
        mTvTotalPrice.setText(bean.total_price);
        mTvShippingInsurance.setText(bean.shipping_insurance);
        mEtExchangeRate.setText(bean.exchange_rate);
        mEtShippingRate.setText(bean.shipping_rate);
    }

    @Override
    protected void setOnClick() {
        mTvCancel.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtExchangeRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The typed text is stored in the bean even when it is empty or not numeric.
                bean.exchange_rate = s.toString();
                float shipping_insurance = 0;
                // If either rate is empty, or any of the three values does not parse, insurance is
                // 0. Example: total 1000, exchange rate 6.5 and shipping rate 0.3 give 1000 × 6.5
                // × 0.3 × 1.10 / 100 = 21.45.
                if (!TextUtils.isEmpty(bean.exchange_rate) && !TextUtils.isEmpty(bean.shipping_rate)) {
                    try {
                    float exchange_rate = Float.parseFloat(bean.exchange_rate);
                    float shipping_rate = Float.parseFloat(bean.shipping_rate);
                    float total_price = Float.parseFloat(bean.total_price);
                    shipping_insurance = (float) (total_price * exchange_rate * shipping_rate * 1.10 / 100);
                    } catch (NumberFormatException e) {
                        shipping_insurance = 0;
                    }
                }
                // The bean and the label get the same text from CenterUtils.Double2ToString.
                bean.shipping_insurance=CenterUtils.Double2ToString(""+shipping_insurance);
                mTvShippingInsurance.setText(CenterUtils.Double2ToString(""+shipping_insurance));
            }
        });
        mEtShippingRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the exchange-rate watcher, for the other input field.
                bean.shipping_rate = s.toString();
                double shipping_insurance = 0;
                if (!TextUtils.isEmpty(bean.exchange_rate) && !TextUtils.isEmpty(bean.shipping_rate)) {
                    try {
                    float exchange_rate = Float.parseFloat(bean.exchange_rate);
                    float shipping_rate = Float.parseFloat(bean.shipping_rate);
                    float total_price = Float.parseFloat(bean.total_price);
                    // Same formula as the other watcher, computed as (total × 1.10 / 100) ×
                    // exchange rate × shipping rate with BigDecimal; the result is narrowed to
                    // float and then held as a double.
                    shipping_insurance = (float) new BigDecimal(total_price * 1.10 / 100).multiply(new BigDecimal(exchange_rate)).multiply(new BigDecimal(shipping_rate)).doubleValue();
                    } catch (NumberFormatException e) {
                        shipping_insurance = 0;
                    }
                }
                bean.shipping_insurance=CenterUtils.Double2ToString(""+shipping_insurance);
                mTvShippingInsurance.setText(CenterUtils.Double2ToString(""+shipping_insurance));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.edit_tv_cancel:
                // Cancel sets no result, so the caller receives no edited bean.
                finish();
                break;
            case R.id.edit_tv_save:
                Intent intent=new Intent();
                // The bean carries both rates and the recomputed insurance, and index tells the
                // caller which list entry it belongs to.
                intent.putExtra("bean",bean);
                intent.putExtra("index",index);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
