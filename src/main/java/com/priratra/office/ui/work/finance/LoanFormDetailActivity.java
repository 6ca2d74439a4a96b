/*
 * Shows one loan application loaded from the finance loan endpoint, with its approval record list
 * and attachment grid, and lets the viewer approve, revoke or resubmit it according to the
 * button_type in the response. initData reads the record id from the intent and loads once, and
 * onResume reloads on every later return so the status and buttons reflect what happened in the
 * screens it opened. The record and attachment lists kept from the latest response back the two
 * item-click handlers, and the kept button_type decides what the operation button opens. A local
 * broadcast registered in setOnClick closes the screen, and onDestroy unregisters it.
 */
package com.priratra.office.ui.work.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ContractExamineGvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.LoanFormDetailBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoanFormDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mLoanDetailTvTitle;
    private ImageView mLoanDetailIvBack;
    private TextView mLoanDetailTvJkTitle;
    private TextView mLoanDetailTvName;
    private TextView mLoanDetailTvDept;
    private TextView mLoanDetailTvLkName;
    private TextView mLoanDetailTvJe;
    private TextView mLoanDetailTvRq;
    private TextView mLoanDetailTvContent;
    private ListView mLoanDetailLv;
    private GridViewForScrollView mCExaminGv;
    private ContractExamineGvAdapter mContractExamineGvAdapter;
    private LinearLayout mCExaminLlGv;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;
    /**
     * Record entries from the latest response; list clicks use their position as an index here,
     * which lines up because the list adapter is built from this same list.
     */
    private ArrayList<RecordBean> mRecord;
    /**
     * Taken from the "id" extra; used to load the details and passed on to the approve and
     * resubmit screens.
     */
    private String r_id = null;
    /**
     * Taken from the "_id" extra and used only by the revoke request.
     */
    private String id = null;
    /**
     * Latest parsed response, null until the first successful load; the approve branch reads
     * status_id from it.
     */
    private LoanFormDetailBean mLoanFormDetailBean;
    private int button_type = 0;//0 隐藏操作按钮 1 审核,2 撤销,3 重提
    private String errInfo = null;
    private LinearLayout mLoanDetailLlea;
    private ArrayList<AttachmentBean> mAttachment;
    /**
     * Stays false until the first onResume, so that resume skips the load initData has just made.
     */
    private boolean isFirst = false;
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_loan_form_detail;
    }

    @Override
    protected void initView() {
        mLoanDetailTvTitle = find(TextView.class, R.id.base_tv_title);
        mLoanDetailIvBack = find(ImageView.class, R.id.base_iv_back);
        mLoanDetailTvJkTitle = find(TextView.class, R.id.loan_detail_tv_title);
        mLoanDetailTvName = find(TextView.class, R.id.loan_detail_tv_name);
        mLoanDetailTvDept = find(TextView.class, R.id.loan_detail_tv_dept);
        mLoanDetailTvLkName = find(TextView.class, R.id.loan_detail_tv_lk_name);
        mLoanDetailTvJe = find(TextView.class, R.id.loan_detail_tv_total);
        mLoanDetailTvRq = find(TextView.class, R.id.loan_detail_tv_rq);
        mLoanDetailTvContent = find(TextView.class, R.id.loan_detail_tv_content);
        mLoanDetailLv = find(ListView.class, R.id.loan_detail_lv);
        mCExaminGv = find(GridViewForScrollView.class, R.id.contract_examine_gv);
        mCExaminLlGv = find(LinearLayout.class, R.id.contract_examine_ll_gv);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
    }

    @Override
    protected void initData() {
        mLoanDetailTvTitle.setText("审批进度");
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        // With no "id" extra no request is sent here, and button_type stays 0.
        if (!TextUtils.isEmpty(r_id)) {
            mDetailData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume right after creation only sets the flag; every later resume, for
        // example after returning from ConfirmFinanceActivity or LoanFormActivity, fetches the
        // details again.
        if (isFirst) {
            mDetailData();
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mLoanDetailIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        mLoanDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(LoanFormDetailActivity.this, mRecord, position);
            }
        });
        mCExaminGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(LoanFormDetailActivity.this, mAttachment, position);
            }
        });
        // Registered once per creation, after the click handlers are wired.
        setLoanCast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_revoke:
                // Revoke first shows a confirmation dialog, and the request is only posted from
                // its confirm listener; it sends the "_id" extra rather than r_id, and on success
                // the screen closes.
                CenterUtils.initEditDialog(LoanFormDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(LoanFormDetailActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                toast("撤回成功");
                                finish();
                            }

                            @Override
                            public void onErrorCallBack() {

                            }
                        });
                    }
                });
                break;
            case R.id.examine_approve_tv_operation:
                // button_type is the value from the latest response, so before any load it is 0
                // and clicks here do nothing; case 2 never reaches this branch because the
                // operation button is hidden then.
                if (button_type == 1) {//审核
                    Intent intent = new Intent(getApplicationContext(), ConfirmFinanceActivity.class);
                    intent.putExtra("id", r_id);
                    // Sends a fixed s_type of "2" and the loaded status_id; button_type 1 is only
                    // set after a successful parse, so mLoanFormDetailBean is present here.
                    intent.putExtra("s_type", "2");
                    intent.putExtra("status_id", mLoanFormDetailBean.data.loan.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {//重提
                    Intent intent = new Intent(getApplicationContext(), LoanFormActivity.class);
                    // Resubmit hands the same record id to LoanFormActivity under the "record_id"
                    // key.
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 详情接口
     */
    private void mDetailData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // The same id that was read from the intent in initData; each call repeats the full
        // request.
        map.put("id", r_id);

        HttpUtils.doPost("https://office.example/api/finance/loanApp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // The whole bean is replaced, and the record list, attachment list and button_type
                // are all taken from it together, so the click handlers and the buttons always
                // reflect the same response.
                mLoanFormDetailBean = gson.fromJson(data, LoanFormDetailBean.class);
                mRecord = mLoanFormDetailBean.data.record;
                mAttachment = mLoanFormDetailBean.data.loan.attachment;
                button_type = mLoanFormDetailBean.data.loan.button_type;
                // 0 hides the action bar; 1 shows only the operation button as approve; 2 shows
                // only revoke; 3 shows revoke plus the operation button as resubmit. For example,
                // with 3 a revoke tap opens the dialog and an operation tap opens
                // LoanFormActivity. Any other value leaves the visibility from the previous load.
                if (button_type == 0) {
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if (button_type == 3) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }
                // The heading joins a fixed prefix, real_name and create_time with hyphens; name
                // "A" and time "T" give the prefix followed by "-A-T".
                mLoanDetailTvJkTitle.setText("借款申请单-" + mLoanFormDetailBean.data.loan.real_name + "-" + mLoanFormDetailBean.data.loan.create_time);
                mLoanDetailTvName.setText(mLoanFormDetailBean.data.loan.real_name);
                mLoanDetailTvDept.setText(mLoanFormDetailBean.data.loan.dept_name);
                // The amount is shown as sent, followed by the yuan suffix.
                mLoanDetailTvJe.setText(mLoanFormDetailBean.data.loan.money + "元");
                mLoanDetailTvRq.setText(mLoanFormDetailBean.data.loan.repayment_data);
                mLoanDetailTvContent.setText(mLoanFormDetailBean.data.loan.loancont);
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                mLoanDetailLv.setAdapter(recordAdapter);
                // The list sits inside a scrolling layout, so its height is set from its children;
                // this must follow setAdapter or there are no rows to measure.
                AppUtil.setListViewHeightBasedOnChildren(mLoanDetailLv);
                recordAdapter.notifyDataSetChanged();

                // An empty attachment list hides the whole attachment block; otherwise a fresh
                // adapter is built on each load and the grid height is set to fit its items.
                if (mAttachment.size() > 0) {
                    mCExaminLlGv.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter contractExamineGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mCExaminGv.setAdapter(contractExamineGvAdapter);
                    Utils.setGridViewHeight(mCExaminGv);
                    contractExamineGvAdapter.notifyDataSetChanged();
                } else {
                    mCExaminLlGv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * The receiver is unregistered in onDestroy.
     */
    private void setLoanCast() {
        // Local broadcasts stay inside this app's process, and the action string must match the
        // sender's exactly.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_LOAN");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action closes the screen, whatever its extras.
                finish();
                goBack();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before setLoanCast has run.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemViewListClickReceiver);
        }
        super.onDestroy();
    }

}
