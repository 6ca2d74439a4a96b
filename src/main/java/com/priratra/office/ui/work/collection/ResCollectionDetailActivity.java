/*
 * Shows the approval progress of one item request: getData posts the record id with the session
 * key and fills the header, the requested-item list and the approval record list from the JSON
 * reply parsed into ResCollectionDetailBean. The button_type in that reply decides which action
 * buttons are visible and what the operation button does: 1 opens WorkAllConfirmAvtivity for
 * review, 2 offers revoke, and 3 offers revoke plus resubmission through ResCollectionActivity.
 * The detail loads in initData and again on every later onResume, so it refreshes after returning
 * from the review or resubmit screens.
 */
package com.priratra.office.ui.work.collection;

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
import com.priratra.office.adapter.CollectionDetailInfoAdapter;
import com.priratra.office.bean.ResCollectionDetailBean;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ResCollectionDetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView mVehicleExaTvTitle;
    private ImageView mVehicleExaIvBack;
    private ListView mVehicleExaLv;
    private LinearLayout mVehicleExaLlEa;
    private TextView mVehicleExaTvYcTitle;
    private TextView mVehicleExaTvName;
    private TextView mVehicleExaTvDept;
    private ListView mLvInfo;
    private TextView mExamineATvRevoke;
    private TextView mExamineATvOperation;
    private LinearLayout mExamineLlEa;

    /**
     * r_id comes from the id extra and is the record fetched, reviewed and resubmitted; id comes
     * from the _id extra and is used only for revoke.
     */
    private String r_id = null;
    private String id = null;

    /**
     * Last parsed reply; it is null until the first successful load, and the record item clicks
     * and the review button read from it.
     */
    private ResCollectionDetailBean bean;

    /**
     * 0 hides the action bar; until a load succeeds it stays 0, so the operation button does
     * nothing.
     */
    private int button_type = 0;
    private String errInfo = null;
    /**
     * The first onResume only sets this flag because initData has just fetched; each later resume
     * fetches again.
     */
    private boolean isFirst = false;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection_detail;
    }

    @Override
    protected void initView() {
        mVehicleExaTvTitle = find(TextView.class,R.id.base_tv_title);
        mVehicleExaIvBack = find(ImageView.class,R.id.base_iv_back);
        mVehicleExaLv = find(ListView.class,R.id.vehicle_examine_lv);
        mVehicleExaTvYcTitle = find(TextView.class,R.id.vehicle_examine_tv_title_name);
        mVehicleExaTvName = find(TextView.class,R.id.vehicle_examine_tv_name);
        mVehicleExaTvDept = find(TextView.class,R.id.vehicle_examine_tv_ment);
        mLvInfo = find(ListView.class,R.id.collection_detail_lv_info);
        mExamineLlEa = find(LinearLayout.class,R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class,R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class,R.id.examine_approve_tv_revoke);

        codingInit();
    }

    @Override
    protected void initData() {
        mVehicleExaTvTitle.setText("审批进度");
        Intent intent = getIntent();
        if (intent != null) {
            r_id = intent.getStringExtra("id");
            id = getIntent().getStringExtra("_id");
            if (!TextUtils.isEmpty(r_id)) {
                getData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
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

        // 条目点击事件
        mVehicleExaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the whole record list and the tapped position to CenterUtils; the list has
                // rows only once bean has been loaded.
                CenterUtils.setRecordJumpData(ResCollectionDetailActivity.this,bean.getData().getRecord(),position);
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

                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The revoke request is sent from inside the listener passed to
                        // initEditDialog, using the session key and the _id value; on success the
                        // screen closes.
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(ResCollectionDetailActivity.this) {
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
            case R.id.examine_approve_tv_operation:

                // Type 2 needs no case here because it hides this button and uses the revoke
                // button instead.
                if(button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), WorkAllConfirmAvtivity.class);
                    intent.putExtra("id", r_id);
                    // The review screen also gets the fixed s_type "7" and the status_id of the
                    // loaded record.
                    intent.putExtra("s_type", "7");
                    intent.putExtra("status_id", bean.getData().getAc_list().getStatus_id());
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {

                        // 重新提交
                        Intent intent = new Intent(getApplicationContext(),ResCollectionActivity.class);
                        // Resubmission reopens the form with this record's id as record_id.
                        intent.putExtra("record_id",r_id);
                        startActivity(intent);
                        goTo();
                }

                break;
        }
    }

    /**
     * 获取详情
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "app");
        params.put("session_key", getUid());
        params.put("id",String.valueOf(r_id));

        // The error callback is empty, so a failed load keeps the previous display and
        // button_type.
        HttpUtils.doPost("https://api.example/api/article/detail",params,new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {

                Gson gson = new Gson();

                bean = gson.fromJson(data, ResCollectionDetailBean.class);

                // 操作按钮的处理
                button_type = bean.getData().getAc_list().getButton_type();
                // Type 3 shows both the revoke and the operation buttons; a value outside 0 to 3
                // leaves the buttons as they were.
                if(button_type == 0) {
                    // 无审批操作
                    mExamineLlEa.setVisibility(View.GONE);
                } else if(button_type == 1) {
                    // 审核
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {
                    // 撤回
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if (button_type == 3) {
                    // 重新提交
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }

                // Only the part of create_time before the first space is kept, so a date-time
                // value contributes only its date.
                mVehicleExaTvYcTitle.setText("物品申请-"  + bean.getData().getAc_list().getReal_name() + "-" + bean.getData().getAc_list().getCreate_time().split(" ")[0]);
                mVehicleExaTvName.setText(bean.getData().getAc_list().getReal_name());
                mVehicleExaTvDept.setText(bean.getData().getAc_list().getDept_name());

                // 信息展示
                CollectionDetailInfoAdapter collectionDetailInfoAdapter = new CollectionDetailInfoAdapter(ResCollectionDetailActivity.this,bean.getData().getAc_list().getContent());

                mLvInfo.setAdapter(collectionDetailInfoAdapter);

                // The item list is sized after its adapter is set; the record list below gets the
                // same step through AppUtil.
                Utils.setListViewHeightBasedOnChildren(mLvInfo);

                // 审批进度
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
