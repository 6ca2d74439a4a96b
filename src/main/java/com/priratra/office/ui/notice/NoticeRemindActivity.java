/*
 * Shows a reminders screen titled "消息提醒" with a back button and a DynamicListView backed by a
 * RemindAdapter, wired through the setup hooks overridden from BaseActivity. Pull gestures on the
 * list reach onRefreshOrMore, which loads nothing.
 */
package com.priratra.office.ui.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.RemindAdapter;
import com.priratra.view.DynamicListView;

/**
 * 功    能：消息提醒
 */
public class NoticeRemindActivity extends BaseActivity implements View.OnClickListener, DynamicListView.DynamicListViewListener{

    private TextView mNoticeTvTitle;
    private ImageView mNoticeIvBlack;
    private DynamicListView mXListView;
    private RemindAdapter mRemindAdapter;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_remin;
    }

    @Override
    protected void initView() {
        mNoticeTvTitle = find(TextView.class,R.id.base_tv_title);
        mNoticeIvBlack = find(ImageView.class, R.id.base_iv_back);
        mXListView = find(DynamicListView.class, R.id.remin_lv);
    }

    @Override
    protected void initData() {
        mNoticeTvTitle.setText("消息提醒");

    }

    @Override
    protected void setOnClick() {
        mNoticeIvBlack.setOnClickListener(this);
        // The adapter is created here rather than in initView, so the list gets its adapter at the
        // same time as its listeners.
        mRemindAdapter = new RemindAdapter(getApplicationContext());
        mXListView.setAdapter(mRemindAdapter);
        mXListView.setDoMoreWhenBottom(false);
        mXListView.setOnMoreListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_back:
                finish();
                // The back button closes the activity and then calls the base class's goBack.
                goBack();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh) {
        // Refresh and load-more are treated alike: no request is made and false is returned.
        return false;
    }
}
