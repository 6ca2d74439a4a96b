/*
 * Shows the user's own workflow requests as a list fetched ten rows at a time, with
 * pull-to-refresh, load-more and a full-screen filter dialog. The filter state lives in activity
 * fields: category name and id, workflow, status code and start and end dates. getApplyForData
 * posts these fields with the session key from getUid() and a row offset. On success it either
 * replaces the list when pager is 0 or appends to it. The filter dialog edits the fields through a
 * shared picker dialog (initLcDialog) and two date pickers built once in initDatePicker. Its
 * confirm button turns names into ids and requests the first page again. Tapping a row opens its
 * detail screen through CenterUtils.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.MeApplyForLvAdapter;
import com.priratra.office.bean.MeApplyForBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomFlowDatePicker;
import com.priratra.view.PickerView;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的申请
 */

public class MeApplyForActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {
    private ImageView mApplyForIvBack, mApplyForIvSX;
    private TextView mApplyForTvTitle;
    /**
     * Holds the most recently parsed response and is replaced on every successful request,
     * including appended pages. Its workflow_type list feeds the category and workflow pickers and
     * the name-to-id lookups.
     */
    private MeApplyForBean mMeApplyForBean;
    private ListView mApproveLv;
    private MeApplyForLvAdapter mMeApplyForLvAdapter;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Backs the list adapter. The first page assigns the response's list object itself, and later
     * pages add their rows to that same list, so notifyDataSetChanged is enough to show them.
     */
    private ArrayList<MeApplyForBean.List> mList;
    private Dialog mDialog, mDeptDialog;
    private TextView mSpFl, mSpLc, mTvStartTime, mTvEndTime;
    private CustomFlowDatePicker customDatePickerStart, customDatePickerEnd;
    /**
     * Each holds a picker result split on the space, so index 0 is the date part and index 1 the
     * time.
     */
    private String[] mTimeStart, mTimeEnd;
    /**
     * Category picker entries, rebuilt on each tap of the category field as "全部" followed by every
     * workflow_type name.
     */
    private ArrayList<String> fldata = new ArrayList<>();
    /**
     * Workflow names of the confirmed category, preceded by "全部". It is empty until a category
     * other than "全部" is confirmed, which keeps the workflow picker closed.
     */
    private ArrayList<String> lcdata = new ArrayList<>();
    private ArrayAdapter arr_adapter;
    //分类名称
    private String mStrFl = "", mStrFlid = "all";
    //流程名称
    private String mStrLc = "all";
    //流程状态
    private String mStrType = "all";
    //开始时间和结束时间
    private String mStrStartTime = "", mStrEndTime = "";
    //分页参数
    private int pager = 0;
    //分页id
    private int pager_id = 0;
    /**
     * mLlInfo wraps the list and mLlUnInfo is the empty-state view. setLayoutShow makes exactly
     * one of them visible.
     */
    private LinearLayout mLlInfo, mLlUnInfo;
    /**
     * False until the first onResume, which only sets it. That first resume is skipped because
     * initData has already requested page 0. Every later resume, for example on returning from a
     * detail screen, reloads page 0 with the current filters.
     */
    private boolean isFirst = false;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_apply_for;
    }

    @Override
    protected void initView() {
        mApplyForTvTitle = find(TextView.class, R.id.base_tv_title);
        mApplyForIvBack = find(ImageView.class, R.id.base_iv_back);
        mApplyForIvSX = find(ImageView.class, R.id.apply_for_iv_sx);
        mApproveLv = find(ListView.class, R.id.pitch_on_user_lv);
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    @Override
    protected void initData() {
        mApplyForTvTitle.setText("我的申请");
        //请求列表数据
        getApplyForData(0, "", "", "all", "all", "all");
        // The pickers are built here, but their handlers write into mTvStartTime and mTvEndTime,
        // which exist only after initDialog. That order holds because the pickers are shown only
        // from that dialog's date fields.
        initDatePicker();
    }

    @Override
    protected void setOnClick() {
        mApplyForIvBack.setOnClickListener(this);
        mApplyForIvSX.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        // The position indexes mList directly. The detail screen receives the row's module_id,
        // record_id and id plus a fixed page id.
        mApproveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String app_page_id = "credit_detail";
                CenterUtils.goWorkDetails(MeApplyForActivity.this,
                        mList.get(position).module_id, mList.get(position).record_id,
                        mList.get(position).id, app_page_id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            // Before the first successful response mMeApplyForBean is null, and the resulting
            // exception is caught, so the tap does nothing. Without workflow_type the dialog is
            // not opened either.
            case R.id.apply_for_iv_sx:
                try {
                    if (mMeApplyForBean.data.workflow_type != null) {
                        initDialog();
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets both paging counters so the response handler replaces the list rather than
        // appending to it.
        if (isFirst) {
            pager = 0;
            pager_id = 0;
            getApplyForData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
        } else {
            isFirst = true;
        }

    }

    /**
     * 筛选弹窗初始化
     */
    private void initDialog() {
        // A new dialog is built on every open, and its widgets are restored from the filter
        // fields. Edits made in a dismissed dialog stay in those fields until the next confirm.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_apply_for_sx, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mDialog.show();
        mTvStartTime = (TextView) mDialog.findViewById(R.id.pop_apply_tv_start_time);
        mTvEndTime = (TextView) mDialog.findViewById(R.id.pop_apply_tv_end_time);
        mSpFl = (TextView) mDialog.findViewById(R.id.pop_apply_tv_fl);
        mSpLc = (TextView) mDialog.findViewById(R.id.pop_apply_tv_lc);
        TextView mTvJx = (TextView) mDialog.findViewById(R.id.pop_apply_tv_jx);
        TextView mTvWc = (TextView) mDialog.findViewById(R.id.pop_apply_tv_wc);
        TextView mTvWtg = (TextView) mDialog.findViewById(R.id.pop_apply_tv_wtg);
        TextView mTvYCH = (TextView) mDialog.findViewById(R.id.pop_apply_tv_ycx);
        TextView mTvXs = (TextView) mDialog.findViewById(R.id.pop_apply_tv_xs);
        final List<TextView> textViews = new ArrayList<>();
        textViews.add(mTvJx);
        textViews.add(mTvWc);
        textViews.add(mTvWtg);
        textViews.add(mTvYCH);
        // Dates are shown only when both are set. Otherwise the grey placeholder texts appear, and
        // the date and confirm handlers also treat these as "not set".
        if (!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)) {
            mTvStartTime.setTextColor(Color.BLACK);
            mTvStartTime.setText(mStrStartTime);
            mTvEndTime.setTextColor(Color.BLACK);
            mTvEndTime.setText(mStrEndTime);
        } else {
            mTvStartTime.setTextColor(Color.GRAY);
            mTvStartTime.setText("请选择开始时间");
            mTvEndTime.setTextColor(Color.GRAY);
            mTvEndTime.setText("请选择结束时间");
        }
        // A status button is highlighted only after one has been chosen. With "all" every button
        // keeps the unselected style from the layout.
        if (!mStrType.equals("all")) {
            changeView(mStrType, textViews);
        }
        // At this point mStrLc may hold a workflow id, which the code below swaps for its display
        // name. Cancelling the dialog puts the captured value back.
        final String lcId = mStrLc;
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mStrLc = lcId;
            }
        });
        // With a category chosen, a stored workflow id is matched inside that category's workflow
        // list and replaced by its name for display. The name is turned back into an id by the
        // confirm button.
        if (!TextUtils.isEmpty(mStrFl) && !mStrFl.equals("全部")) {
            mSpFl.setText(mStrFl);
            if (!TextUtils.isEmpty(mStrLc) && !mStrLc.equals("all") && !mStrLc.equals("全部")) {
                int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                for (int i = 0; i < mMeApplyForBean.data.workflow_type.get(strid).workflow.size(); i++) {
                    if (mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).id.equals(mStrLc)) {
                        mStrLc = String.valueOf(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).name);
                        mSpLc.setText(mStrLc);
                    }
                }
            } else {
                mSpLc.setText("全部");
            }

        } else {
            mSpFl.setText("全部");
            mSpLc.setText("全部");
        }
        mSpFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared and refilled on each tap, so entries do not pile up across
                // taps.
                if (fldata != null) {
                    fldata.clear();
                }
                fldata.add("全部");
                if (mMeApplyForBean.data.workflow_type.size() > 0) {
                    for (int i = 0; i < mMeApplyForBean.data.workflow_type.size(); i++) {
                        fldata.add(mMeApplyForBean.data.workflow_type.get(i).name);
                    }
                }
                initLcDialog("选择分类", fldata);
            }
        });
        mSpLc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The workflow picker opens only after a specific category has been confirmed,
                // because only that step fills lcdata.
                if (lcdata.size() > 0) {
                    initLcDialog("选择流程", lcdata);
                }
            }
        });
        mTvXs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mStrStartTime) && !mStrStartTime.equals("请选择开始时间")) {
                    if (!TextUtils.isEmpty(mStrEndTime) && !mStrEndTime.equals("请选择结束时间")) {
                        // Removes the leading "全部" entry from both picker lists.
                        fldata.remove("全部");
                        lcdata.remove("全部");
                        if (!TextUtils.isEmpty(mStrFl) && !mStrFl.equals("全部")) {
                            int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                            mStrFlid = String.valueOf(mMeApplyForBean.data.workflow_type.get(strid).id);
                            if (!TextUtils.isEmpty(mStrLc) && !mStrLc.equals("all") && !mStrLc.equals("全部")) {
                                int mStrLcid = AppUtil.getflTypeIndex(mMeApplyForBean.data.workflow_type.get(strid).workflow, mStrLc);
                                if (mStrLcid == -1) {
                                    mStrLc = "all";
                                } else {
                                    mStrLc = String.valueOf(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(mStrLcid).id);
                                }
                            } else {
                                mStrLc = "all";
                            }
                        } else {
                            mStrFlid = "all";
                        }
                        // Only pager is reset here. onLoad recomputes pager_id from pager, so the
                        // next load-more still starts at offset 10.
                        pager = 0;
                        getApplyForData(0, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
                        mDialog.dismiss();
                    } else {
                        toast("请选择结束时间");
                    }
                } else {
                    toast("请选择开始时间");
                }
            }
        });
        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker takes yyyy-MM-dd HH:mm, so the stored date gets " 00:00" appended.
                // With no date stored, it opens at the value from Utils.getData().
                if (!TextUtils.isEmpty(mStrStartTime) && !mStrStartTime.equals("请选择开始时间")) {
                    customDatePickerStart.show(mStrStartTime + " 00:00");
                } else {
                    customDatePickerStart.show(Utils.getData());
                }
            }
        });
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mStrEndTime) && !mStrEndTime.equals("请选择结束时间")) {
                    customDatePickerEnd.show(mStrEndTime + " 00:00");
                } else {
                    customDatePickerEnd.show(Utils.getData());
                }
            }
        });
        // The four status buttons send row_status codes "1", "3", "4" and "5", in list order.
        // changeView maps each code back to its button's position.
        mTvJx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrType = "1";
                changeView(mStrType, textViews);
            }
        });
        mTvWc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrType = "3";
                changeView(mStrType, textViews);
            }
        });
        mTvWtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrType = "4";
                changeView(mStrType, textViews);
            }
        });
        mTvYCH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStrType = "5";
                changeView(mStrType, textViews);
            }
        });

    }

    /**
     * 更改视图样式
     *
     * @param select
     * @param textViews
     */
    private void changeView(String select, List<TextView> textViews) {
        // Turns a status code into a button position: "1"→0, "3"→1, "4"→2, "5"→3. An unknown code
        // keeps 0. For example, "4" gives index 2, so the third button gets the selected colour
        // and background and the other three are reset to the plain style.
        int selectIndex = 0;
        switch (select) {
            case "1":
                selectIndex = 0;
                break;
            case "3":
                selectIndex = 1;
                break;
            case "4":
                selectIndex = 2;
                break;
            case "5":
                selectIndex = 3;
                break;
        }
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            if (i == selectIndex) {
                textView.setTextColor(0xff4F97D5);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
            } else {
                textView.setTextColor(0xff9B9B9B);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
            }
        }
    }

    /**
     * 选择流程或者选择分类弹窗初始化
     */
    private void initLcDialog(final String title, ArrayList mData) {
        // A single picker dialog serves both the category and workflow choices. The title string
        // decides which filter field the commit button writes.
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        // The default choice is the entry at index size/2; with five entries it is index 2. The
        // one-element array lets the anonymous listeners update it when onSelect reports a new
        // entry.
        final String[] selectStr = {mData.get(mData.size() / 2).toString()};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                // Confirming a category resets the workflow to "all" and rebuilds lcdata from that
                // category's workflows. Choosing "全部" leaves lcdata empty, so the workflow field
                // stays at "全部".
                if (title.equals("选择分类")) {
                    mStrLc = "all";
                    mSpLc.setText("全部");

                    if (lcdata != null) {
                        lcdata.clear();
                    }
                    mStrFl = selectStr[0];
                    mSpFl.setText(mStrFl);
                    if (!mStrFl.equals("全部")) {
                        lcdata.add("全部");
                        fldata.remove("全部");
                        int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                        for (int j = 0; j < mMeApplyForBean.data.workflow_type.get(strid).workflow.size(); j++) {
                            lcdata.add(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(j).name);
                        }
                    }
                } else {
                    // The workflow is stored by name. The confirm button in initDialog converts it
                    // to an id before any request.
                    mStrLc = selectStr[0];
                    mSpLc.setText(mStrLc);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectStr[0] = text;
            }
        });
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        // Both pickers accept dates from 2010 to 2099. Their handlers keep only the date part,
        // which is both shown and stored as the filter value.
        customDatePickerStart = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTimeStart = time.split(" ");
                mTvStartTime.setText(mTimeStart[0]);
                mStrStartTime = mTvStartTime.getText().toString();
                mTvStartTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm

        customDatePickerEnd = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTimeEnd = time.split(" ");
                mTvEndTime.setText(mTimeEnd[0]);
                mStrEndTime = mTvEndTime.getText().toString();
                mTvEndTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
    }

    /**
     * 我的申请接口
     */
    private void getApplyForData(int pager_id, String mStrStartTime,
                                 String mStrEndTime, String mStrFlid, String mStrLc, String mStrType) {
        // The parameters shadow the fields of the same names, so the request sends exactly the
        // values the caller passed. "start" is a row offset and "length" is fixed at 10, matching
        // the step used in onLoad.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(pager_id));
        map.put("length", "10");
        map.put("type_id", mStrFlid);
        map.put("workflow_id", mStrLc);
        map.put("row_status", mStrType);
        map.put("start_date", mStrStartTime);
        map.put("end_date", mStrEndTime);
        map.put("action", "get");
        HttpUtils.doPost("https://test-esoa.example/api/flowwork/myflow", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Stops the refresh or load indicator before the response is parsed.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                mMeApplyForBean = new Gson().fromJson(data, MeApplyForBean.class);
                // pager, not the offset argument, decides whether to replace or append. A fresh
                // adapter is created for page 0, and an empty first page shows the empty view
                // instead.
                if (pager == 0) {
                    mList = mMeApplyForBean.data.list;
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        mMeApplyForLvAdapter = new MeApplyForLvAdapter(getApplicationContext(), mList, 0);
                        mApproveLv.setAdapter(mMeApplyForLvAdapter);
                        //更新
                        mMeApplyForLvAdapter.notifyDataSetChanged();
                    } else {
                        setLayoutShow(false);
                    }

                } else {
                    // An empty later page leaves the list as it is and only shows a toast. pager
                    // is not rolled back here, unlike the error path.
                    if (mMeApplyForBean.data.list.size() > 0) {
                        mList.addAll(mMeApplyForBean.data.list);
                        mMeApplyForLvAdapter.notifyDataSetChanged();
                    } else {
                        toast("没有更多数据了");
                    }
                }
            }

            @Override
            public void onErrorCallBack() {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // On failure of the first page the empty view is shown; a failed later page keeps
                // the listed rows and steps the page counter back.
                if (pager == 0) {
                    setLayoutShow(false);
                } else {
                    pager--;
                }
            }
        });
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Resets to the first page with the current filters. The success handler then replaces the
        // list because pager is 0.
        pager = 0;
        pager_id = 0;
        getApplyForData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    /**
     * 上拉加载回调
     */
    @Override
    public void onLoad() {
        // pager goes up before the request, and the offset is pager × 10. For example, the third
        // page has pager 2 and start 20. A failed request steps pager back, so a retry asks for
        // the same offset.
        ++pager;
        pager_id = pager * 10;
        getApplyForData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    /**
     * true shows the list and hides the empty view; false does the reverse.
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
