/*
 * Shows one attendance-exception appeal and lets the user act on it according to a server-chosen
 * button type. Launch extras supply the record id used for loading and for resubmission, plus a
 * separate id used for revoking. mConfirmExaData posts the record id with the session key, parses
 * the reply into bean, sets the action buttons from contract.button_type and fills the text
 * fields, the approval-record list and the attachment grid. The record is loaded in initData and
 * again on each later resume, and the click handlers read the bean and button type from the latest
 * successful load.
 */
package com.priratra.office.ui.work.sign;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.SignAbnormalDetailBean;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SignAbnormalDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mCostReimExIvBack;
    private TextView mExamineATvRevoke;
    private TextView mExamineATvOperation;
    private LinearLayout mCostReimExLlGV;
    private GridViewForScrollView mCostReimExGv;
    private ListView mCostReimExLv;
    private LinearLayout mExamineLlEa;
    private TextView mCostReimExTvTitle;
    private TextView mCostReimExTvBxTitle;
    private TextView mCostReimExTvName;
    private TextView mCostReimExTvDept;
    /**
     * Record id from the "id" extra: it is sent to the detail request, the confirm screen and the
     * resubmit screen.
     */
    private String r_id = null;
    /**
     * Id from the "_id" extra: it is only passed to the revoke call.
     */
    private String id = null;
    /**
     * Mirrors contract.button_type from the last load (0 none, 1 review, 2 revoke, 3 resubmit) and
     * decides what the operation button does.
     */
    private int button_type = 0;
    private SignAbnormalDetailBean bean;
    /**
     * Lets onResume skip the first resume, which directly follows initData's own load.
     */
    private boolean isFirst = false;
    private TextView mTvTime;
    private TextView mTvStartNewStatus;
    private TextView mTvEndNewStatus;
    private TextView mTvRemark;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvStartStatus;
    private TextView mTvEndStatus;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_abnormal_detail;
    }

    @Override
    protected void initView() {
        mCostReimExTvTitle = find(TextView.class, R.id.base_tv_title);
        mCostReimExIvBack = find(ImageView.class, R.id.base_iv_back);
        mCostReimExTvBxTitle = find(TextView.class, R.id.cost_reim_ex_tv_title_name);
        mCostReimExTvName = find(TextView.class, R.id.cost_reim_ex_tv_name);
        mCostReimExTvDept = find(TextView.class, R.id.cost_reim_ex_tv_dept);
        mCostReimExLv = find(ListView.class, R.id.cost_reim_ex_lv);
        mCostReimExGv = find(GridViewForScrollView.class, R.id.contract_examine_gv);
        mCostReimExLlGV = find(LinearLayout.class, R.id.contract_examine_ll_gv);

        mTvTime = find(TextView.class, R.id.bus_travel_tv_start_time);
        mTvStartNewStatus = find(TextView.class, R.id.new_am_status);
        mTvEndNewStatus = find(TextView.class, R.id.new_pm_status);
        mTvRemark = find(TextView.class, R.id.bus_travel_et_remark);
        mTvStartTime = find(TextView.class, R.id.old_start_time);
        mTvEndTime = find(TextView.class, R.id.old_end_time);
        mTvStartStatus = find(TextView.class, R.id.old_am_status);
        mTvEndStatus = find(TextView.class, R.id.old_pm_status);

        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
    }

    @Override
    protected void initData() {
        mCostReimExTvTitle.setText("考勤异常申诉");
        // Both ids may be absent; a null or empty r_id means no request is made and the views keep
        // their layout defaults.
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(r_id)) {
            mConfirmExaData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first call only sets the flag, so opening the screen triggers one request; every
        // later resume, for example after returning from the confirm or resubmit screen, reloads
        // so the button state reflects any change made there.
        if (isFirst) {
            if (!TextUtils.isEmpty(r_id)) {
                mConfirmExaData();
            }
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mCostReimExIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);

        mCostReimExLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the whole approval-record list from the last load, plus the tapped row
                // index, to the shared record-jump helper.
                CenterUtils.setRecordJumpData(SignAbnormalDetailActivity.this, bean.data.record, position);
            }
        });

        mCostReimExGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern for attachments: the full attachment list and the tapped cell index
                // go to the image-list helper.
                CenterUtils.setImageListJumpData(SignAbnormalDetailActivity.this, bean.data.contract.attachment, position);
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
            case R.id.examine_approve_tv_revoke:
                // The dialog's confirm click sends the revoke with the "_id" value rather than
                // r_id; on success the screen closes, and on failure nothing changes.
                CenterUtils.initEditDialog(SignAbnormalDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(SignAbnormalDetailActivity.this) {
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
                // Review opens the shared confirm screen with the record id, the fixed type "9"
                // and the status_id from the last loaded contract.
                if (button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), WorkAllConfirmAvtivity.class);
                    intent.putExtra("id", r_id);
                    intent.putExtra("s_type", "9");
                    intent.putExtra("status_id", bean.data.contract.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {//重新提交
                    Intent intent = new Intent(getApplicationContext(), SignAbnormalActivity.class);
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
     * Posts platform, session key and r_id, then rebuilds every view from the reply; each call
     * replaces bean and button_type wholesale.
     */
    private void mConfirmExaData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        HttpUtils.doPost("http://api.example/api/other/abnormaldetailapp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Overwrites the bean that the list, grid and operation-button handlers read, so
                // those act on this reply's data from here on.
                bean = new Gson().fromJson(data, SignAbnormalDetailBean.class);
                SignAbnormalDetailBean.DataBean.ContractBean contract = bean.data.contract;
                button_type = contract.button_type;

                // Each branch sets both buttons' visibility, so a reload that changes the type
                // fully replaces the previous state; a value outside 0 to 3 leaves the buttons as
                // they were.
                if (button_type == 0) {//无按钮
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {//审核
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {//撤销
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if (button_type == 3) {//重新提交
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }

                // Header joins the fixed title, applicant name and creation time with hyphens,
                // e.g. name A and time T give title-A-T.
                mCostReimExTvBxTitle.setText("考勤异常申诉-" + contract.real_name + "-" + contract.create_time);
                mCostReimExTvName.setText(contract.real_name);
                mCostReimExTvDept.setText(contract.dept_name);

                mTvTime.setText(contract.dates);
                // The old_ fields hold the original start and end times and morning and afternoon
                // statuses; the two plain status fields below hold the appealed new ones.
                mTvStartTime.setText(contract.old_start_time);
                mTvEndTime.setText(contract.old_end_time);
                mTvStartStatus.setText(contract.old_am_status);
                mTvEndStatus.setText(contract.old_pm_status);
                mTvStartNewStatus.setText(contract.am_status);
                mTvEndNewStatus.setText(contract.pm_status);
                mTvRemark.setText(contract.remark);

                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), bean.data.record);
                mCostReimExLv.setAdapter(recordAdapter);
                // The list's height is computed from its rows, so this must run after setAdapter
                // or the list would be measured with no items.
                AppUtil.setListViewHeightBasedOnChildren(mCostReimExLv);
                recordAdapter.notifyDataSetChanged();

                // With no attachments the whole grid block is hidden; otherwise a new adapter
                // replaces any earlier one and the grid is resized to fit its cells.
                if (contract.attachment.size() > 0) {
                    mCostReimExLlGV.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), contract.attachment);
                    mCostReimExGv.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mCostReimExGv);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mCostReimExLlGV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
