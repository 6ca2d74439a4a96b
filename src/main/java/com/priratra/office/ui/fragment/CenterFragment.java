/*
 * Profile tab that requests the current user's info when its views are created and fills in the
 * avatar, the real name and the prof_name text from the first entry of the response. Four rows
 * share one click handler: flow path, attendance and settings each open their activity with a
 * slide animation, and the salary row shows a toast. Both the request and the click wiring start
 * from initialViews after every view is found, because the response handler writes into those
 * views.
 */
package com.priratra.office.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseFragment;
import com.priratra.office.bean.UserInfoBean;
import com.priratra.office.ui.attendance.MyAttendanceActivity;
import com.priratra.office.ui.center.FlowPathActivity;
import com.priratra.office.ui.center.SettingActivity;
import com.priratra.utils.ToastUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.RectangleView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的Fragment
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mCenterLlLC;
    private LinearLayout mCenterLlKQ;
    private LinearLayout mCenterLlSalary;
    private LinearLayout mCenterLlSetting;
    private RectangleView mRvIc;
    private TextView mTvGw;
    private TextView mTvName;
    /**
     * Holds the last parsed response and is written in the success callback.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_center;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCenterLlLC = find(LinearLayout.class, R.id.center_ll_flow_path);
        mCenterLlKQ = find(LinearLayout.class, R.id.center_ll_kq);
        mCenterLlSalary = find(LinearLayout.class, R.id.center_ll_salary);
        mCenterLlSetting = find(LinearLayout.class, R.id.center_ll_setting);
        mRvIc = find(RectangleView.class, R.id.center_rv_ic);
        mTvName = find(TextView.class, R.id.center_tv_name);
        mTvGw = find(TextView.class, R.id.center_tv_gw);
        //数据初始化
        initData();
        //点击事件
        setOnclick();
    }

    private void initData() {
        getData();
    }

    private void setOnclick() {
        mCenterLlLC.setOnClickListener(this);
        mCenterLlKQ.setOnClickListener(this);
        mCenterLlSalary.setOnClickListener(this);
        mCenterLlSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_ll_flow_path:
                startActivity(new Intent(getActivity(), FlowPathActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.center_ll_kq:
                startActivity(new Intent(getActivity(), MyAttendanceActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.center_ll_salary:
                // The salary row opens no screen; tapping it shows a short toast.
                ToastUtils.showShort(getActivity(), "正在开发中...");
                break;
            case R.id.center_ll_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getData() {
        // The body sends an id entry with an empty value, plus the platform tag and the session
        // key from getUid().
        Map<String, String> map = new HashMap<>();
        map.put("id", "");
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://test-oa.example/api/dept/mailuserinfo", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                mUserInfoBean = new Gson().fromJson(data, UserInfoBean.class);
                // Entry 0 of data.cont is the one read. An empty list would throw
                // IndexOutOfBoundsException before any view is updated.
                String avatar = mUserInfoBean.data.cont.get(0).avatar;
                // TextUtils.isEmpty treats null and empty alike. A non-empty URL is loaded by
                // Picasso with me_ic shown while loading; otherwise me_ic is set directly.
                if (!TextUtils.isEmpty(avatar)) {
                    Picasso.with(getActivity())
                            .load(avatar)
                            .placeholder(R.mipmap.me_ic)
                            .into(mRvIc);
                } else {
                    mRvIc.setImageResource(R.mipmap.me_ic);
                }
                mTvName.setText(mUserInfoBean.data.cont.get(0).real_name);
                mTvGw.setText(mUserInfoBean.data.cont.get(0).prof_name);
            }

            // Errors leave the avatar and texts at their layout defaults; nothing is shown or
            // retried here.
            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
