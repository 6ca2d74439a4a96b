/*
 * Loads one advance-payment request by id from the server and fills a read-only detail screen. It
 * shows the latest operation records, the tax-type block, the totals and up to three attachment
 * grids, and it routes a process button to an approval screen. initData reads the id and sends the
 * first request. onResume sends it again on every later return, so changes made on the screens
 * opened from here show up. The success callback keeps the parsed response in bean and the shown
 * records in records, and the click handlers read both of them afterwards.
 */
package com.priratra.supplierset.ui.borrowtax;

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
import com.priratra.supplierset.adapter.BorrowtaxInfoAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.BorrowtaxDetailBean;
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

/**
 * 代垫款-详情
 */
public class BorrowtaxDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private TextView mTvRecord;
    private LinearLayout mLayoutRecord;
    private ListView mLvRecord;
    private TextView mTvTitle;
    private TextView mTvRealName;
    private TextView mTvPayDate;
    private GridViewForScrollView mGvAttachment;
    private ListView mLvCustomsInfo;
    private TextView mTvTotalNum;
    private TextView mTvTotal;
    private TextView mTvProcesser;
    /**
     * Row containers that the success callback shows or hides according to type_id, the deposit
     * flag and whether each attachment list or confirm date is present.
     */
    private LinearLayout mLayoutTaxType1, mLayoutTaxType2, mLayoutBorrowDepositPercent, mLayoutBorrowDepositPercent2, mLayoutExChangeRate, mLayoutTaxBailPercent, mLayoutAttachment, mLayoutBankAttachment, mLayoutCbBankAttachment ,mLayoutConfirmPayDate;
    private TextView mTvTaxTypeName, mTvTaxTypeName2, mTvOrderNo, mTvOrderNo2, mTvBailPercent, mTvBailPercent2, mTvTaxPercent, mTvTaxPercent2, mTvIsBorrowDeposit, mTvIsBorrowDeposit2,
            mTvBorrowDepositPercent, mTvBorrowDepositPercent2, mTvExChangeRate, mTvTaxBailPercent, mTvBankAttachment ,mTvConfirmPayDate;
    private GridViewForScrollView mGvBankAttachment, mGvCbBankAttachment;

    /**
     * Last parsed response. Image, record and process clicks all read from it, so they always act
     * on whatever the most recent request returned.
     */
    private BorrowtaxDetailBean bean;
    /**
     * Request id taken from the launching intent. It is sent as the request parameter and
     * forwarded unchanged to the approval screens.
     */
    private String id = null;
    /**
     * True until the first onResume, which follows initData's own request and so skips a duplicate
     * load.
     */
    private boolean isFirst = true;

    /**
     * The exact list bound to mLvRecord. Row clicks index into it by position, so it must stay the
     * same list the adapter was built with.
     */
    private List<RecordBean> records = new ArrayList<>();

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_borrowtax_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvRecord = find(TextView.class, R.id.borrowtax_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.borrowtax_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.borrowtax_detail_lv_record);
        mTvTitle = find(TextView.class, R.id.borrowtax_detail_tv_title);
        mTvRealName = find(TextView.class, R.id.borrowtax_detail_tv_real_name);
        mTvPayDate = find(TextView.class, R.id.borrowtax_detail_tv_paydate);
        mGvAttachment = find(GridViewForScrollView.class, R.id.borrowtax_detail_gv_attachment);
        mLvCustomsInfo = find(ListView.class, R.id.borrowtax_detail_lv_customsinfo);
        mTvTotalNum = find(TextView.class, R.id.borrowtax_detail_tv_totalnum);
        mTvTotal = find(TextView.class, R.id.borrowtax_detail_tv_total);
        mTvProcesser = find(TextView.class, R.id.borrowtax_detail_tv_process);
        mLayoutTaxType1 = find(LinearLayout.class, R.id.borrowtax_detail_layout_tax_type_1);
        mLayoutTaxType2 = find(LinearLayout.class, R.id.borrowtax_detail_layout_tax_type_2);
        mTvTaxTypeName = find(TextView.class, R.id.borrowtax_detail_tv_tax_type_name);
        mTvOrderNo = find(TextView.class, R.id.borrowtax_detail_tv_order_no);
        mTvBailPercent = find(TextView.class, R.id.borrowtax_detail_tv_bail_percent);
        mTvTaxPercent = find(TextView.class, R.id.borrowtax_detail_tv_tax_percent);
        mTvIsBorrowDeposit = find(TextView.class, R.id.borrowtax_detail_tv_is_borrow_deposit);
        mTvBorrowDepositPercent = find(TextView.class, R.id.borrowtax_detail_tv_borrow_deposit_percent);
        mTvTaxTypeName2 = find(TextView.class, R.id.borrowtax_detail_tv_tax_type_name2);
        mTvOrderNo2 = find(TextView.class, R.id.borrowtax_detail_tv_order_no2);
        mTvBailPercent2 = find(TextView.class, R.id.borrowtax_detail_tv_bail_percent2);
        mTvTaxPercent2 = find(TextView.class, R.id.borrowtax_detail_tv_tax_percent2);
        mTvIsBorrowDeposit2 = find(TextView.class, R.id.borrowtax_detail_tv_is_borrow_deposit2);
        mTvBorrowDepositPercent2 = find(TextView.class, R.id.borrowtax_detail_tv_borrow_deposit_percent2);
        mTvExChangeRate = find(TextView.class, R.id.borrowtax_detail_tv_exchange_rate2);
        mTvTaxBailPercent = find(TextView.class, R.id.borrowtax_detail_tv_tax_bail_percent2);
        mLayoutBorrowDepositPercent = find(LinearLayout.class, R.id.borrowtax_detail_layout_borrow_deposit_percent);
        mLayoutBorrowDepositPercent2 = find(LinearLayout.class, R.id.borrowtax_detail_layout_borrow_deposit_percent2);
        mLayoutExChangeRate = find(LinearLayout.class, R.id.borrowtax_detail_layout_exchange_rate2);
        mLayoutTaxBailPercent = find(LinearLayout.class, R.id.borrowtax_detail_layout_tax_bail_percent2);
        mLayoutAttachment = find(LinearLayout.class, R.id.borrowtax_detail_layout_attachment);
        mLayoutBankAttachment = find(LinearLayout.class, R.id.borrowtax_detail_layout_bank_attachment);
        mLayoutCbBankAttachment = find(LinearLayout.class, R.id.borrowtax_detail_layout_cb_bank_attachment);
        mTvBankAttachment = find(TextView.class, R.id.borrowtax_detail_tv_bank_attachment);
        mGvBankAttachment = find(GridViewForScrollView.class, R.id.borrowtax_detail_gv_bank_attachment);
        mGvCbBankAttachment = find(GridViewForScrollView.class, R.id.borrowtax_detail_gv_cb_bank_attachment);
        mLayoutConfirmPayDate = find(LinearLayout.class, R.id.borrowtax_detail_layout_confirm_pay_date);
        mTvConfirmPayDate = find(TextView.class, R.id.borrowtax_detail_tv_confirm_pay_date);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("代垫款申请");
        // The "id" extra must be supplied by the caller; it is the only key that selects which
        // request is shown.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Worked order: on creation initData loads and the first onResume only clears the flag.
        // Coming back later, for example from an approval screen, reloads so the shown status
        // reflects what was done there.
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    private void getDefaultData() {
        //请求服务器
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        // The session key comes from getUid() and identifies the logged-in user to the server.
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("http://test.example/api/borrowtax/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                //gson解析
                bean = new Gson().fromJson(data, BorrowtaxDetailBean.class);
                final BorrowtaxDetailBean.DataBean.DetailBean detail = bean.data.detail;
                // Cleared first so that a reload from onResume replaces the shown records instead
                // of appending to them.
                records.clear();
                // Only the last four records are listed here. Worked example: with 6 records, size
                // - 4 = 2, so indices 2 to 5 are copied, and the link that opens the full history
                // is made visible.
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // With four or fewer records the server list is shown as is, and the
                    // full-history link is hidden because nothing is cut off.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                // Called after setAdapter so the height is worked out from the new adapter's rows.
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();

                mLayoutRecord.setVisibility(View.VISIBLE);
                // Title joins order number, enterprise name and a fixed suffix with hyphens, e.g.
                // order A1 and enterprise B give "A1-B-代垫款申请".
                mTvTitle.setText(detail.order_no + "-" + detail.enterprise_name + "-代垫款申请");
                mTvRealName.setText(detail.enterprise_name);
                mTvPayDate.setText(detail.create_time);
                // type_id 1 fills the first block. Every other value fills the second block, whose
                // deposit branch also shows an exchange rate and a tax bail percent.
                if (detail.type_id == 1) {
                    mLayoutTaxType1.setVisibility(View.VISIBLE);
                    mLayoutTaxType2.setVisibility(View.GONE);
                    mTvTaxTypeName.setText(detail.tax_type_name);
                    mTvOrderNo.setText(detail.order_no);
                    // Percent values are shown as the raw server value with "%" appended; no
                    // scaling is applied.
                    mTvBailPercent.setText(detail.bail_percent + "%");
                    mTvTaxPercent.setText(detail.tax_percent + "%");
                    //是否借保证金
                    if (detail.is_borrow_deposit == 1) {
                        mTvIsBorrowDeposit.setText("是");
                        mTvBorrowDepositPercent.setText(detail.borrow_deposit_percent + "%");
                        mLayoutBorrowDepositPercent.setVisibility(View.VISIBLE);
                    } else {
                        mTvIsBorrowDeposit.setText("否");
                        mLayoutBorrowDepositPercent.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutTaxType2.setVisibility(View.VISIBLE);
                    mLayoutTaxType1.setVisibility(View.GONE);
                    mTvTaxTypeName2.setText(detail.tax_type_name);
                    mTvOrderNo2.setText(detail.order_no);
                    mTvBailPercent2.setText(detail.bail_percent + "%");
                    mTvTaxPercent2.setText(detail.tax_percent + "%");
                    //是否借保证金
                    if (detail.is_borrow_deposit == 1) {
                        mTvIsBorrowDeposit2.setText("是");
                        mTvBorrowDepositPercent2.setText(detail.borrow_deposit_percent + "%");
                        mTvExChangeRate.setText(detail.exchange_rate);
                        mTvTaxBailPercent.setText(detail.tax_bail_percent + "%");
                        mLayoutBorrowDepositPercent2.setVisibility(View.VISIBLE);
                        mLayoutExChangeRate.setVisibility(View.VISIBLE);
                        mLayoutTaxBailPercent.setVisibility(View.VISIBLE);
                    } else {
                        mTvIsBorrowDeposit2.setText("否");
                        mLayoutBorrowDepositPercent2.setVisibility(View.GONE);
                        mLayoutExChangeRate.setVisibility(View.GONE);
                        mLayoutTaxBailPercent.setVisibility(View.GONE);
                    }
                }

                // The customs-info adapter receives the whole response, not just detail, so it can
                // read whatever lists it needs from it.
                BorrowtaxInfoAdapter adapter = new BorrowtaxInfoAdapter(BorrowtaxDetailActivity.this, bean);
                mLvCustomsInfo.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();
                // Concatenating with an empty string turns the value into text before it is set.
                mTvTotalNum.setText("" + detail.car_number);
                // The total is shown with a fixed "CNY" prefix and no number formatting.
                mTvTotal.setText("CNY" + detail.pay_money);

                // TextUtils.isEmpty treats null and "" alike, so the confirm-date row appears only
                // when the server sent an actual date.
                if (!TextUtils.isEmpty(detail.confirm_pay_date)) {
                    mLayoutConfirmPayDate.setVisibility(View.VISIBLE);
                    mTvConfirmPayDate.setText(detail.confirm_pay_date);
                } else {
                    mLayoutConfirmPayDate.setVisibility(View.GONE);
                }

                //保证金凭证
                if (detail.bail_book.size() > 0) {
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(BorrowtaxDetailActivity.this, detail.bail_book);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutAttachment.setVisibility(View.GONE);
                }

                if (detail.bank_attachment.size() > 0) {
                    mLayoutBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(BorrowtaxDetailActivity.this, detail.bank_attachment);
                    mGvBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                    // The transfer amount appears only together with bank attachments, prefixed
                    // with "￥" rather than the "CNY" used for the total.
                    mTvBankAttachment.setText("￥" + detail.transfer_money);
                } else {
                    mLayoutBankAttachment.setVisibility(View.GONE);
                }

                if (detail.bank_confirm_attachment.size() > 0) {
                    mLayoutCbBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(BorrowtaxDetailActivity.this, detail.bank_confirm_attachment);
                    mGvCbBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvCbBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutCbBankAttachment.setVisibility(View.GONE);
                }
                // is_process 1 shows the button whose click onClick routes to an approval screen;
                // any other value hides it.
                if (detail.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }

            // On failure nothing changes, so the views keep whatever the last successful response
            // set.
            @Override
            public void onErrorCallBack() {

            }
        });
    }


    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        // Tapping an image opens the viewer with the full list and the tapped position. The list
        // is read from bean, the same list the grid adapter was built from, so positions line up.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //大图浏览
                CenterUtils.setImageListJumpData(BorrowtaxDetailActivity.this, bean.data.detail.bail_book, position);
            }
        });
        mGvBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(BorrowtaxDetailActivity.this, bean.data.detail.bank_attachment, position);
            }
        });
        mGvCbBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(BorrowtaxDetailActivity.this, bean.data.detail.bank_confirm_attachment, position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the shown subset, not the full server list, so the tapped position
                // matches the row the user sees.
                CenterUtils.setRecordJumpData(BorrowtaxDetailActivity.this, records, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A new intent and bundle are made on every click, though only the record and process
        // branches use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.borrowtax_detail_tv_record:
                //查看操作记录
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(BorrowtaxDetailActivity.this, RecordDetailActivity.class);
                // The cast relies on the list being Serializable at runtime; Gson builds List
                // fields as ArrayList by default, which is.
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.borrowtax_detail_tv_process:
                //按处理节点跳转
                String app_opt_type = bean.data.detail.app_opt_type;
                // With a null or empty operation type the click does nothing, and no screen is
                // opened.
                if (!TextUtils.isEmpty(app_opt_type)) {
                    // Three operation types open IssuingApprovalActivity with the same string
                    // passed as "type". Any other non-empty value opens
                    // ExaminationApprovalActivity with the status_id list and type
                    // "borrowtax_approve".
                    if (app_opt_type.equals("borrowtax_approveqa")) {
                        intent.setClass(BorrowtaxDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "borrowtax_approveqa");
                    } else if(app_opt_type.equals("borrowtax_approvecb")){
                        intent.setClass(BorrowtaxDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "borrowtax_approvecb");
                    } else if(app_opt_type.equals("borrowtaxconfirmdate")){
                        intent.setClass(BorrowtaxDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "borrowtaxconfirmdate");
                    } else {
                        intent.setClass(BorrowtaxDetailActivity.this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "borrowtax_approve");
                    }
                    // Every branch also receives the node status list and the request id, so the
                    // approval screen can act on this request.
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
        }
    }
}
