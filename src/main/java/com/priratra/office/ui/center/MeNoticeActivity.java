/*
 * Lists the user's notice workflow records ten at a time, with pull-to-refresh, load-more, a
 * filter dialog and a read mark sent when an unread row is tapped. getAfterApproveData is the
 * single list loader. initData, onResume, onRefresh, onLoad and the filter's confirm button all
 * call it, passing the filter fields, and the pager field decides whether a response replaces or
 * extends mList. Each successful response also replaces mMeApplyForBean, whose workflow_type tree
 * feeds the category and workflow pickers, so the filter dialog opens only after a response has
 * arrived. Picker choices are kept as display names until confirm maps them to ids.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.MeNoticeLvAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 类   名：MeNoticeActivity
 * 功能描述：知会
 */
public class MeNoticeActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {
    private ListView mApproveLv;
    private MeNoticeLvAdapter mMeNoticeLvAdapter;
    /**
     * On page 0 this becomes the response's own list object. Later pages addAll into it, and the
     * adapter built on it shows the new rows after notifyDataSetChanged.
     */
    private ArrayList<MeApplyForBean.List> mList;
    /**
     * Latest parsed response, replaced on every successful load; the filter dialog reads its
     * workflow_type categories and their workflow lists.
     */
    private MeApplyForBean mMeApplyForBean;
    private ImageView mNoticeIvBack;
    private ImageView mNoticeIvSx;
    private TextView mNoticeTvTitle;
    private SwipeRefreshView swipeRefreshLayout;
    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;

