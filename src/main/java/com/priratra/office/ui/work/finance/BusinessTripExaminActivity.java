/*
 * Shows one travel expense reimbursement record for review and offers the actions the server
 * allows on it. initData reads the id extras and calls mDetailData, and later resumes call it
 * again. mDetailData posts the record id with the session key, parses the reply with Gson and
 * fills the header texts, the approval-record list, the expense item list and the attachment grid.
 * The button_type from that reply is kept in a field; it decides which bottom buttons are visible
 * and what onClick does with the operation button. A local broadcast receiver registered from
 * setOnClick closes the screen and is removed in onDestroy.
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
import com.priratra.office.adapter.BusinessTripExaminInfoLvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.BusinessTripExaminBean;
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

public class BusinessTripExaminActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBusinessExTvTitle;
    private ImageView mBusinessExIvBack;
    private ListView mBusinessExLvLC;
    private TextView mBusinessTvClTitle;
    private TextView mBusinessTvName;
    private TextView mBusinessTvDept;
    private TextView mBusinessTvGw;
    private ListView mBusinessLvInfo;
    private TextView mBusinessTvTotal;
    private TextView mBusinessTvYz;
    private TextView mBusinessTvBz;
    private GridViewForScrollView mBusinessGv;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;
    private ArrayList<String> resultList =new ArrayList<String>();
    /**
     * Last parsed detail reply, null until a load succeeds. onClick reads status_id from it only
     * when button_type is 1, and button_type stays 0 until a load succeeds, so that read never
     * happens before the field is set.
     */
    private BusinessTripExaminBean mBusinessTripExaminBean;
    /**
     * The three lists below are replaced on every successful load; the item click listeners read
     * them at tap time, so a position indexes into the most recent reply.
     */
    private ArrayList<RecordBean> mRecord;
    private ArrayList<BusinessTripExaminBean.Tab> mTab;
    private ArrayList<AttachmentBean> mAttachment;
    private BusinessTripExaminInfoLvAdapter mBusinessTripExaminInfoLvAdapter;
    /**
     * Value of the "id" extra: the key for the detail request and the id handed to the confirm and
     * resubmit screens. When it is null or empty no request is ever made.
     */
    private String r_id = null;
    /**
     * Value of the "_id" extra; only the revoke call sends it, not the detail request.
     */
    private String id = null;
    private LinearLayout mBusinessLlEa;
    private LinearLayout mBusinessLlGv;
    /**
     * Action mode from the server: 0 hides the bottom bar, 1 shows only the operation button, 2
     * only the revoke button, 3 both. Any other value leaves the bar as it was.
     */
    private int button_type = 0;
    /**
     * False until the first onResume has run; it lets onResume skip the first resume and reload on
     * later ones.
     */
    private boolean isFirst = false;
    /**
     * Receiver created in setLoanCast; null before registration and after onDestroy removes it.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);// 状态栏颜色
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_business_trip_cost_examin;
    }

    @Override
    protected void initView() {
        mBusinessExTvTitle = find(TextView.class, R.id.base_tv_title);
        mBusinessExIvBack = find(ImageView.class, R.id.base_iv_back);
        mBusinessExLvLC = find(ListView.class, R.id.business_ex_lv);
        mBusinessTvClTitle = find(TextView.class, R.id.business_ex_tv_title_name);
        mBusinessTvName = find(TextView.class, R.id.business_ex_tv_name);
        mBusinessTvDept = find(TextView.class, R.id.business_ex_tv_dept);
        mBusinessTvGw = find(TextView.class, R.id.business_ex_tv_gw);
        mBusinessLvInfo = find(ListView.class, R.id.business_ex_lv_info);
        mBusinessTvTotal = find(TextView.class, R.id.business_ex_tv_total);
        mBusinessTvYz = find(TextView.class, R.id.business_ex_tv_yz);
        mBusinessTvBz = find(TextView.class, R.id.business_ex_tv_bz);
        mBusinessGv = find(GridViewForScrollView.class, R.id.business_ex_gv);
        mBusinessLlGv = find(LinearLayout.class, R.id.business_ex_ll_gv);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
    }

    @Override
    protected void initData() {
        mBusinessExTvTitle.setText("差旅费用报销");//标题

        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");

        // Without a record id there is nothing to fetch, so the screen keeps its layout defaults.
        if (!TextUtils.isEmpty(r_id)){
            mDetailData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only flips the flag and leaves the initial load to initData. Each later
        // resume, for example after coming back from the confirm or resubmit screen, fetches the
        // record again so the buttons and record list reflect changes made there.
        if (isFirst){
            if (!TextUtils.isEmpty(r_id)){
                mDetailData();
            }
        }else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mBusinessExIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);

        // The tapped position indexes into mRecord, the same list the record adapter was built
        // from.
        mBusinessExLvLC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进度
                CenterUtils.setRecordJumpData(BusinessTripExaminActivity.this,mRecord,position);
            }
        });
        mBusinessGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CenterUtils.setImageListJumpData(BusinessTripExaminActivity.this,mAttachment,i);
            }
        });
        // Registered here, so the screen listens for the close broadcast once its click handlers
        // are set up.
        setLoanCast();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_revoke://撤回
                // Revoking asks for confirmation first. Only the dialog's own click triggers
                // revokeCommit, and only a successful reply closes the screen; on error nothing
                // happens and the screen stays open.
                CenterUtils.initEditDialog(BusinessTripExaminActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CenterUtils.revokeCommit(getUid(),id, new BaseCallback(BusinessTripExaminActivity.this) {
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
                // Type 1 opens the confirm screen with s_type "1" and the record's current
                // status_id. Type 3 opens the cost form with record_id so it can load the existing
                // record. For types 0 and 2 this button is hidden, so neither branch runs.
                if (button_type == 1){//审核
                    Intent intent = new Intent(getApplicationContext(), BusinessTripConfirmActivity.class).putExtra("id", r_id).putExtra("s_type","1").putExtra("status_id",mBusinessTripExaminBean.data.travel.status_id);
                    startActivity(intent);
                    goTo();
                }else if (button_type == 3){//重新提交
                    Intent intent = new Intent(getApplicationContext(), BusinessTripCostActivity.class).putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    /**
     * Loads the record and rebuilds every section of the screen. It runs from initData and from
     * later resumes, so each call replaces the bean, the lists and all three adapters rather than
     * adding to them. Errors are ignored and leave the last shown data in place.
     */
    private void mDetailData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        HttpUtils.doPost("https://oa.example/api/finance/detailapp", map, new BaseCallback(BusinessTripExaminActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mBusinessTripExaminBean = gson.fromJson(data, BusinessTripExaminBean.class);
                button_type = mBusinessTripExaminBean.data.travel.button_type;

                // Each branch sets both buttons explicitly, because a reload can change the type
                // and must undo what the previous type showed.
                if (button_type == 0){//不可以进行操作
                    mExamineLlEa.setVisibility(View.GONE);
                }else if (button_type == 1){//审核
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }else if (button_type == 2){//撤销
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                }else if (button_type == 3){//重新提交
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }

                mRecord = mBusinessTripExaminBean.data.record;
                mTab = mBusinessTripExaminBean.data.travel.tab;
                mAttachment = mBusinessTripExaminBean.data.travel.attachment;

                try {
                    // The title takes the part of create_time before the first space, or the whole
                    // string if it has no space. If create_time is null the exception is swallowed
                    // and the title keeps its previous text.
                    mBusinessTvClTitle.setText("差旅费用报销单-"+mBusinessTripExaminBean.data.travel.real_name+"-"+mBusinessTripExaminBean.data.travel.create_time.split(" ")[0] );
                }catch (Exception e){
                }
                mBusinessTvName.setText(mBusinessTripExaminBean.data.travel.real_name);
                mBusinessTvDept.setText(mBusinessTripExaminBean.data.travel.dept_name);
                mBusinessTvGw.setText(mBusinessTripExaminBean.data.travel.prof_name);
                // Amounts are shown as the server's text with the currency suffix appended; no
                // number parsing is done.
                mBusinessTvTotal.setText(mBusinessTripExaminBean.data.travel.all + "元");

                // An empty value is shown as "0元" rather than just the suffix: "" gives "0元",
                // "150" gives "150元".
                if (mBusinessTripExaminBean.data.travel.collect.equals("")) {
                    mBusinessTvYz.setText("0" + "元");
                } else {
                    mBusinessTvYz.setText(mBusinessTripExaminBean.data.travel.collect + "元");
                }
                if (mBusinessTripExaminBean.data.travel.subsidy.equals("")) {
                    mBusinessTvBz.setText("0" + "元");
                } else {
                    mBusinessTvBz.setText(mBusinessTripExaminBean.data.travel.subsidy + "元");
                }


                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                mBusinessExLvLC.setAdapter(recordAdapter);
                // The height is fixed after the adapter is attached, so it is computed from the
                // new record list.
                AppUtil.setListViewHeightBasedOnChildren(mBusinessExLvLC);
                recordAdapter.notifyDataSetChanged();

                mBusinessTripExaminInfoLvAdapter = new BusinessTripExaminInfoLvAdapter(getApplicationContext(), mTab);
                mBusinessLvInfo.setAdapter(mBusinessTripExaminInfoLvAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mBusinessLvInfo);
                mBusinessTripExaminInfoLvAdapter.notifyDataSetChanged();

                // The attachment section is hidden when the list is empty; when it has items a
                // fresh grid adapter is built and the grid height recomputed.
                if (mAttachment.size() > 0) {
                    mBusinessLlGv.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mBusinessGv.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mBusinessGv);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else {
                    mBusinessLlGv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Closes this screen when the local broadcast "android.intent.action.CART_WORK_LOAN" arrives.
     * The receiver is registered with the application context and unregistered in onDestroy, so
     * each instance of this screen holds only its own receiver while it exists.
     */
    private void setLoanCast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_LOAN");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                goBack();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, then cleared so a second call cannot unregister the
        // same receiver again.
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemViewListClickReceiver);
            mItemViewListClickReceiver = null;
        }
        super.onDestroy();
    }
}
