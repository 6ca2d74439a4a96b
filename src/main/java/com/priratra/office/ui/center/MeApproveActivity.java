/*
 * Shows a paged list of items waiting for the user's approval, loaded from a server and filtered
 * by date range, category, workflow and status. getApproveData posts the current filter fields
 * with a row offset. Its callback replaces the list when pager is 0 and appends to it otherwise,
 * so callers set pager before calling. Pull-to-refresh, load-more and later resumes move pager and
 * reuse the same filter fields. The filter dialog, its two list pickers and the two date pickers
 * edit those shared fields, and the dialog's apply button sends a fresh first-page request.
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
 * 审批
 */
public class MeApproveActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    private ImageView mApproveIvBack, mApproveIvSx;
    private ListView mApproveLv;
    /**
     * Last parsed response. Every successful request overwrites it, load-more pages included, and
     * its data.workflow_type supplies the category and workflow names for the filter pickers.
     */
    private MeApplyForBean mMeApplyForBean;
    private MeApplyForLvAdapter mMeApplyForLvAdapter;
    /**
     * Rows shown by the adapter: replaced on a first-page response, extended in place on later
     * pages, and indexed by position when a row is tapped.
     */
    private ArrayList<MeApplyForBean.List> mList;
    private TextView mApproveTvTitle;
    private Dialog mDialog, mDeptDialog;
    private CustomFlowDatePicker customDatePickerStart, customDatePickerEnd;
    private TextView mTvEndTime, mTvStartTime, mSpFl, mSpLc;
    /**
     * Results of splitting the date pickers' strings on spaces; only element 0, the part before
     * the first space, is used.
     */
    private String[] mTimeStart, mTimeEnd;
    /**
     * Category picker options, rebuilt on each open with "全部" first.
     */
    private ArrayList<String> fldata = new ArrayList<>();
    /**
     * Workflow names of the committed category, led by "全部"; it stays empty until a specific
     * category is committed, and while empty the workflow picker will not open.
     */
    private ArrayList<String> lcdata = new ArrayList<>();
    /**
     * Current filter state. mStrFl is a category name and mStrFlid its id or "all"; mStrLc holds a
     * workflow name while the dialog edits it and an id or "all" after apply; mStrType is "1",
     * "3", "4", "5" or "all"; empty dates send no date bounds.
     */
    private String mStrFl = "", mStrFlid = "all", mStrLc = "all", mStrType = "all", mStrStartTime = "", mStrEndTime = "";
    /**
     * pager is the page number and pager_id the row offset sent as "start"; with 10 rows per page,
     * page 2 gives offset 20.
     */
    private int pager = 0, pager_id = 0;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Stays false through the first onResume, so only later resumes reload the list.
     */
    private boolean isFirst = false;
    private LinearLayout mLlInfo, mLlUnInfo;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_approve;
    }

    @Override
    protected void initView() {
        mApproveTvTitle = find(TextView.class, R.id.base_tv_title);
        mApproveIvBack = find(ImageView.class, R.id.base_iv_back);
        mApproveIvSx = find(ImageView.class, R.id.approve_iv_sx);
        mApproveLv = find(ListView.class, R.id.approve_lv);
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    @Override
    protected void initData() {
        mApproveTvTitle.setText("待我审批");
        // First load: offset 0, no dates, and "all" for category, workflow and status, which
        // matches the field defaults.
        getApproveData(0, "", "", "all", "all", "all");
        // Both date pickers are built once here and reused by every filter dialog; their handlers
        // write into whichever date views the most recent dialog assigned.
        initDatePicker();
    }

    @Override
    protected void setOnClick() {
        mApproveIvBack.setOnClickListener(this);
        mApproveIvSx.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        mApproveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen using the tapped row's module, record, id and page
                // fields, read from mList, the list the adapter was built over.
                CenterUtils.goWorkDetails(MeApproveActivity.this, mList.get(position).module_id, mList.get(position).record_id, mList.get(position).id, mList.get(position).app_page_id);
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
            case R.id.apply_for_iv_sx:
                // The filter dialog opens only once a response has supplied workflow_type; while
                // mMeApplyForBean is still null the exception is caught and the tap does nothing.
                try {
                    if (mMeApplyForBean.data.workflow_type != null) {
                        initDialog();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.approve_iv_sx:
                try {
                    if (mMeApplyForBean.data.workflow_type != null) {
                        initDialog();
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload the first page with the filters already applied.
        if (isFirst) {
            pager = 0;
            pager_id = pager * 10;
            getApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
        } else {
            isFirst = true;
        }
    }

    private void initDialog() {
        // Each tap builds a new dialog and reassigns the view fields, so the pickers and date
        // handlers act on the newest dialog's views.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_apply_for_sx, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
        mTvStartTime = (TextView) mDialog.findViewById(R.id.pop_apply_tv_start_time);
        mTvEndTime = (TextView) mDialog.findViewById(R.id.pop_apply_tv_end_time);
        mSpFl = (TextView) mDialog.findViewById(R.id.pop_apply_tv_fl);
        mSpLc = (TextView) mDialog.findViewById(R.id.pop_apply_tv_lc);
        final TextView mTvJx = (TextView) mDialog.findViewById(R.id.pop_apply_tv_jx);// 进行中
        final TextView mTvWc = (TextView) mDialog.findViewById(R.id.pop_apply_tv_wc);//完成
        final TextView mTvWtg = (TextView) mDialog.findViewById(R.id.pop_apply_tv_wtg);//未通过
        final TextView mTvYCH = (TextView) mDialog.findViewById(R.id.pop_apply_tv_ycx);
        TextView mTvXs = (TextView) mDialog.findViewById(R.id.pop_apply_tv_xs);//显示

        // Order matters: changeView maps status codes "1", "3", "4" and "5" to indices 0 to 3 of
        // this list.
        final List<TextView> textViews = new ArrayList<>();
        textViews.add(mTvJx);
        textViews.add(mTvWc);
        textViews.add(mTvWtg);
        textViews.add(mTvYCH);

        // Saved dates are shown only when both are set; otherwise both views show gray
        // placeholders, even if one date was chosen earlier.
        if (TextUtils.isEmpty(mStrStartTime) || TextUtils.isEmpty(mStrEndTime)) {
            mTvStartTime.setTextColor(Color.GRAY);
            mTvStartTime.setText("请选择开始时间");
            mTvEndTime.setTextColor(Color.GRAY);
            mTvEndTime.setText("请选择结束时间");
        } else {
            mTvStartTime.setTextColor(Color.BLACK);
            mTvStartTime.setText(mStrStartTime);
            mTvEndTime.setTextColor(Color.BLACK);
            mTvEndTime.setText(mStrEndTime);
        }

        // With "all" no chip is restyled, so each keeps its layout styling.
        if (!mStrType.equals("all")) {
            changeView(mStrType, textViews);
        }


        // "全部" or an empty category shows "全部" for both pickers; otherwise the saved category name
        // is shown and the workflow is resolved below.
        if (TextUtils.isEmpty(mStrFl) || mStrFl.equals("全部")) {
            mSpFl.setText("全部");
            mSpLc.setText("全部");
        } else {
            mSpFl.setText(mStrFl);
            if (TextUtils.isEmpty(mStrLc) || mStrLc.equals("all") || mStrLc.equals("全部")) {
                mSpLc.setText("全部");
            } else {
                int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                for (int i = 0; i < mMeApplyForBean.data.workflow_type.get(strid).workflow.size(); i++) {
                    if (mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).id.equals(mStrLc)) {
                        // While the filter is applied, mStrLc holds a workflow id; here the picker
                        // shows the matching workflow name so the dialog shows and edits names.
                        // Apply reads the name from the picker and converts it back to an id.
                        mSpLc.setText(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).name + "");
                    }
                }
            }
        }

        mSpFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every open: "全部", then each category name in server order, so
                // categories A and B give [全部, A, B].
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
                // Opens only when lcdata has entries, which happens after a specific category is
                // committed in the category picker.
                if (lcdata.size() > 0) {
                    initLcDialog("选择流程", lcdata);
                }
            }
        });

        mTvXs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are required before applying. The checks read the saved fields, and
                // also rule out placeholder text stored in them.
                if (TextUtils.isEmpty(mStrStartTime) || mStrStartTime.equals("请选择开始时间")) {
                    toast("请选择开始时间");
                } else {
                    if (TextUtils.isEmpty(mStrEndTime) || mStrEndTime.equals("请选择结束时间")) {
                        toast("请选择结束时间");
                    } else {

                        fldata.remove("全部");
                        lcdata.remove("全部");


                        // Converts picker names back to ids: AppUtil.getLcTypeIndex finds the
                        // category index and takes its id. The workflow label is looked up by name
                        // with getflTypeIndex, where -1 falls back to "all". Example: workflow "X"
                        // with id 7 under the chosen category gives mStrLc = "7".
                        if (TextUtils.isEmpty(mStrFl) || mStrFl.equals("全部")) {
                            mStrFlid = "all";
                        } else {
                            int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                            mStrFlid = mMeApplyForBean.data.workflow_type.get(strid).id + "";
                            mStrLc = mSpLc.getText().toString();
                            if (TextUtils.isEmpty(mStrLc) || mStrLc.equals("all") || mStrLc.equals("全部")) {
                                mStrLc = "all";
                            } else {

                                int mStrLcid = AppUtil.getflTypeIndex(mMeApplyForBean.data.workflow_type.get(strid).workflow, mStrLc);
                                if (mStrLcid == -1) {
                                    mStrLc = "all";
                                } else {
                                    mStrLc = mMeApplyForBean.data.workflow_type.get(strid).workflow.get(mStrLcid).id + "";
                                }

                            }
                        }
                        // Resetting pager makes the callback replace the list instead of appending
                        // to it.
                        pager = 0;
                        getApproveData(0, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
                        mDialog.dismiss();
                    }
                }
            }
        });

        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved date the picker opens at Utils.getData(); otherwise it opens at
                // the saved date with " 00:00" appended, because the picker takes a date-and-time
                // string.
                if (TextUtils.isEmpty(mStrStartTime) || mStrStartTime.equals("请选择开始时间")) {
                    customDatePickerStart.show(Utils.getData());
                } else {
                    customDatePickerStart.show(mStrStartTime + " 00:00");
                }
            }
        });
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mStrEndTime) || mStrEndTime.equals("请选择结束时间")) {
                    customDatePickerEnd.show(Utils.getData());
                } else {
                    customDatePickerEnd.show(mStrEndTime + " 00:00");
                }
            }
        });


        // Each status chip stores its code and restyles the chips; the code persists until another
        // chip is tapped, and no chip sets it back to "all".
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

    private void changeView(String select, List<TextView> textViews) {
        int selectIndex = 0;
        // Any other code leaves selectIndex at 0, which styles the first chip as selected.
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

        // One chip gets the selected color and background; all others get the plain style.
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            if (i == selectIndex) {
                textView.setTextColor(0xFF4f97d5);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
            } else {
                textView.setTextColor(0xFF9b9b9b);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
            }
        }

    }

    /**
     * Single-choice picker shared by category and workflow; the title string decides what commit
     * does.
     */
    private void initLcDialog(final String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // The picker gets data only when the list is non-empty.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        // The selection starts as the element at size/2, e.g. index 2 of five, and onSelect
        // replaces it, so committing without scrolling uses that middle entry.
        final String[] selectStr = {mData.get(mData.size() / 2).toString()};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();

                // Committing a category resets the workflow to "all"/"全部" and rebuilds lcdata from
                // that category's workflow names, led by "全部". Choosing "全部" leaves lcdata empty.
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
                    // The workflow commit stores the name; apply later converts it to an id.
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

    private void initDatePicker() {
        // Keeps only the text before the first space, dropping the time, and stores the shown date
        // in mStrStartTime for apply and for the next dialog.
        customDatePickerStart = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeStart = time.split(" ");
                mTvStartTime.setText(mTimeStart[0]);
                mStrStartTime = mTvStartTime.getText().toString();
                mTvStartTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 初始化开始日期选择器
        // Same as the start handler, for mStrEndTime and the end view.
        customDatePickerEnd = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeEnd = time.split(" ");
                mTvEndTime.setText(mTimeEnd[0]);
                mStrEndTime = mTvEndTime.getText().toString();
                mTvEndTime.setTextColor(Color.BLACK);

            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 初始化结束日期选择器

    }

    /**
     * 获取待我审批列表，分类、流程、审核状态为全部时填写 all
     */
    private void getApproveData(int pager_id, String mStrStartTime, String mStrEndTime, String mStrFlid, String mStrLc, String mStrType) {
        // Every value is posted as a string. "start" is the row offset and "length" is fixed at
        // 10, which matches the pager * 10 offsets computed elsewhere.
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
        HttpUtils.doPost("https://test-oa.example/api/flowwork/pending", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Stops the refresh or load indicator, as the error path also does.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                mMeApplyForBean = new Gson().fromJson(data, MeApplyForBean.class);
                // Only err == 0 changes the list; any other value leaves the rows and pager as
                // they were.
                if (mMeApplyForBean.err == 0) {
                    // The pager field decides replace or append, not the offset parameter.
                    // onRefresh, onResume and apply set pager to 0 first, so their responses
                    // rebuild the adapter, created with mode 1.
                    if (pager == 0) {
                        mList = mMeApplyForBean.data.list;
                        if (mList.size() > 0) {
                            setLayoutShow(true);
                            mMeApplyForLvAdapter = new MeApplyForLvAdapter(getApplicationContext(), mList, 1);
                            mApproveLv.setAdapter(mMeApplyForLvAdapter);
                            mMeApplyForLvAdapter.notifyDataSetChanged();
                        } else {
                            setLayoutShow(false);
                        }
                    } else {
                        // An empty later page leaves the rows unchanged and only shows a toast.
                        if (mMeApplyForBean.data.list.size() > 0) {
                            mList.addAll(mMeApplyForBean.data.list);
                            mMeApplyForLvAdapter.notifyDataSetChanged();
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

    @Override
    public void onRefresh() {
        pager = 0;
        pager_id = 0;
        getApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);

    }

    @Override
    public void onLoad() {
        // Advances one page, e.g. pager 0 to 1 sends start=10; the error callback steps pager back
        // if this request fails.
        pager++;
        pager_id = pager * 10;
        getApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    /**
     * Switches between the list layout and the empty-state layout, keeping exactly one of the two
     * visible.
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
