/*
 * Lists the approvals the signed-in user has already processed, fetched from a server in pages of
 * ten and shown in a pull-to-refresh list with an empty-state alternative. A filter dialog lets
 * the user choose a date range, a category, a process within it and a status. Every fetch goes
 * through getAfterApproveData: initData, onResume, onRefresh and the dialog's confirm button ask
 * for offset 0, while onLoad asks for the next page. Each response replaces the parsed bean, and
 * the category and process pickers are built from that bean's workflow_type. The chosen filters
 * live in fields, so any later refresh or load reuses them.
 */
package com.priratra.office.ui.center;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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

public class MeAfterApproveActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    private ImageView mAfterApproveIvBack;
    private TextView mAfterApproveTvTitle;
    private ImageView mAfterApproveIvSX;
    private ListView mApproveLv;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Most recent parsed response, overwritten by every successful fetch, including later pages.
     * The filter dialog reads workflow_type from it, so it stays closed until one fetch has
     * succeeded.
     */
    private MeApplyForBean mMeApplyForBean;
    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;
    private MeApplyForLvAdapter mMeApplyForLvAdapter;
    /**
     * Backing list of the adapter: a first-page response replaces it and later pages are appended
     * to it, so item positions index straight into it.
     */
    private ArrayList<MeApplyForBean.List> mList;
    private Dialog mDialog;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mSpFl;
    private TextView mSpLc;
    private CustomFlowDatePicker customDatePickerStart;
    private CustomFlowDatePicker customDatePickerEnd;
    /**
     * Picker entries. fldata is rebuilt from workflow_type on each category tap with "全部" first.
     * lcdata is filled only after a category other than "全部" is committed.
     */
    private ArrayList<String> fldata = new ArrayList<>();
    private ArrayList<String> lcdata = new ArrayList<>();
    private Dialog mDeptDialog;
    /**
     * Category name as shown in the picker. It is turned into mStrFlid, sent as type_id, only when
     * the filter is confirmed.
     */
    private String mStrFl = "";
    private String mStrFlid = "all";
    /**
     * Holds "all", a process name just committed in the picker, or, after confirm, the matching
     * process id sent as workflow_id.
     */
    private String mStrLc = "all";
    /**
     * Either "all" or one of the codes "1", "3", "4", "5" set by the status buttons, sent as
     * row_status.
     */
    private String mStrType = "all";
    /**
     * Date parts taken from the pickers. Empty means no range, which is what the first fetch
     * sends.
     */
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    private String[] mTimeStart;
    private String[] mTimeEnd;
    /**
     * pager counts pages and pager_id is the row offset, always pager * 10 when set in onLoad.
     */
    private int pager = 0;
    private int pager_id = 0;
    private boolean isFirst = false;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_after_approve;
    }

    @Override
    protected void initView() {
        mAfterApproveTvTitle = find(TextView.class, R.id.base_tv_title);
        mAfterApproveIvBack = find(ImageView.class, R.id.base_iv_back);
        mAfterApproveIvSX = find(ImageView.class, R.id.after_approve_iv_sx);
        mApproveLv = find(ListView.class, R.id.after_approve_lv);
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
    }

    @Override
    protected void initData() {
        mAfterApproveTvTitle.setText("我已审批");
        // Initial fetch with no date range and every filter at "all", matching the field defaults.
        getAfterApproveData(0, "", "", "all", "all", "all");
        // The pickers' handlers write into mTvStartTime/mTvEndTime, which only exist once the
        // filter dialog has been built. The pickers are only shown from that dialog.
        initDatePicker();
    }

    /**
     * initData already fetched once, so the first resume only sets the flag. Every later resume
     * reloads the first page with the stored filters, which the next refresh or load also uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            pager = 0;
            pager_id = 0;
            getAfterApproveData(0, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mAfterApproveIvBack.setOnClickListener(this);
        mAfterApproveIvSX.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        mApproveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String app_page_id = "credit_detail";
                // The position indexes mList directly, because the adapter shows that same list.
                // The detail screen gets the row's module_id, record_id and id.
                CenterUtils.goWorkDetails(MeAfterApproveActivity.this, mList.get(position).module_id, mList.get(position).record_id, mList.get(position).id, app_page_id);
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
            case R.id.after_approve_iv_sx:
                try {
                    // If no response has been parsed yet, mMeApplyForBean is null and the access
                    // throws. The catch swallows it, so the tap does nothing.
                    if (mMeApplyForBean.data.workflow_type != null) {
                        initDialog();
                    }
                    break;
                } catch (Exception e) {

                }
        }
    }

    private void initDialog() {
        // A new dialog is built on each open, and the shared view fields are re-pointed at its
        // views. The date-picker handlers therefore update the latest dialog.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_apply_for_sx, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        mDialog.getWindow().setLayout(-1, -1);
        mDialog.show();
        mTvStartTime = mDialog.findViewById(R.id.pop_apply_tv_start_time);
        mTvEndTime = mDialog.findViewById(R.id.pop_apply_tv_end_time);
        mSpFl = mDialog.findViewById(R.id.pop_apply_tv_fl);
        mSpLc = mDialog.findViewById(R.id.pop_apply_tv_lc);
        TextView mTvJx = mDialog.findViewById(R.id.pop_apply_tv_jx);
        TextView mTvWc = mDialog.findViewById(R.id.pop_apply_tv_wc);
        TextView mTvWtg = mDialog.findViewById(R.id.pop_apply_tv_wtg);
        TextView mTvYCH = mDialog.findViewById(R.id.pop_apply_tv_ycx);
        TextView mTvXs = mDialog.findViewById(R.id.pop_apply_tv_xs);
        // The order matters: changeView maps "1", "3", "4", "5" to indices 0 to 3, so the buttons
        // go in as Jx, Wc, Wtg, YCH.
        List<TextView> textViews = new ArrayList<>();
        textViews.add(mTvJx);
        textViews.add(mTvWc);
        textViews.add(mTvWtg);
        textViews.add(mTvYCH);

        // Stored dates are restored only when both are set. Otherwise both labels show grey
        // placeholders.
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


        if (!TextUtils.isEmpty(mStrFl) && !mStrFl.equals("全部")) {
            mSpFl.setText(mStrFl);

            // Here mStrLc normally holds a process id from an earlier confirm. The loop looks it
            // up among the category's workflows to show its name. With no match, the label keeps
            // its layout text.
            if (!TextUtils.isEmpty(mStrLc) && !mStrLc.equals("all") && !mStrLc.equals("全部")) {
                int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                for (int i = 0; i < mMeApplyForBean.data.workflow_type.get(strid).workflow.size(); i++) {
                    if (mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).id.equals(mStrLc)) {
                        mSpLc.setText(String.valueOf(mMeApplyForBean.data.workflow_type.get(strid).workflow.get(i).name));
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
                // The list is cleared and rebuilt on every tap so repeated taps do not duplicate
                // entries. "全部" always comes first, ahead of the category names.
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
                // The process picker opens only after a category has been committed and filled
                // lcdata.
                if (lcdata.size() > 0) {
                    initLcDialog("选择流程", lcdata);
                }

            }
        });

        mTvXs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter applies only when both dates have been picked. Otherwise a toast
                // names the missing one and the dialog stays open.
                if (!TextUtils.isEmpty(mStrStartTime) && !mStrStartTime.equals("请选择开始时间")) {
                    if (!TextUtils.isEmpty(mStrEndTime) && !mStrEndTime.equals("请选择结束时间")) {
                        // The "全部" entries are dropped from the picker lists. fldata is rebuilt on
                        // the next category tap anyway.
                        fldata.remove("全部");
                        lcdata.remove("全部");
                        //分流去请求数据流程分类id
                        if (!TextUtils.isEmpty(mStrFl) && !mStrFl.equals("全部")) {
                            // The category name is resolved to its id. The process is resolved
                            // from the label's name, and -1 (name not found) falls back to "all".
                            int strid = AppUtil.getLcTypeIndex(mMeApplyForBean.data.workflow_type, mStrFl);
                            mStrFlid = String.valueOf(mMeApplyForBean.data.workflow_type.get(strid).id);
                            if (!TextUtils.isEmpty(mStrLc) && !mStrLc.equals("all") && !mStrLc.equals("全部")) {
                                int mStrLcid = AppUtil.getflTypeIndex(mMeApplyForBean.data.workflow_type.get(strid).workflow, mSpLc.getText().toString());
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
                        // pager is reset so the callback treats the response as a first page and
                        // replaces the list. The offset 0 is passed directly.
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
                    // A stored value holds only the date, so " 00:00" is appended to match the
                    // date-time form of the picker's bounds. Without a stored value the picker
                    // opens at Utils.getData().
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
        // Each status button writes its code into mStrType immediately and re-highlights. Because
        // mStrType is a field, a later refresh or load uses it even if the dialog is closed
        // without confirming.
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
        // A value outside the four codes leaves selectIndex at 0. Example: "4" gives index 2, so
        // mTvWtg turns blue and the other three turn grey.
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
                // ARGB colours: opaque blue for the selected button, opaque grey for the rest.
                textView.setTextColor(0xFF4F97D5);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg_in));
            } else {
                textView.setTextColor(0xFF9B9B9B);
                textView.setBackground(getResources().getDrawable(R.drawable.apply_tv_pop_bg));
            }
        }

    }

    /**
     * One picker dialog serves both the category and the process choice. The title string passed
     * in decides which branch the commit button takes.
     */
    private void initLcDialog(final String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(-1, -1);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        // The default choice is the middle entry, index size / 2, which is used if the user
        // commits without scrolling. With 4 entries that is index 2. The array lets the anonymous
        // listener replace the value.
        final String[] selectStr = new String[]{mData.get(mData.size() / 2).toString()};

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                // Committing a category resets the process to "全部"/"all". It then refills lcdata
                // with "全部" plus every workflow name of the chosen category, so a process picked
                // earlier can't outlive a category change.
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
                    // Only the process name is stored here. Confirming the filter later resolves
                    // the label text to an id.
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
        // Both pickers span the bounds "2010-01-01 00:00" to "2099-01-01 00:00". The handler keeps
        // the part before the space, so a pick equal to the lower bound would store "2010-01-01".
        customDatePickerStart = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {// 回调接口，获得选中的时间
                mTimeStart = time.split(" ");
                mTvStartTime.setText(mTimeStart[0]);
                mStrStartTime = mTvStartTime.getText().toString();
                mTvStartTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerEnd = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {// 回调接口，获得选中的时间
                mTimeEnd = time.split(" ");
                mTvEndTime.setText(mTimeEnd[0]);
                mStrEndTime = mTvEndTime.getText().toString();
                mTvEndTime.setTextColor(Color.BLACK);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
    }

    /**
     * The parameters shadow the fields of the same names, so the request uses the arguments.
     * "start" is the row offset and "length" is 10, matching onLoad's pager * 10 step.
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
        HttpUtils.doPost("https://api.example/api/flowwork/processed", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The refresh or load indicator is stopped first in both callbacks, whatever the
                // outcome.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                mMeApplyForBean = new Gson().fromJson(data, MeApplyForBean.class);

                // The branch depends on the field pager, not on the offset argument, so callers
                // must set pager before fetching.
                if (pager == 0) {
                    mList = mMeApplyForBean.data.list;
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        // Each first-page response gets a fresh adapter over the new list. An
                        // empty first page switches to the empty-state layout instead.
                        mMeApplyForLvAdapter = new MeApplyForLvAdapter(getApplicationContext(), mList, 2);
                        mApproveLv.setAdapter(mMeApplyForLvAdapter);
                    } else {
                        setLayoutShow(false);
                    }
                } else {
                    // Later pages append to mList and notify the existing adapter. An empty page
                    // only shows a toast.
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
                // A failed first page shows the empty state.
                if (pager == 0) {
                    setLayoutShow(false);
                } else {
                    // A failed later page steps pager back, so the next load requests the same
                    // offset again. Example: page 2 (offset 20) fails, pager returns to 1, and the
                    // next onLoad computes offset 20 again.
                    pager--;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh resets both counters so the response replaces the list, keeping every current
        // filter.
        pager = 0;
        pager_id = 0;
        getAfterApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    @Override
    public void onLoad() {
        // Example: from pager 1, a load moves to page 2 and requests rows starting at offset 20.
        pager++;
        pager_id = pager * 10;
        getAfterApproveData(pager_id, mStrStartTime, mStrEndTime, mStrFlid, mStrLc, mStrType);
    }

    /**
     * Exactly one of the list area and the empty-state area is visible at a time. A failed first
     * page shows the empty state.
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
