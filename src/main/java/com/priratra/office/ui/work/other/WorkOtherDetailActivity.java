/*
 * Loads one request's detail from the server by record id and shows it. The screen shows a header,
 * a name and remark, an attachment grid and a list of approval records, plus a bottom action bar
 * chosen by the response's button_type. initView binds the views, then initData reads the intent
 * extras and calls getData. After that, every later onResume calls getData again. getData stores
 * the parsed bean and button_type, which the click handlers read to open the record, attachment,
 * confirm and resubmit screens or to send a revoke request.
 */
package com.priratra.office.ui.work.other;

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
import com.priratra.office.bean.WorkOtherDetailBean;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WorkOtherDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mVehicleExaTvTitle;
    private ImageView mVehicleExaIvBack;
    private ListView mVehicleExaLv;
    /**
     * Record id taken from the "id" extra; it is sent as the detail request's id and passed on to
     * the confirm and resubmit screens, and getData runs only when it is non-empty.
     */
    private String r_id = null;
    private TextView mVehicleExaTvYcTitle;
    private TextView mVehicleExaTvName;
    private TextView mVehicleExaTvDept;
    /**
     * Read from the "_id" extra, separately from r_id, and used only as the id argument of the
     * revoke call.
     */
    private String id = null;
    /**
     * Holds the last parsed response; it stays null until the first successful getData, and the
     * list, grid and operation handlers dereference it.
     */
    private WorkOtherDetailBean bean;
    /**
     * Copied from the response on each load; 0 to 3 pick the action bar layout, and the operation
     * click acts only for 1 and 3.
     */
    private int button_type = 0;
    private TextView mTvName;
    private TextView mTvContent;
    private GridViewForScrollView mGVFile;
    private LinearLayout mLlFile;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation;
    private TextView mExamineATvRevoke;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_other_detail;
    }

    @Override
    protected void initView() {
        mVehicleExaTvTitle = find(TextView.class, R.id.base_tv_title);
        mVehicleExaIvBack = find(ImageView.class, R.id.base_iv_back);
        mVehicleExaLv = find(ListView.class, R.id.vehicle_examine_lv);
        mVehicleExaTvYcTitle = find(TextView.class, R.id.vehicle_examine_tv_title_name);
        mVehicleExaTvName = find(TextView.class, R.id.vehicle_examine_tv_name);
        mVehicleExaTvDept = find(TextView.class, R.id.vehicle_examine_tv_ment);
        mTvName = find(TextView.class, R.id.signet_detail_tv_name);
        mTvContent = find(TextView.class, R.id.loan_detail_tv_content);
        mGVFile = find(GridViewForScrollView.class, R.id.signet_detail_gv_file);
        mLlFile = find(LinearLayout.class, R.id.examine_payment_ll_gv);

        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);
        codingInit();

    }


    @Override
    protected void initData() {
        mVehicleExaTvTitle.setText("其他事项申请单");
        Intent intent = getIntent();
        if (intent != null) {
            r_id = intent.getStringExtra("id");
            // Both extras are read whenever an intent exists, but only r_id decides whether the
            // detail is fetched.
            id = getIntent().getStringExtra("_id");
            if (!TextUtils.isEmpty(r_id)) {
                getData();
            }
        }
    }

    /**
     * Starts false so the first onResume only flips it; from then on every resume refetches, so
     * returning from another screen shows the current state.
     */
    private boolean isFirst = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because initData already loaded the detail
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

        // Each tap hands the full record list and the tapped position to CenterUtils.
        mVehicleExaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(WorkOtherDetailActivity.this, bean.getData().getRecord(), position);

            }
        });

        // Attachment taps pass the whole attachment list plus position, matching the order shown
        // by AttachmentGvAdapter.
        mGVFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(WorkOtherDetailActivity.this, bean.getData().getContract().getAttachment(), position);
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
                // Revoking goes through the edit dialog first; the revoke request is sent only
                // from the dialog's click listener, with the session key and id.
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(WorkOtherDetailActivity.this) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                toast("撤回成功");
                                // On success the screen closes; the error callback is empty, so a
                                // failed revoke leaves the screen as it was without a message.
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
                // Case 1 opens the confirm screen with r_id, the fixed s_type value and the
                // current status_id; case 3 opens the application form with record_id set to r_id;
                // any other value does nothing.
                if (button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), WorkAllConfirmAvtivity.class);
                    intent.putExtra("id", r_id);
                    intent.putExtra("s_type", "8");
                    intent.putExtra("status_id", bean.getData().getContract().getStatus_id());
                    startActivity(intent);
                    goTo();
                } else if (button_type == 3) {
                    Intent intent = new Intent(getApplicationContext(), WorkOtherActivity.class);
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
        }
    }

    private void getData() {
        // Request body: platform, the session key from getUid, and the record id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", String.valueOf(r_id));
        HttpUtils.doPost("http://api.example/api/other/detailapp", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // Each call replaces bean and button_type with the newest response.
                bean = gson.fromJson(data, WorkOtherDetailBean.class);
                button_type = bean.getData().getContract().getButton_type();

                // Bar layout: 0 hides it; 1 shows only the operation button relabelled; 2 shows
                // only revoke with its own label; 3 shows both, with the operation text changed
                // and revoke keeping whatever text it already had.
                if (button_type == 0) {
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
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
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }

                // The date part comes from splitting create_time on spaces and taking the first
                // piece, so "day time" yields "day" and the title reads "name-real_name-day".
                mVehicleExaTvYcTitle.setText(bean.getData().getContract().getName() + "-" + bean.getData().getContract().getReal_name() + "-" + bean.getData().getContract().getCreate_time().split(" ")[0]);
                mVehicleExaTvName.setText(bean.getData().getContract().getReal_name());
                mVehicleExaTvDept.setText(bean.getData().getContract().getDept_name());
                mTvName.setText(bean.getData().getContract().getName());
                mTvContent.setText(bean.getData().getContract().getRemark());
                // With attachments the grid is shown and filled; with none the whole attachment
                // container is hidden, not just the grid.
                if (bean.getData().getContract().getAttachment().size() > 0) {
                    mGVFile.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(WorkOtherDetailActivity.this, bean.getData().getContract().getAttachment());
                    mGVFile.setAdapter(attachmentGvAdapter);
                    // Height is set after setAdapter so the helper measures the new items and the
                    // grid shows all of them inside the scrolling layout.
                    Utils.setGridViewHeight(mGVFile);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLlFile.setVisibility(View.GONE);
                }
                // A new adapter is built on every load, and the list height is then recomputed
                // from its children for the same reason as the grid.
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
