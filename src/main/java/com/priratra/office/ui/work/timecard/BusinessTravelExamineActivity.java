/*
 * Shows the approval progress of one business-travel request and offers whichever action buttons
 * the server allows for it. The record key arrives as the "id" intent extra. mDetailData posts it
 * with the session key and parses the reply with Gson into BusinessTravelExamineBean. It then
 * fills the summary views and the record list, and stores button_type, which picks the visible
 * buttons and later decides where the operation button leads. The revoke button sends the "_id"
 * extra after a dialog, a local broadcast can close this screen, and resumes after the first one
 * reload the details.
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
import com.priratra.office.bean.BusinessTravelExamineBean;
import com.priratra.office.bean.RecordBean;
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
 * 出差审核进度
 */
public class BusinessTravelExamineActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBTravelExaTvTitle;
    private ImageView mBTravelExaIvBack;
    private ListView mBTravelExaLv;
    private TextView mBTravelExaTvJbTitle;
    private TextView mBTravelExaTvName;
    private TextView mBTravelExaTvDept;
    private TextView mBTravelExaTvAddress;
    private TextView mBTravelExaTvStartTime;
    private TextView mBTravelExaTvEndTime;
    private TextView mBTravelExaTvDay;
    private TextView mBTravelExaTvContent;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;

    /**
     * Key of the travel record, from the "id" extra. It is sent with every detail request and
     * passed on to the review and resubmit screens, and no request is made while it is null or
     * empty.
     */
    private String r_id = null;
    /**
     * Taken from the "_id" extra and used only by the revoke request, never for loading details.
     */
    private String id = null;
    /**
     * Server-chosen action mode copied from the last successful reply: 0 hides the action bar, 1
     * is review, 2 is revoke only, and 3 is resubmit plus revoke. It stays 0 until a reply
     * arrives, so the operation button does nothing before then.
     */
    private int button_type = 0;
    private String errInfo = null;
    /**
     * False until the first onResume, so that resume does not trigger a reload.
     */
    private boolean isFirst = false;

    /**
     * Last parsed reply, null until the first parse. onClick reads its status_id list only when
     * button_type is 1, and that value is only set after this field has been assigned.
     */
    private BusinessTravelExamineBean mBusinessTravelExamineBean;
    /**
     * Records shown in the list. The item-click handler passes this list with the tapped position,
     * so it must be the same list the adapter holds.
     */
    private ArrayList<RecordBean> mRecord;
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_travel_examine;
    }

    @Override
    protected void initView() {
        mBTravelExaTvTitle = find(TextView.class, R.id.base_tv_title);
        mBTravelExaIvBack = find(ImageView.class, R.id.base_iv_back);
        mBTravelExaLv = find(ListView.class, R.id.bus_travel_exa_lv);
        mBTravelExaTvJbTitle = find(TextView.class, R.id.bus_travel_exa_tv_title);
        mBTravelExaTvName = find(TextView.class, R.id.bus_travel_exa_tv_name);
        mBTravelExaTvDept = find(TextView.class, R.id.bus_travel_exa_tv_dept);
        mBTravelExaTvAddress = find(TextView.class, R.id.bus_travel_exa_tv_address);
        mBTravelExaTvStartTime = find(TextView.class, R.id.bus_travel_exa_tv_start_time);
        mBTravelExaTvEndTime = find(TextView.class, R.id.bus_travel_exa_tv_end_time);
        mBTravelExaTvDay = find(TextView.class, R.id.bus_travel_exa_tv_hour);
        mBTravelExaTvContent = find(TextView.class, R.id.bus_travel_exa_tv_content);
        // Container for both action buttons, hidden as a whole when button_type is 0.
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
    }

    @Override
    protected void initData() {
        mBTravelExaTvTitle.setText("审批进度");
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        // Without a record key the screen stays unfilled because no request is sent.
        if (!TextUtils.isEmpty(r_id)) {
            mDetailData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag. Every later one, such as returning from the review
        // or resubmit screen, fetches again so the buttons and records reflect any change made
        // there.
        if (isFirst) {
            if (!TextUtils.isEmpty(r_id)) {
                mDetailData();
            }
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mBTravelExaIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        mBTravelExaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(BusinessTravelExamineActivity.this, mRecord, position);
            }
        });
        // The close receiver is registered here and stays registered until onDestroy.
        setOverTimecast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_operation:
                // Only modes 1 and 3 give this button a target; in the other modes it is hidden or
                // does nothing.
                if (button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), BusinessTravelConfirmActivity.class);
                    intent.putExtra("id", r_id);
                    // The review screen gets the record key plus the status_id list from the last
                    // reply.
                    intent.putStringArrayListExtra("status_id", mBusinessTravelExamineBean.data.leave.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {
                    Intent intent = new Intent(getApplicationContext(), BusinessTravelActivity.class);
                    // Resubmission opens the application form, passing the same record key under
                    // the "record_id" extra name.
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
            case R.id.examine_approve_tv_revoke:
                // The revoke request is sent only from the dialog's confirm listener. On success a
                // toast is shown and the screen closes, while an error leaves it open with nothing
                // done here.
                CenterUtils.initEditDialog(BusinessTravelExamineActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(BusinessTravelExamineActivity.this) {
                            @Override
                            public void onErrorCallBack() {
                            }

                            @Override
                            public void onSuccessCallBack(String data) {
                                BusinessTravelExamineActivity.this.toast("撤回成功");
                                BusinessTravelExamineActivity.this.finish();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Posts platform, session key and record key, then applies the mode and fills the views only
     * when the reply's err is 0. Any other err value leaves the screen and button_type unchanged.
     */
    private void mDetailData() {
        // 请求参数
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        // 返回详情
        HttpUtils.doPost("http://api.example/api/attendance/businesstraveldetail", map, new BaseCallback(this) {
            @Override
            public void onErrorCallBack() {
            }

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mBusinessTravelExamineBean = gson.fromJson(data, BusinessTravelExamineBean.class);
                if (mBusinessTravelExamineBean.err == 0) {

                    // Example: button_type 3 shows the bar with both buttons and labels the
                    // operation button for resubmission. A value outside 0–3 keeps whatever
                    // visibility the previous reply set.
                    button_type = mBusinessTravelExamineBean.data.leave.button_type;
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
                    // 设置数据
                    mRecord = mBusinessTravelExamineBean.data.record;
                    // The heading is a fixed prefix, the applicant's name and the start date
                    // joined by hyphens.
                    mBTravelExaTvJbTitle.setText("出差申请单-" + mBusinessTravelExamineBean.data.leave.real_name + "-" + mBusinessTravelExamineBean.data.leave.start_date);
                    mBTravelExaTvName.setText(mBusinessTravelExamineBean.data.leave.real_name);
                    mBTravelExaTvDept.setText(mBusinessTravelExamineBean.data.leave.dept_name);
                    mBTravelExaTvStartTime.setText(mBusinessTravelExamineBean.data.leave.start_date);
                    mBTravelExaTvEndTime.setText(mBusinessTravelExamineBean.data.leave.end_date);
                    mBTravelExaTvDay.setText(mBusinessTravelExamineBean.data.leave.total_day);
                    mBTravelExaTvContent.setText(mBusinessTravelExamineBean.data.leave.content);
                    mBTravelExaTvAddress.setText(mBusinessTravelExamineBean.data.leave.address);
                    // A fresh adapter is built on each load, so a reload replaces the rows rather
                    // than appending to them.
                    RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                    mBTravelExaLv.setAdapter(recordAdapter);
                    // Runs after setAdapter, so the height is measured with the new rows in place.
                    AppUtil.setListViewHeightBasedOnChildren(mBTravelExaLv);
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Listens on the app-local broadcast bus for a single action. When it arrives the activity
     * finishes, which lets another screen close this one.
     */
    private void setOverTimecast() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_OVER_TIME");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------关闭加班详情收到广播");
                BusinessTravelExamineActivity.this.finish();
                BusinessTravelExamineActivity.this.goBack();
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from holding a destroyed activity, and nulling the field
        // makes a repeated call do nothing.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        super.onDestroy();
    }
}
