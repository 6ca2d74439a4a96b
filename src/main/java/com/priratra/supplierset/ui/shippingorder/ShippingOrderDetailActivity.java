/*
 * Shows one shipping order for review and lets the user act on it. initData reads the order id,
 * module id and record flag from the launching Intent, then posts two independent requests: the
 * order detail and its risk-control list. The parsed detail is kept in bean and fills every
 * section; click handlers later read bean to open attachment viewers, the history screen, and an
 * approval screen chosen by app_opt_type. The record flag decides whether history rows and action
 * controls appear. After the first resume, each resume fetches the detail again; the risk-control
 * list is not refreshed.
 */
package com.priratra.supplierset.ui.shippingorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.ContentGvAdapter;
import com.priratra.supplierset.adapter.IssuingButtonAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.adapter.ShippingOrderCarListAdapter;
import com.priratra.supplierset.bean.ButtonOptBean;
import com.priratra.supplierset.bean.GetwrokflowdangerBean;
import com.priratra.supplierset.bean.ShippingOrderDetailBean;
import com.priratra.supplierset.ui.dangercontrol.DangercontrolInfoActivity;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.IssuingApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
import com.priratra.supplierset.ui.other.ShippingOrderApprovalActvity;
import com.priratra.supplierset.ui.other.ShippingOrderApprovalCCActvity;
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
 * Detail screen for one order; it also serves as the click listener for the back icon, the history
 * link and the processor button, which onClick tells apart by view id.
 */
