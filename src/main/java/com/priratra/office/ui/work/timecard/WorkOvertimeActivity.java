/*
 * Lets the user fill in and submit an overtime request, either a new one or an edit of the saved
 * record named by the "record_id" intent extra. initData reads the extras, builds both date
 * pickers and posts a load request. Its response fills in the applicant name and the department
 * list and, when editing, the stored times, hours and reason. The pickers write trimmed start and
 * end text, and compareDay turns that text into the whole-hour count kept in hour. The submit row
 * checks the form, then posts it along with the department chosen in the picker dialog, whose
 * index is kept in mDeptPoi.
 */
package com.priratra.office.ui.work.timecard;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.WorkOverTimeDefaultBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomOverDatePicker;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 加班申请
 */

public class WorkOvertimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mOverTimeIvBack;
    private TextView mOverTimeTvTitle;
    private TextView mOverTimeTvJbTitle;
    private TextView mOverTimeTvName;
    private TextView mOverTimeTvMent;
    private TextView mOverTimeTvStartTime;
    private TextView mOverTimeTvEndTime;
    private TextView mOverTimeTvHour;
    private EditText mOverTimeEtContent;
    private LinearLayout mOverTimeLlEx;
    /**
     * Parsed load response. The submit and dialog code read the department list from it, so they
     * rely on the load having succeeded.
     */
    private WorkOverTimeDefaultBean mWorkOverTimeDefaultBean;
    /**
     * Department names in server order. It stays null until the load returns a non-empty list, and
     * the submit check and the dialog treat null as no departments.
     */
    private ArrayList<String> mDeptData;
    private Dialog mDeptDialog;
    /**
     * Index into data.dept of the chosen department. It starts at 0, so the first department is
     * shown by default.
     */
    private int mDeptPoi = 0;
    /**
     * Whole hours from start to end on one day. It is 0 when the range is invalid.
     */
    private int hour;
    /**
     * When present, the load fetches this saved record and the save sends it as "id".
     */
    private String record_id = null;
    /**
     * Sent as "flow_id" only for new requests.
     */
    private String id = null;
    private CustomOverDatePicker customDatePickerStart;
    private CustomOverDatePicker customDatePickerEnd;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_overtime;
    }

    @Override
    protected void initView() {
        mOverTimeTvTitle = find(TextView.class, R.id.base_tv_title);
        mOverTimeIvBack = find(ImageView.class, R.id.base_iv_back);
        mOverTimeTvJbTitle = find(TextView.class, R.id.over_time_tv_title);
        mOverTimeTvName = find(TextView.class, R.id.over_time_tv_name);
        mOverTimeTvMent = find(TextView.class, R.id.over_time_tv_ment);
        mOverTimeTvStartTime = find(TextView.class, R.id.over_time_tv_start_time);
        mOverTimeTvEndTime = find(TextView.class, R.id.over_time_tv_end_time);
        mOverTimeTvHour = find(TextView.class, R.id.over_time_tv_day);
        mOverTimeEtContent = find(EditText.class, R.id.over_time_et_content);
        mOverTimeLlEx = find(LinearLayout.class, R.id.over_time_ll_ea);
    }

    @Override
    protected void initData() {
        mOverTimeTvTitle.setText("加班申请单");
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        initDatePicker();
        getOverTime();
    }

    @Override
    protected void setOnClick() {
        mOverTimeIvBack.setOnClickListener(this);
        mOverTimeTvStartTime.setOnClickListener(this);
        mOverTimeTvEndTime.setOnClickListener(this);
        mOverTimeTvMent.setOnClickListener(this);
        // The checks run in order and stop at the first failure, each showing its own toast. The
        // time checks compare against the prompt text, so they pass once a picker has replaced it.
        mOverTimeLlEx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mOverTimeTvStartTime.getText().toString().equals("请选择开始时间")) {
                    toast("请选择开始时间");
                } else if (mOverTimeTvEndTime.getText().toString().equals("请选择结束时间")) {
                    toast("请选择结束时间");
                } else if (mOverTimeTvHour.getText().toString().equals("0h")||hour==0) {
                    toast("请选择正确的加班时间");
                } else if (TextUtils.isEmpty(mOverTimeEtContent.getText().toString())){
                    toast("请输入你的加班事由");
                } else if (mDeptData == null) {
                    toast("请选择部门");
                }else{
                    getSaveOverTime();
                }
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
            case R.id.over_time_tv_ment:
                // The dialog opens only after departments have loaded.
                if (mDeptData != null) {
                    initDialog("请选择部门", mDeptData);
                }
                break;
            case R.id.over_time_tv_start_time:
                customDatePickerStart.show(Utils.getData());
                break;
            case R.id.over_time_tv_end_time:
                // The end picker is gated on a chosen start because its handler calls compareDay,
                // which parses the start text.
                if (mOverTimeTvStartTime.getText().toString().equals("请选择开始时间")) {
                    toast("请先选择开始时间");
                } else {
                    customDatePickerEnd.show(Utils.getData());
                }
                break;
        }
    }

    private void initDatePicker() {
        customDatePickerStart = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // A result such as "yyyy-MM-dd 09:00" split on ":" keeps "yyyy-MM-dd 09". Minutes
                // are dropped and the view holds the date plus the hour.
                mOverTimeTvStartTime.setText(time.split(":")[0]);
                // The hours are recomputed only when an end time is already set.
                if (!mOverTimeTvEndTime.getText().toString().equals("请选择结束时间")) {
                    compareDay();
                }
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerStart.showSpecificTime(true);
        customDatePickerStart.setIsLoop(true);


        customDatePickerEnd = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mOverTimeTvEndTime.setText(time.split(":")[0]);
                compareDay();
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerEnd.showSpecificTime(true);
        customDatePickerEnd.setIsLoop(true);
    }

    /**
     * Splits each view's text on the space into a date and an hour. With start "D 09" and end "D
     * 18", the parsed hours are 9 and 18, so hour becomes 9 and the label shows "9h". An end of "D
     * 08" gives a toast and "0h", and different dates also give "0h".
     */
    public void compareDay() {
        String date1 = mOverTimeTvStartTime.getText().toString().split(" ")[0];
        String date2 = mOverTimeTvEndTime.getText().toString().split(" ")[0];
        if (date1.equals(date2)) {
            int hour1 = Integer.parseInt(mOverTimeTvStartTime.getText().toString().split(" ")[1]);
            int hour2 = Integer.parseInt(mOverTimeTvEndTime.getText().toString().split(" ")[1]);
            if (hour1 > hour2) {
                toast("开始时间不能大于结束时间");
                hour = 0;
            } else {
                hour = hour2 - hour1;
            }
        } else {
            toast("开始时间与结束时间必须为同一天");
            hour = 0;
        }
        mOverTimeTvHour.setText(String.valueOf(hour) + "h");
    }

    /**
     * Posts the session and a fixed workflow_id, plus record_id when editing. Unlike the save
     * call, it sends no "action" key, and Gson parses the response.
     */
    private void getOverTime() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "2");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("https://test-oa.example/api/attendance/overtimesave", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mWorkOverTimeDefaultBean = gson.fromJson(data, WorkOverTimeDefaultBean.class);
                // The title uses the date part of Utils.getData(). The edit branch below replaces
                // it with the record's creation date.
                mOverTimeTvJbTitle.setText("加班申请单-" + mWorkOverTimeDefaultBean.data.real_name + "-" + Utils.getData().split(" ")[0]);
                mOverTimeTvName.setText(mWorkOverTimeDefaultBean.data.real_name);
                if (mWorkOverTimeDefaultBean.data.dept.size() > 0) {
                    // mDeptPoi is still 0 here, so the first department is displayed.
                    mOverTimeTvMent.setText(mWorkOverTimeDefaultBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mWorkOverTimeDefaultBean.data.dept.size(); i++) {
                        mDeptData.add(mWorkOverTimeDefaultBean.data.dept.get(i).name);
                    }
                }
                // This runs after the list is filled. getTimeDeptIndex maps the stored dept_name
                // back to its list index.
                if (!TextUtils.isEmpty(record_id)) {
                    WorkOverTimeDefaultBean.Data.OverTimeBean overtime = mWorkOverTimeDefaultBean.data.overtime;
                    mOverTimeTvJbTitle.setText("加班申请单-" + overtime.real_name + "-" + overtime.create_time.split(" ")[0]);
                    mOverTimeTvName.setText(overtime.real_name);
                    mDeptPoi = AppUtil.getTimeDeptIndex(mWorkOverTimeDefaultBean.data.dept, overtime.dept_name);
                    mOverTimeTvMent.setText(mWorkOverTimeDefaultBean.data.dept.get(mDeptPoi).name);
                    // Stored dates are trimmed at ":" just like picker output, so compareDay can
                    // parse them after a later pick.
                    mOverTimeTvStartTime.setText(overtime.start_date.split(":")[0]);
                    mOverTimeTvEndTime.setText(overtime.end_date.split(":")[0]);
                    // The hours come from the stored total rather than being recomputed.
                    hour = overtime.total_hours;
                    mOverTimeTvHour.setText(String.valueOf(hour) + "h");
                    mOverTimeEtContent.setText(overtime.content);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * dept_id comes from the entry at mDeptPoi. Start and end are sent as shown, as a date plus an
     * hour, and "action" is "save".
     */
    private void getSaveOverTime() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", String.valueOf(mWorkOverTimeDefaultBean.data.dept.get(mDeptPoi).id));
        map.put("start_date", mOverTimeTvStartTime.getText().toString());
        map.put("end_date", mOverTimeTvEndTime.getText().toString());
        map.put("total_hours", String.valueOf(hour));
        map.put("content", mOverTimeEtContent.getText().toString());
        map.put("action", "save");
        // Editing sends record_id as "id", while a new request sends the intent's "id" as
        // "flow_id".
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }
        HttpUtils.doPost("https://test-oa.example/api/attendance/overtimesave", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // On success it shows a toast and closes the screen.
                toast("提交成功");
                finish();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Opens a full-screen dialog with a picker listing mData. The title string also acts as the
     * mode, and only "请选择部门" changes state.
     */
    private void initDialog(final String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        // 填充对话框的布局
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        // 去除顶部title
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //将布局设置给Dialog
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDeptDialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // The selection lives in a one-element array so the anonymous listeners can write it. It
        // starts at mDeptPoi, so confirming without scrolling keeps the current department.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDeptPoi changes only on confirm, so cancel discards the picker's selection.
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    mDeptPoi = selectedPoi[0];
                    mOverTimeTvMent.setText(mWorkOverTimeDefaultBean.data.dept.get(mDeptPoi).name);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
            }
        });
        // setData is skipped for an empty list.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The picker reports text, which is mapped back to an index by department
                    // name.
                    selectedPoi[0] = AppUtil.getTimeDeptIndex(mWorkOverTimeDefaultBean.data.dept, text);
                    System.out.println(selectedPoi[0] + "::::" + text);
                }
            }
        });
    }
}
