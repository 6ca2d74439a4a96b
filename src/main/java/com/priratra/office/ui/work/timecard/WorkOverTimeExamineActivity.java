/*
 * Shows one overtime request's details, the approval record and the actions the server allows for
 * it. initData reads the "id" and "_id" extras, and mDetailData posts "id" to the overtime detail
 * endpoint. Its success callback stores the bean, the records and button_type in fields, then
 * fills the views. onClick and the record list listener later read those fields. onResume fetches
 * again on each resume after the first, so the screen reflects changes made in the review or
 * resubmit screens.
 */
package com.priratra.office.ui.work.timecard;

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
import com.priratra.office.bean.RecordBean;
import com.priratra.office.bean.WorkOverTimeExamineBean;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加班审批进度
 */

public class WorkOverTimeExamineActivity extends BaseActivity implements View.OnClickListener {
    private TextView mExaOverTimeTvTitle, mExaOverTimeTvJbTitle, mExaOverTimeTvName, mExaOverTimeTvDept,
            mExaOverTimeTvStartTime, mExaOverTimeTvEndTime, mExaOverTimeTvHour, mExaOverTimeTvContent,
            mExamineATvOperation, mExamineATvRevoke;
    private ImageView mExaOverTimeIvBack;
    private ListView mExaOverTimeLv;
    private LinearLayout mExamineLlEa;
    /**
     * r_id, from the "id" extra, keys the detail request and the follow-up screens. id, from
     * "_id", is used only when revoking.
     */
    private String r_id = null, id = null;
    private ArrayList<RecordBean> mRecord;
    private WorkOverTimeExamineBean mWorkOverTimeExamineBean;
    /**
     * Mirrors the server's button_type: 0 no actions, 1 review, 2 revoke, 3 revoke and resubmit.
     * At the default 0, the operation button does nothing until data arrives.
     */
    private int button_type = 0;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_timecard_examine_over_time;
    }

    @Override
    protected void initView() {
        mExaOverTimeTvTitle = find(TextView.class, R.id.base_tv_title);
        mExaOverTimeIvBack = find(ImageView.class, R.id.base_iv_back);
        mExaOverTimeLv = find(ListView.class, R.id.exa_over_time_lv);
        mExaOverTimeTvJbTitle = find(TextView.class, R.id.exa_over_time_tv_title);
        mExaOverTimeTvName = find(TextView.class, R.id.exa_over_time_tv_name);
        mExaOverTimeTvDept = find(TextView.class, R.id.exa_over_time_tv_dept);
        mExaOverTimeTvStartTime = find(TextView.class, R.id.exa_over_time_tv_start_time);
        mExaOverTimeTvEndTime = find(TextView.class, R.id.exa_over_time_tv_end_time);
        mExaOverTimeTvHour = find(TextView.class, R.id.exa_over_time_tv_hour);
        mExaOverTimeTvContent = find(TextView.class, R.id.exa_over_time_tv_content);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
    }

    @Override
    protected void initData() {
        mExaOverTimeTvTitle.setText("审批进度");
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        // With no "id" extra, nothing is fetched and the views keep their layout defaults.
        if (!TextUtils.isEmpty(r_id)) {
            mDetailData();
        }
    }

    @Override
    protected void setOnClick() {
        mExaOverTimeIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        mExaOverTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // mRecord is null until the first response, and the position indexes the list that
                // RecordLvAdapter was given.
                CenterUtils.setRecordJumpData(WorkOverTimeExamineActivity.this, mRecord, position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_revoke:
                // The revoke request is sent only from the dialog's listener, using the "_id"
                // value. Success shows a toast and closes the screen; an error leaves it open with
                // no message.
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(WorkOverTimeExamineActivity.this) {
                            @Override
                            public void onSuccessCallBack(String result) {
                                WorkOverTimeExamineActivity.this.toast("撤回成功");
                                WorkOverTimeExamineActivity.this.finish();
                            }

                            @Override
                            public void onErrorCallBack() {

                            }
                        });
                    }
                });
                break;
            case R.id.examine_approve_tv_operation:
                // Type 1 opens the overtime review screen with r_id and the status_id list from
                // the last response. Type 3 opens the overtime form with record_id so the request
                // can be resubmitted. Other values are ignored.
                if (button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), ConfirmExaminOverTimeActivity.class);
                    intent.putExtra("id", r_id);
                    intent.putStringArrayListExtra("status_id", mWorkOverTimeExamineBean.data.leave.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {
                    Intent intent = new Intent(getApplicationContext(), WorkOvertimeActivity.class);
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    /**
     * 是否刷新
     */
    private boolean isFirst = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            // Example: after returning from the overtime form, onResume fetches again, but only
            // when an id was given.
            if (!TextUtils.isEmpty(r_id)) {
                mDetailData();
            }
        } else {
            isFirst = true;
        }
    }

    /**
     * 加班详情
     */
    private void mDetailData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        // Sends platform, session_key from getUid and the record id.
        HttpUtils.doPost("https://oa.example/api/attendance/overtimedetailapp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String result) {
                Gson gson = new Gson();
                mWorkOverTimeExamineBean = gson.fromJson(result, WorkOverTimeExamineBean.class);
                // The buttons are set up straight after parsing; each branch sets the visibility
                // of every control it uses, and values outside 0 to 3 leave them unchanged.
                button_type = mWorkOverTimeExamineBean.data.leave.button_type;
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
                mRecord = mWorkOverTimeExamineBean.data.record;
                mExaOverTimeTvJbTitle.setText("加班申请单-" + mWorkOverTimeExamineBean.data.leave.real_name + "-" + mWorkOverTimeExamineBean.data.leave.start_date);
                mExaOverTimeTvName.setText(mWorkOverTimeExamineBean.data.leave.real_name);
                mExaOverTimeTvDept.setText(mWorkOverTimeExamineBean.data.leave.dept_name);
                // Overtime start and end show only the dates, with no time-of-day part.
                mExaOverTimeTvStartTime.setText(mWorkOverTimeExamineBean.data.leave.start_date);
                mExaOverTimeTvEndTime.setText(mWorkOverTimeExamineBean.data.leave.end_date);
                // total_hours is shown with an "h" suffix.
                mExaOverTimeTvHour.setText(mWorkOverTimeExamineBean.data.leave.total_hours + "h");
                mExaOverTimeTvContent.setText(mWorkOverTimeExamineBean.data.leave.content);
                // Each refresh builds a fresh adapter, and the height helper runs after setAdapter
                // so it measures the new rows.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                mExaOverTimeLv.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mExaOverTimeLv);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }
}
