/*
 * Shows four notification rows (approvals, workflow reminders, announcements and office
 * reminders), each with an unread badge, a latest time and a short description. Each resume or
 * pull-to-refresh calls getFlowData. It posts the session key, parses the JSON reply into
 * NoticeFragmentBean and writes the counts, times and descriptions into the views. The unread
 * counts are summed in add and shown in the title. initialViews must fill the view fields before
 * getFlowData or setOnclick runs, because both use those fields. Tapping a row opens the matching
 * list screen with a slide transition.
 */
package com.priratra.office.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseFragment;
import com.priratra.office.adapter.NoticelvAdapter;
import com.priratra.office.bean.NoticeFragmentBean;
import com.priratra.office.ui.center.MeApproveActivity;
import com.priratra.office.ui.notice.MeetDataActivity;
import com.priratra.office.ui.notice.NoticeListActivity;
import com.priratra.office.ui.notice.NoticeRemindListActivity;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知fragment
 * fragment_notice.xml
 * 审批、流程提醒、公告、办公提醒
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,SwipeRefreshView.OnLoadListener {
     /**
     * 审批、消息、工作、公告
     */
    private RelativeLayout mNoticeRlSp;
    private RelativeLayout mNoticeRlXx;
    private RelativeLayout mNoticeRlWork;
    private RelativeLayout mNoticeRlTz;
    private ArrayList<String> list ;

    /*未读条数*/
    private TextView mNoticeTvNum;
    private TextView mNoticeTvZhNum;
    private TextView mNoticeTvTzNum;
    private TextView mNoticeTvTitle;
    private TextView mNoticeTvWorkNum;

    /*最近审批时间*/
    private TextView mNoticeTvSpTime;
    private TextView mNoticeTvZhTime;
    private TextView mNoticeTvTzTime;
    private TextView mNoticeTvWorkTime;

    /*信息内容*/
    private TextView mNoticeTvSpDescribe;
    private TextView mNoticeTvZhDescribe;
    private TextView mNoticeTvTzDescribe;
    private TextView mNoticeTvWorkDescribe;

    private NoticelvAdapter mNoticelvAdapter;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Holds the most recently parsed reply, and each successful fetch replaces it. The success
     * callback reads all row data from it.
     */
    private NoticeFragmentBean mNoticeFragmentBean;
    //通知消息数量条数
    private int add = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void initialViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNoticeTvTitle =find(TextView.class, R.id.notice_tv_title);
        mNoticeRlSp =find(RelativeLayout.class, R.id.notice_rl_sp);
        mNoticeRlXx =find(RelativeLayout.class, R.id.notice_rl_xx);
        mNoticeRlTz =find(RelativeLayout.class, R.id.notice_rl_tz);
        mNoticeRlTz =find(RelativeLayout.class, R.id.notice_rl_tz);

        mNoticeTvNum = find(TextView.class, R.id.notice_tv_n_num);
        mNoticeTvZhNum = find(TextView.class, R.id.notice_tv_zh_num);
        mNoticeTvTzNum = find(TextView.class, R.id.notice_tv_tz_num);

        mNoticeTvSpTime = find(TextView.class, R.id.notice_tv_sp_time);
        mNoticeTvZhTime = find(TextView.class, R.id.notice_tv_zh_time);
        mNoticeTvTzTime = find(TextView.class, R.id.notice_tv_tz_time);

        mNoticeTvSpDescribe = find(TextView.class, R.id.notice_tv_sp_describe);
        mNoticeTvZhDescribe = find(TextView.class, R.id.notice_tv_zh_describe);
        mNoticeTvTzDescribe = find(TextView.class, R.id.notice_tv_tz_describe);
        mNoticeTvWorkDescribe = find(TextView.class, R.id.notice_tv_work_describe);

        mNoticeTvWorkTime = find(TextView.class, R.id.notice_tv_work_time);
        mNoticeTvWorkNum = find(TextView.class, R.id.notice_tv_work_num);
        mNoticeRlWork = find(RelativeLayout.class, R.id.notice_rl_work);

        // The same refresh view is used again by both callbacks of getFlowData to stop the
        // spinner.
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);

        // initData and setOnclick both depend on the find calls above, so they must stay after
        // them.
        initData();
        setOnclick();
    }

    /**
     * 设置监听
     */
    private void setOnclick() {
        mNoticeRlSp.setOnClickListener(this);
        mNoticeRlXx.setOnClickListener(this);
        mNoticeRlTz.setOnClickListener(this);
        mNoticeRlWork.setOnClickListener(this);
    }

    /**
     * 初始数据
     */
    private void initData() {
                // Registers this fragment for both pull-to-refresh (onRefresh) and load-more
                // (onLoad). onLoad does nothing here.
                swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_4F));
                swipeRefreshLayout.setOnRefreshListener(this);
                swipeRefreshLayout.setOnLoadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are fetched again on every resume, so returning from a screen opened by
        // onClick shows fresh badges.
        add = 0;
        getFlowData();
    }

    /**
     * 获取通知数量数据
     */
    private void getFlowData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("http://oa.example/api/notify/getnotifynum", map, new BaseCallback(getActivity()) {
            @Override
            public void onSuccessCallBack(String data) {
                // Stops the refresh indicator before any parsing, so it closes even if a later
                // step throws.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                mNoticeFragmentBean = new Gson().fromJson(data, NoticeFragmentBean.class);
                // Clears the total before summing. Without this, a pull-to-refresh would add the
                // new counts onto the previous ones.
                add =0;
                // Every count sits in this single try. A null or non-numeric count ends the block
                // and skips the rows after it, and those badges keep their old state. The title
                // and the time/description code below still run.
                try{
                    // A count of "0" hides the badge, and any other value is added to the total.
                    // Badges are capped for display: pending "5" shows "5", while "120" adds 120
                    // to add but shows "99+".
                    if (!mNoticeFragmentBean.data.notify.pending.equals("0")) {
                        add = add + Integer.parseInt(mNoticeFragmentBean.data.notify.pending);
                        mNoticeTvNum.setVisibility(View.VISIBLE);
                        int pending = Integer.parseInt(mNoticeFragmentBean.data.notify.pending);
                        if (pending<100) {
                            mNoticeTvNum.setText(mNoticeFragmentBean.data.notify.pending);
                        } else {
                            mNoticeTvNum.setText("99+");
                        }
                    } else {
                        mNoticeTvNum.setVisibility(View.GONE);
                        // Each zero branch resets the title to the plain text. The total written
                        // after the try overwrites it when add is above zero.
                        mNoticeTvTitle.setText("通知消息");
                    }
                    if (!mNoticeFragmentBean.data.notify.workflow_num.equals("0")) {
                        add = add + Integer.parseInt(mNoticeFragmentBean.data.notify.workflow_num);
                        mNoticeTvZhNum.setVisibility(View.VISIBLE);
                        // Workflow and announcement badges show the raw string with no 99+ cap.
                        mNoticeTvZhNum.setText(mNoticeFragmentBean.data.notify.workflow_num);
                    } else {
                        mNoticeTvZhNum.setVisibility(View.GONE);
                        mNoticeTvTitle.setText("通知消息");
                    }
                    // The announcement count has its own try, so a bad value there still lets the
                    // meeting count be processed.
                    try{
                    if (!mNoticeFragmentBean.data.notify.adev_num.equals("0")) {
                        add = add + Integer.parseInt(mNoticeFragmentBean.data.notify.adev_num);
                        mNoticeTvTzNum.setVisibility(View.VISIBLE);
                        mNoticeTvTzNum.setText(mNoticeFragmentBean.data.notify.adev_num);
                    } else {
                            mNoticeTvTzNum.setVisibility(View.GONE);
                            mNoticeTvTitle.setText("通知消息");
                    }
                    }catch (Exception e){}
                    if (!mNoticeFragmentBean.data.notify.meeting_num.equals("0")) {
                        add = add + Integer.parseInt(mNoticeFragmentBean.data.notify.meeting_num);
                        mNoticeTvWorkNum.setVisibility(View.VISIBLE);
                        int meeting = Integer.parseInt(mNoticeFragmentBean.data.notify.meeting_num);
                        // Meeting counts use the same 99+ cap as pending.
                        if (meeting<100) {
                            mNoticeTvWorkNum.setText(mNoticeFragmentBean.data.notify.meeting_num);
                        } else {
                            mNoticeTvWorkNum.setText("99+");
                        }
                    } else {
                        mNoticeTvWorkNum.setVisibility(View.GONE);
                        mNoticeTvTitle.setText("通知消息");
                    }
                }catch (Exception e){}
                // Example: pending "3", workflow "0", announcements "2", meeting "0" gives add 5
                // and the title "通知消息(5)". If every count is zero, the plain title set by the zero
                // branches stays.
                if(add > 0){
                    mNoticeTvTitle.setText("通知消息("+ String.valueOf(add)+")");
                }

                // These lines read the four nested data objects directly, outside the try blocks
                // above.
                mNoticeTvSpTime.setText(mNoticeFragmentBean.data.notify.pending_data.update_time);
                mNoticeTvZhTime.setText(mNoticeFragmentBean.data.notify.workflow_data.update_time);
                mNoticeTvTzTime.setText(mNoticeFragmentBean.data.notify.adev_data.update_time);
                mNoticeTvWorkTime.setText(mNoticeFragmentBean.data.notify.meeting_data.update_time);

                // A null name means there is no recent item, so placeholder text is shown.
                // Otherwise the name and real_name are shown, separated by two spaces.
                if (mNoticeFragmentBean.data.notify.pending_data.name == null) {
                    mNoticeTvSpDescribe.setText("暂无新审批");
                } else {
                    mNoticeTvSpDescribe.setText(mNoticeFragmentBean.data.notify.pending_data.name + "  " + mNoticeFragmentBean.data.notify.pending_data.real_name);
                }

                if (mNoticeFragmentBean.data.notify.workflow_data.name == null) {
                    mNoticeTvZhDescribe.setText("暂无新流程提醒");
                } else {
                    mNoticeTvZhDescribe.setText(mNoticeFragmentBean.data.notify.workflow_data.name + "  " + mNoticeFragmentBean.data.notify.workflow_data.real_name);
                }
                if (mNoticeFragmentBean.data.notify.adev_data.name == null) {
                    mNoticeTvTzDescribe.setText("暂无新公告");
                } else {
                    mNoticeTvTzDescribe.setText(mNoticeFragmentBean.data.notify.adev_data.name + "  " + mNoticeFragmentBean.data.notify.adev_data.real_name);
                }
                // The meeting row tests real_name with isEmpty, so both null and "" show the
                // placeholder. Only real_name is displayed.
                if (TextUtils.isEmpty(mNoticeFragmentBean.data.notify.meeting_data.real_name)) {
                    mNoticeTvWorkDescribe.setText("暂无新办公提醒");
                } else {
                    mNoticeTvWorkDescribe.setText(mNoticeFragmentBean.data.notify.meeting_data.real_name);
                }
            }

            @Override
            public void onErrorCallBack() {
                // On failure only the spinner is stopped, and every view keeps its previous
                // content.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each row id opens one activity. The slide animation is applied right after startActivity
        // so that it affects this transition.
        switch (v.getId()) {
            case R.id.notice_rl_sp:
                startActivity(new Intent(getActivity(), MeApproveActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.notice_rl_xx:
                startActivity(new Intent(getActivity(), NoticeRemindListActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.notice_rl_tz:
                startActivity(new Intent(getActivity(), NoticeListActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.notice_rl_work:
                startActivity(new Intent(getActivity(), MeetDataActivity.class));
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the resume fetch. add is reset inside the callback, so repeated
        // refreshes do not accumulate.
        getFlowData();
    }

    @Override
    public void onLoad() {

    }
}
