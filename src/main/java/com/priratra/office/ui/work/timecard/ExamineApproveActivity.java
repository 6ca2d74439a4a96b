/*
 * Shows one leave request's details and offers the actions the server allows for it. initData
 * reads the "id" and "_id" extras, and mDetailData posts "id" to the detail endpoint. Its success
 * callback stores the bean, the approval record list, the attachment list and button_type in
 * fields, and fills the views from them. The click handlers and item listeners later read those
 * fields. onResume fetches again on every resume after the first, and a local broadcast receiver,
 * registered in setOnClick and removed in onDestroy, closes the screen when its action arrives.
 */
package com.priratra.office.ui.work.timecard;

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
import com.priratra.office.bean.ExamineApproveBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.ui.notice.ConfirmExamineArActivity;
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
 * 时间卡片审批详情-考勤模块
 */

public class ExamineApproveActivity extends BaseActivity implements View.OnClickListener {
    private TextView mExamineATvTitle, mExamineATvOperation, mExamineATvRevoke, mExamineATvTitleName, mExamineATvType,
            mExamineATvName, mExamineATvMent, mExamineATvStartTime, mExamineATvEndTime, mExamineATvDay, mExamineATvJoin, mExamineATvContent;
    private ImageView mExamineAIvBlack;
    private ListView mExamineATvLv;
    private GridViewForScrollView mExamineAGv;
    private LinearLayout mExamineLlEa, mExamineLlGv;
    /**
     * r_id comes from the "id" extra; it keys the detail request and is passed on to the review
     * and resubmit screens. id comes from the "_id" extra and is used only by the revoke call.
     */
    private String r_id = null, id = null;
    /**
     * mRecord and mAttachment stay null until a detail response has been parsed; the item
     * listeners hand them on as they are.
     */
    private ArrayList<RecordBean> mRecord;
    private ArrayList<AttachmentBean> mAttachment;
    private ExamineApproveBean mExamineApproveBean;
    /**
     * Holds the server's button_type: 0 hides the action bar, 1 offers review, 2 offers revoke
     * only, 3 offers revoke and resubmit. It starts at 0, so tapping the operation button before
     * any data has loaded does nothing.
     */
    private int button_type = 0;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_examine_approve;
    }

    @Override
    protected void initView() {
        mExamineATvTitle = find(TextView.class, R.id.base_tv_title);
        mExamineAIvBlack = find(ImageView.class, R.id.base_iv_back);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
        mExamineATvLv = find(ListView.class, R.id.examine_approve_lv);
        mExamineATvTitleName = find(TextView.class, R.id.examine_approve_tv_title_name);
        mExamineATvType = find(TextView.class, R.id.examine_approve_tv_jq_type);
        mExamineATvName = find(TextView.class, R.id.examine_approve_tv_name);
        mExamineATvMent = find(TextView.class, R.id.examine_approve_tv_ment);
        mExamineATvStartTime = find(TextView.class, R.id.examine_approve_tv_start_time);
        mExamineATvEndTime = find(TextView.class, R.id.examine_approve_tv_end_time);
        mExamineATvDay = find(TextView.class, R.id.examine_approve_tv_day);
        mExamineATvJoin = find(TextView.class, R.id.examine_approve_tv_join);
        mExamineATvContent = find(TextView.class, R.id.examine_approve_tv_content);
        mExamineAGv = find(GridViewForScrollView.class, R.id.examine_approve_gv);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineLlGv = find(LinearLayout.class, R.id.examine_approve_ll_gv);
    }

    @Override
    protected void initData() {
        mExamineATvTitle.setText("请假申请单");
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        // If the "id" extra is missing or empty, no request is sent and the fields stay unfilled.
        if (!TextUtils.isEmpty(r_id)) {
            mDetailData();
        }
    }

    @Override
    protected void setOnClick() {
        mExamineAIvBlack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        mExamineATvLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Passes the whole record list and the tapped position, so positions must match
                // the list that RecordLvAdapter was given.
                CenterUtils.setRecordJumpData(ExamineApproveActivity.this, mRecord, position);
            }
        });
        mExamineAGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                CenterUtils.setImageListJumpData(ExamineApproveActivity.this, mAttachment, position);
            }
        });
        // The receiver is registered here and unregistered in onDestroy.
        setApproveCast();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_revoke:
                // Revoking first goes through the dialog from CenterUtils.initEditDialog. Only its
                // listener sends the revoke, keyed by the "_id" value. On success the screen shows
                // a toast and closes; on error nothing changes.
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(ExamineApproveActivity.this) {
                            @Override
                            public void onSuccessCallBack(String result) {
                                ExamineApproveActivity.this.toast("撤回成功");
                                ExamineApproveActivity.this.finish();
                            }

                            @Override
                            public void onErrorCallBack() {

                            }
                        });
                    }
                });
                break;
            case R.id.examine_approve_tv_operation:
                // Type 1 opens the review screen with r_id and the status_id list from the last
                // detail response. Type 3 reopens the leave form with record_id so the request can
                // be resubmitted. Any other type, including 2 where this button is hidden, does
                // nothing.
                if (button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), ConfirmExamineArActivity.class);
                    intent.putExtra("id", r_id);
                    intent.putStringArrayListExtra("status_id", mExamineApproveBean.data.leave.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {
                    Intent intent = new Intent(getApplicationContext(), AskForLeaveActivity.class);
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
        // Example: opening the screen makes initData fetch, then the first onResume only sets the
        // flag. After returning from the review screen, onResume fetches again so the buttons and
        // records reflect the new state.
        if (isFirst) {
            mDetailData();
        } else {
            isFirst = true;
        }
    }

    /**
     * 请假详情数据
     */
    private void mDetailData() {
        // The request sends platform, session_key (from getUid) and the record id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        HttpUtils.doPost("https://oa.example/api/attendance/detailapp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String result) {
                Gson gson = new Gson();
                // The fields are assigned before any view is touched, so the click handlers always
                // see the latest response.
                mExamineApproveBean = gson.fromJson(result, ExamineApproveBean.class);
                mAttachment = mExamineApproveBean.data.leave.attachment;
                mRecord = mExamineApproveBean.data.record;
                button_type = mExamineApproveBean.data.leave.button_type;
                // Each branch sets both buttons it uses. Type 1 hides revoke, 2 hides the
                // operation button, and 3 shows both. A value outside 0 to 3 leaves the visibility
                // as it was before.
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
                mExamineATvTitleName.setText("请假申请单-" + mExamineApproveBean.data.leave.real_name + "-" + mExamineApproveBean.data.leave.start_date);
                mExamineATvName.setText(mExamineApproveBean.data.leave.real_name);
                mExamineATvMent.setText(mExamineApproveBean.data.leave.dept_name);
                // Start and end each show the date followed by the time-of-day type, separated by
                // a space.
                mExamineATvStartTime.setText(mExamineApproveBean.data.leave.start_date + " " + mExamineApproveBean.data.leave.start_time_type);
                mExamineATvEndTime.setText(mExamineApproveBean.data.leave.end_date + " " + mExamineApproveBean.data.leave.end_time_type);
                mExamineATvDay.setText(mExamineApproveBean.data.leave.total_day + "天");
                mExamineATvJoin.setText(mExamineApproveBean.data.leave.receiver_staff_name);
                mExamineATvContent.setText(mExamineApproveBean.data.leave.content);
                mExamineATvType.setText(mExamineApproveBean.data.leave.type);
                // A new adapter is built on each refresh. The height helper runs after setAdapter
                // so it measures the new rows.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                mExamineATvLv.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mExamineATvLv);
                recordAdapter.notifyDataSetChanged();
                //附件
                if (mAttachment.size() > 0) {
                    mExamineLlGv.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ExamineApproveActivity.this, mAttachment);
                    mExamineAGv.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mExamineAGv);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mExamineLlGv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * Keeps the registered receiver so onDestroy can unregister it; clearing it afterwards makes a
     * repeat unregister a no-op.
     */
    private BroadcastReceiver mApproveReceiver;

    @Override
    protected void onDestroy() {
        if (mApproveReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mApproveReceiver);
            mApproveReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 广播接受
     */
    private void setApproveCast() {
        // LocalBroadcastManager delivers only intents broadcast within this app's process with the
        // matching action.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_APP_TIME");

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any matching broadcast closes this detail screen.
                ExamineApproveActivity.this.finish();
                ExamineApproveActivity.this.goBack();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
        mApproveReceiver = mItemViewListClickReceiver;
    }
}
