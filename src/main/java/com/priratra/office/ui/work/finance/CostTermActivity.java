/*
 * Edits one reimbursement line (amount, purpose and remarks) and returns it to the screen that
 * started it. When launched with a "price" extra, the three fields are prefilled from the "price",
 * "use" and "back" extras. Save needs an amount and a purpose, and returns all three texts under
 * those same keys with RESULT_OK, so the caller can send an item back in for re-editing.
 */
package com.priratra.office.ui.work.finance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;

public class CostTermActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTermTvTitle;
    private ImageView mTermIvBack;
    private EditText mTermIvMoney;
    private EditText mTermIvPurpose;
    private EditText mTermIvRemarks;
    private TextView mTermIvSave;
    /**
     * Values copied from the launching intent; they are only used to prefill the fields.
     */
    private String price = "";
    private String use = "";
    private String back = "";

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_cost_term;
    }

    @Override
    protected void initView() {
        mTermTvTitle = find(TextView.class, R.id.base_tv_title);
        mTermIvBack = find(ImageView.class, R.id.base_iv_back);
        mTermIvMoney = find(EditText.class, R.id.term_tv_money);
        mTermIvPurpose = find(EditText.class, R.id.term_tv_purpose);
        mTermIvRemarks = find(EditText.class, R.id.term_tv_remarks);
        mTermIvSave = find(TextView.class, R.id.term_tv_save);
    }

    @Override
    protected void initData() {
        mTermTvTitle.setText("报销项");
        // Only the "price" extra decides whether the fields are prefilled; the other two keys are
        // read without checking.
        if (getIntent().hasExtra("price")) {
            price = getIntent().getStringExtra("price");
            use = getIntent().getStringExtra("use");
            back = getIntent().getStringExtra("back");
            mTermIvMoney.setText(price);
            mTermIvPurpose.setText(use);
            mTermIvRemarks.setText(back);
        }
    }

    @Override
    protected void setOnClick() {
        mTermIvBack.setOnClickListener(this);
        mTermIvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.term_tv_save:
                // Remarks are optional. TextUtils.isEmpty rejects only zero-length text, so an
                // amount of just spaces is accepted.
                if (TextUtils.isEmpty(mTermIvMoney.getText())||TextUtils.isEmpty(mTermIvPurpose.getText())) {
                    toast("金额用途不能为空!");
                } else {
                    Intent in = new Intent();
                    in.putExtra("price", mTermIvMoney.getText().toString());
                    in.putExtra("use", mTermIvPurpose.getText().toString());
                    in.putExtra("back", mTermIvRemarks.getText().toString());
                    // The keys match the ones read in initData, so the returned intent can be
                    // passed straight back to reopen the same item.
                    setResult(RESULT_OK, in);
                    finish();
                    goBack();
                }
                break;

        }
    }
}
