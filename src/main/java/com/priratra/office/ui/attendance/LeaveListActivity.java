/*
 * Shows the signed-in user's leave records in a pull-to-refresh list that loads more rows page by
 * page, with a full-screen filter dialog for a date range and a leave type. Every load goes
 * through getData, which posts the paging offset and the current filters, then either replaces the
 * list (first page) or appends to it (later pages). The filter dialog can open only after a
 * response has been parsed, because its type grid is built from the last parsed response. Refresh
 * and filter commit reset paging to the first page, while load-more advances it and a failed load
 * steps it back.
 */
package com.priratra.office.ui.attendance;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.LeaveDialogTypeAdapter;
import com.priratra.office.adapter.LeaveInfoLvAdapter;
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

/**
 * Acts as the click, refresh and load-more listener for its own views and for the views inside the
 * filter dialog, so every tap from either place is dispatched by view id in onClick.
 */
public class LeaveListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    /**
     * The start and end TextViews belong to the filter dialog and stay null until initDialog has
     * run. The date picker handlers write into them, and the pickers can only be opened from that
     * dialog.
     */
    private TextView mTvTitle, mTvStartTime, mTvEndTime;
    private ImageView mIvBack, mIvSx;
    private TextView mTvCommit;
    /**
     * setLayoutShow shows one of these at a time: the list container when there are rows, the
     * empty-state container otherwise.
     */
    private LinearLayout mRlInfo, mRlunInfo;
    private ListView mLvInfo;
    private GridView mGvType;

    /**
     * A new dialog is built on every tap of the filter button, and commit acts only while this
     * dialog is showing.
     */
    private Dialog mDialog;

    private SwipeRefreshView swipeRefreshLayout;

    //数据
    private LeaveListBean bean;
    /**
     * Rows currently shown; the first page of each load replaces them and later pages extend them.
     */
    private List<LeaveListBean.DataBean.ListBean> mList;
    private LeaveInfoLvAdapter adapter;
    private LeaveDialogTypeAdapter leaveAdapter;
    private CustomOverDatePicker customDatePickerStart;
    private CustomOverDatePicker customDatePickerend;

    /**
     * Filter dates in the date-only form the pickers produce; an empty value means no date was
     * chosen, and it is still sent to the server as an empty string.
     */
    private String start_date = "";
    private String end_date = "";

    /**
     * Row offset sent to the server, kept equal to page * length; for example page 2 with length
     * 12 gives start 24.
     */
    private int start = 0;
    /**
     * Selected leave type id as text; it is empty until the filter dialog first opens, which then
     * sets it to the preselected type.
     */
    private String type_id = "";
    private int page = 0;// 页数
    private int length = 12;//当前加载页面数据条数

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
        mTvTitle = (TextView) find(TextView.class, R.id.base_tv_title);
        mIvBack = (ImageView) find(ImageView.class, R.id.base_iv_back);
        mIvSx = (ImageView) find(ImageView.class, R.id.base_iv_sx);
        mRlInfo = (LinearLayout) find(LinearLayout.class, R.id.leave_rl_info);
        mRlunInfo = (LinearLayout) find(LinearLayout.class, R.id.leave_rl_uninfo);
        mLvInfo = (ListView) find(ListView.class, R.id.leave_lv_info);
        swipeRefreshLayout = (SwipeRefreshView) find(SwipeRefreshView.class, R.id.swipRefresh);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("我的请假记录");
        initDataPicker();
        getData();
    }

    /**
     * Builds the two date pickers once. Each writes the picked date into its field and into the
     * matching dialog TextView, and turns that text black to mark it as chosen.
     */
    private void initDataPicker() {
        customDatePickerStart = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only the text before the first space, dropping the time of day, since the
                // picker is set not to show a specific time.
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
                // The dialog needs the type list from a parsed response, so this tap does nothing
                // until a load has succeeded.
                if (bean != null) {
                    initDialog();
                }
                break;
            case R.id.pop_leave_tv_start_time:
                // Reopens at the previously chosen day, appending a midnight time to match the
                // picker's date-time format; with no choice yet it opens at the value from
                // Utils.getData().
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    customDatePickerStart.show(Utils.getData());
                } else {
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
                // Checks the start date, then the end date, then the type; the first one missing
                // is reported in a toast and the dialog stays open.
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    toast("请选择开始时间");
                } else if (TextUtils.isEmpty(end_date) || end_date.equals("请选择结束时间")) {
                    toast("请选择结束时间");
                } else if (TextUtils.isEmpty(type_id)) {
                    toast("请选择请假类型");
                } else {
                    // Dismisses the dialog, resets paging and reloads with the new filters, so the
                    // result replaces the list instead of being appended.
                    if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                            initCommit();
                            getData();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the filter dialog fresh from the last parsed response. It restores the chosen dates
     * or shows grey placeholder prompts, preselects the saved type and shows the dialog full
     * screen.
     */
    private void initDialog() {
        mDialog = new Dialog(LeaveListActivity.this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_leave_info_sx, null);
        mTvStartTime = (TextView) view.findViewById(R.id.pop_leave_tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.pop_leave_tv_end_time);
        mTvCommit = (TextView) view.findViewById(R.id.pop_leave_tv_commit);
        mGvType = (GridView) view.findViewById(R.id.pop_leave_gv_type);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        // Chosen dates are restored only when both are set; if either is empty, both fields show
        // placeholders.
        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            mTvStartTime.setText(start_date);
            mTvEndTime.setText(end_date);
            mTvStartTime.setTextColor(Color.BLACK);
            mTvEndTime.setTextColor(Color.BLACK);
        } else {
            mTvStartTime.setText("请选择开始时间");
            mTvStartTime.setTextColor(Color.GRAY);
            mTvEndTime.setText("请选择结束时间");
            mTvEndTime.setTextColor(Color.GRAY);
        }
        // Finds the grid position of the saved type id, keeping position 0 when no id is saved or
        // none matches.
        int type_position = 0;
        if (!TextUtils.isEmpty(type_id)) {
            for (int i = 0; i < bean.getData().getType().size(); i++) {
                String type_id_new = String.valueOf(bean.getData().getType().get(i).getId());
                if (type_id.equals(type_id_new)) {
                    type_position = i;
                }
            }
        }
        leaveAdapter = new LeaveDialogTypeAdapter(LeaveListActivity.this, bean.getData().getType(), type_position);
        // Sets type_id to the preselected type at once, so a commit without touching the grid
        // still filters by that type.
        type_id = String.valueOf(bean.getData().getType().get(type_position).getId());
        mGvType.setAdapter(leaveAdapter);
        leaveAdapter.setOnCallBack(new LeaveDialogTypeAdapter.CallBack() {
            @Override
            public void select(int position) {
                // A grid tap updates the filter id and moves the adapter's checked mark; nothing
                // reloads until commit.
                type_id = String.valueOf(bean.getData().getType().get(position).getId());
                leaveAdapter.checkPosition(position);
            }
        });
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be requested before content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        mDialog.setCanceledOnTouchOutside(true);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    //    platform,session_key,start=0,length=12,start_date,end_date,type_id
    private void getData() {
        // Sends the paging window together with the current filters; unset filters go out as empty
        // strings.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(start));
        map.put("length", 12 + "");
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("type_id", type_id);
        HttpUtils.doPost("https://test-esoa.example/api/attendance/leavelist", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                //刷新完成
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // bean is replaced on every successful response, so the next filter dialog uses
                // the most recent type list.
                bean = new Gson().fromJson(data, LeaveListBean.class);
                // On the first page the list and adapter are rebuilt, and the row count decides
                // between the list and the empty layout. On later pages the rows are appended to
                // mList and the adapter is notified, or only a no-more-data toast is shown when
                // the page is empty.
                if (page == 0) {
                    mList = bean.getData().getList();
                    if (mList.size() > 0) {
                        //列表不为空
                        setLayoutShow(true);
                        adapter = new LeaveInfoLvAdapter(LeaveListActivity.this, mList);
                        mLvInfo.setAdapter(adapter);
                    } else {
                        //为空
                        setLayoutShow(false);
                    }
                } else {
                    if (bean.getData().getList().size() > 0) {
                        mList.addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        toast("没有更多数据了");
                    }
                }
            }

            // A failed first page shows the empty layout; a failed load-more keeps the shown rows
            // and steps the paging back.
            @Override
            public void onErrorCallBack() {
                //刷新完成
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                if (page > 0) {
                    page--;
                    start = page * length;
                } else {
                    //为空
                    setLayoutShow(false);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        initCommit();
        getData();
    }

    @Override
    public void onLoad() {
        // The page is advanced before the request and rolled back if the request fails.
        page++;
        // For example, page 0 becomes 1 and start becomes 12, asking the server for rows from
        // offset 12.
        start = page * length;
        getData();
    }

    private void setLayoutShow(boolean show) {
        if (show) {
            mRlInfo.setVisibility(View.VISIBLE);
            mRlunInfo.setVisibility(View.GONE);
        } else {
            mRlInfo.setVisibility(View.GONE);
            mRlunInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets both paging counters so the next getData is treated as a first page and replaces the
     * list.
     */
    private void initCommit() {
        page = 0;
        start = 0;
    }

}
