/*
 * Lists notices page by page. getData posts the session key, a start offset and a length of 10,
 * parses the reply with Gson, then replaces the rows on page 0 or appends them on later pages.
 * Pull-to-refresh, resuming the screen and a successful "mark all read" reset to page 0, load-more
 * moves on one page, and a failed later page steps back. Tapping a row marks it read if it is
 * unread and opens CommonWebActivity with the row's in_id. An empty or failed first page swaps the
 * list for the empty-state layout.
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
import com.priratra.office.adapter.NoticeListAdapter;
import com.priratra.office.bean.NoticeNewsListBean;
import com.priratra.office.ui.work.CommonWebActivity;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.SwipeRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知公告列表
 */
public class NoticeListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView mNoticeListtTvTitle;
    private ImageView mNoticeListtIvBack;
    private ListView mNoticeListLv;

    /**
     * pager is a zero-based page index and pager_id is its row offset (pager * 10). For example,
     * page 2 asks from row 20. Each caller sets both before calling getData.
     */
    private int pager = 0;
    private int pager_id = 0;
    /**
     * The first onResume only sets this flag. Each later resume, for example on returning from the
     * web page, reloads page 0.
     */
    private boolean isFirst = false;
    private SwipeRefreshView swipeRefreshLayout;
    private NoticeListAdapter mNoticeListAdapter;
    private NoticeNewsListBean mNoticeNewsListBean;
    /**
     * Page 0 replaces this list and later pages are appended to the same object, which is then
     * passed to notifyDataSetChanged.
     */
    private ArrayList<NoticeNewsListBean.List> mList;
    private LinearLayout mLlInfo,mLlUnInfo;
    private String type_id = "2";//通知公告类型：2
    private TextView mTvRead;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void initView() {
        mNoticeListtTvTitle = find(TextView.class, R.id.base_tv_title);
        mNoticeListtIvBack = find(ImageView.class, R.id.base_iv_back);
        mNoticeListLv = find(ListView.class, R.id.notice_list_lv);
        swipeRefreshLayout = find(SwipeRefreshView.class, R.id.swipRefresh);
        mLlInfo = find(LinearLayout.class, R.id.ll_info);
        mLlUnInfo = find(LinearLayout.class, R.id.ll_uninfo);

        mTvRead = find(TextView.class, R.id.base_tv_read);
    }

    @Override
    protected void initData() {
        mNoticeListtTvTitle.setText("通知公告");
        mTvRead.setVisibility(View.VISIBLE);
        getData();
    }

    @Override
    protected void setOnClick() {
        mNoticeListtIvBack.setOnClickListener(this);
        mTvRead.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadListener(this);

        mNoticeListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows whose is_read is "0" send the state change, but the page opens either
                // way.
                if (mList.get(position).is_read.equals("0")) {
                    CenterUtils.changeMessageState(getUid(), mList.get(position).id);

                }
                Intent mIntent = new Intent(getApplicationContext(), CommonWebActivity.class);
                // The row's in_id is passed under the "link" key to the web screen.
                mIntent.putExtra("link", mList.get(position).in_id);
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            pager = 0;
            pager_id = pager * 10;
            getData();
        } else {
            isFirst = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.base_tv_read:
                CenterUtils.initReadDialog(NoticeListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks every notice of type_id as read. On success it reloads from page 0
                        // so the read flags refresh, and on error it does nothing.
                        CenterUtils.changeTypeState(getUid(), type_id, new BaseCallback(NoticeListActivity.this) {
                            @Override
                            public void onSuccessCallBack(String response) {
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

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {//刷新
        pager = 0;
        pager_id = pager * 10;
        getData();
    }


    @Override
    public void onLoad() {//加载更多
        pager++;
        // After page 0 this gives pager 1 and start 10.
        pager_id = pager * 10;
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("start", String.valueOf(pager_id));
        // The page size here must match the multiplier 10 used for pager_id, or pages would
        // overlap or skip rows.
        map.put("length", "10");
        BaseCallback baseCallback = new BaseCallback(NoticeListActivity.this) {
            @Override
            public void onSuccessCallBack(String response) {
                // The refresh or load indicator is closed first, in both the success and error
                // callbacks.
                CenterUtils.setCloseFresh(swipeRefreshLayout);

                mNoticeNewsListBean = new Gson().fromJson(response, NoticeNewsListBean.class);
                // Page 0 builds a new adapter over the new list. If it holds no rows, the
                // empty-state layout is shown instead.
                if (pager == 0) {
                    mList = mNoticeNewsListBean.data.list;
                    if (mList.size() > 0) {
                        setLayoutShow(true);
                        mNoticeListAdapter = new NoticeListAdapter(getApplicationContext(), mList);
                        mNoticeListLv.setAdapter(mNoticeListAdapter);
                        mNoticeListAdapter.notifyDataSetChanged();
                    }else{
                        setLayoutShow(false);
                    }

                } else {
                    // An empty later page leaves the current rows in place and only shows a toast.
                    if (mNoticeNewsListBean.data.list.size() > 0) {
                        mList.addAll(mNoticeNewsListBean.data.list);
                        mNoticeListAdapter.notifyDataSetChanged();
                    } else {
                        toast("没有更多数据了");
                    }
                }

            }

            @Override
            public void onErrorCallBack() {
                CenterUtils.setCloseFresh(swipeRefreshLayout);
                // A failed first page shows the empty view; a failed later page keeps the rows
                // on screen and steps the page back so it is requested again.
                if (pager > 0) {
                    pager--;
                    pager_id = pager * 10;
                } else {
                    setLayoutShow(false);
                }
            }
        };
        HttpUtils.doPost("http://test.example/api/notify/getadvetips"
                , map, baseCallback);
    }

    /**
     * true shows the list container and hides the empty-state one, and false does the reverse.
     * GONE removes the hidden one from the layout.
     */
    private void setLayoutShow(boolean isShow){
         if(isShow){
             mLlInfo.setVisibility(View.VISIBLE);
             mLlUnInfo.setVisibility(View.GONE);
         }else{
             mLlInfo.setVisibility(View.GONE);
             mLlUnInfo.setVisibility(View.VISIBLE);
         }

    }
}
