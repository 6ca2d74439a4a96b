/*
 * Loads the user's normal sign-in records with status "all" through a POST request and lists them,
 * or shows an empty-state layout when the list is empty or the request fails. initialViews binds
 * the views and then calls initData, which sets the title and fetches once. The fragment has no
 * refresh or paging, so a new load happens only when initialViews runs again.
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
import com.priratra.office.adapter.SignMonthRecordLvAdapter;
import com.priratra.office.bean.SignMonthRecordFragnentBean;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignMonthRecordFragment extends BaseFragment {
    private TextView mSignMonthTvTitle;
    private ListView mSignMonthLv;
    private LinearLayout mLlInfo, mLlUnInfo;

    private SignMonthRecordFragnentBean mSignMonthRecordFragnentBean;
    private ArrayList<SignMonthRecordFragnentBean.List> mList;
    private SignMonthRecordLvAdapter mSignMonthRecordLvAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_month_record;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        mSignMonthTvTitle = find(TextView.class, R.id.month_sign_tv_month_title);
        mSignMonthLv = find(ListView.class, R.id.month_sign_lv);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    private void initData() {
        // Takes the first seven characters of Utils.getData() as the title. substring throws
        // StringIndexOutOfBoundsException if that string is shorter than seven characters.
        mSignMonthTvTitle.setText(Utils.getData().substring(0, 7));
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("status", "all");
        // The request carries only the platform, the session key from getUid() and status "all".
        // No month or offset is sent, so the server decides which records come back.
        HttpUtils.doPost("https://oa.example/api/sign/normal_detail", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                mSignMonthRecordFragnentBean = new Gson().fromJson(data, SignMonthRecordFragnentBean.class);
                // The parsed data.list is used directly with no null check. A response without it
                // fails at the size check below.
                mList = mSignMonthRecordFragnentBean.data.list;
                if (mList.size() > 0) {
                    setLayoutShow(true);
                    // A new adapter is created for each successful response, so the list shows
                    // only the latest result.
                    mSignMonthRecordLvAdapter = new SignMonthRecordLvAdapter(SignMonthRecordFragment.this.getContext(), mList);
                    mSignMonthLv.setAdapter(mSignMonthRecordLvAdapter);
                } else {
                    setLayoutShow(false);
                }
            }

            @Override
            public void onErrorCallBack() {
                // On failure the empty-state layout replaces whatever list was shown before.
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
