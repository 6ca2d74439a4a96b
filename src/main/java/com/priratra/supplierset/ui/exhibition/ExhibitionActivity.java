/*
 * Shows the details of one exhibition application, whose id comes from the launching intent. The
 * screen POSTs that id with the session key, parses the reply into an ExhibitionBean with Gson,
 * and fills the header, the car list, the recent filing records, two attachment grids and the
 * process button from it. The parsed bean and the records list are kept in fields because the
 * click handlers read them later, so those handlers depend on at least one successful fetch. Every
 * resume after the first fetches and redraws everything again.
 */
package com.priratra.supplierset.ui.exhibition;

import android.content.Intent;
import android.os.Bundle;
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
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.ExhibitionDetailInfoAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.ExhibitionBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车城展示
 *
 */
public class ExhibitionActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBaseTvTitle;
    /**
     * Reply from the most recent successful fetch; it is replaced as a whole on each success, and
     * every click handler reads from it.
     */
    private ExhibitionBean bean;
    private ImageView mBaseIvBack;
    private ListView mLvCustomsInfo;
    private TextView mTvRecord;
    private LinearLayout mLayoutRecord;
    private ListView mLvRecord;
    private TextView mTvTitle;
    private TextView mTvProcesser;
    private TextView mTvRealName;
    private TextView mTvPayDate;
    private TextView mTvTransferOutAddress;
    private TextView mTvExhibitionHallAddress;
    private TextView mTvExhibitionHall;
    private TextView mTvExhibitionHallStartTime;
    private TextView mTvExhibitionHallEndTime;
    private TextView mTvTakeLogisticsCompany;
    private TextView mTvTakeName;
    private TextView mTvTakePhone;
    private TextView mTvTakeCardNum;
    private GridViewForScrollView mGvAttachment;
    private TextView mTvTransferOutTime;
    private GridViewForScrollView mGvTransferOutAttachment;
    private LinearLayout mLayoutAttachment;
    private LinearLayout mLayoutTransferOutAttachment;
    /**
     * Application id from the intent extra "id"; it is sent with every detail request and passed
     * on to the approval screen.
     */
    private String id=null;
    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_exhibition_detail;
    }

    @Override
    protected void initView() {

        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mLvCustomsInfo = find(ListView.class, R.id.exhibition_detail_lv_customsinfo);
        mTvRecord = find(TextView.class, R.id.exhibition_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.exhibition_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.exhibition_detail_lv_record);
        mTvTitle = find(TextView.class, R.id.exhibition_detail_tv_title);
        mTvProcesser = find(TextView.class, R.id.exhibition_detail_tv_process);
        mTvRealName = find(TextView.class, R.id.exhibition_detail_tv_real_name);
        mTvPayDate = find(TextView.class, R.id.exhibition_detail_tv_paydate);
        mTvTransferOutAddress = find(TextView.class, R.id.exhibition_detail_tv_transfer_out_address);
        mTvExhibitionHallAddress = find(TextView.class, R.id.exhibition_detail_tv_exhibition_hall_address);
        mTvExhibitionHall = find(TextView.class, R.id.exhibition_detail_tv_exhibition_hall);
        mTvExhibitionHallStartTime = find(TextView.class, R.id.exhibition_detail_tv_exhibition_hall_start_time);
        mTvExhibitionHallEndTime = find(TextView.class, R.id.exhibition_detail_tv_exhibition_hall_end_time);
        mTvTakeLogisticsCompany = find(TextView.class, R.id.exhibition_detail_tv_take_logistics_company);
        mTvTakeName = find(TextView.class, R.id.exhibition_detail_tv_take_name);
        mTvTakePhone = find(TextView.class, R.id.exhibition_detail_tv_take_phone);
        mTvTakeCardNum = find(TextView.class, R.id.exhibition_detail_tv_take_card_num);
        mGvAttachment = find(GridViewForScrollView.class, R.id.exhibition_detail_gv_attachment);
        mTvTransferOutTime = find(TextView.class, R.id.exhibition_detail_tv_transfer_out_time);
        mGvTransferOutAttachment = find(GridViewForScrollView.class, R.id.exhibition_detail_gv_transfer_out_attachment);
        mLayoutAttachment = find(LinearLayout.class, R.id.exhibition_detail_layout_attachment);
        mLayoutTransferOutAttachment = find(LinearLayout.class, R.id.exhibition_detail_layout_transfer_out_attachment);

    }

    @Override
    protected void initData() {
        // The title is fixed text; the title that carries the enterprise name is set later, in the
        // success callback.
        mBaseTvTitle.setText("车城展示申请");
        // getDefaultData reads this field, so it has to be assigned before the call below.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);

        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same attachment list that the grid's adapter was built
                // from, so it matches the image that was tapped.
                CenterUtils.setImageListJumpData(ExhibitionActivity.this, bean.data.detail.attachment, position);
            }
        });
        mGvTransferOutAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ExhibitionActivity.this, bean.data.detail.transfer_out_attachment, position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the trimmed records list that the list view shows, not the full record
                // list, so positions line up with the visible rows.
                CenterUtils.setRecordJumpData(ExhibitionActivity.this, records, position);
            }
        });
    }

    /**
     * Lets onResume skip its first call, so only later resumes trigger a refetch.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            // Each later resume fetches the detail again, so changes made elsewhere, for example
            // on the approval screen, appear once the user comes back.
            getDefaultData();
        }
    }

    /**
     * Rows shown in the record list: either the last four records or the reply's own record list.
     */
    private List<RecordBean> records = new ArrayList<>();

    private void getDefaultData() {

        // Request body: the fixed platform value, the session key from getUid and the application
        // id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);

        HttpUtils.doPost("https://api.example/api/exhibition/detail", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, ExhibitionBean.class);
                ExhibitionBean.DataBean.DetailBean detail = bean.data.detail;

                //备案记录
                records.clear();
                // More than four records: only the last four are shown, and the "more" view is
                // revealed. For 6 records, i runs from 2 to 5.
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    for (int i = (size - 4); i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // With four or fewer records, this field points at the reply's own list
                    // instead of a copy. The next successful fetch then calls clear() on that
                    // earlier reply's list before building the new rows.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                // A new adapter is created on each fetch, so the notifyDataSetChanged call that
                // follows only repeats what setAdapter already triggers.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                // The list's height is set only after its adapter is attached.
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);

                //申报
                mTvTitle.setText(detail.enterprise_name+"-车城展示申请");
                mTvRealName.setText(detail.enterprise_name);
                mTvPayDate.setText(detail.create_time);

                //车辆列表
                ExhibitionDetailInfoAdapter adapter = new ExhibitionDetailInfoAdapter(ExhibitionActivity.this, bean.data.car_list);
                mLvCustomsInfo.setAdapter(adapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();

                mTvTransferOutAddress.setText(detail.transfer_out_address);
                mTvExhibitionHallAddress.setText(detail.exhibition_hall_address);
                mTvExhibitionHall.setText(detail.exhibition_hall);
                mTvExhibitionHallStartTime.setText(detail.exhibition_hall_start_time);
                mTvExhibitionHallEndTime.setText(detail.exhibition_hall_end_time);
                mTvTakeLogisticsCompany.setText(detail.take_logistics_company);
                mTvTakeName.setText(detail.take_name);
                mTvTakePhone.setText(detail.take_phone);
                mTvTakeCardNum.setText(detail.take_card_num);

                // An empty attachment list hides the whole attachment section. The grid then has
                // no adapter from this fetch, so there is nothing in it to tap.
                if (detail.attachment.size() > 0) {
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ExhibitionActivity.this, detail.attachment);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutAttachment.setVisibility(View.GONE);
                }

                // The transfer-out time is written only when transfer-out attachments exist.
                // Without them the whole section, time included, is hidden.
                if (detail.transfer_out_attachment.size() > 0) {
                    mLayoutTransferOutAttachment.setVisibility(View.VISIBLE);
                    mTvTransferOutTime.setText(detail.transfer_out_time);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ExhibitionActivity.this, detail.transfer_out_attachment);
                    mGvTransferOutAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvTransferOutAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutTransferOutAttachment.setVisibility(View.GONE);
                }

                // The process button shows only when is_process is exactly 1; any other value
                // hides it.
                if (detail.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }


            }

            @Override
            public void onErrorCallBack() {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle are built on every click, but only the record and process
        // cases use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                // finish() runs before goBack(); both are called on the back icon.
                finish();
                goBack();
                break;
            case R.id.exhibition_detail_tv_record:
                // The full record list is sent, not the trimmed one, so the detail screen gets all
                // records, including those left out of the four shown here.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(ExhibitionActivity.this, RecordDetailActivity.class);
                // The list is cast to Serializable for the bundle, so the runtime list type has to
                // implement it. ArrayList does.
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.exhibition_detail_tv_process:
                // Nothing happens when app_opt_type is null or empty. For the value
                // "exhibition_approveqa", no target class is set, so no screen is started.
                String app_opt_type = bean.data.detail.app_opt_type;
                if (!TextUtils.isEmpty(app_opt_type)) {
                    if (!app_opt_type.equals("exhibition_approveqa")) {
                        // Any non-empty type other than the one excluded above opens the approval
                        // screen, passing the status ids and the fixed type "exhibition_approve".
                        intent.setClass(ExhibitionActivity.this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "exhibition_approve");

                    }
                    // The node statuses and the application id are added whatever the branch above
                    // decided. They are only delivered when a target class was set.
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    // An intent gets a component only through setClass above, so this check is
                    // what stops an intent without a target from being started.
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                }

                break;
        }
    }
}
