/*
 * Shows five attendance figures, fetched once when the screen opens, and offers five rows that
 * each open a detail screen; the back arrow finishes the screen. getInitData posts the session
 * key, reads the figures from data.list in the response and writes each into a label with a day or
 * hour suffix.
 */
package com.priratra.office.ui.attendance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself, dispatching by view id; each row starts its screen and then calls
 * goTo().
 */
public class MyAttendanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvBack;

    private RelativeLayout rl_sign, rl_leave, rl_overtime, rl_travel, rl_achievements;
    /**
     * Labels for the five figures; getInitData writes the tolerance value into the label held in
     * travel.
     */
    private TextView leave_annual, leave_takeoff, leave, overtime, travel;


    //数据
    private double year_vacation = 0.00;
    /**
     * The figures hold 0.00 until a response is parsed and are only written and shown inside the
     * success callback.
     */
    private double vacation = 0.00;
    private double tolerance = 0.00;
    private double leave_num = 0.00;
    private double overtime_num = 0.00;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_attendance;
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) find(TextView.class, R.id.base_tv_title);
        mIvBack = (ImageView) find(ImageView.class, R.id.base_iv_back);
        leave_annual = (TextView) find(TextView.class, R.id.attendance_tv_leave_annual);
        leave_takeoff = (TextView) find(TextView.class, R.id.attendance_tv_leave_takeoff);
        leave = (TextView) find(TextView.class, R.id.attendance_tv_leave);
        overtime = (TextView) find(TextView.class, R.id.attendance_tv_overtime);
        travel = (TextView) find(TextView.class, R.id.attendance_tv_travel);

        rl_sign = (RelativeLayout) find(RelativeLayout.class, R.id.attendance_rl_sign);
        rl_leave = (RelativeLayout) find(RelativeLayout.class, R.id.attendance_rl_leave);
        rl_overtime = (RelativeLayout) find(RelativeLayout.class, R.id.attendance_rl_overtime);
        rl_travel = (RelativeLayout) find(RelativeLayout.class, R.id.attendance_rl_travel);
        rl_achievements = (RelativeLayout) find(RelativeLayout.class, R.id.attendance_rl_achievements);


    }


    @Override
    protected void initData() {
        mTvTitle.setText("我的考勤");
        getInitData();
    }

    @Override
    protected void setOnClick() {
        mIvBack.setOnClickListener(this);
        rl_leave.setOnClickListener(this);
        rl_overtime.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        rl_travel.setOnClickListener(this);
        rl_achievements.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.attendance_rl_sign:
                startActivity(new Intent(getApplicationContext(), TakeNotesActivity.class));
                goTo();
                break;
            case R.id.attendance_rl_leave:
                startActivity(new Intent(getApplicationContext(), LeaveListActivity.class));
                goTo();
                break;
            case R.id.attendance_rl_overtime:
                startActivity(new Intent(getApplicationContext(), OverTimeListActivity.class));
                goTo();
                break;
            case R.id.attendance_rl_travel:
                startActivity(new Intent(getApplicationContext(), TravelListActivity.class));
                goTo();
                break;
            case R.id.attendance_rl_achievements:
                startActivity(new Intent(getApplicationContext(), MyScoreListActivity.class));
                goTo();
                break;
        }
    }

    private void getInitData() {
        // The summary request carries only the platform and session key, with no paging or
        // filters.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("https://test-esoa.example/api/attendance/myattendance", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                try {
                    // Expects data.list to be an object with five numeric keys. A missing key or a
                    // non-numeric value throws JSONException, which is handled by GsonError(), and
                    // because this happens before any label is written, no label changes.
                    JSONObject object = new JSONObject(data);
                    JSONObject object1 = object.getJSONObject("data");
                    JSONObject object2 = object1.getJSONObject("list");
                    year_vacation = object2.getDouble("year_vacation");
                    vacation = object2.getDouble("vacation");
                    tolerance = object2.getDouble("tolerance");
                    leave_num = object2.getDouble("leave_num");
                    overtime_num = object2.getDouble("overtime_num");
                    // A double is concatenated in its decimal form, so a value of 5 shows as 5.0
                    // followed by the day suffix; the overtime label uses an h suffix instead.
                    leave_annual.setText("我的年假：" + year_vacation + "天");
                    leave_takeoff.setText("我的调休假：" + vacation + "天");
                    leave.setText(leave_num + "天");
                    overtime.setText(overtime_num + "h");
                    travel.setText(tolerance + "天");
                } catch (JSONException e) {
                    GsonError();
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
