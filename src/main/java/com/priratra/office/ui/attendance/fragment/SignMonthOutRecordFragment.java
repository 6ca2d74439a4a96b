/*
 * Loads the user's outside sign-in records with status "all" through one POST request and shows
 * them in a list. When the list is empty or the request fails, it shows an empty-state layout
 * instead. initialViews binds the views first and then calls initData, which sets the title and
 * starts the request. The request sends no month value, so the title is set separately from what
 * the server returns.
 */
package com.priratra.office.ui.attendance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseFragment;
import com.priratra.office.adapter.SignMonthRecordOutLvAdapter;
import com.priratra.office.bean.SignMonthOutRecordFragmentBean;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignMonthOutRecordFragment extends BaseFragment {

    private TextView mSignOutMonthTvTitle;
    private ListView mSignOutMonthLv;
    private LinearLayout mLlInfo, mLlUnInfo;

    private ArrayList<SignMonthOutRecordFragmentBean.List> mList;
    private SignMonthRecordOutLvAdapter mSignMonthRecordOutLvAdapter;
    private SignMonthOutRecordFragmentBean bean;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_month_out_record;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        mSignOutMonthTvTitle = find(TextView.class, R.id.month_sign_out_tv_month_title);
        mSignOutMonthLv = find(ListView.class, R.id.month_sign_out_lv);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    private void initData() {
        // The title is the first seven characters of the string Utils.getData() returns. A shorter
        // string would make substring throw StringIndexOutOfBoundsException.
        mSignOutMonthTvTitle.setText(Utils.getData().substring(0, 7));
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("status", "all");
        HttpUtils.doPost("https://oa.example/api/sign/outside_detail", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                // Each success builds a new adapter over the freshly parsed list rather than
                // updating the old one. The list is read without null checks, so the response must
                // contain data.list.
                bean = new Gson().fromJson(data, SignMonthOutRecordFragmentBean.class);
                mList = bean.data.list;
                if (mList.size() > 0) {
                    setLayoutShow(true);
                    mSignMonthRecordOutLvAdapter = new SignMonthRecordOutLvAdapter(SignMonthOutRecordFragment.this.getContext(), mList);
                    mSignOutMonthLv.setAdapter(mSignMonthRecordOutLvAdapter);
                } else {
                    setLayoutShow(false);
                }
            }

            @Override
            public void onErrorCallBack() {
                // A failed request shows the empty-state layout, even if rows from an earlier load
                // were visible.
                setLayoutShow(false);
            }
        });

    }

    /**
     * 判断界面显示
     *
     * @param isShow
     */
    private void setLayoutShow(boolean isShow) {
        if (isShow) {
            mLlInfo.setVisibility(View.VISIBLE);
            mLlUnInfo.setVisibility(View.GONE);
        } else {
            mLlInfo.setVisibility(View.GONE);
            mLlUnInfo.setVisibility(View.VISIBLE);
        }
    }
}
