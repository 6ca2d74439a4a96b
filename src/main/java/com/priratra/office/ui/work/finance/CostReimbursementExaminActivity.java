/*
 * Shows one expense reimbursement record fetched from the server and offers only the actions the
 * server allows for it. initData reads the record ids from the launching intent and calls
 * mConfirmExaData, which posts them with the session key, parses the JSON reply with Gson, fills
 * the header fields, binds the approval record list, the expense item list and the attachment
 * grid, and picks the visible action buttons from button_type. That value and the three lists are
 * shared state that onClick and the item click listeners read later. Later onResume calls reload
 * the same record, and a local broadcast closes the screen.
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
import com.priratra.office.adapter.CostReimbursementExaminLvInfoAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.CostReimbursementExaminBean;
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

/**
 * 费用报销单详情
 */
public class CostReimbursementExaminActivity extends BaseActivity implements View.OnClickListener {
    // 传入的报销单ID
    private String r_id = null;
    // 传入的ID，撤回时使用
    private String id = null;
    // 控制按钮隐藏 显示
    private int button_type = 0;
    // 防止第一次进入重新走 onResume() 方法
    private boolean isFirst = false;
    /**
     * Whole parsed reply of the last successful load; onClick reads its status_id when opening the
     * review screen, so it stays null until the first reply arrives.
     */
    private CostReimbursementExaminBean mCostReimbursementExaminBean;
    /**
     * Approval records bound to mCostReimExLv; the item click listener passes this list and the
     * tapped position on, so the list and adapter must come from the same reply.
     */
    private ArrayList<RecordBean> mRecord;
    /**
     * Attachments shown in mCostReimExGv; the grid click handler opens the image list from this
     * field at the tapped position.
     */
    private ArrayList<AttachmentBean> mAttachment;
    /**
     * Expense item lines from the reply, bound to mCostReimExLvInfo.
     */
    private ArrayList<CostReimbursementExaminBean.Content> mContent;
    private TextView mCostReimExTvTitle;
    private ImageView mCostReimExIvBack;
    private ListView mCostReimExLv;
    private TextView mCostReimExTvBxTitle;
    private TextView mCostReimExTvName;
    private TextView mCostReimExTvDept;
    private TextView mCostReimExTvLhName;
    private ListView mCostReimExLvInfo;
    private TextView mCostReimExTvTotal;
    private TextView mCostReimExTvHh;
    private TextView mCostReimExTvTh;
    private GridViewForScrollView mCostReimExGv;
    private LinearLayout mCostReimExLlGV;
    private TextView mTvName;
    private TextView mTvBank;
    private TextView mTvNumber;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;
    private CostReimbursementExaminLvInfoAdapter mCostReimbursementExaminLvInfoAdapter;
    /**
     * Kept so onDestroy can unregister the receiver that setLoanCast registered.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_cost_reimbursement_examin;
    }

    @Override
    protected void initView() {
        // Both base_tv_title and base_iv_back come from the shared title bar, not from this
        // screen's own list views.
        mCostReimExTvTitle = find(TextView.class, R.id.base_tv_title);
        mCostReimExIvBack = find(ImageView.class, R.id.base_iv_back);
        mCostReimExLv = find(ListView.class, R.id.cost_reim_ex_lv);
        mCostReimExTvBxTitle = find(TextView.class, R.id.cost_reim_ex_tv_title_name);
        mCostReimExTvName = find(TextView.class, R.id.cost_reim_ex_tv_name);
        mCostReimExTvDept = find(TextView.class, R.id.cost_reim_ex_tv_dept);
        mCostReimExTvLhName = find(TextView.class, R.id.cost_reim_ex_tv_lk_name);
        mCostReimExLvInfo = find(ListView.class, R.id.cost_reim_ex_lv_info);
        mCostReimExTvTotal = find(TextView.class, R.id.cost_reim_ex_tv_total);
        mCostReimExTvHh = find(TextView.class, R.id.cost_reim_ex_tv_yjk);
        mCostReimExTvTh = find(TextView.class, R.id.cost_reim_ex_tv_te);
        mCostReimExGv = find(GridViewForScrollView.class, R.id.cost_reim_ex_gv);
        mCostReimExLlGV = find(LinearLayout.class, R.id.cost_reim_ll_gv);
        mTvName = find(TextView.class, R.id.cost_reim_tv_payee);
        mTvBank = find(TextView.class, R.id.cost_reim_tv_bank);
        mTvNumber = find(TextView.class, R.id.cost_reim_tv_number);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
    }

    @Override
    protected void initData() {
        mCostReimExTvTitle.setText("费用报销单");
        // "id" is the reimbursement record id used for loading, review and resubmit, while "_id"
        // below is sent only with the revoke request.
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        // With no record id nothing is requested, so the screen stays empty and button_type keeps
        // 0.
        if(!TextUtils.isEmpty(r_id)){
            mConfirmExaData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume only sets the flag, so the load started in initData is not sent
        // twice; each later resume, such as returning from the review or resubmit screen, requests
        // the record again so status and buttons are current.
        if(isFirst){
            if(!TextUtils.isEmpty(r_id)){
                mConfirmExaData();
            }
        }else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mCostReimExIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        // Tapping a record row hands the current mRecord list and the row position to CenterUtils,
        // which decides where to go.
        mCostReimExLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(CostReimbursementExaminActivity.this,mRecord,position);
            }
        });
        mCostReimExGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(CostReimbursementExaminActivity.this,mAttachment,position);
            }
        });
        // Registering here ties the close broadcast to this screen's lifetime, and onDestroy
        // undoes it.
        setLoanCast();
    }

    /**
     *  点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_iv_back:
                // finish() comes before goBack() so the exit transition from the base class runs
                // for a screen already being closed.
                this.finish();
                goBack();
                break;
            /**
             *  撤回
             */
            case R.id.examine_approve_tv_revoke:// 取消报销单
                // The revoke request is sent only from the dialog's confirm click, not from this
                // button directly.
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Revoke uses the "_id" intent value, not r_id, with the user's session
                        // key.
                        CenterUtils.revokeCommit(getUid(), id,new BaseCallback(CostReimbursementExaminActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                toast("撤回成功");
                                // On success the screen closes instead of reloading, since the
                                // record has been withdrawn.
                                CostReimbursementExaminActivity.this.finish();
                            }
                            @Override
                            public void onErrorCallBack() {
                            }
                        });
                    }
                });
                break;
            /**
             *  操作(审核、重新提交)
             */
            case R.id.examine_approve_tv_operation:
                // Acts only on types 1 and 3; for any other value a click on this button does
                // nothing.
                if (button_type == 1) {// 审核
                    Intent intent = new Intent(getApplicationContext(), CostReimbursementConfirmActivity.class);
                    intent.putExtra("id",r_id);
                    intent.putExtra("s_type","4");
                    // Reads the bean from the last load, so this path needs a reply to have
                    // arrived; the button is shown only from that reply.
                    intent.putExtra("status_id",mCostReimbursementExaminBean.data.reimburse.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {// 重新提交
                    // Resubmit opens the application form with the record id as "record_id" so it
                    // can be filled from this record.
                    Intent intent = new Intent(getApplicationContext(), CostReimbursementActivity.class);
                    intent.putExtra("record_id",r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    /**
     *  获取报销单详情数据
     */
    private void mConfirmExaData(){
        // Form fields for the detail request: platform tag, the user's session key and the record
        // id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        // The callback runs once the request finishes; on error nothing changes and the previous
        // contents stay on screen.
        HttpUtils.doPost("https://test-esoa.example/api/reimbursement/detailApp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Parsing fills CostReimbursementExaminBean from JSON; the fields read below must
                // all be present, because data and reimburse are dereferenced without checks.
                Gson gson = new Gson();
                mCostReimbursementExaminBean = gson.fromJson(data, CostReimbursementExaminBean.class);
                // 控制按钮隐藏 显示
                button_type = mCostReimbursementExaminBean.data.reimburse.button_type;
                // Each branch sets the visibility of both buttons and of their container, so a
                // reload with a new type fully replaces the previous layout; a value outside 0 to
                // 3 leaves the buttons as they were.
                if (button_type == 0) {// 查看
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {// 审核
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {// 撤销
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if (button_type == 3) {// 重新提交
                    // Type 3 shows both buttons: the operation button relabelled for resubmitting,
                    // and the revoke button with whatever label it already has.
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }

                // These three fields are replaced on every load, so click handlers always see the
                // lists of the latest reply.
                mRecord = mCostReimbursementExaminBean.data.record;
                mContent = mCostReimbursementExaminBean.data.reimburse.content;
                mAttachment = mCostReimbursementExaminBean.data.reimburse.attachment;

                // Title joins the fixed prefix, applicant name and creation time with hyphens, for
                // example prefix-Li-2020... when real_name is Li.
                mCostReimExTvBxTitle.setText("费用报销申请单-"+ mCostReimbursementExaminBean.data.reimburse.real_name + "-" + mCostReimbursementExaminBean.data.reimburse.create_time);
                mCostReimExTvName.setText(mCostReimbursementExaminBean.data.reimburse.real_name);
                mCostReimExTvDept.setText(mCostReimbursementExaminBean.data.reimburse.dept_name);
                mCostReimExTvLhName.setText(mCostReimbursementExaminBean.data.reimburse.payee_real_name);
                // Amounts are shown exactly as the server sends them with the yuan suffix
                // appended; no formatting or rounding is done here.
                mCostReimExTvTotal.setText(mCostReimbursementExaminBean.data.reimburse.total_money + "元");
                mCostReimExTvHh.setText(mCostReimbursementExaminBean.data.reimburse.original_money + "元");
                mCostReimExTvTh.setText(mCostReimbursementExaminBean.data.reimburse.refunded_money + "元");
                mTvName.setText(mCostReimbursementExaminBean.data.reimburse.payee);
                mTvBank.setText(mCostReimbursementExaminBean.data.reimburse.beneficiary_bank);
                mTvNumber.setText(mCostReimbursementExaminBean.data.reimburse.beneficiary_number);

                // A new adapter is built on every load rather than updating the old one, so the
                // list always matches the new mRecord.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(),mRecord);
                mCostReimExLv.setAdapter(recordAdapter);
                // The list height is set from its rows after the adapter is attached, so all rows
                // are measured; this lets the list show fully inside the scrolling page.
                AppUtil.setListViewHeightBasedOnChildren(mCostReimExLv);// 修改高度
                recordAdapter.notifyDataSetChanged();

                mCostReimbursementExaminLvInfoAdapter = new CostReimbursementExaminLvInfoAdapter(getApplicationContext(),mContent);
                mCostReimExLvInfo.setAdapter(mCostReimbursementExaminLvInfoAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mCostReimExLvInfo);// 修改高度
                mCostReimbursementExaminLvInfoAdapter.notifyDataSetChanged();


                // The attachment block is hidden when the reply has no attachments; the list
                // itself must not be null, since size() is called directly.
                if(mAttachment.size()>0){
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(),mAttachment);
                    mCostReimExGv.setAdapter(attachmentGvAdapter);
                    // Grid height is fixed to its content the same way as the list views, so every
                    // thumbnail is visible without inner scrolling.
                    Utils.setGridViewHeight(mCostReimExGv);// 修改高度
                    attachmentGvAdapter.notifyDataSetChanged();
                    mCostReimExLlGV.setVisibility(View.VISIBLE);
                }else {
                    mCostReimExLlGV.setVisibility(View.GONE);
                }
            }
            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     *  广播监听关闭界面
     */
    private void setLoanCast(){
        // 广播接收者接收发过来的广播
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // Only intents with this action string, sent through LocalBroadcastManager inside the app,
        // reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_LOAN");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast closes this screen, regardless of which record it
                // concerns.
                CostReimbursementExaminActivity.this.finish();
                goBack();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The null check and reset make a repeated onDestroy, or one without registration, skip
        // unregistering.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        // Unregistering happens before the base class teardown so the receiver cannot fire on a
        // destroyed activity.
        super.onDestroy();
    }
}
