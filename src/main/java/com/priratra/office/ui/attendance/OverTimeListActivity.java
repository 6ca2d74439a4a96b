/*
 * Shows the signed-in user's overtime records as a paged list fetched by POST. The screen supports
 * pull-to-refresh, load-more, and a filter dialog for a start date, an end date and an overtime
 * type. Paging state lives in page and start, with start always page times length; onRefresh and a
 * confirmed filter reset both before getData, and onLoad advances them. Each successful response
 * replaces bean, and the dialog builds its type grid from bean's type list, so the filter icon
 * does nothing until a response has been parsed. The chosen dates and type_id go with every
 * request.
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
import com.priratra.office.adapter.OverTimeInfoLvAdapter;
import com.priratra.office.bean.LeaveListBean;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomOverDatePicker;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverTimeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    private ImageView mIvBack, mIvSx;
    private TextView mTvTitle;
    private ListView mLvInfo;
    private LinearLayout mRlInfo, mRlunInfo;
    private OverTimeInfoLvAdapter adapter;
    private SwipeRefreshView swipeRefreshLayout;
    private LeaveListBean bean;
    private List<LeaveListBean.DataBean.ListBean> mList;
    private Dialog mDialog;
    private TextView mTvStartTime, mTvEndTime, mTvCommit, mTvType;
    private CustomOverDatePicker customDatePickerStart, customDatePickerend;
    /**
     * Filter dates in "yyyy-MM-dd" form; they stay empty until a day is picked, and getData sends
     * them unchanged either way.
     */
    private String start_date = "", end_date = "";
    /**
     * Row offset sent to the server and kept equal to page * length, so page 3 with length 12 asks
     * from row 36.
     */
    private int start = 0;
    /**
     * Id of the chosen type as a string. It is empty on the first request, then set each time the
     * dialog opens and on each grid tap.
     */
    private String type_id = "";
    private GridView mGvType;
    private LeaveDialogTypeAdapter leaveAdapter;
    /**
     * Zero-based page index: zero makes the next response replace the list, and anything higher
     * appends to it.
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
        mTvTitle.setText("我的加班记录");
        getData();
        initDataPicker();
    }

    private void initDataPicker() {
        customDatePickerStart = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only the date part of the picked time, e.g. "2015-03-07 00:00" becomes
                // "2015-03-07".
                start_date = time.split(" ")[0];
                mTvStartTime.setText(start_date);
                mTvStartTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerStart.showSpecificTime(false);
        customDatePickerStart.setIsLoop(true);

        customDatePickerend = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                end_date = time.split(" ")[0];
                mTvEndTime.setText(end_date);
                mTvEndTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerend.showSpecificTime(false);
        customDatePickerend.setIsLoop(true);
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
                // initDialog reads the type list from bean, so the dialog opens only after a
                // response has been parsed.
                if (bean != null) {
                    initDialog();
                }
                break;
            case R.id.pop_leave_tv_start_time:
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    customDatePickerStart.show(Utils.getData());
                } else {
                    // Appends midnight so the picker reopens on the chosen day, e.g. "2015-03-07
                    // 00:00".
                    customDatePickerStart.show(start_date + " 00:00");
                }
                break;
            case R.id.pop_leave_tv_end_time:
                if (TextUtils.isEmpty(end_date) || end_date.equals("请选择结束时间")) {
                    customDatePickerend.show(Utils.getData());
                } else {
                    customDatePickerend.show(end_date + " 00:00");
                }
                break;
            case R.id.pop_leave_tv_commit:
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    toast("请选择开始时间");
                    break;
                }
                if (TextUtils.isEmpty(end_date) || end_date.equals("请选择结束时间")) {
                    toast("请选择结束时间");
                    break;
                }
                // Confirm is reachable only from the dialog, and building the dialog fills
                // type_id, so this check passes once the dialog has opened.
                if (TextUtils.isEmpty(type_id)) {
                    toast("请选择请假类型");
                    break;
                }
                // The request goes out only while the dialog is still showing, after paging is
                // reset so the filtered result replaces the list from page zero.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    initCommit();
                    getData();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on every open and rebinds the date fields and the type grid to its fresh
     * views, so picker handlers write to the dialog on screen.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.pop_leave_info_sx, null);
        mTvStartTime = (TextView) view.findViewById(R.id.pop_leave_tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.pop_leave_tv_end_time);
        mTvCommit = (TextView) view.findViewById(R.id.pop_leave_tv_commit);
        mTvType = (TextView) view.findViewById(R.id.leave_tv_type);
        // 加班类型
        mTvType.setText("加班类型");
        mGvType = (GridView) view.findViewById(R.id.pop_leave_gv_type);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // If either date is missing, both fields show gray prompts even when the other was chosen;
        // otherwise both show their dates in black.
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

        // Finds where the current type_id sits in the type list so the grid highlights it; with no
        // match, or nothing chosen yet, the first entry is used. E.g. ids 3, 5, 8 with type_id "5"
        // give index 1, and duplicate ids leave the last match.
        int index = 0;
        if (!TextUtils.isEmpty(type_id)) {
            for (int i = 0; i < bean.getData().getType().size(); i++) {
                String id = String.valueOf(bean.getData().getType().get(i).getId());
                if (type_id.equals(id)) {
                    index = i;
                }
            }
        }
        leaveAdapter = new LeaveDialogTypeAdapter(this, bean.getData().getType(), index);
        // Opening the dialog writes the highlighted type into type_id. A dialog closed without
        // confirming still changes the type sent by later refreshes and loads.
        type_id = String.valueOf(bean.getData().getType().get(index).getId());

        mGvType.setAdapter(leaveAdapter);
        leaveAdapter.setOnCallBack(new LeaveDialogTypeAdapter.CallBack() {
            @Override
            public void select(int position) {
                // A grid tap stores the tapped type and moves the highlight; nothing is sent until
                // confirm.
                type_id = String.valueOf(bean.getData().getType().get(position).getId());
                leaveAdapter.checkPosition(position);
            }
        });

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
        HttpUtils.doPost("https://test-esoa.example/api/attendance/overtimelist", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                Gson gson = new Gson();
                // Replaced on load-more responses too, so the next dialog builds its grid from the
                // newest type list.
                bean = gson.fromJson(data, LeaveListBean.class);

                // Page zero replaces mList with the response's list and builds a new adapter; an
                // empty first page switches to the empty layout.
                if (page == 0) {
                    mList = bean.getData().getList();
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        adapter = new OverTimeInfoLvAdapter(OverTimeListActivity.this, mList);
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
        // Pull-to-refresh reloads from the first page and keeps the current dates and type.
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
