/*
 * Shows a paged list of flow reminders fetched from the server ten rows at a time, with
 * pull-to-refresh, load-more at the bottom, and an empty-state layout when nothing comes back. The
 * page index pager and its offset pager_id are shared state: every path that fetches (first load,
 * refresh, load-more, resume, mark-all-read) sets them first and then calls getData. getData
 * replaces the list on page 0 and appends on later pages. Tapping a row opens its work details and
 * reports it as read if it was unread. The read button, once confirmed in a dialog, marks the
 * whole type as read and reloads from the first page.
 */
package com.priratra.office.ui.notice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.NoticeRemindListLvAdapter;
import com.priratra.office.bean.NoticeRemindListBean;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoticeRemindListActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        SwipeRefreshView.OnLoadListener {
    private TextView mNoticeTvTitle,mTvRead;
    private ImageView mNoticeIvBack;
    private ListView mApproveLv;
    private NoticeRemindListLvAdapter mNoticeRemindListLvAdapter;
    /**
     * Zero-based page index; 0 means "first page" and makes getData replace the list instead of
     * appending to it.
     */
    private int pager = 0;
    /**
     * Row offset sent as "start", always kept equal to pager * 10 to match the fixed "length" of
     * 10; for example pager 2 gives 20.
     */
    private int pager_id = 0;
    private SwipeRefreshView swipeRefreshLayout;
    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;
    /**
     * Rows currently shown; the item click listener indexes into this list by position, so it must
     * stay in step with what the adapter displays.
     */
    private ArrayList<NoticeRemindListBean.List> mList;
    private NoticeRemindListBean mNoticeRemindListBean;
    /**
     * Stays false until the first onResume, so the resume that follows creation does not repeat
     * the load initData already started.
     */
    private boolean isFirst = false;
    /**
     * Reminder type sent when marking everything as read.
     */
    private String type_id = "1";

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.notice_remind_list;
    }

    @Override
    protected void initView() {
        mNoticeTvTitle = find(TextView.class, R.id.base_tv_title);
        mNoticeIvBack = find(ImageView.class, R.id.base_iv_back);
        mApproveLv = find(ListView.class, R.id.notice_lv);
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);
        mTvRead = find(TextView.class, R.id.base_tv_read);
    }

    @Override
    protected void initData() {
        mNoticeTvTitle.setText("流程提醒");
        getData();
    }

    @Override
    protected void setOnClick() {
        mNoticeIvBack.setOnClickListener(this);
        mTvRead.setOnClickListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_4F));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);
        mApproveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String app_page_id = mList.get(position).app_page_id;
                // TextUtils.isEmpty covers both null and "", so a row without a page id falls back
                // to "credit_detail".
                if(TextUtils.isEmpty(app_page_id)){
                    app_page_id = "credit_detail";
                }
                CenterUtils.goWorkDetails(NoticeRemindListActivity.this, mList.get(position).module_id,
                        mList.get(position).record_id, mList.get(position).relate_id, app_page_id);
                // Only rows whose is_read is "0" are reported; rows already read trigger no state
                // change call.
                if(mList.get(position).is_read.equals("0")){
                    CenterUtils.changeMessageState(getUid(), mList.get(position).id);
                }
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
            case R.id.base_tv_read:
                // The dialog's confirm button runs this listener; only after the server accepts
                // the type-wide state change does the list restart at page 0. A failed call is
                // ignored and leaves the list as it is.
                CenterUtils.initReadDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.changeTypeState(getUid(), type_id, new BaseCallback(NoticeRemindListActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                pager = 0;
                                pager_id = pager * 10;
                                getData();
                            }

                            @Override
                            public void onErrorCallBack() {

                            }
                        });

                    }
                });
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from a detail screen, reload page 0 so rows marked read
        // there show their new state.
        if (isFirst) {
            pager = 0;
            pager_id = pager * 10;
            getData();
        } else {
            isFirst = true;
        }
    }

    /**
     * Posts the paging parameters and parses the reply with Gson; only err == 0 counts as success,
     * and any other err value leaves the list untouched.
     */
    private void getData() {

        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(pager_id));
        map.put("length", "10");
        HttpUtils.doPost("http://office-api.example/api/notify/getflowtips", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Runs before parsing, so the refresh indicator is closed whatever the reply
                // contains.
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                mNoticeRemindListBean = new Gson().fromJson(data, NoticeRemindListBean.class);
                if (mNoticeRemindListBean.err == 0) {
                    // First page: the list and a new adapter replace whatever was shown, and an
                    // empty result switches to the empty-state layout.
                    if (pager == 0) {
                        mList = mNoticeRemindListBean.data.list;
                        if (mList.size() > 0) {
                            setLayoutShow(true);
                            mNoticeRemindListLvAdapter = new NoticeRemindListLvAdapter(getApplicationContext(), mList);
                            mApproveLv.setAdapter(mNoticeRemindListLvAdapter);
                            mNoticeRemindListLvAdapter.notifyDataSetChanged();
                        } else {
                            setLayoutShow(false);
                        }
                    } else {
                        // Later page: new rows are appended to the existing list, or a toast is
                        // shown when the page comes back empty.
                        if (mNoticeRemindListBean.data.list.size() > 0) {
                            mList.addAll(mNoticeRemindListBean.data.list);
                            mNoticeRemindListLvAdapter.notifyDataSetChanged();
                        } else {
                            toast("没有更多数据了");
                        }
                    }
                }
            }

            @Override
            public void onErrorCallBack() {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // A failed later page steps pager back so the next load-more asks for the same
                // offset again; for example pager 3 (offset 30) fails, pager becomes 2 (offset
                // 20), and the next onLoad requests 30 again. A failed first page shows the empty
                // state.
                if (pager > 0) {
                    pager--;
                    pager_id = pager * 10;
                } else {
                    setLayoutShow(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pager = 0;
        pager_id = pager * 10;
        getData();
    }

    @Override
    public void onLoad() {
        // Advances one page before fetching; getData appends because pager is now above 0.
        pager++;
        pager_id = pager * 10;
        getData();
    }

    /**
     * Shows exactly one of the two containers: the list when true, the empty-state layout when
     * false.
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
