/*
 * Shows an announcements screen titled "消息公告" with a back button and a DynamicListView fed by an
 * AfficheAdapter, wired through the setup hooks overridden from BaseActivity. The list reports
 * pull gestures to onRefreshOrMore, which starts one background thread for a refresh or one for a
 * load-more and returns at once.
 */
package com.priratra.office.ui.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.AfficheAdapter;
import com.priratra.view.DynamicListView;

public class NoticeAfficheActivity extends BaseActivity implements View.OnClickListener, DynamicListView.DynamicListViewListener{

    private TextView mAfficheTvTitle;
    private ImageView mAfficheIvBlack;
    private DynamicListView mXListView;
    private AfficheAdapter mAfficheAdapter;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_affice;
    }

    @Override
    protected void initView() {
        mAfficheTvTitle = find(TextView.class,R.id.base_tv_title);
        mAfficheIvBlack = find(ImageView.class, R.id.base_iv_back);
        mXListView = find(DynamicListView.class, R.id.affice_lv);
        mAfficheAdapter = new AfficheAdapter(getApplicationContext());
    }

    @Override
    protected void initData() {
        mAfficheTvTitle.setText("消息公告");
    }

    @Override
    protected void setOnClick() {
        mAfficheIvBlack.setOnClickListener(this);
        // This second adapter replaces the one made in initView, and it is the instance the list
        // actually uses.
        mAfficheAdapter = new AfficheAdapter(getApplicationContext());
        mXListView.setAdapter(mAfficheAdapter);
        mXListView.setDoMoreWhenBottom(false);
        mXListView.setOnMoreListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_back:
                // The back button closes the activity and then calls the base class's goBack.
                finish();
                goBack();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onRefreshOrMore(DynamicListView dynamicListView, boolean isRefresh) {
        if (isRefresh) {
            // 刷新
            new Thread(new Runnable() {

                @Override
                public void run() {
                }
            }).start();
        } else {
            // 加载更多
            new Thread(new Runnable() {

                @Override
                public void run() {
                }
            }).start();
        }
        // The result goes back to the list straight away, without waiting for the thread just
        // started, and is false in both branches.
        return false;

    }
}
