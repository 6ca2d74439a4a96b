/*
 * Shows the progress of one performance-appraisal application. getData posts the application id
 * from the "id" extra, parses the reply into bean, and from it sets the toolbar buttons, the
 * title, a score table and the approval record list. The reply's button_type decides what the user
 * sees: no toolbar; a review button that hands bean to StaffScoreNewFillActivity through
 * StaffScoreUtil with type 2; or a revoke button that calls CenterUtils.revokeCommit with the
 * "_id" extra. onResume reloads on every resume after the first, so returning from the fill screen
 * shows the new state. Tapping a record row passes bean's record list and the row position to
 * CenterUtils.setRecordJumpData.
 */
package com.priratra.office.ui.work.attendance;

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
import com.priratra.office.adapter.StaffScoreDetailInfoAdapter;
import com.priratra.office.bean.AllContentBean;
import com.priratra.office.bean.StaffScoreDetailBean;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffScoreDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView mVehicleExaTvTitle;
    private ImageView mVehicleExaIvBack;
    private LinearLayout mVehicleExaLlEa;
    private ListView mVehicleExaLv;
    private TextView mVehicleExaTvYcTitle;
    /**
     * Holds the flattened score rows plus a final total row.
     */
    private ListView mLvInfo;  //基本信息
    /**
     * 工具栏操作按钮
     */
    private LinearLayout mExamineLlEa;
    /**
     * The operation button is the review action shown for button_type 1; the revoke button is the
     * undo action shown for button_type 2.
     */
    private TextView mExamineATvOperation,mExamineATvRevoke;

    /**
     * 本页带过来是申请单id
     */
    private String r_id = null,id = null;
    /**
     * Copy of the reply's button_type. It stays 0 until the first load, so the operation button
     * does nothing before data arrives.
     */
    private int button_type = 0;

    /**
     * 是否已经过首次onResume
     */
    private boolean isFirst = false;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_staff_score_detail;
    }

    @Override
    protected void initView() {
        mVehicleExaTvTitle = find(TextView.class, R.id.base_tv_title);
        mVehicleExaIvBack = find(ImageView.class, R.id.base_iv_back);
        mVehicleExaLv = find(ListView.class, R.id.vehicle_examine_lv);
        mVehicleExaTvYcTitle = find(TextView.class, R.id.vehicle_examine_tv_title_name);
        mLvInfo = find(ListView.class, R.id.collection_detail_lv_info);
        mExamineLlEa = find(LinearLayout.class,R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class,R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class,R.id.examine_approve_tv_revoke);
        codingInit();
    }

    @Override
    protected void initData() {
        mVehicleExaTvTitle.setText("审批进度");
        // Resets StaffScoreUtil's shared review state before loading.
        StaffScoreUtil.initExamineData();
        /**
         * 获取申请Id
         */
        Intent intent = getIntent();
        if(intent != null) {
            r_id = intent.getStringExtra("id");
            // id, from the "_id" extra, is used only for revoking. r_id, from "id", identifies the
            // application to load, and nothing is loaded when r_id is empty.
            id = getIntent().getStringExtra("_id");
            if(!TextUtils.isEmpty(r_id)) {
                getData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag and leaves the initial load to initData, which
        // avoids a duplicate request. Every later resume, such as coming back from the fill
        // screen, reloads the data.
        if(isFirst) {
            if(!TextUtils.isEmpty(r_id)){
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
                // bean.getData().getRecord() is the same list given to the record adapter, so
                // position indexes the tapped row. Rows exist only after a load, so bean is set
                // whenever this runs.
                CenterUtils.setRecordJumpData(StaffScoreDetailActivity.this,bean.getData().getRecord(),position);
            }
        });
    }

    private StaffScoreDetailBean bean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_operation:
                if(button_type == 1) {
                    // Hands the loaded bean to the fill screen through static fields. Type 2
                    // distinguishes a review from the type 1 that StaffScoreActivity sets when
                    // starting an application.
                    StaffScoreUtil.detailBean = bean;
                    StaffScoreUtil.type = 2;
                    startActivity(new Intent(StaffScoreDetailActivity.this,StaffScoreNewFillActivity.class));
                    goTo();
                } else if(button_type == 3) {
                }

                break;
            case R.id.examine_approve_tv_revoke:
                // The revoke request is sent only after the user confirms in the dialog from
                // CenterUtils.initEditDialog.
                CenterUtils.initEditDialog(StaffScoreDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(StaffScoreDetailActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                toast("撤回成功");
                                // After a successful revoke the screen closes instead of
                                // reloading.
                                finish();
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

    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",String.valueOf(r_id));
        HttpUtils.doPost("http://test-esoa.example/api/attendance/staffscoredetail", map, new BaseCallback(this){
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                bean = gson.fromJson(data,StaffScoreDetailBean.class);
                button_type = bean.getData().getScore().getButton_type();
                // 0 hides the toolbar, 1 shows only the review button, and 2 shows only the revoke
                // button. 3 and any other value change no visibility, so the toolbar keeps
                // whatever an earlier load set.
                if(button_type == 0) {
                    /**
                     * 工具按钮设置
                     */
                    mExamineLlEa.setVisibility(View.GONE);
                }  else if(button_type == 1) {
                    /**
                     * 审核
                     */
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if(button_type == 2) {
                    /**
                     * 撤回审核操作
                     */
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if(button_type == 3) {
                    /**
                     * 结束流程
                     */
                }

                // The title joins the fixed prefix with the applicant's name and the date given in
                // the reply.
                mVehicleExaTvYcTitle.setText("绩效考核-"+bean.getData().getScore().getReal_name()+"-"+bean.getData().getScore().getDate());
                List<AllContentBean> allContentList = new ArrayList<>();
                // Flattens every group in form_content into one row per content item, keeping
                // group order.
                for(StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean formContentBean : bean.getData().getScore().getForm_content()) {
                    for(StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean.ContentBean dataBean : formContentBean.getContent()) {
                        AllContentBean contentBean = new AllContentBean();
                        contentBean.setId(dataBean.getId());
                        contentBean.setQuota(dataBean.getMatter());
                        String  Staff_score = dataBean.getStaff_score();
                        if (!TextUtils.isEmpty(Staff_score)) {
                            // Scores are parsed and printed back as floats, so "8" shows as "8.0",
                            // while an empty score shows as "0.0". A non-numeric string throws
                            // NumberFormatException from Float.parseFloat.
                            contentBean.setStaff_score((Float.parseFloat(Staff_score)+""));
                        } else {
                            contentBean.setStaff_score("0.0");
                        }
                        String Leader_score = dataBean.getLeader_score();
                        if (!TextUtils.isEmpty(Leader_score)) {
                            contentBean.setLeader_score((Float.parseFloat(Leader_score) + ""));
                        } else {
                            contentBean.setLeader_score("0.0");
                        }
                        allContentList.add(contentBean);
                    }
                }
                // Adds a final total row with no id. It carries first_score in the staff column
                // and last_score in the leader column, so 85 becomes "85.0".
                AllContentBean contentBean = new AllContentBean();
                contentBean.setQuota("总分");
                contentBean.setStaff_score(Float.parseFloat(String.valueOf(bean.getData().getScore().getFirst_score()))+"");
                contentBean.setLeader_score(Float.parseFloat(String.valueOf(bean.getData().getScore().getLast_score()))+"");
                allContentList.add(contentBean);
                StaffScoreDetailInfoAdapter staffScoreDetailInfoAdapter = new StaffScoreDetailInfoAdapter(StaffScoreDetailActivity.this,allContentList);
                mLvInfo.setAdapter(staffScoreDetailInfoAdapter);

                // Sizes the list by its rows after the adapter is set, in the same way as the
                // record list below.
                Utils.setListViewHeightBasedOnChildren(mLvInfo);

                /**
                 * 流程列表信息显示
                 */
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(),bean.getData().getRecord());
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