    //筛选
    private Dialog mDialog;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private CustomFlowDatePicker customDatePickerStart;
    private CustomFlowDatePicker customDatePickerEnd;
    /**
     * Picker result split at the space; index 0 is the date part, the only part kept.
     */
    private String[] mTimeStart;
    private String[] mTimeEnd;
    private TextView mSpFl;
    private TextView mSpLc;
    /**
     * Category names for the category picker, rebuilt on each tap with "全部" first.
     */
    private ArrayList<String> fldata = new ArrayList<>();
    /**
     * Workflow names of the chosen category, with "全部" first; stays empty until a category other
     * than "全部" is committed, which keeps the workflow picker from opening.
     */
    private ArrayList<String> lcdata = new ArrayList<>();
    /**
     * Picker dialog, created anew each time initLcDialog runs.
     */
    private Dialog mDeptDialog;
    //流程分类名称
    private String mStrFl = "";
    //流程分类ID
    private String mStrFlid = "all";
    //流程ID
    private String mStrLc = "all";
    //流程状态
    private String mStrType = "all";
    //起始时间
    private String mStrStartTime = "";
    //结束时间
    private String mStrEndTime = "";
    /**
     * Zero-based page number: 0 means a response replaces the list, above 0 means it is appended.
     */
    private int pager = 0;
    /**
     * Request offset, always pager * 10, matching the "length" of 10 sent with each request.
     */
    private int pager_id = 0;
    /**
     * False until the first onResume has passed.
     */
    private boolean isFirst = false;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_notcie;
    }

    @Override
    protected void initView() {
        mNoticeTvTitle = find(TextView.class, R.id.base_tv_title);
        mNoticeIvBack = find(ImageView.class, R.id.base_iv_back);
        mNoticeIvSx = find(ImageView.class, R.id.notice_iv_sx);
        mApproveLv = find(ListView.class, R.id.notice_lv);

        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);

    }

    @Override
    protected void initData() {
        mNoticeTvTitle.setText("知会消息");
        // First load: offset 0, no date range, every filter "all"; pager is still 0, so the
        // response replaces the list.
        getAfterApproveData(0, "", "", "all", "all", "all");
        // The pickers are built here but shown only from the filter dialog, whose date views their
        // handlers write into.
        initDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows initData, which has already loaded page 0, so it is skipped;
        // later resumes reload page 0 with the stored filters, which the next refresh or load
        // also uses.
        if (isFirst) {
            pager = 0;
            getAfterApproveData(0, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mNoticeIvBack.setOnClickListener(this);
        mNoticeIvSx.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_4F));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        mApproveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the record's detail page, passing its module_id, record_id and id.
                String app_page_id = "credit_detail";
                CenterUtils.goWorkDetails(MeNoticeActivity.this,
                        mList.get(position).module_id,
                        mList.get(position).record_id,mList.get(position).id, app_page_id);

                // "0" marks an unread row. The flowread request leaves the row in mList as it is,
                // so the shown read state changes only after a reload.
                if (mList.get(position).is_read.equals("0")) {
                    getData(mList.get(position).id);
                }
            }
        });
    }


    /**
     * 筛选界面
     */
    private void initDialog() {
        // The dialog and its views are rebuilt on every open, so the code below restores the shown
        // state from the filter fields.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_apply_for_sx, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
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

        // Order matters: changeView highlights by position, 0 to 3 for status codes "1", "3", "4",
        // "5". The confirm view mTvXs is not part of this list.
        final List<TextView> textViews = new ArrayList<>();
        textViews.add(mTvJx);
        textViews.add(mTvWc);
        textViews.add(mTvWtg);
        textViews.add(mTvYCH);

        // Dates are shown only when both are set; otherwise both views show grey hints.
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

        if (!mStrType.equals("all")) {
            changeView(mStrType, textViews);
        }

        // When a category was chosen, its name is shown; otherwise both pickers show "全部".
        if (!TextUtils.isEmpty(mStrFl) && !mStrFl.equals("全部")) {
            mSpFl.setText(mStrFl);
            if (!TextUtils.isEmpty(mStrLc) && !mStrLc.equals("all") && !mStrLc.equals("全部")) {
                // On reopen mStrLc still holds the id applied last time; this loop shows its
                // display name, which the apply step later maps to an id again.
                int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                for (int i = 0; i < mMeApplyForBean.data.workflow_type.get(strid).workflow.size(); i++) {
                    if (mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).id.equals(mStrLc)) {
                        mSpLc.setText(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).name + "");
                    }
                }
            } else {
                mSpLc.setText("全部");
            }
        } else {
            mSpFl.setText("全部");
            mSpLc.setText("全部");
        }

        // fldata is rebuilt from the latest response on each tap, so categories always match
        // mMeApplyForBean.
        mSpFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // lcdata is filled only after a specific category is committed, so the workflow picker
        // opens only when it has entries.
        mSpLc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lcdata.size() > 0) {
                    initLcDialog("选择流程", lcdata);
                }
            }
        });

        // Confirm requires both dates and then turns the picked names into ids. For example, if
        // mStrFl names the category at index 2 of workflow_type, mStrFlid becomes that entry's id.
        // The text on mSpLc is then looked up among that category's workflows, and a name that is
        // not found (-1) falls back to "all".
        mTvXs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mStrStartTime) && !mStrStartTime.equals("请选择开始时间")) {
                    if (!TextUtils.isEmpty(mStrEndTime) && !mStrEndTime.equals("请选择结束时间")) {
                        // Strips the "全部" entries that the pickers put first in these lists.
                        fldata.remove("全部");
                        lcdata.remove("全部");
                        if (!TextUtils.isEmpty(mStrFl) && !mStrFl.equals("全部")) {
                            int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                            mStrFlid = mMeApplyForBean.data.workflow_type.get(strid).id + "";
                            if (!TextUtils.isEmpty(mStrLc) && !mStrLc.equals("all") && !mStrLc.equals("全部")) {
                                int mStrLcid = AppUtil.getflTypeIndex(mMeApplyForBean.data.workflow_type.get(strid).workflow, mSpLc.getText().toString());
                                if (mStrLcid == -1) {
                                    mStrLc = "all";
                                } else {
                                    mStrLc = mMeApplyForBean.data.workflow_type.get(strid).workflow.get(mStrLcid).id + "";
                                }

                            } else {
                                mStrLc = "all";
                            }
                        } else {
                            mStrFlid = "all";
                        }
                        // Resetting pager makes the filtered result replace the list rather than
                        // append to it.
                        pager = 0;
                        getAfterApproveData(0, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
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
                if (!TextUtils.isEmpty(mStrStartTime) && !mStrStartTime.equals("请选择开始时间")) {
                    // The picker takes a date-time string, but only the date is stored, so "
                    // 00:00" is appended to rebuild the full form.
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

        // Each status button stores its status code and highlights itself; the code is sent as
        // "row_status" on the next confirm.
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
     * Highlights the button at the index matching the status code in blue on the selected
     * background, and resets every other button to grey.
     */
    private void changeView(String select, List<TextView> textViews) {
        // A code outside "1", "3", "4", "5" leaves index 0, so the first button would be
        // highlighted.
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
                textView.setTextColor(0xFF4F97D5);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
            } else {
                textView.setTextColor(0xFF9B9B9B);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
            }

        }
    }

    /**
     * Shows a one-column picker over mData. The title string decides what commit does: "选择分类"
     * commits a category, any other title commits a workflow.
     */
    private void initLcDialog(final String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        // Default choice before any scroll is the middle entry, e.g. index 2 of 5 entries;
        // onSelect overwrites it. A one-element array lets the inner listeners change it.
        final String[] selectStr = {mData.get(mData.size() / 2).toString()};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("选择分类")) {
                    // A new category discards the previous workflow choice and rebuilds lcdata
                    // from that category's workflows.
                    mStrLc = "all";
                    mSpLc.setText("全部");
                    if (lcdata != null) {
                        lcdata.clear();
                    }
                    mStrFl = selectStr[0];
                    mSpFl.setText(mStrFl);

                    // Picking "全部" leaves lcdata empty, so the workflow picker stays closed.
                    if (!mStrFl.equals("全部")) {
                        lcdata.add("全部");
                        fldata.remove("全部");
                        int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                        for (int j = 0; j < mMeApplyForBean.data.workflow_type.get(strid).workflow.size(); j++) {
                            lcdata.add(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(j).name);
                        }
                    }

                } else {
                    // The workflow is stored by name here. The confirm step maps it to an id
                    // through the text of mSpLc.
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
     * Both pickers accept dates from 2010 to 2099. Each handler keeps only the date part of the
     * result, shows it in black, and stores it as the filter value.
     */
    private void initDatePicker() {

        customDatePickerStart = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The result has the form "date time"; only the part before the space is kept.
                mTimeStart = time.split(" ");
                mTvStartTime.setText(mTimeStart[0]);
                mStrStartTime = mTvStartTime.getText().toString();
                mTvStartTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");

        //同上
        customDatePickerEnd = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeEnd = time.split(" ");
                mTvEndTime.setText(mTimeEnd[0]);
                mStrEndTime = mTvEndTime.getText().toString();
                mTvEndTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
    }

    /**
     * Back finishes the activity and then calls goBack. The filter icon opens the dialog only when
     * a response with categories has arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.notice_iv_sx:
                // Before the first response mMeApplyForBean is null; the exception is caught, so
                // the tap does nothing.
                try {
                    if (mMeApplyForBean.data.workflow_type != null) {
                        initDialog();
                    }
                } catch (Exception e) {
                }


                break;
        }
    }

    /**
     * Marks one record as read on the server. The call is asynchronous on OkHttp's thread, and its
     * response and failure are both ignored.
     */
    private void getData(String id) {
        RequestBody body = new FormBody.Builder()
                .add("platform", "app")
                .add("session_key", getUid())
                .add("id", id)
                .build();

        // The URL passes through HttpUtils.rewrite before use; the list request passes its URL to
        // HttpUtils.doPost directly.
        Request request = new Request.Builder().url(HttpUtils.rewrite("https://test-esoa.example/api/flowwork/flowread")).post(body).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // 请求失败
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // 请求成功

            }
        });
    }

    /**
     * The parameters shadow the fields of the same names. The page branch below reads the field
     * pager, so callers must set pager before calling, and the offset parameter only sets "start".
     */
    private void getAfterApproveData(int pager_id, String mStrStartTime, String mStrEndTime, String mStrFlid, String mStrLc, String mStrType) {
        Map<String, String> map = new HashMap<>();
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
        HttpUtils.doPost("https://test-esoa.example/api/flowwork/reading", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The refresh or load indicator is stopped on every success, even when err is
                // nonzero.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                mMeApplyForBean = new Gson().fromJson(data, MeApplyForBean.class);
                // A nonzero err leaves the list and views unchanged, although mMeApplyForBean has
                // already been replaced.
                if (mMeApplyForBean.err == 0) {
                    if (pager == 0) {
                        mList = mMeApplyForBean.data.list;
                        if (mList.size() > 0) {
                            setLayoutShow(true);
                            // A first page always gets a fresh adapter bound to the new list.
                            mMeNoticeLvAdapter = new MeNoticeLvAdapter(getApplicationContext(), mList, 2);
                            mApproveLv.setAdapter(mMeNoticeLvAdapter);
                            mMeNoticeLvAdapter.notifyDataSetChanged();
                        } else {
                            setLayoutShow(false);
                        }
                    } else {
                        // An empty later page only shows a toast, and the existing rows stay.
                        if (mMeApplyForBean.data.list.size() > 0) {
                            mList.addAll(mMeApplyForBean.data.list);
                            mMeNoticeLvAdapter.notifyDataSetChanged();
                        } else {
                            toast("没有更多数据了");
                        }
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
     * Pull-to-refresh reloads offset 0 with the current filters, replacing the list.
     */
    @Override
    public void onRefresh() {
        pager = 0;
        pager_id = pager * 10;
        getAfterApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    @Override
    public void onLoad() {
        // Page 2 asks for offset 20. The counter is incremented before the request, so an empty
        // load still advances it; a failed load steps it back.
        pager++;
        pager_id = pager * 10;
        getAfterApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    /**
     * Shows either the list container or the empty-state view, never both.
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
