/*
 * Shows the detail of one revoke-card application, identified by the "id" extra of the launching
 * Intent. initData reads that id and "module_id", then starts two independent POST requests. One
 * fills the header, text fields, attachment grids and the latest approval records. The other fills
 * a top grid of workflow danger items. The parsed detail is kept in bean, which the click handlers
 * read later to open the full record list, the approval screen or image viewers. Every resume
 * after the first reloads the detail, so changes made in the approval screens appear on return.
 */
package com.priratra.supplierset.ui.revokecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.ContentGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.GetwrokflowdangerBean;
import com.priratra.supplierset.bean.RevokecardBean;
import com.priratra.supplierset.ui.dangercontrol.DangercontrolInfoActivity;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.IssuingApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 撤证详情
 */

public class RevokecardDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private TextView mTvName;
    private ListView mLvRecord;
    private TextView mTvRecord;
    private TextView mTvProcesser;
    private TextView mTvRealName;
    private TextView mTvNowTime;
    private TextView mTContractNo;
    private TextView mTvCreditNo;
    private TextView mTvCreditCreateTime;
    private TextView mTvTotalPrice;
    private TextView mTvShipStatusInfo;
    private TextView mTvRevokeCont;
    private GridViewForScrollView mGvRevokeAttachment;
    private TextView mTvRevokeMoney;
    private LinearLayout mLayoutRevokeAttachment;
    private GridViewForScrollView mGvCcAttachment;
    private LinearLayout mLayoutCcAttachment;
    private TextView mTvWithdrawalEvidence;
    private TextView mTvWithdrawalFee;
    private TextView mTvUserMoneyPayDate;
    /**
     * Rows of the inline record list. After a load it holds either the last four entries of the
     * server's record list or, with four or fewer, the server's list itself. The record item click
     * indexes into this list, not into bean.data.record.
     */
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Application id from the Intent extra "id". It is sent with both requests and passed on to
     * the approval screen.
     */
    private String id = null;
    /**
     * Starts true so the first onResume, which follows initData's own load, does not send a second
     * detail request.
     */
    private boolean isFirst = true;
    /**
     * Last parsed detail response. It is null until the first detail request succeeds, and the
     * click handlers read from it.
     */
    private RevokecardBean bean;
    private LinearLayout mLayoutRecord;
    /**
     * Applicant name with a leading dash for the header. For example, real_name "ABC" becomes
     * "-ABC" and the title reads "撤证申请-ABC".
     */
    private String enterprise_name = null;
    /**
     * Module id from the Intent extra "module_id". Only the workflow danger request sends it.
     */
    private String module_id = null;
    private GridView mGvContent;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_revokecard_detail;
    }
    /**
     * Binds every view this screen later fills or listens to. It must run before initData and
     * setOnClick, which use these fields.
     */
    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mGvContent = find(GridView.class, R.id.top_gv_content);


        mTvName = find(TextView.class,R.id.revokecard_detail_tv_title);
        mTvRecord = find(TextView.class,R.id.revokecard_detail_tv_record);
        mLvRecord = find(ListView.class,R.id.revokecard_detail_lv_record);
        mLayoutRecord = find(LinearLayout.class,R.id.revokecard_detail_layout_record);
        mTvProcesser = find(TextView.class,R.id.revokecard_detail_tv_processer);

        mTvRealName = find(TextView.class,R.id.revokecard_detail_tv_real_name);
        mTvNowTime  = find(TextView.class,R.id.revokecard_detail_tv_now_time);
        mTContractNo = find(TextView.class,R.id.revokecard_detail_tv_contract_no);
        mTvCreditNo = find(TextView.class,R.id.revokecard_detail_tv_credit_no);
        mTvCreditCreateTime = find(TextView.class,R.id.revokecard_detail_tv_credit_create_time);
        mTvTotalPrice = find(TextView.class,R.id.revokecard_detail_tv_total_price);
        mTvShipStatusInfo = find(TextView.class,R.id.revokecard_detail_tv_ship_status_info);
        mTvRevokeCont = find(TextView.class,R.id.revokecard_detail_tv_revoke_cont);
        mGvRevokeAttachment = find(GridViewForScrollView.class,R.id.revokecard_detail_gv_revoke_attachment);
        mTvRevokeMoney = find(TextView.class,R.id.revokecard_detail_tv_revoke_money);
        mLayoutRevokeAttachment = find(LinearLayout.class,R.id.revokecard_detail_layout_revoke_attachment);
        mGvCcAttachment = find(GridViewForScrollView.class,R.id.revokecard_detail_gv_cc_attachment);
        mLayoutCcAttachment = find(LinearLayout.class,R.id.revokecard_detail_layout_cc_attachment);
        mTvWithdrawalEvidence = find(TextView.class,R.id.revokecard_detail_tv_withdrawal_evidence);
        mTvWithdrawalFee = find(TextView.class,R.id.revokecard_detail_tv_withdrawal_fee);
        mTvUserMoneyPayDate = find(TextView.class,R.id.revokecard_detail_tv_user_money_pay_date);



    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("撤证申请");
        id = getIntent().getStringExtra("id");
        module_id = getIntent().getStringExtra("module_id");
        // Both requests start here without waiting for each other. Each callback writes only its
        // own views and fields, so their arrival order does not matter.
        getDefaultData();
        getWorkFlowDanger();
    }

    /**
     * Posts platform, session key, id and module_id. On success it parses the reply into
     * GetwrokflowdangerBean, replaces workList with data.list and shows it in the top grid through
     * a fresh ContentGvAdapter.
     */
    public void getWorkFlowDanger(){
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("module_id",module_id);
        HttpUtils.doPost("https://oa-test.example/api/dangercontrol/getwrokflowdanger", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                final GetwrokflowdangerBean workBean = new Gson().fromJson(data,GetwrokflowdangerBean.class);
                // Empties the previous list before the field is pointed at the response's list.
                // From then on the grid click reads the new items by position.
                workList.clear();
                workList = workBean.data.list;

                final ContentGvAdapter adapter = new ContentGvAdapter(getApplicationContext(),workList);
                mGvContent.setAdapter(adapter);
                // Called after setAdapter so the grid height is worked out from the new item set.
                Utils.setGridViewHeight(mGvContent);
                adapter.notifyDataSetChanged();

            }
            // Failures are ignored, so the grid keeps whatever it showed before.
            @Override
            public void onErrorCallBack() {
            }
        });
    }
    /**
     * Items behind the top grid. The list is replaced as a whole on each successful workflow
     * request and indexed by position in the grid click handler.
     */
    private ArrayList<GetwrokflowdangerBean.ListBean> workList = new ArrayList<>();
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the load from initData is already under way, so only the flag is
        // cleared. On any later resume the detail is fetched again.
        if(isFirst){
            isFirst = false;
        }else{
            // Reloads the detail only; the workflow danger grid is not refreshed on resume.
            getDefaultData();
        }
    }
    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mGvRevokeAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped revoke attachment through CenterUtils, passing the whole
                // attachment list and the tapped position.
                CenterUtils.setImageListJumpData(RevokecardDetailActivity.this,bean.data.detail.revoke_attachment,position);
            }
        });
        mGvCcAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as above for the finance (cc) attachments.
                CenterUtils.setImageListJumpData(RevokecardDetailActivity.this,bean.data.detail.cc_attachment,position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position refers to records. When the history was trimmed, records holds only the
                // last four entries, so position 0 is the fourth-newest record.
                CenterUtils.setRecordJumpData(RevokecardDetailActivity.this,records,position);
            }
        });
        mGvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RevokecardDetailActivity.this, DangercontrolInfoActivity.class);
                // The item id is sent as a string; concatenating with "" converts it to text
                // whatever its declared type.
                intent.putExtra("id",workList.get(position).id+"");
                startActivity(intent);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // One Intent and Bundle serve every branch. Only the branches that start an activity fill
        // them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.revokecard_detail_tv_record://审批记录
                // Opens the full, untrimmed approval history rather than the four rows shown
                // inline.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(this, RecordDetailActivity.class);
                // The cast requires the runtime list to be Serializable. Gson fills List fields
                // with ArrayList, which is Serializable.
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.revokecard_detail_tv_processer://审批
                // app_opt_type picks the approval screen. "revokecard_approvecc" opens
                // IssuingApprovalActivity. Any other non-empty value opens
                // ExaminationApprovalActivity with status_id and type "revokecard_approve". A null
                // or empty value starts nothing.
                String app_opt_type = bean.data.detail.app_opt_type;
                if(!TextUtils.isEmpty(app_opt_type)){
                    if(app_opt_type.equals("revokecard_approvecc")){//发证审批
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type","revokecard_approvecc");
                    }else{//审证审批
                        intent.setClass(this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id",bean.data.detail.status_id);
                        intent.putExtra("type","revokecard_approve");
                    }
                    // Both approval screens receive node_status under "nodeList" and the
                    // application id.
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * Posts platform, session key and id. On success it replaces bean and refills every detail
     * view. On error nothing changes.
     */
    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("https://oa-test.example/api/revokecard/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data,RevokecardBean.class);
                RevokecardBean.DataBean.DetailBean detailBean = bean.data.detail;
                enterprise_name = detailBean.real_name;
                if(!TextUtils.isEmpty(enterprise_name)){
                    enterprise_name = "-"+ enterprise_name;
                }
                mTvName.setText("撤证申请" + enterprise_name);

                mTvRealName.setText(detailBean.real_name);

                mTvNowTime.setText(detailBean.now_time);

                mTContractNo.setText(detailBean.contract_no);

                mTvCreditNo.setText(detailBean.credit_no);

                mTvCreditCreateTime.setText(detailBean.credit_create_time);

                // Amounts are shown with a currency prefix. For example, total_price 1200 is shown
                // as "USD 1200"; the refund fields below use "CNY".
                mTvTotalPrice.setText("USD " + detailBean.total_price);

                mTvShipStatusInfo.setText(detailBean.ship_status_info);

                mTvRevokeCont.setText(detailBean.revoke_cont);

                // size() is called directly, so the response must include revoke_attachment. When
                // the list is empty, the whole revoke attachment section is hidden.
                if(detailBean.revoke_attachment.size()>0){//是否存在 撤证申请 证件
                    mLayoutRevokeAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevokecardDetailActivity.this,detailBean.revoke_attachment);
                    mGvRevokeAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvRevokeAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else{
                    mLayoutRevokeAttachment.setVisibility(View.GONE);
                }
                mTvRevokeMoney.setText("CNY " + detailBean.revoke_money);
                // The finance review section depends only on user_money_pay_date. A non-empty date
                // shows it with evidence, fee and date; an empty or null date hides it.
                if(!TextUtils.isEmpty(detailBean.user_money_pay_date)){//是否存在 财务审核信息
                    mLayoutCcAttachment.setVisibility(View.VISIBLE);
                    mTvWithdrawalEvidence.setText("CNY " + detailBean.withdrawal_evidence);
                    mTvWithdrawalFee.setText("CNY " + detailBean.withdrawal_fee);
                    mTvUserMoneyPayDate.setText(detailBean.user_money_pay_date);
                    // The cc grid gets a new adapter only when finance attachments exist. The
                    // section's visibility is still decided by the date above.
                    if(detailBean.cc_attachment.size()>0){//是否有  财务存在 证件
                        AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevokecardDetailActivity.this,detailBean.cc_attachment);
                        mGvCcAttachment.setAdapter(attachmentGvAdapter);
                        Utils.setGridViewHeight(mGvCcAttachment);
                        attachmentGvAdapter.notifyDataSetChanged();
                    }
                }else{
                    mLayoutCcAttachment.setVisibility(View.GONE);
                }
                mTvRevokeMoney.setText("CNY " + detailBean.revoke_money);


                // Only is_process equal to 1 shows the approve button; any other value hides it.
                if(detailBean.is_process==1){
                    mTvProcesser.setVisibility(View.VISIBLE);
                }else{
                    mTvProcesser.setVisibility(View.GONE);
                }
                // Empties the list the inline records rows were built from before it is refilled
                // below.
                records.clear();
                // With more than four records, the "view all" link is shown and the last four are
                // copied. For example, size 7 gives i from 3 to 6.
                if(bean.data.record.size()>4){
                    mTvRecord.setVisibility(View.VISIBLE);

                    int size = bean.data.record.size();
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                }else{
                    // With four or fewer records, records points at the response's own list rather
                    // than a copy, and the link is hidden.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }

                // A new adapter is built on each load. The list height is set from its children
                // after setAdapter, so it covers the new rows.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                // The record section becomes visible only once a detail response has been shown.
                mLayoutRecord.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }
}
