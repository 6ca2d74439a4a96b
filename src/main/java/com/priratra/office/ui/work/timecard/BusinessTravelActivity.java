/*
 * Fills in and submits a business-travel request form. At start it posts to the server for the
 * user's name and department list, plus an existing record when a "record_id" extra is given. The
 * user then picks a department and start/end times, and the server is asked for the day count
 * whenever both times are set; the form is posted back with action "save". The text views double
 * as state: placeholder texts mark unset times, and the day view's text is parsed back, minus its
 * last character, for submission. mDeptPoi indexes both mDeptBean and the picker's names, and
 * mDeptData stays null until loading succeeds with a non-empty list.
 */
package com.priratra.office.ui.work.timecard;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.BusinessTravelBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.DayNumBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.ToastUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomDatePicker;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessTravelActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBTravelTvTitle;
    private ImageView mBTravelIvBack;

    private TextView mBTravelTvCcTitle;
    private TextView mBTravelTvName;
    private TextView mBTravelTvDept;
    private TextView mBTravelTvStartTime;
    private TextView mBTravelTvEndTime;
    private TextView mBTravelTvDay;
    private TextView mBTravelTvAddress;
    private EditText mBTravelTvContext;
    private LinearLayout mBTravelLlCommit;
    private BusinessTravelBean mBusinessTravelBean;
    private DayNumBean mDayNumBean;
    /**
     * Index of the chosen department in mDeptBean and in the parallel mDeptData; starts at 0 so
     * the first department is shown after loading, and is replaced by a picker confirmation or,
     * when editing, by the index found for the record's department name.
     */
    private int mDeptPoi = 0;
    private ArrayList<BusinessTravelBean.Dept> mDeptBean;
    /**
     * Department names in the same order as mDeptBean, built only when the loaded list is
     * non-empty; while null, the department click does nothing and saving is refused.
     */
    private ArrayList<String> mDeptData;
    private ConfirmExamineJBean mConfirmExamineJBean;
    /**
     * Picker results split on spaces; only parts 0 and 2 are shown.
     */
    private String[] mTimeStart;
    private String[] mTimeEnd;

    /**
     * When non-empty the screen edits an existing record: it is sent while loading and submitted
     * as "id"; otherwise the "id" extra is submitted as "flow_id".
     */
    private String record_id = null;
    private String id = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_travel;
    }

    @Override
    protected void initView() {
        mBTravelTvTitle = find(TextView.class, R.id.base_tv_title);
        mBTravelIvBack = find(ImageView.class, R.id.base_iv_back);

        mBTravelTvCcTitle = find(TextView.class, R.id.bus_travel_tv_cc_title);
        mBTravelTvName = find(TextView.class, R.id.bus_travel_tv_name);
        mBTravelTvDept = find(TextView.class, R.id.bus_travel_tv_dept);
        mBTravelTvAddress = find(TextView.class, R.id.bus_travel_tv_address);
        mBTravelTvStartTime = find(TextView.class, R.id.bus_travel_tv_start_time);
        mBTravelTvEndTime = find(TextView.class, R.id.bus_travel_tv_end_time);
        mBTravelTvDay = find(TextView.class, R.id.bus_travel_tv_day);
        mBTravelTvContext = find(EditText.class, R.id.bus_travel_et_context);
        mBTravelLlCommit = find(LinearLayout.class, R.id.bus_travel_ll_commit);
        codingInit();
        initDatePicker();
    }

    @Override
    protected void initData() {
        mBTravelTvTitle.setText("出差申请单");
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        getBTravelData();
    }

    @Override
    protected void setOnClick() {
        mBTravelIvBack.setOnClickListener(this);
        mBTravelTvEndTime.setOnClickListener(this);
        mBTravelTvStartTime.setOnClickListener(this);
        mBTravelTvDept.setOnClickListener(this);
        // Checks run in order and the first failure shows a toast; saving happens only when all
        // pass. The time checks compare against the placeholder texts, so they depend on those
        // exact strings being what the views show before a time is picked.
        mBTravelLlCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mBTravelTvAddress.getText().toString().equals("")) {
                    toast("请输入填写地点");
                } else if (mBTravelTvStartTime.getText().toString().equals("请选择开始时间")) {
                    toast("请选择开始时间");
                } else if (mBTravelTvEndTime.getText().toString().equals("请选择结束时间")) {
                    toast("请选择结束时间");
                } else if (mBTravelTvDay.getText().toString().equals("0.0天") || mBTravelTvDay.getText().toString().equals("0天")) {
                    toast("请先选择请假时间");
                } else if (mBTravelTvContext.getText().toString().equals("")) {
                    toast("请输入出差事由");
                } else {
                    saveBTravelData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Closes the screen, then calls goBack, the same pair used after a successful
                // save.
                finish();
                goBack();
                break;
            case R.id.bus_travel_tv_dept:
                // The picker can only open once loading has produced department names.
                if (mDeptData != null) {
                    initDialog("请选择部门", mDeptData);
                }
                break;
            case R.id.bus_travel_tv_start_time:
                customDatePickerStart.show(Utils.getData());
                break;
            case R.id.bus_travel_tv_end_time:
                // The end picker opens only after the start view has left its placeholder, so the
                // end handler can always request a day count.
                if (!mBTravelTvStartTime.getText().toString().equals("请选择开始时间")) {
                    customDatePickerEnd.show(Utils.getData());
                } else {
                    ToastUtils.showShort(getApplicationContext(), "请先选择开始日期");
                }
                break;
        }
    }

    private CustomDatePicker customDatePickerStart, customDatePickerEnd;

    // 日期选择器配置
    private void initDatePicker() {
        // The result is split on single spaces and parts 0 and 2 are joined, so it must have at
        // least three space-separated parts; the joined text is what getDayNum and the save
        // request send as start_date.
        customDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTimeStart = time.split(" ");
                mBTravelTvStartTime.setText(mTimeStart[0] + " " + mTimeStart[2]);

                // The day count is fetched only when an end time already exists; otherwise the end
                // handler fetches it later.
                if (!mBTravelTvEndTime.getText().toString().equals("请选择结束时间")) {
                    getDayNum();
                }
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePickerStart.showSpecificTime(true); // 显示时和分
        customDatePickerStart.setIsLoop(true); // 允许循环滚动

        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTimeEnd = time.split(" ");
                mBTravelTvEndTime.setText(mTimeEnd[0] + " " + mTimeEnd[2]);
                // A start time is always set here, because the end picker refuses to open before
                // one is chosen.
                getDayNum();
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePickerEnd.showSpecificTime(true); // 显示时和分
        customDatePickerEnd.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Sends the two displayed time strings verbatim and writes the returned day count into the day
     * view. The error callback is empty, so after a failed request the view keeps its previous
     * count.
     */
    private void getDayNum() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start_date", mBTravelTvStartTime.getText().toString());
        map.put("end_date", mBTravelTvEndTime.getText().toString());

        HttpUtils.doPost("http://office.example/api/attendance/getdaynum", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mDayNumBean = gson.fromJson(data, DayNumBean.class);
                // The unit suffix is one character, which saveBTravelData strips: a returned day
                // of 1.5 shows as "1.5天" and is submitted as "1.5".
                mBTravelTvDay.setText(mDayNumBean.data.day + "天");
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    private Dialog mDeptDialog;

    /**
     * Builds a new full-screen dialog on every call and keeps it in mDeptDialog. Each listener
     * acts only for the department title, so other titles would show a picker whose choice is
     * discarded.
     */
    private void initDialog(String title, ArrayList mData) {

        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        // A one-element array lets the anonymous listeners update the choice; it starts at
        // mDeptPoi, so confirming with no select event keeps the current department.
        final int[] selectedPoi = {mDeptPoi};

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    // mDeptPoi changes only on confirm; cancelling leaves both it and the shown
                    // name unchanged.
                    mDeptPoi = selectedPoi[0];
                    mBTravelTvDept.setText(mDeptBean.get(mDeptPoi).name);
                }
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });

        // Data is handed to the picker only when non-empty.
        if (mData.size() > 0) {
            mType.setData(mData);
        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // Maps the selected name back to its index in mDeptBean.
                    selectedPoi[0] = AppUtil.getTravelDeptIndex(mDeptBean, text);
                }
            }
        });

    }

    /**
     * Loads the form's header data with a fixed workflow_id, adding record_id only when editing,
     * and parses the reply into mBusinessTravelBean, which saveBTravelData later reads for the
     * department id.
     */
    private void getBTravelData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "9");
        if (!TextUtils.isEmpty(record_id))
            map.put("record_id", record_id);
        HttpUtils.doPost("http://office.example/api/attendance/businesstravel", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mBusinessTravelBean = gson.fromJson(data, BusinessTravelBean.class);

                mDeptBean = mBusinessTravelBean.data.dept;
                // The title joins the user's name with the first space-separated part of
                // Utils.getData().
                mBTravelTvCcTitle.setText("出差申请单-" + mBusinessTravelBean.data.real_name + "-" + Utils.getData().split(" ")[0]);
                mBTravelTvName.setText(mBusinessTravelBean.data.real_name);
                // Department name and picker list are set only when at least one department
                // exists.
                if (mDeptBean.size() > 0) {
                    mBTravelTvDept.setText(mBusinessTravelBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mDeptBean.size(); i++) {
                        mDeptData.add(mDeptBean.get(i).name);
                    }
                }

                //修改出差单
                if (!TextUtils.isEmpty(record_id)) {
                    // Editing overwrites every field from the stored record, including a title
                    // using the record's creation-time first part instead of the current one.
                    BusinessTravelBean.Data.TableBean table = mBusinessTravelBean.data.table;
                    mBTravelTvCcTitle.setText("出差申请单-" + table.real_name + "-" + table.create_time.split(" ")[0]);
                    mBTravelTvName.setText(table.real_name);
                    // The department index is found from the record's department name so the
                    // picker and the saved dept_id agree.
                    mDeptPoi = AppUtil.getTravelDeptIndex(mDeptBean, table.dept_name);
                    mBTravelTvDept.setText(mDeptBean.get(mDeptPoi).name);
                    mBTravelTvStartTime.setText(table.start_date + " " + table.start_time_type);
                    mBTravelTvEndTime.setText(table.end_date + " " + table.end_time_type);
                    // Uses the same suffix as getDayNum so the save path strips it identically.
                    mBTravelTvDay.setText(table.total_day + "天");
                    mBTravelTvContext.setText(table.content);
                    mBTravelTvAddress.setText(table.address);
                }

            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * 出差 保存
     */
    private void saveBTravelData() {
        // Without loaded departments there is no id to send.
        if (mDeptData == null) {
            toast("请选择部门");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // The id comes from the entry at mDeptPoi, the same index used for the shown name.
        map.put("dept_id", String.valueOf(mBusinessTravelBean.data.dept.get(mDeptPoi).id));
        map.put("start_date", mBTravelTvStartTime.getText().toString());
        map.put("end_date", mBTravelTvEndTime.getText().toString());
        // Drops the last character, the unit suffix: "2天" becomes "2".
        map.put("total_day", mBTravelTvDay.getText().toString().substring(0, mBTravelTvDay.getText().toString().length() - 1));
        map.put("content", mBTravelTvContext.getText().toString());
        map.put("address", mBTravelTvAddress.getText().toString());
        map.put("action", "save");

        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }

        // Posts to the same endpoint as loading; the "save" action and the id or flow_id set above
        // select the operation.
        HttpUtils.doPost("http://office.example/api/attendance/businesstravel", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);
                // On success the screen shows a toast and closes the same way as the back button;
                // the error callback is empty, so a failed save leaves the form open.
                toast("提交成功");
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

}
