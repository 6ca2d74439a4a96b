/*
 * Shows the signed-in user's score records as a paged list fetched by POST. The list supports
 * pull-to-refresh, load-more, and a filter dialog that picks a start month and an end month.
 * Paging state lives in page and start, and start is always page times length. onRefresh and a
 * confirmed filter reset both to zero before calling getData, while onLoad advances them.
 * getData's success handler rebuilds the adapter for page zero and appends rows for later pages.
 * Every request sends the current start_date and end_date.
 */
package com.priratra.office.ui.attendance;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.LeaveDialogTypeAdapter;
import com.priratra.office.adapter.ScoreListInfoLvAdapter;
import com.priratra.office.bean.LeaveListBean;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomMonthDatePicker;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyScoreListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    private ImageView mIvBack, mIvSx;
    private TextView mTvTitle;
    private ListView mLvInfo;
    private LinearLayout mRlInfo, mRlunInfo;
    private ScoreListInfoLvAdapter adapter;
    private SwipeRefreshView swipeRefreshLayout;
    private LeaveListBean bean;
    private List<LeaveListBean.DataBean.ListBean> mList;
    private Dialog mDialog;
    private TextView mTvStartTime, mTvEndTime, mTvCommit, mTvType;
    private CustomMonthDatePicker customDatePickerStart, customDatePickerend;
    /**
     * Filter months in "yyyy-MM" form; they stay empty until a month is picked, and getData sends
     * them unchanged either way.
     */
    private String start_date = "", end_date = "";
    /**
     * Row offset sent to the server and kept equal to page * length, so page 2 with length 12 asks
     * from row 24.
     */
    private int start = 0;
    /**
     * This class never assigns it, so each request sends it empty.
     */
    private String type_id = "";
    private GridView mGvType;
    private LeaveDialogTypeAdapter leaveAdapter;
    /**
     * Zero-based page index: zero means the next response replaces the list, and anything higher
     * means it is appended.
     */
    private int page = 0;
    /**
     * Page size, used both as the request's length and to turn page into start.
     */
    private int length = 12;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_attendance_leave_list;
    }

    @Override
    protected void initView() {
        mTvTitle = find(TextView.class, R.id.base_tv_title);
        mIvBack = find(ImageView.class, R.id.base_iv_back);
        mIvSx = find(ImageView.class, R.id.base_iv_sx);
        mRlInfo = find(LinearLayout.class, R.id.leave_rl_info);
        mRlunInfo = find(LinearLayout.class, R.id.leave_rl_uninfo);
        mLvInfo = find(ListView.class, R.id.leave_lv_info);
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("我的绩效");
        getData();
        // The pickers are shown only from the filter dialog, so building them after the first
        // request starts is harmless. Their handlers write to dialog views that exist only once
        // initDialog has run.
        initDataPicker();
    }

    private void initDataPicker() {
        customDatePickerStart = new CustomMonthDatePicker(this, new CustomMonthDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the "yyyy-MM" prefix of the picked time, e.g. "2015-03-01 00:00" becomes
                // "2015-03".
                start_date = time.substring(0, 7);
                mTvStartTime.setText(start_date);
                mTvStartTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");

        customDatePickerend = new CustomMonthDatePicker(this, new CustomMonthDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                end_date = time.substring(0, 7);
                mTvEndTime.setText(end_date);
                mTvEndTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
    }

    @Override
    protected void setOnClick() {
        mIvBack.setOnClickListener(this);
        mIvSx.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.base_iv_sx:
                initDialog();
                break;
            case R.id.pop_leave_tv_start_time:
                // With no month chosen (empty, or equal to the prompt text) the picker opens at
                // Utils.getData(); otherwise it reopens on the chosen month.
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    customDatePickerStart.show(Utils.getData());
                } else {
                    // Turns "2015-03" back into a full time, "2015-03-1 00:00", so the picker
                    // starts on the chosen month.
                    customDatePickerStart.show(start_date + "-1 00:00");
                }
                break;
            case R.id.pop_leave_tv_end_time:
                if (TextUtils.isEmpty(end_date) || end_date.equals("请选择结束时间")) {
                    customDatePickerend.show(Utils.getData());
                } else {
                    customDatePickerend.show(end_date + "-1 00:00");
                }
                break;
            // Both months must be set. The request is sent only while the dialog is still showing,
            // and paging is reset first so the filtered result replaces the list.
            case R.id.pop_leave_tv_commit:
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    toast("请选择开始时间");
                    break;
                }
                if (TextUtils.isEmpty(end_date) || end_date.equals("请选择结束时间")) {
                    toast("请选择结束时间");
                    break;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    initCommit();
                    getData();
                }
                break;
        }
    }

    /**
     * Builds a fresh dialog on each tap of the filter icon and rebinds the date fields to its new
     * views, so picker handlers write to the dialog on screen.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pop_leave_info_sx, null);
        mTvStartTime = (TextView) view.findViewById(R.id.pop_leave_tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.pop_leave_tv_end_time);
        mTvCommit = (TextView) view.findViewById(R.id.pop_leave_tv_commit);
        mTvType = (TextView) view.findViewById(R.id.leave_tv_type);
        // Hides the leave_ll_list section of the shared layout; only the two month fields and the
        // confirm button get listeners here.
        view.findViewById(R.id.leave_ll_list).setVisibility(View.GONE);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // If either month is missing, both fields show gray prompts even when the other month was
        // chosen; otherwise both show their months in black.
        if (TextUtils.isEmpty(start_date) || TextUtils.isEmpty(end_date)) {
            mTvStartTime.setText("请选择开始时间");
            mTvStartTime.setTextColor(Color.GRAY);
            mTvEndTime.setText("请选择结束时间");
            mTvEndTime.setTextColor(Color.GRAY);
        } else {
            mTvStartTime.setText(start_date);
            mTvEndTime.setText(end_date);
            mTvStartTime.setTextColor(Color.BLACK);
            mTvEndTime.setTextColor(Color.BLACK);
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(start));
        map.put("length", "" + length);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("type_id", type_id);
        HttpUtils.doPost("https://test-esoa.example/api/attendance/myscorelist", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                Gson gson = new Gson();
                bean = gson.fromJson(data, LeaveListBean.class);
                // Page zero replaces mList with the response's list and builds a new adapter; an
                // empty first page switches to the empty layout instead.
                if (page == 0) {
                    mList = bean.getData().getList();
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        adapter = new ScoreListInfoLvAdapter(MyScoreListActivity.this, mList);
                        mLvInfo.setAdapter(adapter);
                    } else {
                        setLayoutShow(false);
                    }
                } else {
                    // Later pages are appended to mList and the adapter is notified; an empty
                    // later page only shows a toast.
                    if (bean.getData().getList().size() > 0) {
                        mList.addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        toast("没有更多数据了");
                    }
                }
            }

            @Override
            public void onErrorCallBack() {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // A failed first page shows the empty layout. A failed later page keeps the loaded
                // rows and steps the paging back so that page is asked for again.
                if (page > 0) {
                    page--;
                    start = (page * length);
                } else {
                    setLayoutShow(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page and keeps the current month filter.
        initCommit();
        getData();
    }

    @Override
    public void onLoad() {
        // Advances one page before requesting, e.g. page 1 to 2 makes start 24; onErrorCallBack
        // steps it back if the request fails.
        page++;
        start = (page * length);
        getData();
    }

    /**
     * true shows the list container and hides the empty one; false does the reverse.
     */
    private void setLayoutShow(boolean isShow) {
        if (isShow) {
            mRlInfo.setVisibility(View.VISIBLE);
            mRlunInfo.setVisibility(View.GONE);
        } else {
            mRlInfo.setVisibility(View.GONE);
            mRlunInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets paging to the first page; callers run it right before getData so the response
     * replaces the list.
     */
    private void initCommit() {
        page = 0;
        start = 0;
    }

}