public class ShippingOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order id from the Intent extra "id"; every request and every screen opened from here
     * receives it.
     */
    private String id = null;
    /**
     * Lets onResume skip its first call, so only later resumes reload the detail.
     */
    private boolean isFirst = true;
    /**
     * History rows shown in mLvRecord. The record click handler indexes this list, so it must
     * match what the adapter displays: at most the last four records.
     */
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Title parts. After parsing, a non-empty order number gets a leading dash and a non-empty
     * enterprise name gets a trailing dash.
     */
    private String shippingorder_no = null;
    private String enterprise_name = null;
    /**
     * Module id from the Intent; only the risk-control request sends it.
     */
    private String module_id = null;
    /**
     * Risk-control items. The same list backs the ContentGvAdapter and the grid click handler, so
     * positions in the grid map directly to entries here.
     */
    private ArrayList<GetwrokflowdangerBean.ListBean> workList = new ArrayList<>();
    /**
     * Value of the Intent extra "record", defaulting to 0. Only 0 shows the history section, the
     * processor button and the action buttons; any other value hides them.
     */
    private int type = 0;
    /**
     * Action buttons for the current workflow node, copied from the detail response and given to
     * IssuingButtonAdapter.
     */
    private List<ButtonOptBean> button_opt = new ArrayList<>();
    /**
     * Last parsed detail response. Click handlers read it and it is passed whole to other screens,
     * so it stays null until the first detail response arrives.
     */
    private ShippingOrderDetailBean bean;
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private ListView mLvCarInfo;
    private TextView mTvRecord;
    private TextView mTvTitle;
    private TextView mTvEnterpriseName;
    private TextView mTvLetterDate;
    private TextView mTvOpenSubject;
    private LinearLayout mLayoutRecord;
    private ListView mLvRecord;
    private TextView mTvProcesser;
    private LinearLayout mLvCommercialInvoice;
    private LinearLayout mLvBillLading;
    private LinearLayout mLvPackingAdvice;
    private LinearLayout mLvShoppingAdvice;
    private LinearLayout mLvCertificate;
    private LinearLayout mLvOthersCenter;
    private LinearLayout mLvOthersLeft;
    private LinearLayout mLvOthersRight;
    private TextView mTvContractNo;
    private TextView mTvShippingorderDate;
    private TextView mTvCreditNo;
    private TextView mTvShippingorderNo;
    private TextView mTvTotalPrice;
    private TextView mTvCreditBank;
    private TextView mTvForeignBankName;
    private TextView mTvContent;
    private GridViewForScrollView mGvAttachment;
    private GridViewForScrollView mGvInternalAttachment;
    private GridViewForScrollView mGvOpenSubjectAttachment;
    private LinearLayout mLayoutOther;
    private TextView mTvCommercialInvoice;
    private TextView mTvBillLading;
    private TextView mTvPackingAdvice;
    private TextView mTvShoppingAdvice;
    private TextView mTvCertificate;
    private TextView mTvOthers;
    private LinearLayout mLvContent;
    private TextView mTvOpinionType;
    private TextView mTvOpinionOptName;
    private LinearLayout mLayoutOpinionType;
    private GridViewForScrollView mGvOpinionAttachment;
    private LinearLayout mLayoutCustomhouse;
    private LinearLayout mLayoutOpinionOpt;
    private LinearLayout mLayoutBankReceiptAttachment;
    private TextView mTvSameDayRate;
    private TextView mTvBankBillRate;
    private GridViewForScrollView mGvBankReceiptAttachment;
    private LinearLayout mLayoutOriginalDocument;
    private TextView mTvOpinionOptSelectName;
    private TextView mTvCustomhouseName;
    private TextView mTvCustomhouseUserName;
    private TextView mTvExpectedCustomsDate;
    private TextView mTvCustomHouseType;
    private GridViewForScrollView mGvOriginalDocument;
    private LinearLayout mLayoutExpressAttachment;
    private LinearLayout mLayoutYcAttachment;
    private LinearLayout mLayoutCustomsAttachment;
    private GridViewForScrollView mGvExpressAttachment;
    private GridViewForScrollView mGvYcAttachment;
    private GridViewForScrollView mGvCustomsAttachment;
    private TextView mTvExpressName;
    private TextView mTvExpressNo;
    private TextView mTvOrderType;
    private TextView mTvShippingOrderDateEnd;
    private TextView mTvDeliveryTime;
    private TextView mTvExpectedArrivalTime;
    private TextView mTvTotalCar;
    private TextView mTvReceiverName;
    private LinearLayout mLayoutTypeTitle;
    private LinearLayout mLayoutSituationTitle;
    private LinearLayout mLayoutRetainTitle;
    private TextView mTvOtherTitle;
    private TextView mTvPreserveCommercialInvoice;
    private TextView mTvPreserveBillLading;
    private TextView mTvPreservePackingAdvice;
    private TextView mTvPreserveShoppingAdvice;
    private TextView mTvPreserveCertificate;
    private TextView mTvPreserveOther;
    private ListView mLvButton;
    private LinearLayout mLlSelectRedemption;
    private TextView mTvRedeemMoney;
    private TextView mEtCustomerPay;
    private TextView mEtOurCompanyPay;
    private GridViewForScrollView mGvBankAttachment;
    private LinearLayout mLlSelectExchange;
    private TextView mTvBillingStatus;
    private LinearLayout mLlRmbBilling;
    private TextView mTvRmbBilling;
    private TextView mTvBillingStartTime;
    private TextView mTvBankEvidenceRate;
    private TextView mTvDealerStatus;
    private TextView mTvDealer;
    /**
     * Grid of risk-control items filled by getWorkFlowDanger.
     */
    private GridView mGvContent;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_shippingorder_detail;
    }

    /**
     * Binds every view field by id. The response callbacks and click handlers use these fields
     * without null checks, so a view used later must be looked up here.
     */
    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mGvContent = find(GridView.class, R.id.top_gv_content);
        mTvRecord = find(TextView.class, R.id.shippingorder_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.shippingorder_detail_layout_record);
        mLvCarInfo = find(ListView.class, R.id.shippingorder_detail_lv_car_info);
        mLvRecord = find(ListView.class, R.id.shippingorder_detail_lv_record);
        mTvTitle = find(TextView.class, R.id.shippingorder_detail_tv_title);
        mTvCommercialInvoice = find(TextView.class, R.id.shippingorder_detail_tv_commercial_invoice);
        mTvBillLading = find(TextView.class, R.id.shippingorder_detail_tv_bill_lading);
        mTvPackingAdvice = find(TextView.class, R.id.shippingorder_detail_tv_packing_advice);
        mTvShoppingAdvice = find(TextView.class, R.id.shippingorder_detail_tv_shopping_advice);
        mTvCertificate = find(TextView.class, R.id.shippingorder_detail_tv_certificate);
        mTvOthers = find(TextView.class, R.id.shippingorder_detail_tv_others);
        mTvOtherTitle = find(TextView.class, R.id.shippingorder_detail_tv_others_title);
        mTvProcesser = find(TextView.class, R.id.shippingorder_detail_tv_process);
        mTvEnterpriseName = find(TextView.class, R.id.shippingorder_detail_tv_enterprise_name);
        mTvLetterDate = find(TextView.class, R.id.shippingorder_detail_tv_letter_date);
        mTvOpenSubject = find(TextView.class, R.id.shippingorder_detail_tv_open_subject);

        mLvCommercialInvoice = find(LinearLayout.class, R.id.shippingorder_detail_layout_commercial_invoice);
        mLvBillLading = find(LinearLayout.class, R.id.shippingorder_detail_layout_bill_lading);
        mLvPackingAdvice = find(LinearLayout.class, R.id.shippingorder_detail_layout_packing_advice);
        mLvShoppingAdvice = find(LinearLayout.class, R.id.shippingorder_detail_layout_shopping_advice);
        mLvCertificate = find(LinearLayout.class, R.id.shippingorder_detail_layout_certificate);
        mLvOthersCenter = find(LinearLayout.class, R.id.shippingorder_detail_layout_others_center);
        mLvOthersLeft = find(LinearLayout.class, R.id.shippingorder_detail_layout_others_left);
        mLvOthersRight = find(LinearLayout.class, R.id.shippingorder_detail_layout_others_right);
        //贸易信息
        mTvContractNo = find(TextView.class, R.id.shippingorder_detail_tv_contract_no);
        mTvShippingorderDate = find(TextView.class, R.id.shippingorder_detail_tv_shippingorder_date);
        mTvCreditNo = find(TextView.class, R.id.shippingorder_detail_tv_credit_no);
        mTvShippingorderNo = find(TextView.class, R.id.shippingorder_detail_tv_shippingorder_no);
        mTvTotalPrice = find(TextView.class, R.id.shippingorder_detail_tv_total_price);
        mTvCreditBank = find(TextView.class, R.id.shippingorder_detail_tv_credit_bank);
        mTvForeignBankName = find(TextView.class, R.id.shippingorder_detail_tv_foreign_bank_name);
        //内容和备注
        mTvContent = find(TextView.class, R.id.shippingorder_detail_tv_content);
        mLvContent = find(LinearLayout.class, R.id.shippingorder_detail_layout_content);
        mGvAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_attachment);
        mGvInternalAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_internal_attachment);
        //贸易信息选项布局
        mLayoutOther = find(LinearLayout.class, R.id.shippingorder_detail_layout_other);
        mLayoutOpinionType = find(LinearLayout.class, R.id.shippingorder_detail_layout_opinion_type);//放行意见
        mLayoutOpinionOpt = find(LinearLayout.class, R.id.shippingorder_detail_layout_opinion_opt);//放行需要做的事情
        mLayoutCustomhouse = find(LinearLayout.class, R.id.shippingorder_detail_layout_customhouse);
        mTvOpinionOptSelectName = find(TextView.class, R.id.shippingorder_detail_tv_opinion_opt_select_name);
        mTvCustomhouseName = find(TextView.class, R.id.shippingorder_detail_tv_customhouse_name);
        mTvCustomhouseUserName = find(TextView.class, R.id.shippingorder_detail_tv_customhouse_user_name);
        mTvExpectedCustomsDate = find(TextView.class, R.id.shippingorder_detail_tv_expected_customs_date);
        mTvCustomHouseType = find(TextView.class, R.id.shippingorder_detail_tv_customhouse_type);
        mTvOpinionType = find(TextView.class, R.id.shippingorder_detail_tv_opinion_type);
        mTvOpinionOptName = find(TextView.class, R.id.shippingorder_detail_tv_opinion_opt_name);
        mGvOpinionAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_opinion_attachment);
        mLayoutBankReceiptAttachment = find(LinearLayout.class, R.id.shippingorder_detail_layout_bank_attachment);
        mLayoutOriginalDocument = find(LinearLayout.class, R.id.shippingorder_detail_layout_original_document);
        mLayoutExpressAttachment = find(LinearLayout.class, R.id.shippingorder_detail_layout_express_attachment);
        mLayoutYcAttachment = find(LinearLayout.class, R.id.shippingorder_detail_layout_yc_attachment);

        mGvBankReceiptAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_bank_receipt_attachment);
        mGvBankAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_bank_attachment);

        mTvRedeemMoney = find(TextView.class, R.id.shippingorder_detail_tv_redeem_money);
        mGvOriginalDocument = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_original_document);
        mGvExpressAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_express_attachment);
        mGvYcAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_yc_attachment);

        mTvExpressName = find(TextView.class, R.id.shippingorder_detail_tv_express_name);
        mTvExpressNo = find(TextView.class, R.id.shippingorder_detail_tv_express_no);

        mTvSameDayRate = find(TextView.class, R.id.shippingorder_detail_tv_same_day_rate);
        mTvBankBillRate = find(TextView.class, R.id.shippingorder_detail_tv_bank_bill_rate);
        //海关单证资料
        mGvCustomsAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_customs_attachment);
        mGvOpenSubjectAttachment = find(GridViewForScrollView.class, R.id.shippingorder_detail_gv_open_subject_attachment);
        mLayoutCustomsAttachment = find(LinearLayout.class, R.id.shippingorder_detail_layout_customs_attachment);

        mTvOrderType = find(TextView.class, R.id.shippingorder_detail_tv_order_type);
        mTvShippingOrderDateEnd = find(TextView.class, R.id.shippingorder_detail_tv_shippingorder_date_end);

        mTvDeliveryTime = find(TextView.class, R.id.shippingorder_detail_tv_delivery_time);
        mTvExpectedArrivalTime = find(TextView.class, R.id.shippingorder_detail_tv_expected_arrival_time);
        mTvTotalCar = find(TextView.class, R.id.shippingorder_detail_tv_total_car);
        mTvReceiverName = find(TextView.class, R.id.shippingorder_detail_tv_receiver_name);

        mLayoutTypeTitle = find(LinearLayout.class, R.id.shippingorder_detail_layout_type_title);
        mLayoutSituationTitle = find(LinearLayout.class, R.id.shippingorder_detail_layout_situation_title);
        mLayoutRetainTitle = find(LinearLayout.class, R.id.shippingorder_detail_layout_retain_title);

        mTvPreserveCommercialInvoice = find(TextView.class, R.id.shippingorder_detail_tv_commercial_invoice_preserve);
        mTvPreserveBillLading = find(TextView.class, R.id.shippingorder_detail_tv_bill_lading_preserve);
        mTvPreservePackingAdvice = find(TextView.class, R.id.shippingorder_detail_tv_packing_advice_preserve);
        mTvPreserveShoppingAdvice = find(TextView.class, R.id.shippingorder_detail_tv_shopping_advice_preserve);
        mTvPreserveCertificate = find(TextView.class, R.id.shippingorder_detail_tv_certificate_preserve);
        mTvPreserveOther = find(TextView.class, R.id.shippingorder_detail_tv_others_preserve);
        mLvButton = find(ListView.class, R.id.shippingorder_detail_lv_button);

        //选择赎单
        mLlSelectRedemption = find(LinearLayout.class, R.id.shippingorder_detail_layout_select_redemption);
        //选择押汇
        mLlSelectExchange = find(LinearLayout.class, R.id.shippingorder_detail_layout_select_exchange);
        mTvBillingStatus = find(TextView.class, R.id.shippingorder_detail_tv_billing_status);
        mLlRmbBilling = find(LinearLayout.class, R.id.shippingorder_detail_layout_rmb_billing);
        mTvRmbBilling = find(TextView.class, R.id.shippingorder_detail_tv_rmb_billing);
        mTvBillingStartTime = find(TextView.class, R.id.shippingorder_detail_tv_billing_start_time);
        mTvBankEvidenceRate = find(TextView.class, R.id.shippingorder_detail_tv_bank_evidence_rate);
        mTvDealerStatus = find(TextView.class, R.id.shippingorder_detail_tv_dealer_status);
        mTvDealer = find(TextView.class, R.id.shippingorder_detail_tv_dealer);
        mEtCustomerPay = find(TextView.class, R.id.shippingorder_detail_tv_customer_pay);
        mEtOurCompanyPay = find(TextView.class, R.id.shippingorder_detail_tv_our_company_pay);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("到单审核");
        // Id sent as "id" in both requests and forwarded to every screen opened from here.
        id = getIntent().getStringExtra("id");
        module_id = getIntent().getStringExtra("module_id");
        // A missing "record" extra gives 0, the mode that shows history and action controls.
        type = getIntent().getIntExtra("record", 0);
        // The two requests are independent. Neither response handler reads what the other writes,
        // so they may finish in either order.
        getDefaultData();
        //加载风险管控
        getWorkFlowDanger();
    }

    /**
     * Each attachment grid opens CenterUtils' image viewer at the tapped position. Each grid reads
     * its own list from bean, the same list its adapter was built from, so positions line up.
     */
    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        //到单详情
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bean is not null here because this grid only gets items after the detail
                // response has set bean.
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.attachment, position);
            }
        });
        mGvInternalAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.internal_attachment, position);

            }
        });
        mGvOpenSubjectAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.open_subject_attachment, position);

            }
        });
        mGvOpinionAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.opinion_attachment, position);

            }
        });
        mGvBankReceiptAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.bank_receipt_attachment, position);

            }
        });
        mGvOriginalDocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.original_document, position);

            }
        });
        mGvExpressAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.express_attachment, position);

            }
        });
        mGvYcAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.yc_attachment, position);
            }
        });
        mGvCustomsAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.customs_attachment, position);
            }
        });
        mGvBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(ShippingOrderDetailActivity.this, bean.data.detail.bank_attachment, position);
            }
        });
        //到单记录
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Uses records, the list that may be trimmed, not bean.data.record, so the
                // position matches the row actually tapped.
                CenterUtils.setRecordJumpData(ShippingOrderDetailActivity.this, records, position);

            }
        });
        mGvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //风险管控详情
                Intent intent = new Intent(ShippingOrderDetailActivity.this, DangercontrolInfoActivity.class);
                // The item id is turned into a String because the risk-control detail screen reads
                // "id" as a string extra.
                intent.putExtra("id", workList.get(position).id + "");
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the risk-control items linked to this order and module, then shows them in
     * mGvContent. The error callback does nothing, so on failure the grid stays as it was.
     */
    public void getWorkFlowDanger() {
        Map<String, String> map = new HashMap<>();
        // Form fields: a platform marker, the session key from getUid(), the order id and the
        // module id.
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("module_id", module_id);// 模块id
        HttpUtils.doPost("https://api.example/api/dangercontrol/getwrokflowdanger", map, new BaseCallback(ShippingOrderDetailActivity.this) {

            @Override
            public void onErrorCallBack() {

            }

            @Override
            public void onSuccessCallBack(String data) {
                // Gson maps the response onto GetwrokflowdangerBean; the list is read from
                // data.list.
                GetwrokflowdangerBean workBean = new Gson().fromJson(data,GetwrokflowdangerBean.class);
                workList.clear();
                // workList now refers to the response's own list. The new adapter below and the
                // grid click handler both read that list.
                workList = workBean.data.list;

                ContentGvAdapter adapter = new ContentGvAdapter(getApplicationContext(), workList);
                mGvContent.setAdapter(adapter);
                // Called after setAdapter so Utils can size the grid from the adapter's items.
                Utils.setGridViewHeight(mGvContent);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the detail request and, on success, rebuilds every section from the response. It runs
     * from initData and again on each later resume, so each branch sets visibility both ways, and
     * the button list is cleared before it is refilled. The error callback does nothing.
     */
    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("https://api.example/api/shippingorder/detail", map, new BaseCallback(ShippingOrderDetailActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The whole response is kept in bean for the click handlers; detailBean is only a
                // shorthand for bean.data.detail inside this callback.
                bean = new Gson().fromJson(data, ShippingOrderDetailBean.class);
                ShippingOrderDetailBean.DataBean.DetailBean detailBean = bean.data.detail;
                // History is shown only when type is 0; for any other value the whole record
                // section is hidden.
                if (type == 0) {
                    records.clear();
                    // With more than four records, only the last four are listed and the "view
                    // more" link is shown. For example, with 7 records the loop runs i = 3..6 and
                    // adds the 4th to the 7th entries.
                    if (bean.data.record.size() > 4) {
                        mTvRecord.setVisibility(View.VISIBLE);
                        int size = bean.data.record.size();
                        for (int i = size - 4; i < size; i++) {
                            records.add(bean.data.record.get(i));
                        }
                    } else {
                        // With four or fewer records, records becomes the response's list itself
                        // rather than a copy, and the "view more" link is hidden.
                        records = bean.data.record;
                        mTvRecord.setVisibility(View.GONE);
                    }
                    RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                    mLvRecord.setAdapter(recordAdapter);
                    // Sizing runs after setAdapter because it measures the adapter's rows.
                    AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                    recordAdapter.notifyDataSetChanged();

                    mLayoutRecord.setVisibility(View.VISIBLE);
                } else {
                    mLayoutRecord.setVisibility(View.GONE);
                }

                // Vehicle rows come from bean.data.car_list, and they are shown whatever the value
                // of type.
                ShippingOrderCarListAdapter carListAdapter = new ShippingOrderCarListAdapter(getApplicationContext(), bean.data.car_list);
                mLvCarInfo.setAdapter(carListAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                carListAdapter.notifyDataSetChanged();

                // The title joins the decorated parts around the fixed middle word. For example,
                // enterprise "ACME" and number "S01" give "ACME-" + word + "-S01". An empty part
                // adds no dash.
                shippingorder_no = detailBean.shippingorder_no;
                enterprise_name = detailBean.enterprise_name;
                if (!TextUtils.isEmpty(shippingorder_no)) {
                    shippingorder_no = "-" + shippingorder_no;
                }
                if (!TextUtils.isEmpty(enterprise_name)) {
                    enterprise_name = enterprise_name + "-";
                }
                mTvTitle.setText(enterprise_name + "到单" + shippingorder_no);
                mTvEnterpriseName.setText(detailBean.enterprise_name);
                mTvLetterDate.setText(detailBean.letter_date);
                mTvOpenSubject.setText(detailBean.open_subject);
                mTvContractNo.setText(detailBean.contract_no);
                mTvShippingorderDate.setText(detailBean.shippingorder_date);
                mTvCreditNo.setText(detailBean.credit_no);
                mTvShippingorderNo.setText(detailBean.shippingorder_no);
                // The code field is prepended to the total price with no separator, so code "USD"
                // and total "1000" display as "USD1000".
                mTvTotalPrice.setText(detailBean.code + detailBean.total_price);
                // Only "1" and "2" map to labels. For any other value the text keeps its previous
                // content, and a null order_type would throw here.
                if (detailBean.order_type.equals("1")) {
                    mTvOrderType.setText("初次到单");
                } else if (detailBean.order_type.equals("2")) {
                    mTvOrderType.setText("重新到单");
                }
                // Adds a fixed suffix to the end date, so "2020-01-01" shows as the date followed
                // by the suffix character.
                mTvShippingOrderDateEnd.setText(detailBean.shippingorder_date_end + "前");
                mTvDeliveryTime.setText(detailBean.delivery_time);
                mTvExpectedArrivalTime.setText(detailBean.expected_arrival_time);
                mTvTotalCar.setText(detailBean.car_number);
                mTvReceiverName.setText(detailBean.receiver_name);
                mTvCreditBank.setText(detailBean.credit_bank);
                mTvForeignBankName.setText(detailBean.presenting_bank);
                mLayoutOther.setVisibility(View.VISIBLE);
                // The content row is hidden when the text is null or empty.
                if (!TextUtils.isEmpty(detailBean.content)) {
                    mLvContent.setVisibility(View.VISIBLE);
                    mTvContent.setText(detailBean.content);
                } else {
                    mLvContent.setVisibility(View.GONE);
                }
                // A grid gets an adapter only when its list has items. With an empty list no
                // adapter is set here.
                if (detailBean.attachment.size() > 0) {
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(
                            ShippingOrderDetailActivity.this,
                            detailBean.attachment);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }
                if (detailBean.internal_attachment.size() > 0) {
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(
                            ShippingOrderDetailActivity.this,
                            detailBean.internal_attachment);
                    mGvInternalAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvInternalAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }
                // opinion_type "1" shows a fixed sentence. "2" shows a fixed prefix, a line break
                // and opinion_comment. Other values leave the text unchanged.
                mLayoutOpinionType.setVisibility(View.VISIBLE);
                if (detailBean.opinion_type.equals("1")) {
                    mTvOpinionType.setText("单证相符：建议贵司押汇");
                } else if (detailBean.opinion_type.equals("2")) {
                    mTvOpinionType.setText("单证不符：\n" + detailBean.opinion_comment);
                }
                // Builds a numbered list with one line per option. For example, names "A" and "B"
                // give "1、A\n2、B\n". An empty list gives an empty string.
                String opinion_opt_name = "";
                for (int i = 0; i < detailBean.opinion_opt_name.size(); i++) {
                    opinion_opt_name = opinion_opt_name + (i + 1) + "、" + detailBean.opinion_opt_name.get(i).name + "\n";
                }
                mTvOpinionOptName.setText(opinion_opt_name);
                // The selected-opinion and customs rows are hidden at the
                // "shippingorder_approveca" stage or when no option has been selected. Otherwise
                // both rows are shown with the customs fields and any opinion attachments.
                if (detailBean.app_opt_type.equals("shippingorder_approveca") || TextUtils.isEmpty(detailBean.opinion_opt_select_name)) {
                    mLayoutOpinionOpt.setVisibility(View.GONE);
                    mLayoutCustomhouse.setVisibility(View.GONE);
                } else {
                    mLayoutOpinionOpt.setVisibility(View.VISIBLE);
                    mLayoutCustomhouse.setVisibility(View.VISIBLE);
                    mTvOpinionOptSelectName.setText(detailBean.opinion_opt_select_name);
                    mTvCustomhouseName.setText(detailBean.customhouse_name);
                    mTvCustomhouseUserName.setText(detailBean.customhouse_user_name);
                    mTvExpectedCustomsDate.setText(detailBean.expected_customs_date);
                    // customhouse_type "1" and "2" each map to a fixed label; other values leave
                    // the text unchanged.
                    if (detailBean.customhouse_type.equals("1")) {
                        mTvCustomHouseType.setText("保税");
                    } else if (detailBean.customhouse_type.equals("2")) {
                        mTvCustomHouseType.setText("落地清关");
                    }
                    if (detailBean.opinion_attachment.size()>0){
                        AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(
                                ShippingOrderDetailActivity.this,
                                detailBean.opinion_attachment);
                        mGvOpinionAttachment.setAdapter(attachmentGvAdapter);
                        Utils.setGridViewHeight(mGvOpinionAttachment);
                        attachmentGvAdapter.notifyDataSetChanged();
                    }

                }
                // The financing block appears only when opinion_opt_select is "1" and
                // billing_status is "1" or "2". In every other case the block is hidden, which
                // also matters on a refresh.
                if (detailBean.opinion_opt_select.equals("1") && !TextUtils.isEmpty(detailBean.billing_status)) {
                    if (detailBean.billing_status.equals("1") || detailBean.billing_status.equals("2")) {
                        mLlSelectExchange.setVisibility(View.VISIBLE);
                        // Status "1" shows the RMB billing row with rmb_billing. Status "2" hides
                        // that row.
                        if (detailBean.billing_status.equals("1")) {
                            mTvBillingStatus.setText("人民币押汇");
                            mLlRmbBilling.setVisibility(View.VISIBLE);
                            mTvRmbBilling.setText(detailBean.rmb_billing);
                        } else if (detailBean.billing_status.equals("2")) {
                            mTvBillingStatus.setText("外币押汇");
                            mLlRmbBilling.setVisibility(View.GONE);
                        }
                        mTvBillingStartTime.setText(CenterUtils.isValueOrNil(detailBean.billing_start_time));
                        mTvBankEvidenceRate.setText(CenterUtils.isValueOrNil(detailBean.bank_bill_rate));
                        // dealer_status "1" shows a base and a margin. For example, dealer_follow
                        // "L" and follow_up "0.5" give "L+0.5%", and an empty dealer_follow gives
                        // "+0.5%". dealer_status "2" shows dealer_fixed with a percent sign, but
                        // only when dealer_fixed is non-empty.
                        if (detailBean.dealer_status.equals("1")) {
                            mTvDealerStatus.setText("随libor值波动");
                            if (!TextUtils.isEmpty(detailBean.dealer_follow)) {
                                mTvDealer.setText(detailBean.dealer_follow + "+" + detailBean.follow_up + "%");
                            } else {
                                mTvDealer.setText("+" + detailBean.follow_up + "%");
                            }
                        } else if (detailBean.dealer_status.equals("2")) {
                            mTvDealerStatus.setText("固定值");
                            if (!TextUtils.isEmpty(detailBean.dealer_fixed)) {
                                mTvDealer.setText(detailBean.dealer_fixed + "%");
                            }
                        }
                    } else {
                        mLlSelectExchange.setVisibility(View.GONE);
                    }
                } else {
                    mLlSelectExchange.setVisibility(View.GONE);
                }
                // Redemption shows only for opinion_opt_select "2" with a redeem_money above zero,
                // for example "1500.00". The && order means parseDouble runs only on a non-empty
                // value after the "2" check; a non-numeric amount would throw
                // NumberFormatException.
                if (detailBean.opinion_opt_select.equals("2") && !TextUtils.isEmpty(detailBean.redeem_money) && Double.parseDouble(detailBean.redeem_money) > 0) {
                    mLlSelectRedemption.setVisibility(View.VISIBLE);
                    mTvRedeemMoney.setText(detailBean.redeem_money);
                    mEtCustomerPay.setText(detailBean.customer_pay_redeem_money);
                    mEtOurCompanyPay.setText(detailBean.our_company_pay_redeem_money);

                    // Bank attachments are bound even when the list is empty, and unlike the other
                    // grids no height call follows.
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ShippingOrderDetailActivity.this, detailBean.bank_attachment);
                    mGvBankAttachment.setAdapter(attachmentGvAdapter);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLlSelectRedemption.setVisibility(View.GONE);
                }

                // Runs after the opinion branch above, so options "3" and "4" hide the customs row
                // even when that branch made it visible. Moving this check earlier would let the
                // row reappear.
                if (detailBean.opinion_opt_select.equals("3") || detailBean.opinion_opt_select.equals("4")) {
                    mLayoutCustomhouse.setVisibility(View.GONE);
                }
                // The bank receipt block is shown only when bank_bill_rate parses to a number
                // above zero, for example "6.45". An empty or zero rate hides the block, and a
                // non-numeric rate would throw.
                if (!TextUtils.isEmpty(detailBean.bank_bill_rate) && Double.parseDouble(detailBean.bank_bill_rate) > 0) {
                    mLayoutBankReceiptAttachment.setVisibility(View.VISIBLE);
                    mTvSameDayRate.setText(detailBean.same_day_rate);
                    mTvBankBillRate.setText(detailBean.bank_bill_rate);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ShippingOrderDetailActivity.this, detailBean.bank_receipt_attachment);
                    mGvBankReceiptAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvBankReceiptAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutBankReceiptAttachment.setVisibility(View.GONE);
                }
                if (detailBean.original_document.size() > 0) {
                    mLayoutOriginalDocument.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ShippingOrderDetailActivity.this, detailBean.original_document);
                    mGvOriginalDocument.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvOriginalDocument);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutOriginalDocument.setVisibility(View.GONE);
                }
                // The express block is hidden only when the courier name, the tracking number and
                // the attachments are all empty. Any one of them shows the whole block with all
                // three.
                if (TextUtils.isEmpty(detailBean.express_name) && TextUtils.isEmpty(detailBean.express_no) && detailBean.express_attachment.size() <= 0) {
                    mLayoutExpressAttachment.setVisibility(View.GONE);
                } else {
                    mLayoutExpressAttachment.setVisibility(View.VISIBLE);
                    mTvExpressName.setText(detailBean.express_name);
                    mTvExpressNo.setText(detailBean.express_no);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ShippingOrderDetailActivity.this, detailBean.express_attachment);
                    mGvExpressAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvExpressAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }
                // The remaining attachment sections follow one pattern: visible with a sized grid
                // when the list has items, and hidden when it is empty.
                if (detailBean.yc_attachment.size() > 0) {
                    mLayoutYcAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ShippingOrderDetailActivity.this, detailBean.yc_attachment);
                    mGvYcAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvYcAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutYcAttachment.setVisibility(View.GONE);
                }
                if (detailBean.customs_attachment.size() > 0) {
                    mLayoutCustomsAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(ShippingOrderDetailActivity.this, detailBean.customs_attachment);
                    mGvCustomsAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvCustomsAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutCustomsAttachment.setVisibility(View.GONE);
                }

                // Document status texts are set directly from the response, with no empty check.
                mTvCommercialInvoice.setText(detailBean.commercial_invoice);
                mTvBillLading.setText(detailBean.bill_lading);
                mTvPackingAdvice.setText(detailBean.packing_advice);
                mTvShoppingAdvice.setText(detailBean.shopping_advice);
                mTvCertificate.setText(detailBean.certificate);
                // The three "others" cells are hidden only when both others and others_preserve
                // are empty. If either has text, all three show, with the custom title and the
                // others text.
                if (TextUtils.isEmpty(detailBean.others) && TextUtils.isEmpty(detailBean.others_preserve)) {
                    mLvOthersCenter.setVisibility(View.GONE);
                    mLvOthersLeft.setVisibility(View.GONE);
                    mLvOthersRight.setVisibility(View.GONE);
                } else {
                    mLvOthersCenter.setVisibility(View.VISIBLE);
                    mLvOthersLeft.setVisibility(View.VISIBLE);
                    mLvOthersRight.setVisibility(View.VISIBLE);
                    mTvOtherTitle.setText(detailBean.others_title);
                    mTvOthers.setText(detailBean.others);
                }

                // Retention texts for each document type, shown in the column next to the status
                // texts above.
                mTvPreserveCommercialInvoice.setText(detailBean.commercial_invoice_preserve);
                mTvPreserveBillLading.setText(detailBean.bill_lading_preserve);
                mTvPreservePackingAdvice.setText(detailBean.packing_advice_preserve);
                mTvPreserveShoppingAdvice.setText(detailBean.shopping_advice_preserve);
                mTvPreserveCertificate.setText(detailBean.certificate_preserve);
                mTvPreserveOther.setText(detailBean.others_preserve);

                if (TextUtils.isEmpty(detailBean.commercial_invoice_preserve) && TextUtils.isEmpty(detailBean.bill_lading_preserve)
                        && TextUtils.isEmpty(detailBean.packing_advice_preserve) && TextUtils.isEmpty(detailBean.shopping_advice_preserve)
                        && TextUtils.isEmpty(detailBean.certificate_preserve) && TextUtils.isEmpty(detailBean.others_preserve)) {
                }
                // First pass at the processor button's visibility. The type check below can hide
                // it again, so for a type other than 0 the later branch decides.
                if (detailBean.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
                // Action controls need both history mode (type 0) and is_process 1. Otherwise the
                // processor button and the button list are both hidden.
                if (type==0) {
                    if (detailBean.is_process == 1) {
                        // Clearing first keeps a refresh on resume from appending the same buttons
                        // twice. The loaded buttons come from bean.data.button_opt.
                        button_opt.clear();
                        mTvProcesser.setVisibility(View.VISIBLE);
                        if (bean.data.button_opt.size() > 0) {
                            button_opt.addAll(bean.data.button_opt);
                        }
                        setButtonListShow();//设置 button  list  是否显示数据
                    } else {
                        mTvProcesser.setVisibility(View.GONE);
                        mLvButton.setVisibility(View.GONE);
                    }
                }else{
                    mTvProcesser.setVisibility(View.GONE);
                    mLvButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * 对不同的可查看和不可查看切换布局
     */
    private void changeTitle(int type) {
        // Type 1 hides the retention column and splits the row between the type and situation
        // headers with weights 1 and 2. Type 2 shows all three with weights 2, 3 and 3. Other
        // values change nothing.
        if (type == 1) {
            mLayoutRetainTitle.setVisibility(View.GONE);
            LinearLayout.LayoutParams typeLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            typeLayout.gravity = Gravity.CENTER;
            mLayoutTypeTitle.setLayoutParams(typeLayout);

            LinearLayout.LayoutParams situationLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            situationLayout.gravity = Gravity.CENTER;
            mLayoutSituationTitle.setLayoutParams(situationLayout);
        } else if (type == 2) {
            mLayoutRetainTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams typeLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
            typeLayout.gravity = Gravity.CENTER;
            mLayoutTypeTitle.setLayoutParams(typeLayout);

            LinearLayout.LayoutParams situationLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
            situationLayout.gravity = Gravity.CENTER;
            mLayoutSituationTitle.setLayoutParams(situationLayout);

            LinearLayout.LayoutParams retainLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
            retainLayout.gravity = Gravity.CENTER;
            mLayoutRetainTitle.setLayoutParams(retainLayout);
        }
    }

    /**
     * 设置 button list
     */
    private void setButtonListShow() {
        // Shows button_opt in mLvButton and sizes the list after the adapter is set. A tap reaches
        // jump(i) with the tapped button's index.
        IssuingButtonAdapter adapter = new IssuingButtonAdapter(ShippingOrderDetailActivity.this, button_opt);
        mLvButton.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(mLvButton);
        adapter.notifyDataSetChanged();
        adapter.setOnCallBack(new IssuingButtonAdapter.CallBack() {
            @Override
            public void jump(int i) {
                // Every button opens ShippingOrderSpeciallyActivity. The buttons differ only in
                // the node_status_id they pass.
                Intent intent = new Intent();
                intent.setClass(ShippingOrderDetailActivity.this, ShippingOrderSpeciallyActivity.class);
                // node_status_id is added only when the response had buttons. The id comes from
                // the local copy at index i, which holds the same items in the same order.
                if (bean.data.button_opt.size() > 0 && !TextUtils.isEmpty("" + bean.data.button_opt.get(i).id)) {
                    intent.putExtra("node_status_id", button_opt.get(i).id);
                }
                intent.putExtra("id", id);
                Bundle bundle = new Bundle();
                // The whole parsed detail is passed under "bean", so ShippingOrderDetailBean must
                // be Serializable for the bundle to accept it.
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the detail whenever the screen returns to the foreground, for example after an
     * approval screen closes, so status and buttons reflect what was done there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag, so the detail is not requested twice at startup.
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    /**
     * Handles the three views registered in setOnClick. One Intent and one Bundle are built up
     * front and filled by whichever case applies.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                // finish() is followed by BaseActivity's goBack().
                finish();
                goBack();
                break;
            case R.id.shippingorder_detail_tv_record:
                //查看历史记录的详情界面
                List<RecordBean> recordBeanList = bean.data.record;

                // The history screen receives the full record list from bean, not the trimmed list
                // of at most four shown here.
                intent.setClass(ShippingOrderDetailActivity.this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shippingorder_detail_tv_process:
                // The approval screen and its extras depend on the workflow stage in app_opt_type.
                // If app_opt_type is empty, nothing is started.
                String app_opt_type = bean.data.detail.app_opt_type;
                if (!TextUtils.isEmpty(app_opt_type)) {
                    // "shippingorder_approveca" opens its own approval screen and passes the
                    // response's demand data as a Serializable.
                    if (app_opt_type.equals("shippingorder_approveca")) {
                        intent.setClass(ShippingOrderDetailActivity.this, ShippingOrderApprovalActvity.class);
                        bundle.putSerializable("demand", (Serializable) bean.data.demand);
                    } else if (app_opt_type.equals("shippingorder_detail")) {
                        intent.setClass(ShippingOrderDetailActivity.this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "shippingorder_detail");
                    } else if (app_opt_type.equals("shippingorder_approvecc")) {
                        intent.setClass(ShippingOrderDetailActivity.this, ShippingOrderApprovalCCActvity.class);
                        intent.putExtra("type", "shippingorder_approvecc");
                        ShippingOrderDetailBean.DataBean.DetailBean detailBean = bean.data.detail;
                        intent.putExtra("commercial_invoice", detailBean.commercial_invoice);
                        intent.putExtra("bill_lading", detailBean.bill_lading);
                        intent.putExtra("packing_advice", detailBean.packing_advice);
                        intent.putExtra("shopping_advice", detailBean.shopping_advice);
                        intent.putExtra("certificate", detailBean.certificate);
                        intent.putExtra("others_title", detailBean.others_title);
                        intent.putExtra("others", detailBean.others);
                        intent.putExtra("opinion_opt_select", "" + detailBean.opinion_opt_select);
                        intent.putExtra("is_special", "" + detailBean.is_special);
                        intent.putExtra("billing_status", "" + detailBean.billing_status);
                        intent.putExtra("dealer_status", "" + detailBean.dealer_status);
                        intent.putExtra("follow_up", "" + detailBean.follow_up);
                        intent.putExtra("dealer_fixed", "" + detailBean.dealer_fixed);

                        intent.putExtra("commercial_invoice_preserve", detailBean.commercial_invoice_preserve);
                        intent.putExtra("bill_lading_preserve", detailBean.bill_lading_preserve);
                        intent.putExtra("packing_advice_preserve", detailBean.packing_advice_preserve);
                        intent.putExtra("shopping_advice_preserve", detailBean.shopping_advice_preserve);
                        intent.putExtra("certificate_preserve", detailBean.certificate_preserve);
                        intent.putExtra("others_preserve", detailBean.others_preserve);

                    } else if (app_opt_type.equals("shippingorder_approvecb")) {
                        intent.setClass(ShippingOrderDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "shippingorder_approvecb");
                    } else if (app_opt_type.equals("shippingorder_approveyb")) {
                        intent.setClass(ShippingOrderDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "shippingorder_approveyb");
                    } else if (app_opt_type.equals("shippingorder_approveyc")) {
                        intent.setClass(ShippingOrderDetailActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "shippingorder_approveyc");
                    }  else {
                        intent.setClass(ShippingOrderDetailActivity.this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "shippingorder_detail");

                    }
                    // Every route gets the node status list under "nodeList" and the order id,
                    // added after the branch picks the target class.
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
        }
    }
}
