/*
 * Builds the workflow center screen. initView finds the title, back button, four navigation rows
 * and the pending-count label. initData sets the title and starts getFlowData, and onClick sends
 * each row to its own list activity. getFlowData posts the session key, parses the reply with Gson
 * into mFlowPathBean and writes the pending count into the label. The count is requested only from
 * initData, and nothing else in this class refreshes the label.
 */
package com.priratra.office.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.FlowPathBean;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FlowPathActivity extends BaseActivity implements View.OnClickListener {
    private TextView mFlowPathTvTitle;//标题
    private ImageView mFlowPathIvBack;//返回按钮
    private RelativeLayout mFlowPathRlSq;//我的申请
    private RelativeLayout mFlowPathRlSp;//待我的审批
    private RelativeLayout mFlowPathRlJwSp;//经我审批
    private RelativeLayout mFlowPathRlZh;//我相关的
    private TextView mFlowPathTvNum;//条待审批


    /**
     * Holds the last parsed count response; it is assigned only in the success callback of
     * getFlowData.
     */
    private FlowPathBean mFlowPathBean;//流程中心

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_center_flow_path;
    }

    @Override
    protected void initView() {
        mFlowPathTvTitle = find(TextView.class, R.id.base_tv_title);
        mFlowPathIvBack = find(ImageView.class, R.id.base_iv_back);
        mFlowPathRlSq = find(RelativeLayout.class, R.id.flow_path_rl_sq);
        mFlowPathRlSp = find(RelativeLayout.class, R.id.flow_path_rl_sp);
        mFlowPathRlJwSp = find(RelativeLayout.class, R.id.flow_path_rl_jwsp);
        mFlowPathRlZh = find(RelativeLayout.class, R.id.flow_path_rl_zh);
        mFlowPathTvNum = find(TextView.class, R.id.flow_path_tv_num);
    }

    @Override
    protected void initData() {
        mFlowPathTvTitle.setText("我的流程中心");
        getFlowData();
    }

    @Override
    protected void setOnClick() {
        mFlowPathRlSq.setOnClickListener(this);
        mFlowPathRlSp.setOnClickListener(this);
        mFlowPathRlJwSp.setOnClickListener(this);
        mFlowPathRlZh.setOnClickListener(this);
        mFlowPathIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.flow_path_rl_sq://我的申请
                // Each of the four rows starts its own activity with the application context and
                // then calls goTo from the base class.
                startActivity(new Intent(getApplicationContext(), MeApplyForActivity.class));
                goTo();
                break;
            case R.id.flow_path_rl_sp://审批
                startActivity(new Intent(getApplicationContext(), MeApproveActivity.class));
                goTo();
                break;
            case R.id.flow_path_rl_jwsp://经我处理
                startActivity(new Intent(getApplicationContext(), MeAfterApproveActivity.class));
                goTo();
                break;
            case R.id.flow_path_rl_zh://我相关的
                startActivity(new Intent(getApplicationContext(), MeNoticeActivity.class));
                goTo();
                break;
            default:
                break;
        }
    }


    /**
     * 获取流程审批统计数据
     */
    private void getFlowData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        HttpUtils.doPost("https://api.office.example/api/flowwork/flowcount", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The reply body has to be JSON matching FlowPathBean, with the count held as a
                // string at data.pending.
                mFlowPathBean = new Gson().fromJson(data, FlowPathBean.class);
                // The count is compared as a string, so only exactly "0" is skipped. A pending
                // value of "3" shows 3条待审批, while "0" leaves the label with the text it had from
                // the layout.
                if (!mFlowPathBean.data.pending.equals("0")) {
                    mFlowPathTvNum.setText(mFlowPathBean.data.pending + "条待审批");
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }


}
