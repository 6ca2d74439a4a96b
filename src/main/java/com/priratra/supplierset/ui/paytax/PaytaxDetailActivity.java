/*
 * Shows one tax-payment request fetched by id from the server and routes the user to its approval,
 * history and attachment screens. initView binds the views, and initData reads the id extra and
 * calls getDefaultData. Later resumes call getDefaultData again, so the screen reloads after the
 * user returns from an approval step. getDefaultData parses the response into bean and fills the
 * text fields, the record list, the customs list and up to three attachment grids, hiding each
 * optional section that has no data. The click handlers read from that latest bean and from
 * records, so they act on whatever the last successful load produced.
 */
package com.priratra.supplierset.ui.paytax;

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
import com.priratra.supplierset.adapter.CustomInfoAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.PaytaxDetailBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.IssuingApprovalActivity;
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

public class PaytaxDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest parsed response; it is replaced on each successful load and read by every click
     * handler at tap time.
     */
    private PaytaxDetailBean bean;

    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private TextView mTvRealName;
    private TextView mTvPayDate;
    private TextView mTvShippingOrderNo;
    private TextView mTvTitle;
    private GridViewForScrollView mGvAttachment;
    private ListView mLvCustomsInfo;
    private TextView mTvTotalNum;
    private TextView mTvTotal;
    private TextView mTvProcesser;
    private ListView mLvRecord;
    /**
     * Request id taken from the launching intent's "id" extra; it is sent with each detail request
     * and passed on to the approval screens.
     */
    private String id = null;
    /**
     * Lets the first onResume pass without a request, since initData has already issued one; every
     * later resume reloads.
     */
    private boolean isFirst = true;
    private LinearLayout mLayoutAttachment;
    private LinearLayout mLayoutBankAttachment;
    private TextView mTvBankAttachment;
    private GridViewForScrollView mGvBankAttachment;
    private LinearLayout mLayoutRecord;
    private TextView mTvRecord;
    /**
     * Rows shown in the record list: the last four records when there are more than four,
     * otherwise the response's record list itself, so item positions match what is on screen.
     */
    private List<RecordBean> records = new ArrayList<>();
    private LinearLayout mLayoutCbBankAttachment;
    private GridViewForScrollView mGvCbBankAttachment;
    private LinearLayout mLayoutConfirmPayDate;
    private TextView mTvConfirmPayDate;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_paytax_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class,R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class , R.id.base_iv_back);
        mTvRecord = find(TextView.class, R.id.paytax_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.paytax_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.paytax_detail_lv_record);
        mTvTitle = find(TextView.class,R.id.paytax_detail_tv_title);
        mTvRealName = find(TextView.class,R.id.paytax_detail_tv_real_name);
        mTvPayDate = find(TextView.class,R.id.paytax_detail_tv_paydate);
        mTvShippingOrderNo = find(TextView.class,R.id.paytax_detail_tv_shippingorder_no);
        mGvAttachment = find(GridViewForScrollView.class,R.id.paytax_detail_gv_attachment);
        mLvCustomsInfo = find(ListView.class ,R.id.paytax_detail_lv_customsinfo);
        mTvTotalNum = find(TextView.class,R.id.paytax_detail_tv_totalnum);
        mTvTotal = find(TextView.class,R.id.paytax_detail_tv_total);
        mTvProcesser = find(TextView.class,R.id.paytax_detail_tv_process);
        mLayoutAttachment = find(LinearLayout.class,R.id.paytax_detail_layout_attachment);
        mLayoutBankAttachment = find(LinearLayout.class,R.id.paytax_detail_layout_bank_attachment);
        mLayoutCbBankAttachment = find(LinearLayout.class, R.id.paytax_detail_layout_cb_bank_attachment);
        mTvBankAttachment = find(TextView.class,R.id.paytax_detail_tv_bank_attachment);
        mGvBankAttachment = find(GridViewForScrollView.class,R.id.paytax_detail_gv_bank_attachment);
        mGvCbBankAttachment = find(GridViewForScrollView.class, R.id.paytax_detail_gv_cb_bank_attachment);
        mLayoutConfirmPayDate = find(LinearLayout.class, R.id.paytax_detail_layout_confirm_pay_date);
        mTvConfirmPayDate = find(TextView.class, R.id.paytax_detail_tv_confirm_pay_date);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("代缴税申请");
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an approval or record screen lands here, so the detail is fetched again
        // to show the new state.
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    /**
     * Posts platform, session key and id, then rebuilds the whole screen from the response;
     * nothing is cached, so each successful call overwrites the previous content.
     */
    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("http://api.example/api/paytax/detail", map, new BaseCallback(PaytaxDetailActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data,PaytaxDetailBean.class);
                final PaytaxDetailBean.DataBean.PaytaxBean paytax = bean.data.paytax;
                // Cleared first so a reload does not append to the rows of the previous load.
                records.clear();
                // With more than four records only the newest tail is listed and the link to the
                // full history is shown; for 7 records the loop copies indices 3 to 6.
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // Here records becomes the same list object as the bean's record list, not a
                    // copy.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                // The record and customs lists get their height from their rows after the adapter
                // is attached, so the helper measures the new data.
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);
                // Title joins order number and name with the fixed request label, e.g. order A1
                // and name N gives "A1-N-" followed by the label.
                mTvTitle.setText(paytax.shippingorder_no + "-" + paytax.real_name +"-代缴税申请");
                mTvRealName.setText(paytax.real_name);
                mTvPayDate.setText(paytax.paydate);
                mTvShippingOrderNo.setText(paytax.shippingorder_no);
                CustomInfoAdapter adapter = new CustomInfoAdapter(PaytaxDetailActivity.this,paytax.customsinfo);
                mLvCustomsInfo.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();
                mTvTotalNum.setText(paytax.totalnum);
                // Total amount is shown with a yen sign prefixed to the server's value as sent.
                mTvTotal.setText("￥" + paytax.totalmoney);

                // The confirmed pay date row appears only when the server sent a non-empty date;
                // TextUtils.isEmpty also treats null as empty.
                if (!TextUtils.isEmpty(paytax.confirm_pay_date)) {
                    mLayoutConfirmPayDate.setVisibility(View.VISIBLE);
                    mTvConfirmPayDate.setText(paytax.confirm_pay_date);
                } else {
                    mLayoutConfirmPayDate.setVisibility(View.GONE);
                }
                // Each of the three attachment sections follows the same pattern: shown with a new
                // adapter and a re-measured grid when its list has entries, and hidden otherwise,
                // so a reload can remove a section that an earlier load displayed.
                if (paytax.attachment.size() > 0) {
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(PaytaxDetailActivity.this, paytax.attachment);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else {
                    mLayoutAttachment.setVisibility(View.GONE);
                }
                if (paytax.bank_attachment.size() > 0) {
                    mLayoutBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(PaytaxDetailActivity.this, paytax.bank_attachment);
                    mGvBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                    // The bank attachment section also shows the user_money amount with a yen
                    // sign.
                    mTvBankAttachment.setText("￥" + paytax.user_money);
                }else {
                    mLayoutBankAttachment.setVisibility(View.GONE);
                }
                if (paytax.cb_bank_attachment.size() > 0) {
                    mLayoutCbBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(PaytaxDetailActivity.this, paytax.cb_bank_attachment);
                    mGvCbBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvCbBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutCbBankAttachment.setVisibility(View.GONE);
                }
                // The process button is visible only when is_process is 1; any other value hides
                // it.
                if (paytax.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }

            // On failure nothing changes, so the views keep the content of the last successful
            // load, or stay unfilled on first open.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    protected void setOnClick() {
        // Back, record-history and process taps all go to onClick, which tells them apart by view
        // id.
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        // Grid taps open the image viewer over the full attachment list of the matching grid,
        // starting at the tapped position.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(PaytaxDetailActivity.this, bean.data.paytax.attachment, position);
            }
        });
        mGvBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(PaytaxDetailActivity.this, bean.data.paytax.bank_attachment, position);
            }
        });
        mGvCbBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(PaytaxDetailActivity.this, bean.data.paytax.cb_bank_attachment, position);
            }
        });
        // Record taps use records, not the response's full list, because the list shows only the
        // trimmed rows and position refers to them.
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(PaytaxDetailActivity.this, records, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle are built on every click; only the record and process branches
        // fill them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.paytax_detail_tv_record:
                // The full history is passed here, not the four trimmed rows shown on this screen;
                // the list goes into the bundle as Serializable.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(PaytaxDetailActivity.this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.paytax_detail_tv_process:
                final String app_opt_type = bean.data.paytax.app_opt_type;
                // An empty or null operation type makes the tap do nothing.
                if (!TextUtils.isEmpty(app_opt_type)) {
                    // The three issuing types open IssuingApprovalActivity with the type string
                    // passed through unchanged; any other type opens ExaminationApprovalActivity
                    // as a plain approval that also carries the status ids.
                    if (app_opt_type.equals("paytax_submitqa")) {
                        intent.setClass(PaytaxDetailActivity.this,IssuingApprovalActivity.class);
                        intent.putExtra("type","paytax_submitqa");
                    } else if (app_opt_type.equals("paytax_approvecb")) {
                        intent.setClass(PaytaxDetailActivity.this,IssuingApprovalActivity.class);
                        intent.putExtra("type","paytax_approvecb");
                    } else if (app_opt_type.equals("paytaxconfirmdate")) {
                        intent.setClass(PaytaxDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "paytaxconfirmdate");
                    } else {
                        intent.setClass(PaytaxDetailActivity.this,ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id",bean.data.paytax.status_id);
                        intent.putExtra("type","paytax_approve");
                    }
                    // Every branch adds the node status list and the request id, so both approval
                    // screens receive the same base extras.
                    bundle.putSerializable("nodeList",(Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
                break;
        }
    }
}
