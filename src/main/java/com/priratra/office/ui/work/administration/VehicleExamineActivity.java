/*
 * Shows one administrative vehicle-use request and its approval progress, and lets the user
 * approve, revoke or resubmit it. initData reads the record id and the approval id from the
 * launching intent, then getData posts the record id to the detail endpoint. The parsed response
 * sets which action buttons show, fills the request fields and binds the approval records to the
 * list. Every resume after the first fetches again, so changes made on the approve or edit screens
 * appear on return. The response object and its button_type stay in fields for the click handlers
 * to read.
 */
package com.priratra.office.ui.work.administration;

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
import com.priratra.office.bean.RecordBean;
import com.priratra.office.bean.VehicleExamineBean;
import com.priratra.office.ui.work.finance.BusinessTripConfirmActivity;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 行政用车
 */

public class VehicleExamineActivity extends BaseActivity implements View.OnClickListener {
    private TextView mVehicleExaTvTitle;
    private ImageView mVehicleExaIvBack;
    private ListView mVehicleExaLv;

    private TextView mVehicleExaTvYcTitle;
    private TextView mVehicleExaTvName;
    private TextView mVehicleExaTvDept;
    private TextView mVehicleExaTvLx;
    private TextView mVehicleExaTvStartTime;
    private TextView mVehicleExaTvEndTime;
    private TextView mVehicleExaTvContext;
    private LinearLayout mVehicleExaLlEa;

    //上一个界面传过来的id和审批id
    private String r_id = null;
    /**
     * r_id is sent to the detail request and passed on to the approve and edit screens. id is used
     * only when revoking.
     */
    private String id = null;

    //审批进度集合
    private ArrayList<RecordBean> mRecord;
    //审批进度对象
    private VehicleExamineBean mVehicleExamineBean;

    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;

    //0表示没有按钮 1表示审核，2表示撤销 3表示重新提交
    private int button_type = 0;

