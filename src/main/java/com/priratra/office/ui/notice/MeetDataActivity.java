/*
 * Lists meeting material reminders ten at a time, with pull-to-refresh to reload the first page
 * and load-more to append the next. The page number pager drives the request offset pager_id, and
 * getData either replaces the list on page 0 or appends later pages. Tapping a row marks an unread
 * reminder read and opens its meeting detail. The "read all" action clears every reminder of type
 * "3" on the server and reloads, and returning to the screen reloads too.
 */
package com.priratra.office.ui.notice;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.MeetDataListLvAdapter;
import com.priratra.office.bean.NoticeRemindListBean;
import com.priratra.office.ui.work.administration.MeetingDetailActivity;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 会议资料提醒
 */

public class MeetDataActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadListener {

    private TextView mNoticeTvTitle;
    private ImageView mNoticeIvBack;
    private ListView mApproveLv;
    /**
     * Zero-based page index; pager_id is always set to pager * 10, so page 2 asks for rows from
     * offset 20.
     */
    private int pager = 0;
    private int pager_id = 0;
    /**
     * Starts false so the first onResume, which follows initData's own load, does not fetch twice.
     */
    private boolean isFirst = false;
    private SwipeRefreshView swipeRefreshLayout;
    private MeetDataListLvAdapter adapter;
    private ArrayList<NoticeRemindListBean.List> mList;
    private LinearLayout mLlInfo;
    private LinearLayout mLlUnInfo;
    private TextView mTvRead;
    /**
     * Reminder category sent when marking all as read.
     */
    private String type_id = "3";
    private NoticeRemindListBean bean;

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
        mNoticeTvTitle.setText("办公提醒");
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
                // Only unread rows ("0") trigger the server call; the list itself is not updated
                // until the next reload.
                if (mList.get(position).is_read.equals("0")) {
                    CenterUtils.changeMessageState(getUid(), mList.get(position).id);
                }
                Intent intent = new Intent(MeetDataActivity.this, MeetingDetailActivity.class);
                // The detail screen gets the meeting's record_id, not the reminder's own id.
                intent.putExtra("id", mList.get(position).record_id);
                startActivity(intent);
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
                // CenterUtils.initReadDialog asks for confirmation first; the server call runs
                // only from its confirm button.
                CenterUtils.initReadDialog(MeetDataActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.changeTypeState(getUid(), type_id, new BaseCallback(MeetDataActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                // After all reminders are marked read the list restarts at page 0
                                // to show their new state.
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
        // Every later return to the screen reloads page 0, so changes made in the detail screen
        // are shown.
        if (isFirst) {
            pager = 0;
            pager_id = pager * 10;
            getData();
        } else {
            isFirst = true;
        }
    }

    /**
     * 请求数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // start is the row offset and length the page size; both must match the factor 10 used for
        // pager_id.
        map.put("start", String.valueOf(pager_id));
        map.put("length", "10");
        HttpUtils.doPost("https://test-oa.example/api/notify/getmeetingtips", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                Gson gson = new Gson();
                bean = gson.fromJson(data, NoticeRemindListBean.class);
                // Page 0 replaces the list and makes a new adapter, while later pages append to
                // mList and redraw the existing adapter.
                if (pager == 0) {
                    mList = bean.data.list;
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        adapter = new MeetDataListLvAdapter(getApplicationContext(), mList);
                        mApproveLv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        setLayoutShow(false);
                    }

                } else {

                    // An empty later page only shows a message; the rows already shown stay.
                    if (bean.data.list.size() > 0) {
                        mList.addAll(bean.data.list);
                        adapter.notifyDataSetChanged();
                    } else {
                        toast("没有更多数据了");
                    }
                }

            }

            @Override
            public void onErrorCallBack() {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // A failed first page switches to the empty layout. A failed later page keeps the
                // shown rows and steps the page back so it is asked for again.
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
        // Refresh resets to page 0, and getData then swaps in a fresh list.
        pager = 0;
        pager_id = pager * 10;
        getData();
    }

    @Override
    public void onLoad() {
        // The page number is raised before the request; an error rolls it back.
        pager++;
        pager_id = pager * 10;
        getData();
    }

    /**
     * 显示无数据布局
     *
     * @param isShow
     */
    private void setLayoutShow(boolean isShow) {
        // Switches between the list and the empty-state layout; only one of them is visible at a
        // time.
        if (isShow) {
            mLlInfo.setVisibility(View.VISIBLE);
            mLlUnInfo.setVisibility(View.GONE);
        } else {
            mLlInfo.setVisibility(View.GONE);
            mLlUnInfo.setVisibility(View.VISIBLE);
        }
    }
}
