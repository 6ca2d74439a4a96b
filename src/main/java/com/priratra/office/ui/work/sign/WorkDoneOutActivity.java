/*
 * Reuses the field sign-in screen for sign-out by presetting the posted status and the success
 * text, and swaps in its own layout and status bar colour.
 */
package com.priratra.office.ui.work.sign;

import com.priratra.R;

/**
 * 外勤签出（今天已有外勤签到时从签到/签退页进入），与外勤签到同一流程，status=2
 */
public class WorkDoneOutActivity extends WorkDoneSignActivity {

    public WorkDoneOutActivity() {
        mStatus = "2";
        mSuccessText = "签出成功";
    }

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_ffb7);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_done_out;
    }
}
