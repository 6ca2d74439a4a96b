/*
 * Shows the detail of one repayment application identified by the "id" intent extra. initData
 * reads that id, and getDefaultData posts it with the session key, parses the JSON reply into the
 * shared bean field, and fills several parts of the screen. It fills the approval-record list, the
 * block chosen by type_id, the info list, the totals and three attachment grids. The click
 * handlers read that same bean, so they depend on a successful load having happened first.
 * onResume fetches the data again on every resume after the first one.
 */
package com.priratra.supplierset.ui.payborrow;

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
import com.priratra.supplierset.adapter.PayborrowInfoAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.PayborrowBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.IssuingApprovalActivity;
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

/**
 * One activity handles every application type. It does so by toggling which of three layout blocks
 * is visible rather than by using separate screens.
 */
public class PayborrowDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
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
    /**
     * Taken from the intent in initData. It is sent as the "id" request parameter and forwarded
     * unchanged to the approval screens.
     */
    private String id = null;
    /**
     * Stays null until the first successful response, and each later load replaces it. onClick and
     * the grid and list item handlers all read from it.
     */
    private PayborrowBean bean;
    /**
     * Lets onResume skip its first call, leaving that load to initData; every later resume reloads
     * the data.
     */
    private boolean isFirst = true;
    /**
     * Holds the rows shown in mLvRecord. When the server returns more than four records it has
     * only the last four, and otherwise it is the response's own list. Item clicks index into this
     * list.
     */
    private List<RecordBean> records = new ArrayList<>();
    private TextView mTvProcesser;
    /**
     * The three blocks are used by type_id as follows: layout 1 for type 2, layout 2 for type 3,
     * and layout 3 for types 1 and 4.
     */
    private LinearLayout mLayoutTaxType1;
    private LinearLayout mLayoutTaxType2;
    private LinearLayout mLayoutTaxType3;
    private LinearLayout mLayoutTaxPercent3;
    private LinearLayout mLayoutBailPercent3;
    private LinearLayout mLayoutIsBorrowDeposit3;
    private TextView mTvBailPercent3;
    private TextView mTvTaxPercent3;
    private TextView mTvIsBorrowDeposit3;
    private TextView mTvTaxTypeName;
    private TextView mTvOrderNo;
    private TextView mTvBailPercent;
    private TextView mTvTaxPercent;
    private TextView mTvIsBorrowDeposit;
    private TextView mTvBorrowDepositPercent;
    private TextView mTvTaxTypeName2;
    private TextView mTvOrderNo2;
    private TextView mTvBailPercent2;
    private TextView mTvTaxPercent2;
    private TextView mTvIsBorrowDeposit2;
    private TextView mTvBorrowDepositPercent2;
    private LinearLayout mLayoutBorrowDepositPercent;
    private LinearLayout mLayoutBorrowDepositPercent2;
    private TextView mTvTaxTypeName3;
    private TextView mTvOrderNo3;
    private TextView mTvCustomInfoTitle;
    private LinearLayout mLayoutExChangeRate;
    private TextView mTvExChangeRate;
    private LinearLayout mLayoutTaxBailPercent;
    private TextView mTvTaxBailPercent;
    private LinearLayout mLayoutAttachment;
    private LinearLayout mLayoutBankAttachment;
    private LinearLayout mLayoutTransferMoney;
    private LinearLayout mLayoutCbBankAttachment;
    private TextView mTvBankAttachment;
    private GridViewForScrollView mGvBankAttachment;
    private GridViewForScrollView mGvCbBankAttachment;
    private TextView mTvAttachment;
    private LinearLayout mLayoutConfirmPayDate;
    private TextView mTvConfirmPayDate;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_payborrow_detail;
    }

    /**
     * Binds every view field. setOnClick and the network callback dereference these fields, so
     * this must run before them.
     */
    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvRecord = find(TextView.class, R.id.payborrow_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.payborrow_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.payborrow_detail_lv_record);
        mTvTitle = find(TextView.class, R.id.payborrow_detail_tv_title);
        mTvRealName = find(TextView.class, R.id.payborrow_detail_tv_real_name);
        mTvPayDate = find(TextView.class, R.id.payborrow_detail_tv_paydate);
        mGvAttachment = find(GridViewForScrollView.class, R.id.payborrow_detail_gv_attachment);
        mLvCustomsInfo = find(ListView.class, R.id.payborrow_detail_lv_customsinfo);
        mTvCustomInfoTitle = find(TextView.class, R.id.payborrow_detail_tv_customsinfo_title);
        mTvTotalNum = find(TextView.class, R.id.payborrow_detail_tv_totalnum);
        mTvTotal = find(TextView.class, R.id.payborrow_detail_tv_total);
        mTvProcesser = find(TextView.class, R.id.payborrow_detail_tv_process);
        mLayoutTaxType1 = find(LinearLayout.class, R.id.payborrow_detail_layout_tax_type_1);
        mLayoutTaxType2 = find(LinearLayout.class, R.id.payborrow_detail_layout_tax_type_2);
        mLayoutTaxType3 = find(LinearLayout.class, R.id.payborrow_detail_layout_tax_type_3);
        mTvTaxTypeName = find(TextView.class, R.id.payborrow_detail_tv_tax_type_name);
        mTvOrderNo = find(TextView.class, R.id.payborrow_detail_tv_order_no);
        mTvBailPercent = find(TextView.class, R.id.payborrow_detail_tv_bail_percent);
        mTvTaxPercent = find(TextView.class, R.id.payborrow_detail_tv_tax_percent);
        mTvIsBorrowDeposit = find(TextView.class, R.id.payborrow_detail_tv_is_borrow_deposit);
        mTvBorrowDepositPercent = find(TextView.class, R.id.payborrow_detail_tv_borrow_deposit_percent);
        mTvTaxTypeName2 = find(TextView.class, R.id.payborrow_detail_tv_tax_type_name2);
        mTvOrderNo2 = find(TextView.class, R.id.payborrow_detail_tv_order_no2);
        mTvBailPercent2 = find(TextView.class, R.id.payborrow_detail_tv_bail_percent2);
        mTvTaxPercent2 = find(TextView.class, R.id.payborrow_detail_tv_tax_percent2);
        mTvIsBorrowDeposit2 = find(TextView.class, R.id.payborrow_detail_tv_is_borrow_deposit2);
        mTvBorrowDepositPercent2 = find(TextView.class, R.id.payborrow_detail_tv_borrow_deposit_percent2);
        mTvExChangeRate = find(TextView.class, R.id.payborrow_detail_tv_exchange_rate2);
        mTvTaxBailPercent = find(TextView.class, R.id.payborrow_detail_tv_tax_bail_percent2);
        mTvTaxTypeName3 = find(TextView.class, R.id.payborrow_detail_tv_tax_type_name3);
        mTvOrderNo3 = find(TextView.class, R.id.payborrow_detail_tv_order_no3);
        mTvBailPercent3 = find(TextView.class, R.id.payborrow_detail_tv_bail_percent3);
        mTvTaxPercent3 = find(TextView.class, R.id.payborrow_detail_tv_tax_percent3);
        mTvIsBorrowDeposit3 = find(TextView.class, R.id.payborrow_detail_tv_is_borrow_deposit3);
        mLayoutBailPercent3 = find(LinearLayout.class, R.id.payborrow_detail_layout_bail_percent3);
        mLayoutTaxPercent3 = find(LinearLayout.class, R.id.payborrow_detail_layout_tax_percent3);
        mLayoutIsBorrowDeposit3 = find(LinearLayout.class, R.id.payborrow_detail_layout_is_borrow_deposit3);
        mLayoutBorrowDepositPercent = find(LinearLayout.class, R.id.payborrow_detail_layout_borrow_deposit_percent);
        mLayoutBorrowDepositPercent2 = find(LinearLayout.class, R.id.payborrow_detail_layout_borrow_deposit_percent2);
        mLayoutExChangeRate = find(LinearLayout.class, R.id.payborrow_detail_layout_exchange_rate2);
        mLayoutTaxBailPercent = find(LinearLayout.class, R.id.payborrow_detail_layout_tax_bail_percent2);
        mLayoutAttachment = find(LinearLayout.class, R.id.payborrow_detail_layout_attachment);
        mLayoutBankAttachment = find(LinearLayout.class, R.id.payborrow_detail_layout_bank_attachment);
        mLayoutTransferMoney = find(LinearLayout.class, R.id.payborrow_detail_layout_transfer_money);
        mLayoutCbBankAttachment = find(LinearLayout.class, R.id.payborrow_detail_layout_cb_bank_attachment);
        mTvBankAttachment = find(TextView.class, R.id.payborrow_detail_tv_bank_attachment);
        mGvBankAttachment = find(GridViewForScrollView.class, R.id.payborrow_detail_gv_bank_attachment);
        mGvCbBankAttachment = find(GridViewForScrollView.class, R.id.payborrow_detail_gv_cb_bank_attachment);
        mTvAttachment = find(TextView.class, R.id.payborrow_detail_tv_attachment);
        mLayoutConfirmPayDate = find(LinearLayout.class, R.id.payborrow_detail_layout_confirm_pay_date);
        mTvConfirmPayDate = find(TextView.class, R.id.payborrow_detail_tv_confirm_pay_date);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("还款申请");
        // If the extra is absent, id stays null and is still put into the request map and into the
        // approval intents.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        // These three views share onClick, which dispatches on the view id.
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapters are attached only inside the success callback, after bean is assigned,
                // so an item click can only happen once bean exists. The position indexes
                // bail_book because the grid's adapter was built from that same list.
                CenterUtils.setImageListJumpData(PayborrowDetailActivity.this, bean.data.detail.bail_book, position);
            }
        });
        mGvBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as the grid above, indexing bank_attachment, which backs
                // mGvBankAttachment's adapter.
                CenterUtils.setImageListJumpData(PayborrowDetailActivity.this, bean.data.detail.bank_attachment, position);
            }
        });
        mGvCbBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes bank_confirm_attachment, the list behind mGvCbBankAttachment's adapter.
                CenterUtils.setImageListJumpData(PayborrowDetailActivity.this, bean.data.detail.bank_confirm_attachment, position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses records rather than bean.data.record, so the tapped position matches the at
                // most four rows actually shown.
                CenterUtils.setRecordJumpData(PayborrowDetailActivity.this, records, position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped. Without this flag the screen would request the same detail
        // twice when it opens.
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    private void getDefaultData() {
        // Request parameters: a fixed platform tag, the session key from getUid, and the
        // application id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id",id);

        // Every view update happens inside onSuccessCallBack. On error nothing on the screen
        // changes, so a failed reload leaves the previous data in place.
        HttpUtils.doPost("http://api.example/api/payborrow/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, PayborrowBean.class);
                PayborrowBean.DataBean.DetailBean detail = bean.data.detail;
                // Emptied before refilling so that a reload does not append to the rows of the
                // previous load.
                records.clear();
                // only the latest four records are listed here; the rest is behind mTvRecord
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int total = bean.data.record.size();
                    // Takes the tail of the list in order. With 7 records, total is 7 and i runs
                    // from 3 to 6, which adds records 3, 4, 5 and 6.
                    for (int i = total - 4; i < total; i++) {
                        records.add(bean.data.record.get(i));
                    }

                } else {
                    // With four or fewer records the whole list is shown, and the link to the full
                    // list is hidden because nothing is left out.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                Utils.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);

                // Joins order number, enterprise name and a fixed suffix with hyphens. For
                // example, order_no "A12" and enterprise_name "X" give "A12-X-" followed by the
                // suffix.
                mTvTitle.setText(detail.order_no + "-" + detail.enterprise_name + "-还款申请");
                mTvRealName.setText(detail.enterprise_name);
                mTvPayDate.setText(detail.create_time);
                // The chain below picks one block per type_id. Any value other than 1 to 4 matches
                // no branch, so the block visibilities and texts keep whatever state the layout or
                // a previous load left.
                if (detail.type_id == 2) {
                    mLayoutTaxType1.setVisibility(View.VISIBLE);
                    mLayoutTaxType2.setVisibility(View.GONE);
                    mLayoutTaxType3.setVisibility(View.GONE);
                    mTvTaxTypeName.setText(detail.tax_type_name);
                    mTvOrderNo.setText(detail.order_no);
                    // Percent fields are shown with a "%" appended, so a bail_percent of 30
                    // displays as "30%".
                    mTvBailPercent.setText(detail.bail_percent + "%");
                    mTvTaxPercent.setText(detail.borrow_fee + "%");
                    // Only the value 1 counts as yes and reveals the borrow-deposit percent row;
                    // any other value shows the "no" text and hides that row.
                    if (detail.is_borrow_bail == 1) {
                        mTvIsBorrowDeposit.setText("是");
                        mTvBorrowDepositPercent.setText(detail.borrow_bail_fee + "%");
                        mLayoutBorrowDepositPercent.setVisibility(View.VISIBLE);
                    } else {
                        mTvIsBorrowDeposit.setText("否");
                        mLayoutBorrowDepositPercent.setVisibility(View.GONE);
                    }
                    // The label over the attachment grid depends on the type, so each branch sets
                    // its own text.
                    mTvAttachment.setText("还款承诺书：");
                } else if (detail.type_id == 3) {
                    mLayoutTaxType2.setVisibility(View.VISIBLE);
                    mLayoutTaxType1.setVisibility(View.GONE);
                    mLayoutTaxType3.setVisibility(View.GONE);
                    mTvTaxTypeName2.setText(detail.tax_type_name);
                    mTvOrderNo2.setText(detail.order_no);
                    mTvBailPercent2.setText(detail.bail_percent + "%");
                    mTvTaxPercent2.setText(detail.borrow_fee + "%");
                    // For type 3 the same flag controls three rows together, and the else branch
                    // hides all three, so a reload never leaves some of them showing.
                    if (detail.is_borrow_bail == 1) {
                        mTvIsBorrowDeposit2.setText("是");
                        mTvBorrowDepositPercent2.setText(detail.borrow_bail_fee + "%");
                        mTvExChangeRate.setText(detail.borrow_bail_percent + "%");
                        mTvTaxBailPercent.setText(detail.exchange_rate);
                        mLayoutBorrowDepositPercent2.setVisibility(View.VISIBLE);
                        mLayoutExChangeRate.setVisibility(View.VISIBLE);
                        mLayoutTaxBailPercent.setVisibility(View.VISIBLE);
                    } else {
                        mTvIsBorrowDeposit2.setText("否");
                        mLayoutBorrowDepositPercent2.setVisibility(View.GONE);
                        mLayoutExChangeRate.setVisibility(View.GONE);
                        mLayoutTaxBailPercent.setVisibility(View.GONE);
                    }
                    mTvAttachment.setText("还代垫押汇承诺书：");
                } else if (detail.type_id == 1) {
                    // Types 1 and 4 share layout 3 but differ in its three sub-rows. Each branch
                    // sets their visibility explicitly, so moving between these types on a reload
                    // does not keep the other type's rows.
                    mLayoutTaxType3.setVisibility(View.VISIBLE);
                    mLayoutTaxType1.setVisibility(View.GONE);
                    mLayoutTaxType2.setVisibility(View.GONE);
                    mTvTaxTypeName3.setText(detail.tax_type_name);
                    mTvOrderNo3.setText(detail.order_no);
                    mLayoutBailPercent3.setVisibility(View.VISIBLE);
                    mLayoutTaxPercent3.setVisibility(View.VISIBLE);
                    mLayoutIsBorrowDeposit3.setVisibility(View.VISIBLE);
                    mTvBailPercent3.setText(detail.year_percent + "%");
                    mTvTaxPercent3.setText(detail.exchange_rate);
                    // Concatenating with an empty string passes a CharSequence. If bill_day is
                    // numeric, passing it directly would select the setText overload that takes a
                    // string resource id.
                    mTvIsBorrowDeposit3.setText(detail.bill_day + "");
                    mTvAttachment.setText("还押汇承诺书：");
                } else if (detail.type_id == 4) {
                    mLayoutTaxType3.setVisibility(View.VISIBLE);
                    mLayoutTaxType1.setVisibility(View.GONE);
                    mLayoutTaxType2.setVisibility(View.GONE);
                    mTvTaxTypeName3.setText(detail.tax_type_name);
                    mTvOrderNo3.setText(detail.order_no);
                    mLayoutBailPercent3.setVisibility(View.GONE);
                    mLayoutTaxPercent3.setVisibility(View.GONE);
                    mLayoutIsBorrowDeposit3.setVisibility(View.GONE);
                    mTvAttachment.setText("还款申请书：");
                    // Only type 4 changes the info-list heading. The other branches leave it as it
                    // is.
                    mTvCustomInfoTitle.setText("还赎单信息");
                }

                // TextUtils.isEmpty treats both null and "" as empty, so the confirm-date row
                // appears only when the server sent an actual date string.
                if (!TextUtils.isEmpty(detail.confirm_pay_date)) {
                    mLayoutConfirmPayDate.setVisibility(View.VISIBLE);
                    mTvConfirmPayDate.setText(detail.confirm_pay_date);
                } else {
                    mLayoutConfirmPayDate.setVisibility(View.GONE);
                }

                // The info adapter receives the whole response bean rather than a single list, and
                // is rebuilt on every load.
                PayborrowInfoAdapter adapter = new PayborrowInfoAdapter(PayborrowDetailActivity.this, bean);
                mLvCustomsInfo.setAdapter(adapter);
                // Called after setAdapter, so it works with the adapter just attached.
                Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();

                // Concatenated with "" for the same reason as bill_day: so a number is not taken
                // as a resource id.
                mTvTotalNum.setText(detail.car_number + "");
                // The total amount is shown with a "CNY" prefix, so a col4 of 1500 displays as
                // "CNY1500".
                mTvTotal.setText("CNY" + detail.col4);
                // Each of the three attachment sections is shown only when its list has at least
                // one entry, and each gets a new adapter on every load.
                if (detail.bail_book.size() > 0) {
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(PayborrowDetailActivity.this, detail.bail_book);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else{
                    mLayoutAttachment.setVisibility(View.GONE);
                }

                if (detail.bank_attachment.size() > 0) {
                    mLayoutBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(PayborrowDetailActivity.this, detail.bank_attachment);
                    mGvBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                    // The transfer-amount row is decided only when bank attachments exist. If
                    // there are none, the whole section containing it is hidden, so this row's
                    // state does not matter.
                    if (detail.transfer_money>0) {
                        mTvBankAttachment.setText("￥" + detail.transfer_money);
                        mLayoutTransferMoney.setVisibility(View.VISIBLE);
                    }else{
                        mLayoutTransferMoney.setVisibility(View.GONE);
                    }
                }else{
                    mLayoutBankAttachment.setVisibility(View.GONE);
                }
                // Bank confirmation attachments get their own grid and section, which is hidden
                // when the list is empty.
                if (detail.bank_confirm_attachment.size() > 0) {
                    mLayoutCbBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(PayborrowDetailActivity.this, detail.bank_confirm_attachment);
                    mGvCbBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvCbBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else{
                    mLayoutCbBankAttachment.setVisibility(View.GONE);
                }

                // Only is_process equal to 1 shows the process button, and that button is the
                // entry point to the approval screens handled in onClick.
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
        // A new intent and bundle are built on every click, though only the record and process
        // cases use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.payborrow_detail_tv_record:
                // Passes the full record list, not the trimmed records, so the next screen can
                // show every entry. Gson builds List fields as ArrayList, which is Serializable,
                // so the cast holds for parsed data.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.payborrow_detail_tv_process:
                String app_opt_type = bean.data.detail.app_opt_type;
                // A null or empty app_opt_type makes the process click do nothing.
                if (!TextUtils.isEmpty(app_opt_type)) {
                    // Three specific values each open IssuingApprovalActivity with that same value
                    // as "type". Any other non-empty value opens ExaminationApprovalActivity with
                    // status_id and the fixed type "payborrow_approve".
                    if (app_opt_type.equals("payborrow_approveqa")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "payborrow_approveqa");
                    } else if (app_opt_type.equals("payborrow_approvecb")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "payborrow_approvecb");
                    } else if (app_opt_type.equals("payborrowconfirmdate")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "payborrowconfirmdate");
                    } else {
                        intent.setClass(this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "payborrow_approve");
                    }
                    // Both approval targets receive the node status list and the application id.
                    // These are added after the branch so every path sets them.
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
