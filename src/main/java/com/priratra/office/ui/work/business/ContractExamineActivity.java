/*
 * Shows the approval progress of one contract record. It reads two ids from the launching intent,
 * posts the record id with the session key to a detail endpoint, and parses the JSON reply into
 * ContractExamineBean. The reply fills the header fields, a list of approval records and an
 * attachment grid. The server's button_type decides which action buttons appear: the operation
 * button opens either the approval screen or the resubmission form, and the revoke button confirms
 * through a dialog before sending the revoke request. Data is fetched again on every resume after
 * the first, and a local broadcast registered in setOnClick closes the screen.
 */
package com.priratra.office.ui.work.business;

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
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.ContractExamineBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.ui.work.finance.BusinessTripConfirmActivity;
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

/**
 * 合同 审批进度
 */

public class ContractExamineActivity extends BaseActivity implements View.OnClickListener {
    private TextView mCExaminTvTitle;
    private ImageView mCExaminIvBack;
    private TextView mCExaminTvHtTitle;
    private TextView mCExaminTvName;
    private TextView mCExaminTvDept;
    private TextView mCExaminTvMc;
    private TextView mCExaminTvCode;
    private TextView mCExaminTvJfName;
    private TextView mCExaminTvYfName;
    private TextView mCExaminTvYfContent;
    private GridViewForScrollView mCExaminGv;
    private ListView mCExaminLv;
    private LinearLayout mCExaminLlGv;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation; //审批/审核按钮
    private TextView mExamineATvRevoke;  //撤回按钮
    /**
     * Record and attachment lists from the latest detail reply; each reload replaces them, so the
     * item click handlers always index into the most recent data.
     */
    private ArrayList<RecordBean> mRecord;
    private ArrayList<AttachmentBean> mAttachment;
    private ContractExamineBean mContractExamineBean;
    private ArrayList<String> resultList = new ArrayList<String>();
    /**
     * Id sent to the detail request and passed to the approval and resubmission screens; loading
     * is skipped entirely when it is null or empty.
     */
    private String r_id = null;
    /**
     * Separate id taken from the "_id" extra and used only by the revoke request, not by the
     * detail request.
     */
    private String id = null;
    //button_type  0:不显示按钮  1.操作  2.撤销  3.重新提交
    private int button_type = 0;
    /**
     * Stays false until the first onResume, so that resume does not repeat the load already
     * started from initData.
     */
    private boolean isFirst = false;
    private BroadcastReceiver mItemViewListClickReceiver;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_contract_examine;
    }

    @Override
    protected void initView() {
        mCExaminTvTitle = find(TextView.class, R.id.base_tv_title);
        mCExaminIvBack = find(ImageView.class, R.id.base_iv_back);
        mCExaminLv = find(ListView.class, R.id.contract_examine_lv);
        mCExaminTvHtTitle = find(TextView.class, R.id.contract_examine_tv_title_name);
        mCExaminTvName = find(TextView.class, R.id.contract_examine_tv_name);
        mCExaminTvDept = find(TextView.class, R.id.contract_examine_tv_ment);
        mCExaminTvMc = find(TextView.class, R.id.contract_examine_tv_mc);
        mCExaminTvCode = find(TextView.class, R.id.contract_examine_tv_code);
        mCExaminTvJfName = find(TextView.class, R.id.contract_examine_tv_jf_name);
        mCExaminTvYfName = find(TextView.class, R.id.contract_examine_tv_yf_name);
        mCExaminGv = find(GridViewForScrollView.class, R.id.contract_examine_gv);
        mCExaminLlGv = find(LinearLayout.class, R.id.contract_examine_ll_gv);
        mCExaminTvYfContent = find(TextView.class, R.id.loan_detail_tv_content);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
        codingInit();
    }


    @Override
    protected void initData() {
        mCExaminTvTitle.setText("审批进度");
        // The two extras are read independently; either may be absent, and only r_id gates the
        // detail request.
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(r_id)) {
            mDetailData();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from the approval or resubmission screen, fetch the
        // detail again so the buttons and records reflect any change made there.
        if (isFirst) {
            if (!TextUtils.isEmpty(r_id)) {//r_id接收的是 合同的id
                mDetailData();
            }
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared after unregistering, so a second pass through onDestroy does
        // not unregister the same receiver twice.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void setOnClick() {
        mCExaminIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        mCExaminLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mRecord, which matches the adapter built from
                // the same list in mDetailData.
                CenterUtils.setRecordJumpData(ContractExamineActivity.this, mRecord, position);
            }
        });
        mCExaminGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ContractExamineActivity.this, mAttachment, position);
            }
        });


        // The close receiver is registered here and released in onDestroy, so it lives for as long
        // as the activity does.
        setLoanCast();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            // The revoke request is sent only after the dialog's own click listener fires, and on
            // success the screen closes. An error leaves the screen as it was.
            case R.id.examine_approve_tv_revoke://撤销
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(ContractExamineActivity.this) {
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
            case R.id.examine_approve_tv_operation://操作 审批/重新提交
                // button_type becomes nonzero only after a successful detail load, so
                // mContractExamineBean is already set when this branch reads status_id. For type 2
                // the operation button is hidden, so no branch is needed.
                if (button_type == 1) {
                    intent = new Intent(getApplicationContext(), BusinessTripConfirmActivity.class);
                    intent.putExtra("id", r_id);
                    // Tells the shared confirmation screen that it is handling a contract,
                    // alongside the record id and the contract's current status.
                    intent.putExtra("s_type", "5");
                    intent.putExtra("status_id", mContractExamineBean.data.contract.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {//重新提交
                    intent = new Intent(getApplicationContext(), ContractFromActivity.class);

                    // 记录ID
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    /**
     * 详情数据
     */
    private void mDetailData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        HttpUtils.doPost("http://oa.example/api/business/detailapp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mContractExamineBean = gson.fromJson(data, ContractExamineBean.class);
                // The branches below set the visibility of the container and of both buttons. Type
                // 0 hides the whole bar. Type 1 shows only the review button. Type 2 shows only
                // revoke. Type 3 shows both, with the operation button relabelled for
                // resubmission. Any other value leaves the previous layout untouched.
                button_type = mContractExamineBean.data.contract.button_type;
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


                mRecord = mContractExamineBean.data.record;
                mAttachment = mContractExamineBean.data.contract.attachment;
                // The title joins cnumber, real_name and the part of create_time before the first
                // space, so a value of "date time" contributes only its date. If a field is null
                // or the split fails, the exception is swallowed and the title keeps its earlier
                // text.
                try {
                    mCExaminTvHtTitle.setText(mContractExamineBean.data.contract.cnumber +
                            " 合同审批表-" + mContractExamineBean.data.contract.real_name + "-" + mContractExamineBean.data.contract.create_time.split(" ")[0]);
                } catch (Exception e) {
                }

                // Each field is assigned directly from the reply, so a null value shows as empty
                // text rather than failing.
                mCExaminTvName.setText(mContractExamineBean.data.contract.real_name);
                mCExaminTvDept.setText(mContractExamineBean.data.contract.dept_name);
                mCExaminTvMc.setText(mContractExamineBean.data.contract.cname);
                mCExaminTvCode.setText(mContractExamineBean.data.contract.cnumber);
                mCExaminTvJfName.setText(mContractExamineBean.data.contract.usera);
                mCExaminTvYfName.setText(mContractExamineBean.data.contract.userb);
                mCExaminTvYfContent.setText(mContractExamineBean.data.contract.remark);
                // A new adapter is built on every load instead of updating the old one, so the
                // list always shows exactly the current mRecord.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                mCExaminLv.setAdapter(recordAdapter);
                // The list is resized from its children after the adapter is attached, because the
                // height is measured from the adapter's rows.
                AppUtil.setListViewHeightBasedOnChildren(mCExaminLv);
                recordAdapter.notifyDataSetChanged();
                // The attachment section appears only when there is at least one attachment; with
                // zero it is hidden, so no empty grid is left on screen.
                if (mAttachment.size() > 0) {
                    mCExaminLlGv.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mCExaminGv.setAdapter(attachmentGvAdapter);
                    // As with the record list, the grid height is set only after its adapter is
                    // attached.
                    Utils.setGridViewHeight(mCExaminGv);
                    attachmentGvAdapter.notifyDataSetChanged();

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
     * Any local broadcast carrying this action closes the screen and runs goBack. Only broadcasts
     * sent through LocalBroadcastManager within the app reach this receiver.
     */
    private void setLoanCast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager
                .getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_LOAN");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Writes a console line each time the close broadcast arrives, before the screen
                // finishes.
                System.out.println("-------关闭加班详情收到广播");
                finish();
                goBack();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }
}
