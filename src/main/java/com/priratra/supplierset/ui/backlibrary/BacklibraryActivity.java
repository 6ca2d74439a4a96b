/*
 * Shows one exhibition return-to-stock request (车展回库申请). It reads the request id from the
 * launching intent, posts it with the session key to the detail endpoint, and fills the screen
 * from the parsed BacklibraryBean. initView binds the views, initData starts the first fetch, and
 * every later onResume fetches again. The parsed bean and the trimmed records list are shared
 * state that the click handlers read, so those handlers need a fetch to have succeeded first. The
 * process button opens an approval screen with the node statuses, status ids and request id.
 */
package com.priratra.supplierset.ui.backlibrary;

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
import com.priratra.supplierset.adapter.BacklibraryDetailInfoAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.BacklibraryBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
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

public class BacklibraryActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBaseTvTitle, mTvProcesser, mTvRecord, mTvTitle, mTvRealName, mTvPayDate,
            mTvTransferOutAddress, mTvBacklibraryHallAddress, mTvBacklibraryHall,
            mTvBacklibraryHallStartTime, mTvTakeLogisticsCompany, mTvTakeName,
            mTvTakePhone, mTvTakeCardNum, mTvTransferOutTime;
    private ImageView mBaseIvBack;
    /**
     * Request id from the intent extra "id"; it is sent with every detail request and passed on to
     * the approval screen. It stays null if the extra is missing.
     */
    private String id = null;
    private ListView mLvRecord, mLvCustomsInfo;
    /**
     * True until the first onResume, which only clears it.
     */
    private boolean isFirst = true;
    /**
     * Rows shown in the inline record list: the last four records when the server sends more than
     * four, otherwise the server's own list.
     */
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Last parsed response; null until the first successful fetch, and read by every click
     * handler.
     */
    private BacklibraryBean bean;
    private LinearLayout mLayoutRecord, mLayoutAttachment;
    private GridViewForScrollView mGvAttachment;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_backlibrary_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mLvCustomsInfo = find(ListView.class, R.id.backlibrary_detail_lv_customsinfo);
        mTvRecord = find(TextView.class, R.id.backlibrary_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.backlibrary_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.backlibrary_detail_lv_record);
        mTvTitle = find(TextView.class, R.id.backlibrary_detail_tv_title);
        mTvProcesser = find(TextView.class, R.id.backlibrary_detail_tv_process);
        mTvRealName = find(TextView.class, R.id.backlibrary_detail_tv_real_name);
        mTvPayDate = find(TextView.class, R.id.backlibrary_detail_tv_paydate);
        mTvTransferOutAddress = find(TextView.class, R.id.backlibrary_detail_tv_transfer_out_address);
        mTvBacklibraryHallAddress = find(TextView.class, R.id.backlibrary_detail_tv_backlibrary_hall_address);
        mTvBacklibraryHall = find(TextView.class, R.id.backlibrary_detail_tv_backlibrary_hall);
        mTvBacklibraryHallStartTime = find(TextView.class, R.id.backlibrary_detail_tv_backlibrary_hall_start_time);
        mTvTakeLogisticsCompany = find(TextView.class, R.id.backlibrary_detail_tv_take_logistics_company);
        mTvTakeName = find(TextView.class, R.id.backlibrary_detail_tv_take_name);
        mTvTakePhone = find(TextView.class, R.id.backlibrary_detail_tv_take_phone);
        mTvTakeCardNum = find(TextView.class, R.id.backlibrary_detail_tv_take_card_num);
        mTvTransferOutTime = find(TextView.class, R.id.backlibrary_detail_tv_transfer_out_time);
        mGvAttachment = find(GridViewForScrollView.class, R.id.backlibrary_detail_gv_attachment);
        mLayoutAttachment = find(LinearLayout.class, R.id.backlibrary_detail_layout_attachment);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("车展回库申请");
        // Read before getDefaultData because the request sends this id.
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
                // Opens the image viewer at the tapped position, passing the full attachment list
                // of the last fetched detail.
                CenterUtils.setImageListJumpData(BacklibraryActivity.this,bean.data.detail.attachment,position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same trimmed records list the adapter shows, so it matches
                // the tapped row.
                CenterUtils.setRecordJumpData(BacklibraryActivity.this,records,position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag. Each later one, such as a return from the record
        // or approval screen, fetches the detail again.
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    private void getDefaultData() {
        // POST form fields: platform, the session key from getUid, and the request id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("https://server.example/api/backlibrary/detail", map, new BaseCallback(this) {

            // A failed request leaves the screen as it was, still showing any earlier data.
            @Override
            public void onErrorCallBack() {
            }

            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, BacklibraryBean.class);
                BacklibraryBean.DataBean.DetailBean detail = bean.data.detail;
                // Clearing first stops a refetch from appending to the previous rows.
                records.clear();
                // only the last four records are listed; the rest via the record button
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    // Copies the tail of the list. With 7 records, i runs from 3 to 6, so
                    // positions 3, 4, 5 and 6 are shown in their original order.
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // The server list is used as is, so records and bean.data.record are then the
                    // same list object.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                // Sizes the ListView from its rows only after the new adapter is set; measuring
                // earlier would use the old adapter's rows.
                Utils.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);
                // The title is the enterprise name joined to the fixed label; for an enterprise
                // named A it reads "A-车展回库申请".
                mTvTitle.setText(detail.enterprise_name + "-车展回库申请");
                mTvRealName.setText(detail.enterprise_name);
                mTvPayDate.setText(detail.create_time);
                BacklibraryDetailInfoAdapter adapter = new BacklibraryDetailInfoAdapter(BacklibraryActivity.this, bean.data.car_list);
                mLvCustomsInfo.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();
                // The transfer-out address view is filled from detail.name.
                mTvTransferOutAddress.setText(detail.name);
                mTvBacklibraryHallAddress.setText(detail.exhibition_hall_address);
                mTvBacklibraryHall.setText(detail.exhibition_hall);
                mTvBacklibraryHallStartTime.setText(detail.back_time);
                mTvTakeLogisticsCompany.setText(detail.take_logistics_company);
                mTvTakeName.setText(detail.take_name);
                mTvTakePhone.setText(detail.take_phone);
                mTvTakeCardNum.setText(detail.take_card_num);
                // The attachment section only shows when at least one attachment exists. That
                // includes the transfer-out time, which is taken from transfer_in_time. With no
                // attachments the section is hidden and that time is left unset.
                if (detail.attachment.size()>0){
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    mTvTransferOutTime.setText(detail.transfer_in_time);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(BacklibraryActivity.this, detail.attachment);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    // Sizes the grid from its items after the adapter is attached, as with the
                    // lists above.
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else{
                    mLayoutAttachment.setVisibility(View.GONE);
                }
                // The process button only shows when is_process is 1; any other value hides it.
                if (detail.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle on each click; only the record and process cases use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                // goBack runs after finish has been requested, on the same activity.
                goBack();
                break;
            case R.id.backlibrary_detail_tv_record: //查看审证评语
                // Passes the full record list rather than the trimmed four, so every record can be
                // viewed.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.backlibrary_detail_tv_process: // 流程处理
                String app_opt_type = bean.data.detail.app_opt_type;
                // A null or empty app_opt_type makes the process button do nothing.
                if (!TextUtils.isEmpty(app_opt_type)) {
                    // For backlibrary_approveqa no target class is set, so no screen is started.
                    if (!app_opt_type.equals("backlibrary_approveqa")) {
                        intent.setClass(this, ExaminationApprovalActivity.class);
                        // The approval screen gets the status ids and the fixed type
                        // backlibrary_approve, plus the node statuses and request id added below.
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "backlibrary_approve");
                    }
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    // getComponent is non-null only when setClass ran above.
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
