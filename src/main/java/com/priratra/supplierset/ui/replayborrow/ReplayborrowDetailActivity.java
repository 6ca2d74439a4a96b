/*
 * Loads one extension application from the server by id and shows its header, approval records,
 * customs lines, attachments and totals, then sends the user on to approval screens. initData
 * reads the id from the launching Intent and calls getDefaultData, which posts it with the session
 * key, parses the JSON reply with Gson into the bean field and fills every view from it. onResume
 * repeats that fetch on each return after the first, so a screen opened from onClick can change
 * the data and this page shows the result. The click handlers read bean and records when a tap
 * happens, so they depend on a successful load having filled them.
 */
package com.priratra.supplierset.ui.replayborrow;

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
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.adapter.ReplayborrowInfoAdapter;
import com.priratra.supplierset.bean.ReplayborrowBean;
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
 * 展期申请详情页面
 */

public class ReplayborrowDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back arrow; its tap finishes the page in onClick.
     */
    private ImageView mBaseIvBack;

    /**
     * Shown when detail.type_id is 1, while mLayoutTaxType2 is shown for 2 or 3; for any other
     * type_id neither visibility is touched by the load.
     */
    private LinearLayout mLayoutTaxType1;
    private LinearLayout mLayoutTaxType2;

    /**
     * 更改图标标题等
     */
    private TextView mBaseTvTitle;

    /**
     * 审核记录列表
     */
    private TextView mTvRecord;

    /**
     * Container for the record list, made visible after every successful load even when the list
     * is empty.
     */
    private LinearLayout mLayoutRecord;

    /**
     * Shows at most the last four approval records; its item clicks index into records, not into
     * the bean's full list.
     */
    private ListView mLvRecord;

    /**
     * 标题
     */
    private TextView mTvTitle;

    /**
     * 我来处理
     */
    private TextView mTvProcesser;

    /**
     * 企业名称
     */
    private TextView mTvRealName;

    /**
     * 创建时间
     */
    private TextView mTvPayDate;

    /**
     * 关单数量
     */
    private TextView mTvTotalNum;

    /**
     * Shows pay_money with a CNY prefix.
     */
    private TextView mTvTotal;

    /**
     * 报关单信息
     */
    private ListView mLvCustomsInfo;

    //报关单
    private TextView mTvTaxTypeName1;
    private TextView mTvOrderNo1;//订单编号
    private TextView mTvExchangeRate1;//汇率
    private TextView mTvReplayPercent1;//展期比例
    private TextView mTvBillYearPercent1;//表内展期年化率
    private TextView mTvBillDay1;//表内展期最长天数
    private TextView mTvBailPercent1;//保证金比例
    private TextView mTvComment1;//备注说明

    //非保税仓关单
    private TextView mTvTaxTypeName2;
    private TextView mTvOrderNo2;//订单编号
    private TextView mTvBailPercent2;//保证金比例
    private TextView mTvReplayPercent2;//展期比例
    private TextView mTvComment2;//备注说明
    /**
     * Caption next to mTvOrderNo2, switched between two texts by type_id during each load.
     */
    private TextView mTvOrderNoTitle2;

    /**
     * Each of these three layouts is visible only when its attachment list from the reply has at
     * least one entry.
     */
    private LinearLayout mLayoutAttachment;
    private LinearLayout mLayoutBankAttachment;
    private LinearLayout mLayoutCbBankAttachment;/*银行借款回单*/

    /**
     * Holds transfer_money with a yuan sign; it is written only when bank_attachment is non-empty.
     */
    private TextView mTvBankAttachment;
    //保证金回单
    private GridViewForScrollView mGvAttachment;
    //银行转账回单
    private GridViewForScrollView mGvBankAttachment;
    /**
     * Grid for bank_confirm_attachment, paired with mLayoutCbBankAttachment.
     */
    private GridViewForScrollView mGvCbBankAttachment;

    /**
     * Row shown only when the reply carries a non-empty confirm_pay_date.
     */
    private LinearLayout mLayoutConfirmPayDate;
    private TextView mTvConfirmPayDate;

    //当前借款详情数据
    private ReplayborrowBean bean;

    /**
     * Taken from the "id" extra; sent with every detail request and passed on to the approval
     * screen, and stays null if the extra is absent.
     */
    private String id = null;
    /**
     * 是不是第一次进入页面
     */
    private boolean isFirst = true;
    /**
     * 审批记录
     */
    private List<RecordBean> records = new ArrayList<>();

    /**
     * Colours the status bar for this page.
     */
    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    /**
     * Layout whose ids are looked up in initView.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_replayborrow_detail;
    }

    /**
     * Binds each view field to the layout; the rest of the class uses these fields without null
     * checks.
     */
    @Override
    protected void initView() {

        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);

        mTvRecord = find(TextView.class, R.id.replayborrow_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.replayborrow_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.replayborrow_detail_lv_record);

        mTvTitle = find(TextView.class, R.id.replayborrow_detail_tv_title);
        mTvProcesser = find(TextView.class, R.id.replayborrow_detail_tv_process);
        mTvRealName = find(TextView.class, R.id.replayborrow_detail_tv_real_name);
        mTvPayDate = find(TextView.class, R.id.replayborrow_detail_tv_paydate);
        mTvTotalNum = find(TextView.class, R.id.replayborrow_detail_tv_totalnum);
        mTvTotal = find(TextView.class, R.id.replayborrow_detail_tv_total);
        mLvCustomsInfo = find(ListView.class, R.id.replayborrow_detail_lv_customsinfo);

        //两种情况的不同报关单/非单

        mLayoutTaxType1 = find(LinearLayout.class, R.id.replayborrow_detail_layout_tax_type_1);
        mLayoutTaxType2 = find(LinearLayout.class, R.id.replayborrow_detail_layout_tax_type_2);

        // 协议类型
        mTvTaxTypeName1 = find(TextView.class, R.id.replayborrow_detail_tv_tax_type_name1);
        mTvOrderNo1 = find(TextView.class, R.id.replayborrow_detail_tv_order_no1);
        mTvExchangeRate1 = find(TextView.class, R.id.replayborrow_detail_tv_exchange_rate1);
        mTvReplayPercent1 = find(TextView.class, R.id.replayborrow_detail_tv_replay_percent1);
        mTvBillYearPercent1 = find(TextView.class, R.id.replayborrow_detail_tv_bill_year_percent1);
        mTvBillDay1 = find(TextView.class, R.id.replayborrow_detail_tv_bill_day1);
        mTvBailPercent1 = find(TextView.class, R.id.replayborrow_detail_tv_bail_percent1);
        mTvComment1 = find(TextView.class, R.id.replayborrow_detail_tv_comment1);


        // 协议类型
        mTvTaxTypeName2 = find(TextView.class, R.id.replayborrow_detail_tv_tax_type_name_2);
        mTvOrderNo2 = find(TextView.class, R.id.replayborrow_detail_tv_order_no_2);
        mTvOrderNoTitle2 = find(TextView.class, R.id.replayborrow_detail_tv_order_no_title2);
        mTvBailPercent2 = find(TextView.class, R.id.replayborrow_detail_tv_bail_percent_2);
        mTvReplayPercent2 = find(TextView.class, R.id.replayborrow_detail_tv_replay_percent_2);
        mTvComment2 = find(TextView.class, R.id.replayborrow_detail_tv_comment_2);


        mLayoutAttachment = find(LinearLayout.class, R.id.replayborrow_detail_layout_attachment);

        mLayoutBankAttachment = find(LinearLayout.class, R.id.replayborrow_detail_layout_bank_attachment);
        mLayoutCbBankAttachment = find(LinearLayout.class, R.id.replayborrow_detail_layout_cb_bank_attachment);

        mTvBankAttachment = find(TextView.class, R.id.replayborrow_detail_tv_bank_attachment);

        mGvBankAttachment = find(GridViewForScrollView.class, R.id.replayborrow_detail_gv_bank_attachment);
        mGvCbBankAttachment = find(GridViewForScrollView.class, R.id.replayborrow_detail_gv_cb_bank_attachment);
        mGvAttachment = find(GridViewForScrollView.class, R.id.replayborrow_detail_gv_attachment);

        //投资完成时间
        mLayoutConfirmPayDate = find(LinearLayout.class, R.id.replayborrow_detail_layout_confirm_pay_date);
        mTvConfirmPayDate = find(TextView.class, R.id.replayborrow_detail_tv_confirm_pay_date);
    }

    /**
     * Sets the page title, reads the record id, then runs the first fetch.
     */
    @Override
    protected void initData() {
        mBaseTvTitle.setText("展期审核");
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    /**
     * The first resume is skipped because initData has just fetched; e.g. opening the page fetches
     * once, and returning from an approval screen fetches again so the new status shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    /**
     * 获取审核数据
     */
    private void getDefaultData() {
        // Request body: platform tag, the user's session key from getUid, and the record id.
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",id);
        // The success callback receives the raw JSON body and rebuilds the whole page from it.
        HttpUtils.doPost("https://api.example/api/replayborrow/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Replaces bean on each reply, so later taps read the newest data.
                bean = new Gson().fromJson(data,ReplayborrowBean.class);
                final ReplayborrowBean.DataBean.DetailBean detail = bean.data.detail;

                // Cleared first so a reload does not append to the previous list.
                records.clear();
                // With more than four records the expand link is shown and only the newest four
                // are kept; e.g. size 7 copies indices 3 to 6.
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);

                    int size = bean.data.record.size();
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // Four or fewer: records now refers to the reply's own list and the expand
                    // link is hidden.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }

                // A new adapter per load; the height is then set from the rows so the list can sit
                // inside the scrolling page.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);

                // Title joins order number, enterprise name and a fixed suffix with hyphens.
                mTvTitle.setText(detail.order_no + "-" + detail.enterprise_name + "-展期申请");
                mTvRealName.setText(detail.enterprise_name);
                mTvPayDate.setText(detail.create_time);//创建时间

                // Type 1 fills the first block, which alone has exchange rate, annual rate and
                // maximum days.
                if (detail.type_id == 1) {
                    mLayoutTaxType1.setVisibility(View.VISIBLE);//报关单
                    mLayoutTaxType2.setVisibility(View.GONE);

                    mTvTaxTypeName1.setText(detail.tax_type_name);
                    mTvOrderNo1.setText(detail.order_no);
                    mTvExchangeRate1.setText(detail.exchange_rate);
                    // Percent values are text with a "%" appended, e.g. replay_percent 80 shows as
                    // 80%.
                    mTvReplayPercent1.setText(detail.replay_percent + "%");
                    mTvBillYearPercent1.setText(detail.bill_year_percent + "%");
                    mTvBillDay1.setText(detail.bill_day);
                    mTvBailPercent1.setText(detail.bail_percent + "%");
                    mTvComment1.setText(detail.comment);

                } else if (detail.type_id == 2 || detail.type_id == 3) {
                    //非单和到单
                    mLayoutTaxType2.setVisibility(View.VISIBLE);
                    mLayoutTaxType1.setVisibility(View.GONE);

                    // Type 3 and type 2 share one block and differ only in this caption.
                    if(detail.type_id == 3){
                        mTvOrderNoTitle2.setText("到单编号：");
                    }else{
                        mTvOrderNoTitle2.setText("报关单号：");
                    }

                    mTvTaxTypeName2.setText(detail.tax_type_name);
                    mTvOrderNo2.setText(detail.order_no);
                    mTvBailPercent2.setText(detail.bail_percent + "%");
                    mTvReplayPercent2.setText(detail.replay_percent + "%");
                    mTvComment2.setText(detail.comment);
                }

                //报关单信息列表
                final ReplayborrowInfoAdapter adapter = new ReplayborrowInfoAdapter(ReplayborrowDetailActivity.this, bean);
                // The info adapter receives the whole bean and builds its rows from it.
                mLvCustomsInfo.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();

                // Appending "" turns the count into text, so setText does not treat the number as
                // a resource id.
                mTvTotalNum.setText(detail.car_number + "");
                mTvTotal.setText("CNY" + detail.pay_money);

                // TextUtils.isEmpty is true for null and for "", so both hide the row.
                if (!TextUtils.isEmpty(detail.confirm_pay_date)) {
                    //投资完成时间
                    mLayoutConfirmPayDate.setVisibility(View.VISIBLE);
                    mTvConfirmPayDate.setText(detail.confirm_pay_date);
                } else {
                    mLayoutConfirmPayDate.setVisibility(View.GONE);
                }

                //保证金回单
                if (detail.bail_book.size() > 0) {
                    // Each attachment block follows the same steps: show, attach adapter, size the
                    // grid to its rows, refresh.
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ReplayborrowDetailActivity.this, detail.bail_book);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutAttachment.setVisibility(View.GONE);
                }

                //银行转账回单
                if (detail.bank_attachment.size() > 0) {

                    mLayoutBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ReplayborrowDetailActivity.this, detail.bank_attachment);
                    mGvBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                    // The transfer amount is written only in this branch, so with no bank
                    // attachments the label keeps its earlier text while hidden.
                    mTvBankAttachment.setText("￥" + detail.transfer_money);
                } else {
                    mLayoutBankAttachment.setVisibility(View.GONE);
                }

                // 银行借款单
                if (detail.bank_confirm_attachment.size() > 0) {
                    // Bank confirmation grid; its taps open the same list in onItemClick below.
                    mLayoutCbBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ReplayborrowDetailActivity.this, detail.bank_confirm_attachment);
                    mGvCbBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvCbBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutCbBankAttachment.setVisibility(View.GONE);
                }

                // The process button is visible only when is_process is 1; any other value hides
                // it.
                if (detail.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }

            // Nothing happens on failure: views keep what the last successful load set, or their
            // layout defaults if none succeeded.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Back, process and record views go to onClick; each grid and the record list get their own
     * item listener.
     */
    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        //保证金回单
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped position with the bean's bail_book list, read at tap time.
                CenterUtils.setImageListJumpData(ReplayborrowDetailActivity.this,bean.data.detail.bail_book,position);
            }
        });
        //银行转账回单
        mGvBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as above for bank_attachment.
                CenterUtils.setImageListJumpData(ReplayborrowDetailActivity.this,bean.data.detail.bank_attachment,position);
            }
        });
        //银行借款单
        mGvCbBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as above for bank_confirm_attachment.
                CenterUtils.setImageListJumpData(ReplayborrowDetailActivity.this,bean.data.detail.bank_confirm_attachment,position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // records holds exactly the rows shown, so position maps straight to the tapped
                // entry.
                CenterUtils.setRecordJumpData(ReplayborrowDetailActivity.this,records,position);
            }
        });
    }

    /**
     * A fresh Intent and Bundle per click; only the branches that start a screen use them.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.base_iv_back:
                // Closes the page, then calls BaseActivity's goBack.
                finish();
                goBack();
                break;
            case R.id.replayborrow_detail_tv_record://展开 审批记录
                // Sends the full record list under "record", not the last-four slice shown here.
                final List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.replayborrow_detail_tv_process://立即处理
                // app_opt_type picks the next screen; if it is null or empty the tap does nothing.
                String app_opt_type = bean.data.detail.app_opt_type;
                if (!TextUtils.isEmpty(app_opt_type)) {
                    // Three specific values each open IssuingApprovalActivity with that same value
                    // as "type".
                    if (app_opt_type.equals("replayborrow_approveqa")) {//担保公司申请
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "replayborrow_approveqa");

                    } else if (app_opt_type.equals("replayborrow_approvecb")) {//银行申请
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "replayborrow_approvecb");
                    } else if (app_opt_type.equals("replayborrowconfirmdate")) {//申请打款
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "replayborrowconfirmdate");
                    } else {//审批
                        intent.setClass(this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "replayborrow_approve");
                    }
                    // 记录列表
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }

                break;
            // Other views registered with this listener need no action.
            default:
                break;
        }
    }
}