    /**
     * The first onResume only sets this flag, because initData has already started a fetch. Each
     * later resume, such as returning from the approve or edit screen, fetches again.
     */
    private boolean isFirst = false;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vahicle_examine;
    }

    @Override
    protected void initView() {
        mVehicleExaTvTitle = find(TextView.class, R.id.base_tv_title);
        mVehicleExaIvBack = find(ImageView.class, R.id.base_iv_back);
        mVehicleExaLv = find(ListView.class, R.id.vehicle_examine_lv);

        mVehicleExaTvYcTitle = find(TextView.class, R.id.vehicle_examine_tv_title_name);
        mVehicleExaTvName = find(TextView.class, R.id.vehicle_examine_tv_name);
        mVehicleExaTvDept = find(TextView.class, R.id.vehicle_examine_tv_ment);
        mVehicleExaTvLx = find(TextView.class, R.id.vehicle_examine_tv_lx);
        mVehicleExaTvStartTime = find(TextView.class, R.id.vehicle_examine_tv_start_time);
        mVehicleExaTvEndTime = find(TextView.class, R.id.vehicle_examine_tv_end_time);
        mVehicleExaTvContext = find(TextView.class, R.id.vehicle_examine_tv_content);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);

        codingInit();
    }

    @Override
    protected void initData() {
        mVehicleExaTvTitle.setText("审批进度");
        r_id = getIntent().getStringExtra("id");
        id = getIntent().getStringExtra("_id");
        // With a null or empty record id no request is sent, so the screen keeps only its title
        // and the buttons as the layout defines them.
        if (!TextUtils.isEmpty(r_id)) {
            getData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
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
        // Item clicks hand over the list from the last successful fetch together with the tapped
        // row's position.
        mVehicleExaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转详情
                CenterUtils.setRecordJumpData(VehicleExamineActivity.this, mRecord, position);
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

            //撤回
            case R.id.examine_approve_tv_revoke:
                // The revoke request is sent only from the listener passed to the dialog. On
                // success the activity closes. The error callback is empty, so a failed revoke
                // leaves the screen unchanged.
                CenterUtils.initEditDialog(VehicleExamineActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //撤销申请
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(VehicleExamineActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                VehicleExamineActivity.this.toast("撤回成功");
                                VehicleExamineActivity.this.finish();
                            }

                            @Override
                            public void onErrorCallBack() {

                            }
                        });
                    }
                });
                break;

            //操作
            case R.id.examine_approve_tv_operation:
                // Only types 1 and 3 act here. For type 2 getData hides this button, and for type
                // 0 it hides the whole button bar.
                if (button_type == 1) {
                    //直接跳转审核页面
                    Intent intent = new Intent(getApplicationContext(), BusinessTripConfirmActivity.class);
                    intent.putExtra("id", r_id);
                    // s_type is sent as the fixed string "6" for this screen.
                    intent.putExtra("s_type", "6");
                    // mVehicleExamineBean is set here, because button_type only becomes 1 after a
                    // response has been parsed.
                    intent.putExtra("status_id", mVehicleExamineBean.data.car.status_id);
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {
                    //跳转修改界面
                    Intent intent = new Intent(getApplicationContext(), VehicleAdministrationActivity.class);
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;

        }
    }

    /**
     * 获取行政用车详情
     */

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // r_id is never null at this point, because both callers check it first.
        map.put("id", String.valueOf(r_id));
        HttpUtils.doPost("http://oa-test.example/api/administration/detailapp", map, new BaseCallback(
                this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // The whole response is parsed into one object, and the code below reads data.car
                // and data.record from it without null checks.
                mVehicleExamineBean = gson.fromJson(data, VehicleExamineBean.class);

                // The value is kept in a field so that onClick can choose its action from the
                // latest response.
                button_type = mVehicleExamineBean.data.car.button_type;

                //0表示按钮都不，1表示审核,2撤销的,3表示重新提交
                if (button_type == 0) {
                    //两个按钮都隐藏
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {
                    //操作按钮显示成"审核"
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    // Each branch sets the visibility of both buttons, so stale visibility from an
                    // earlier fetch never carries over. A value outside 0 to 3 changes nothing.
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if (button_type == 3) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    // For type 3 both buttons show. The revoke button keeps whatever text it
                    // already has, which is "撤销" if an earlier fetch returned type 2.
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }

                // The list is kept in a field so the item-click handler uses the same data the
                // adapter shows.
                mRecord = mVehicleExamineBean.data.record;

                // create_time is split at spaces and only the part before the first space is kept,
                // so a value with no space is used whole. Any exception, such as a null field, is
                // swallowed and the title keeps its previous text.
                try {
                    mVehicleExaTvYcTitle.setText(
                            "用车审批表" + "-" + mVehicleExamineBean.data.car.real_name + "-" +
                                    mVehicleExamineBean.data.car.create_time.split(" ")[0]);
                } catch (Exception e) {
                }
                mVehicleExaTvName.setText(mVehicleExamineBean.data.car.real_name);
                mVehicleExaTvDept.setText(mVehicleExamineBean.data.car.dept_name);
                mVehicleExaTvLx.setText(mVehicleExamineBean.data.car.addr);
                mVehicleExaTvStartTime.setText(mVehicleExamineBean.data.car.start_date);
                mVehicleExaTvEndTime.setText(mVehicleExamineBean.data.car.end_date);
                mVehicleExaTvContext.setText(mVehicleExamineBean.data.car.cont);
                // A new adapter is built on every fetch. Because it replaces the old one, a
                // refetch never adds rows on top of the previous list.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(VehicleExamineActivity.this.getApplicationContext(), mRecord);
                mVehicleExaLv.setAdapter(recordAdapter);
                // Called after the adapter is set, because the list height is measured from its
                // rows so that the full list of records shows.
                AppUtil.setListViewHeightBasedOnChildren(mVehicleExaLv);
                recordAdapter.notifyDataSetChanged();
            }

            // Errors are ignored, so a failed refresh keeps the data from the last successful
            // fetch.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

}
