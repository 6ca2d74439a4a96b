/*
 * Shows one seal-engraving request: its applicant, seal type, engraving text, reason and approval
 * records. It also offers approve, revoke or resubmit actions that depend on a button_type
 * returned by the server. initView binds the views, and initData reads the record ids from the
 * Intent and calls getData. getData posts the request, parses it into bean and fills the screen.
 * The button_type and bean that getData stores are later read by the click handlers. onResume
 * reloads the data on every resume after the first, so changes made in screens opened from here
 * show up on return.
 */
package com.priratra.office.ui.work.signet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.SignetDetailbean;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 印章刻印申请详情
 */

public class SignetDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView mVehicleExaTvTitle;//标题
    private ImageView mVehicleExaIvBack;//返回按钮
    private ListView mVehicleExaLv;//审批记录
    private TextView mVehicleExaTvYcTitle;//申请标题
    private TextView mVehicleExaTvName;// 申请人
    private TextView mVehicleExaTvDept;// 部门
    private TextView mTvType;// 印章类型
    private TextView mTvContent;// 刻印字样
    private TextView mTvResult;//申请原因
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;

    private LinearLayout mVehicleExaLlEa;

    /**
     * Last parsed detail response; it stays null until a getData call succeeds, and the
     * record-list and operation-button handlers read from it.
     */
    private SignetDetailbean bean;

    /**
     * r_id comes from the "id" extra and is used for the detail query, the approval screen and
     * resubmission. id comes from the "_id" extra and is used only by revoke.
     */
    private String r_id     = null;
    private String id       = null;

    /**
     * 0 means no buttons, 1 means pending review, 2 means submitted by me and 3 means withdrawn.
     * getData sets it and onClick reads it; it stays 0 until a load succeeds.
     */
    private int button_type = 0;

    private String errInfo = null;

    /**
     * Starts false so that the first onResume, which follows initData's own load, does not fetch a
     * second time.
     */
    private boolean isFirst = false;//是否重新刷新

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_signet_detail;
    }

    @Override
    protected void initView() {
        mVehicleExaTvTitle = find(TextView.class, R.id.base_tv_title);
        mVehicleExaIvBack = find(ImageView.class, R.id.base_iv_back);
        mVehicleExaLv = find(ListView.class, R.id.vehicle_examine_lv);
        mVehicleExaTvYcTitle = find(TextView.class, R.id.vehicle_examine_tv_title_name);
        mVehicleExaTvName = find(TextView.class, R.id.vehicle_examine_tv_name);
        mVehicleExaTvDept = find(TextView.class, R.id.vehicle_examine_tv_ment);
        mTvType = find(TextView.class, R.id.signet_detail_tv_type);
        mTvContent = find(TextView.class, R.id.signet_detail_tv_content);
        mTvResult = find(TextView.class, R.id.signet_detail_tv_result);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);

        codingInit();
    }

    @Override
    protected void initData() {
        mVehicleExaTvTitle.setText("审批进度");
        Intent intent = getIntent();
        if(null != intent){
            // Read both extras before fetching; without a non-empty "id" nothing is loaded, and
            // the panel keeps its layout state.
            r_id  = intent.getStringExtra("id");
            id  = getIntent().getStringExtra("_id");
            if (!TextUtils.isEmpty(r_id)) {
                getData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from the approval or resubmit screen, reload so that
        // the buttons and records reflect the new state.
        if (isFirst) {//重新刷新当前页面
            if (!TextUtils.isEmpty(r_id)) {
                getData();
            }
        } else {
            isFirst = true;
        }
    }

    @Override
    protected void setOnClick() {
        mVehicleExaIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);

        mVehicleExaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same record list that getData handed to RecordLvAdapter.
                CenterUtils.setRecordJumpData(SignetDetailActivity.this, bean.getData().getRecord(), position);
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

            case R.id.examine_approve_tv_revoke:
                // The revoke request is sent only from the dialog's confirm listener. It uses the
                // "_id" value, not r_id, and closes this page on success; failures are ignored.
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(),id, new BaseCallback(SignetDetailActivity.this){
                            @Override
                            public void onSuccessCallBack(String data) {
                                toast("撤回成功");
                                finish();
                            }
                            @Override
                            public void onErrorCallBack() {

                            }
                        });
                    }
                });
                break;
            case R.id.examine_approve_tv_operation://重新提交 或者 审核
                // Type 1 opens the shared approval screen with this record's status id. Type 3
                // reopens SignetActivity with record_id so the request can be edited and
                // resubmitted. In type 2 this button is hidden, and in type 0 the whole panel is
                // hidden, so those cases need no branch.
                if (button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), WorkAllConfirmAvtivity.class);
                    intent.putExtra("id", r_id);
                    intent.putExtra("isOther", "1");
                    intent.putExtra("status_id", bean.getData().getDetail().getStatus_id());
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {
                    Intent intent = new Intent(getApplicationContext(), SignetActivity.class);
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    private void getData() {
        // The session key from getUid identifies the user, and id is the record to load.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", String.valueOf(r_id));
        HttpUtils.doPost("http://test-oa.example/api/signet/detail", map, new BaseCallback(this){
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                bean = gson.fromJson(data, SignetDetailbean.class);
                // Each branch sets the panel and both buttons, because a reload on resume may
                // arrive with a different type than the last one shown.
                button_type = bean.getData().getDetail().getButton_type();
                if (button_type == 0) {//无按钮
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {//待审核的流程
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {//我提交的流程
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if (button_type == 3) {//被撤回的流程
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    // A withdrawn request shows both revoke and resubmit; the revoke text is not
                    // set here.
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }
                // The title joins applicant name and the part of create_time before its first
                // space. For example, "D T" becomes "印章刻印申请-name-D".
                mVehicleExaTvYcTitle.setText("印章刻印申请-" + bean.getData().getDetail().getReal_name() + "-" + bean.getData().getDetail().getCreate_time().split(" ")[0]);
                mVehicleExaTvName.setText(bean.getData().getDetail().getReal_name());
                mVehicleExaTvDept.setText(bean.getData().getDetail().getDept_name());
                String type = bean.getData().getDetail().getType_id();
                // When the type is either spelling of "other", the user's free-text other_content
                // is shown in its place.
                if(type.equals("其它") || type.equals("其他")){
                    type = bean.getData().getDetail().getOther_content();
                }
                mTvType.setText(type);
                mTvContent.setText(bean.getData().getDetail().getTitle());
                mTvResult.setText(bean.getData().getDetail().getContent());

                // A new adapter is built on every load, so the list always matches the latest
                // bean.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), bean.getData().getRecord());
                mVehicleExaLv.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mVehicleExaLv);
                recordAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
