/*
 * Success screen shown after a completion sign-in: it only sets the status-bar colour and layout,
 * and its view, data and click hooks are empty, so the layout supplies all content.
 */
package com.priratra.office.ui.work.sign;

import com.priratra.R;
import com.priratra.base.BaseActivity;

/**
 * 完工签到成功
 */

public class SignDoneSuccessActivity extends BaseActivity {

    private String mPName;
    private String mPAdder;
    private String mPDx;
    private String mPDxTime;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_done_success;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setOnClick() {

    }
}
