/*
 * Shows the about screen. initView looks up the title, back button, version label and rating row.
 * initData fills in the title and the app's version name from AppUtil, and setOnClick wires the
 * back button and rating row to onClick. The fields are assigned only in initView, so it has to
 * run before initData and setOnClick use them.
 */
package com.priratra.office.ui.center;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.utils.AppUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAboutTvTitle;//标题
    private ImageView mAboutIvBack;//返回按钮
    private TextView mVersionTv;//版本号
    private RelativeLayout mScoreRl;//评分


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_about;
    }

    @Override
    protected void initView() {
        mAboutTvTitle = find(TextView.class, R.id.base_tv_title);
        mAboutIvBack = find(ImageView.class, R.id.base_iv_back);
        mVersionTv = find(TextView.class, R.id.about_tv_version);
        mScoreRl = find(RelativeLayout.class, R.id.about_rl_score);
    }

    @Override
    protected void initData() {
        mAboutTvTitle.setText("关于我们");
        mVersionTv.setText(AppUtil.getVersionName( this));
    }

    @Override
    protected void setOnClick() {
        mAboutIvBack.setOnClickListener(this);
        mScoreRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.about_rl_score:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
                // The new-task flag lets the store screen open in a task of its own.
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If no installed app handles the link, the exception is caught here and the
                    // tap does nothing.
                    startActivity(storeIntent);
                } catch (ActivityNotFoundException ignored) {
                    // No app on the device handles the market link.
                }
                break;
            default:
                break;
        }
    }


}
