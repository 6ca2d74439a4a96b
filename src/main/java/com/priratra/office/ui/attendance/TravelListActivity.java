/*
 * Shows the user's business-travel records as a paged list, loaded by a POST request, with
 * pull-to-refresh, load-more and a date-range filter dialog. initData loads the first page.
 * onRefresh and the filter's commit button reset paging to zero before calling getData, and onLoad
 * moves paging forward by one page. The paging offset, both dates and type_id live in fields that
 * every request sends. The success callback replaces the list when page is 0 and appends to it
 * otherwise. The date pickers write into TextViews that initDialog creates, and they are opened
 * only by clicks on those views.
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
import com.priratra.office.adapter.TravelInfoLvAdapter;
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

public class TravelListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    /**
     * Empty until a date is picked in the filter dialog, so the first request sends both dates as
     * empty strings. Each holds only the date part of the picker result.
     */
    private String start_date = "", end_date = "";
    /**
     * Row offset sent as "start". It is kept equal to page * length, so page 2 sends 24.
     */
    private int start = 0;
    private String type_id = "";

    private ImageView mIvBack,mIvSx;
    private TextView mTvTitle, mTvType, mTvStartTime, mTvEndTime, mTvCommit;
    private LinearLayout mRlInfo,mRlunInfo;
    private ListView mLvInfo;
    private GridView mGvType;
    private SwipeRefreshView swipeRefreshLayout;
    private Dialog mDialog;

    private LeaveListBean bean;
    private List<LeaveListBean.DataBean.ListBean> mList;
    private TravelInfoLvAdapter adapter;
    private CustomOverDatePicker customDatePickerStart, customDatePickerend;
    private LeaveDialogTypeAdapter leaveAdapter;


    /**
     * Zero-based page index. getData uses it to choose between replacing the list (0) and
     * appending to it (above 0).
     */
    private int page = 0;
    /**
     * Rows asked for per request. Together with page it gives the offset.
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
        mTvTitle=find(TextView.class,R.id.base_tv_title);
        mIvBack=find(ImageView.class,R.id.base_iv_back);
        mIvSx=find(ImageView.class,R.id.base_iv_sx);
        mRlInfo=find(LinearLayout.class,R.id.leave_rl_info);
        mRlunInfo=find(LinearLayout.class,R.id.leave_rl_uninfo);
        mLvInfo=find(ListView.class,R.id.leave_lv_info);
        swipeRefreshLayout=find(SwipeRefreshView.class,R.id.swipRefresh);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("我的出差记录");
        getData();
        initDataPicker();
    }

    /**
     * Builds one picker for the start date and one for the end date, each bounded to the years
     * 2010 through 2099. Each result handler keeps only the text before the first space, so the
     * time part of the picked value is dropped. The chosen date is stored in its field and shown
     * in black on the filter dialog.
     */
    private void initDataPicker() {
        customDatePickerStart = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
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
        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.base_iv_sx:
                initDialog();
                break;
            case R.id.pop_leave_tv_start_time:
                // A saved date is reopened with " 00:00" added, which puts it back in the
                // date-time form the picker's bounds use. Without a saved date the picker opens at
                // Utils.getData().
                if (!TextUtils.isEmpty(start_date) &&!start_date.equals("请选择开始时间")) {
                    customDatePickerStart.show(start_date + " 00:00");
                }else{
                    customDatePickerStart.show(Utils.getData());
                }
                break;
            case R.id.pop_leave_tv_end_time:
                if (!TextUtils.isEmpty(end_date) && !end_date.equals("请选择结束时间")) {
                    customDatePickerend.show(end_date + " 00:00");
                }else{
                    customDatePickerend.show(Utils.getData());
                }
                break;
            case R.id.pop_leave_tv_commit:
                // The commit button checks that a start date and an end date are set, in that
                // order, and stops at the first one missing with a toast.
                if (TextUtils.isEmpty(start_date) || start_date.equals("请选择开始时间")) {
                    toast("请选择开始时间");
                }else if (TextUtils.isEmpty(end_date) || end_date.equals("请选择结束时间")) {
                    toast("请选择结束时间");
                } else {
                    // The query runs only while the dialog is showing; paging is reset first so
                    // the filtered rows replace the list from the first row.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        initCommit();
                        getData();
                    }
                }
                break;
        }
    }

    /**
     * Builds a new full-screen dialog on every tap of the filter icon, so its TextViews replace
     * the ones held in the fields. The saved dates are shown only when both are set. Otherwise
     * both views show gray prompts, even if one date was already picked. The leave_ll_list section
     * of the shared layout is hidden.
     */
    private void initDialog(){
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_leave_info_sx, null);
        mTvStartTime = (TextView) view.findViewById(R.id.pop_leave_tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.pop_leave_tv_end_time);
        mTvCommit = (TextView) view.findViewById(R.id.pop_leave_tv_commit);
        mTvType = (TextView) view.findViewById(R.id.leave_tv_type);
        view.findViewById(R.id.leave_ll_list).setVisibility(View.GONE);

        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        if (!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date)) {
            mTvStartTime.setText(start_date);
            mTvEndTime.setText(end_date);
            mTvStartTime.setTextColor(Color.BLACK);
            mTvEndTime.setTextColor(Color.BLACK);
        }
        else{
            mTvStartTime.setText("请选择开始时间");
            mTvStartTime.setTextColor(Color.GRAY);
            mTvEndTime.setText("请选择结束时间");
            mTvEndTime.setTextColor(Color.GRAY);
        }

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }
    /**
     * 联网请求
     */
    private void getData() {
        // Every request sends the current paging offset and both filter dates, so a refresh after
        // filtering keeps the filter.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(start));
        map.put("length", "" + length);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("type_id", type_id);
        HttpUtils.doPost("https://oa.example/api/attendance/businesstravellist", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Stops the refresh or load indicator before the response is parsed. The error
                // path does the same.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                bean = new Gson().fromJson(data, LeaveListBean.class);
                // Page 0 replaces mList and attaches a new adapter, so earlier rows are dropped.
                // Later pages append to the same list, and notifyDataSetChanged redraws it.
                if (page == 0) {
                    mList = bean.getData().getList();
                    //判断当前集合长度
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        adapter = new TravelInfoLvAdapter(TravelListActivity.this, mList);
                        mLvInfo.setAdapter(adapter);
                    } else {
                        setLayoutShow(false);
                    }

                } else {
                    if (bean.getData().getList().size() > 0) {
                        mList.addAll(bean.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty later page leaves the rows already shown and only shows a
                        // toast.
                        TravelListActivity.this.toast("没有更多数据了");
                    }

                }

            }

            @Override
            public void onErrorCallBack() {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // A failed first page hides the list. A failed load-more keeps the shown rows and
                // steps the paging back so that page is asked for again.
                if (page > 0) {
                    page--;
                    start = page * length;
                } else {
                    setLayoutShow(false);
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resets paging to the first page and keeps the chosen dates, then reloads.
        initCommit();
        getData();
    }

    /**
     * 加载
     */
    @Override
    public void onLoad() {
        // Moves to the next page: from page 0, page becomes 1 and start becomes 12 before the
        // request.
        page++;
        start = page * length;
        getData();
    }

    /**
     * Switches between the list layout and the empty-state layout. Exactly one of the two is
     * visible after each call.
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
     * Returns paging to the first page. The success callback then treats the next response as a
     * replacement, because it checks page == 0.
     */
    private void initCommit() {
        page = 0;
        start = 0;
    }
}
