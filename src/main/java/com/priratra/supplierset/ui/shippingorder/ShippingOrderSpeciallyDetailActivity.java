/*
 * Shows one shipping order's bills-negotiation sub-flow. initData reads the "id" extra and calls
 * getDefaultData, which POSTs that id with the session key and parses the reply into bean. The
 * success callback fills the text fields, the newest four process records, the car list, the
 * attachment grid and the approval button. onResume reloads on every return to the screen except
 * the first, because initData has already made the first request. onClick and the item listeners
 * read bean, so they depend on at least one load having succeeded.
 */
package com.priratra.supplierset.ui.shippingorder;

import android.content.Intent;
import android.os.Bundle;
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
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.adapter.ShippingOrderCarListAdapter;
import com.priratra.supplierset.bean.ShippingOrderSpcialdetailBean;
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

public class ShippingOrderSpeciallyDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private TextView mTvEnterpriseName;
    private TextView mTvContractNo;
    private TextView mTvForeignContract_no;
    private TextView mTvCreditNo;
    private TextView mTvTotalPrice;
    private TextView mTvCreditBank;
    private ListView mLvCarInfo;
    private ListView mLvRecord;
    private TextView mTvBillingDays;
    private TextView mTvBillingStatus;
    private TextView mTvBillingMoney;
    private GridViewForScrollView mGvAttachment;
    private TextView mTvProcesser;
    private TextView mTvDetail;
    /**
     * Order id taken from the launching intent. It is sent as the request's "id" parameter and
     * passed on to the approval screen.
     */
    private String id = null;
    private TextView mTvRecord;
    private LinearLayout mLayoutRecord;
    /**
     * Most recent parsed response, replaced on each successful load. It stays null until the first
     * success, yet the click handlers dereference it.
     */
    private ShippingOrderSpcialdetailBean bean;
    /**
     * Records currently on screen. Depending on the branch in the success callback, this is either
     * a four-item copy or the bean's own record list itself.
     */
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Set to true so that the onResume that follows creation does not send a second request on top
     * of the one from initData.
     */
    private boolean isFirst = true;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_shippingorder_specially_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvEnterpriseName = find(TextView.class, R.id.shippingorder_spcially_detail_tv_enterprise_name);
        mTvContractNo = find(TextView.class, R.id.shippingorder_spcially_detail_tv_contract_no);
        mTvForeignContract_no = find(TextView.class, R.id.shippingorder_spcially_detail_tv_foreign_contract_no);
        mTvCreditNo = find(TextView.class, R.id.shippingorder_spcially_detail_tv_credit_no);
        mTvTotalPrice = find(TextView.class, R.id.shippingorder_spcially_detail_tv_total_price);
        mTvCreditBank = find(TextView.class, R.id.shippingorder_spcially_detail_tv_credit_bank);
        mLvCarInfo = find(ListView.class, R.id.shippingorder_spcially_detail_lv_car_info);
        mTvRecord = find(TextView.class, R.id.shippingorder_spcially_detail_tv_record);
        mLvRecord = find(ListView.class, R.id.shippingorder_spcially_detail_lv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.shippingorder_spcially_layout_record);
        mTvBillingDays = find(TextView.class, R.id.shippingorder_spcially_detail_tv_billing_days);
        mTvBillingStatus = find(TextView.class, R.id.shippingorder_spcially_detail_tv_billing_status);
        mTvBillingMoney = find(TextView.class, R.id.shippingorder_spcially_detail_tv_billing_money);
        mGvAttachment = find(GridViewForScrollView.class, R.id.shippingorder_spcially_detail_gv_attachment);
        mTvProcesser = find(TextView.class, R.id.shippingorder_spcially_tv_processer);
        mTvDetail = find(TextView.class, R.id.shippingorder_spcially_tv_detail);

    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("办理押汇子流程");
        // If the extra is absent, id stays null and is put into the request map as null.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the displayed records rather than the full list, so position refers to
                // the same row the user tapped.
                CenterUtils.setRecordJumpData(ShippingOrderSpeciallyDetailActivity.this, records, position);
            }
        });
        // The grid adapter is built from this same attachment list, so the tapped position indexes
        // the matching image.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //查看图片
                CenterUtils.setImageListJumpData(ShippingOrderSpeciallyDetailActivity.this, bean.data.detail.attachment, position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag. Later resumes, for example after returning from
        // the approval screen, fetch fresh data.
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }

    }

    private void getDefaultData() {
        // Request parameters: a fixed platform tag, the session key from getUid, and the order id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("https://api.example/api/shippingorder/specialdetail", map, new BaseCallback(this) {
            // Failure does nothing here, so the views keep whatever the last successful load put
            // in them.
            @Override
            public void onErrorCallBack() {
            }

            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, ShippingOrderSpcialdetailBean.class);
                ShippingOrderSpcialdetailBean.DataBean.DetailBean detailBean = bean.data.detail;

                // Clears the previous batch before refilling. In the four-or-fewer case, records
                // is the previous bean's list, so that list is what gets emptied.
                records.clear();
                // With more than four records, only the last four are copied and the "view more"
                // link is shown. For size 7 the loop runs i = 3..6 and copies indices 3, 4, 5 and
                // 6.
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // With four or fewer records, records points at the whole response list
                    // instead of copying it, and the "view more" link is hidden.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }

                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                // Sizes the ListView from its children after the adapter is set, so that all rows
                // are measured against the new data.
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);

                mTvEnterpriseName.setText(detailBean.enterprise_name);
                mTvContractNo.setText(bean.data.detail.contract_no);
                mTvForeignContract_no.setText(bean.data.detail.foreign_contract_no);
                mTvCreditNo.setText(bean.data.detail.credit_no);
                // Shows code and amount joined by one space; code "USD" with total_price "1000"
                // gives "USD 1000". The billing money below uses the same format.
                mTvTotalPrice.setText(bean.data.detail.code + " " + bean.data.detail.total_price);
                mTvCreditBank.setText(bean.data.detail.credit_bank);
                ShippingOrderCarListAdapter adapter = new ShippingOrderCarListAdapter(ShippingOrderSpeciallyDetailActivity.this, bean.data.car_list);
                mLvCarInfo.setAdapter(adapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();

                mTvBillingDays.setText(bean.data.detail.billing_days);
                // "1" shows RMB bills negotiation and "2" shows foreign-currency bills
                // negotiation. Any other value leaves the previous text in place.
                if (detailBean.billing_status.equals("1")) {
                    mTvBillingStatus.setText("人民币押汇");
                } else if (detailBean.billing_status.equals("2")) {
                    mTvBillingStatus.setText("外币押汇");
                }
                mTvBillingMoney.setText(bean.data.detail.code + " " + bean.data.detail.billing_money);

                AttachmentGvAdapter gvAdapter = new AttachmentGvAdapter(ShippingOrderSpeciallyDetailActivity.this, detailBean.attachment);
                mGvAttachment.setAdapter(gvAdapter);
                // Resizes the grid after the attachment adapter is set, in the same way the two
                // lists are resized.
                Utils.setGridViewHeight(mGvAttachment);
                gvAdapter.notifyDataSetChanged();

                // The approval-flow button is shown only when is_process is exactly 1.
                if (bean.data.detail.is_process == 1) {//是
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are built on every click. The back case does not use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Finishes the activity and then calls the base class's goBack.
                finish();
                goBack();
                break;
            case R.id.shippingorder_spcially_tv_processer: //审批流
                intent.setClass(ShippingOrderSpeciallyDetailActivity.this, ExaminationApprovalActivity.class);
                // Hands the approval nodes from the latest response to the approval screen as one
                // Serializable extra, alongside the order id.
                bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                intent.putExtra("id", id);
                // Tags the request so the approval screen can tell which module opened it.
                intent.putExtra("type", "shippingSpeciallyDetail");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shippingorder_spcially_detail_tv_record://查看更多
                // Sends the full record list, not the trimmed four, so the record screen shows
                // every entry.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(ShippingOrderSpeciallyDetailActivity.this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shippingorder_spcially_tv_detail://点击详情
                intent.setClass(ShippingOrderSpeciallyDetailActivity.this, ShippingOrderDetailActivity.class);
                // Opens the parent shipping order, turning its numeric id into a String by
                // concatenation. It also sends module_id "21" and record 1 as extras.
                intent.putExtra("id", "" + bean.data.detail.shippingorder_id);
                intent.putExtra("module_id", "21");
                intent.putExtra("record", 1);
                startActivity(intent);
                break;
        }
    }
}
