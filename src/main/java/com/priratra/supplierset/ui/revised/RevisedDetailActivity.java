/*
 * Loads one revised application by the id passed in the launching Intent and fills a read-only
 * detail screen with it. Views are bound in initView, initData posts the id to the revised-detail
 * endpoint, and the success callback parses the reply with Gson and writes every label, attachment
 * grid, vehicle list and record list. The parsed reply stays in bean and detailBean, and the click
 * handlers read those fields at click time. Later resumes fetch again, and the processer button
 * routes to an approval screen chosen by the application's app_opt_type.
 */
package com.priratra.supplierset.ui.revised;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.IssuingAddAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.IssuingApplyDetailBean;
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
 * 改证申请 -> 详情
 */
public class RevisedDetailActivity extends BaseActivity implements View.OnClickListener {

    private JSONArray mPathJsonArray = new JSONArray();

    /**
     * Holds the records shown in mLvRecord, which is at most the last four of the response's
     * record list. Tapping a row passes this list and the row position on to CenterUtils.
     */
    private List<RecordBean> records = new ArrayList<>();

    /**
     * The whole parsed response from the last successful load. It is null until the first reply
     * arrives, and the click handler for the record and processer views dereferences it.
     */
    private IssuingApplyDetailBean bean;
    /**
     * Shortcut to bean.data.detail. The attachment grid click listeners read it when tapped, so
     * after a reload they use the newest lists.
     */
    private DetailBean detailBean;
    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private TextView mTvName;
    private TextView mTvDept;
    private TextView mTvMoneyType;
    private TextView mTvTypeId;
    private TextView mTvTotal;
    private TextView mTvEndAddr;
    private TextView mTvLastTime;
    private TextView mTvBillDay;
    private TextView mTvTrade;
    private TextView mTvSignDay;
    private TextView mTvBrokers;
    private TextView mTvOpenSubject;
    private TextView mTvForeignName;
    private TextView mTvForeignAddr;
    private TextView mTvForeignTel;
    private TextView mTvForeignFax;
    private TextView mTvForeignBankName;
    private TextView mTvForeignBankCode;
    private TextView mTvForeignBankAddr;
    private TextView mTvSwiftCode;
    private TextView mTvStartAddr;
    private TextView mTvCcic;
    private TextView mTvEffectively;
    private TextView mTvContract;
    private GridViewForScrollView mGvScanning;
    private GridViewForScrollView mGvSupplement;
    private GridViewForScrollView mGvForeigntrade;
    private ListView mLvCarInfo;
    private ListView mLvRecord;
    private TextView mTvPartialShipment;
    private TextView mTvTransShipment;
    private TextView mTvProcesser;
    private TextView mTvRecord;
    private LinearLayout mLayoutSupplement;
    private LinearLayout mLayoutForeigntrade;
    private LinearLayout mLayoutProtocol;
    private LinearLayout mLayoutSpecial;
    private LinearLayout mLayoutRecord;
    // 特殊客户独有的
    private TextView mTvCreditBank;
    private TextView mTvMarginLevel;
    private TextView mTvShippingRate;
    private TextView mTvExchangeRate;
    private TextView mTvMarginAmount;

    private TextView mTvRealName;
    private TextView mTvNowTime;
    private TextView mTvCreateTime;
    private TextView mTvCarType;
    private TextView mTvCarNumber;
    private TextView mTvStepTotalPrice;
    private TextView mTvShipStatusInfo;

    private TextView mTvContractNo;
    private TextView mTvCreditNo;
    private TextView mTvRevisedCont;
    private TextView mTvRevisedInfo;
    /**
     * Vehicle rows shown in mLvCarInfo, built from car_info followed by car_info2. setTotalNum
     * sums over them.
     */
    private List<CarInfoBean> carList;
    private ArrayList<BrandBean> brands;
    /**
     * Running sum written by setTotalNum. It is reset to 0 before each summing pass, so reloads do
     * not add to the previous total.
     */
    private float total_price;
    /**
     * These option-name lists are built in the success callback from the response's option lists,
     * one per source list. Each is assigned only when its source list is non-empty, so otherwise
     * it keeps its previous value, which is null before the first load.
     */
    private ArrayList<String> mMoneyTypes;
    private ArrayList<String> mTypeIds;
    private ArrayList<String> mEndAddrs;
    private ArrayList<String> mTrades;
    private ArrayList<String> mBrokers;
    private ArrayList<String> mOpenSubjects;
    /**
     * Scanning attachments from the last load that had any. The mGvScanning click listener reads
     * this field rather than detailBean.
     */
    private ArrayList<AttachmentBean> Scannings;
    private LinearLayout mLayoutLetterAttachment;
    private GridViewForScrollView mGvLetterAttachment;
    private TextView mTvRevisedMoney;
    private TextView mTvPayMarginAmount;
    private TextView mTvMoneyInfoName;
    private TextView mTvMoneyNumber;
    private TextView mTvMoneyTotal;
    private TextView mTvBankMoneyNumber;
    private GridViewForScrollView mGvBankAttachment;
    private GridViewForScrollView mGvSealAttachment;
    private GridViewForScrollView mGvCbBankAttachment;
    private LinearLayout mLayoutBankAttachment;
    private LinearLayout mLayoutSealAttachment;
    private LinearLayout mLayoutCbBankAttachment;
    private TextView mTvUserMoneyPayDate;
    private TextView mTvReformPayDate;
    private TextView mTvBankAttachment;
    private TextView mTvCreditValidDate;
    private TextView mTvCreditValidPercent;
    private GridViewForScrollView mGvAttachmentProtect;
    private TextView mTvConfirmBank;
    private TextView mTvConfirmBankSwiftCode;
    private TextView mTvMiddleBankSwiftCode;
    private TextView mTvMiddleBankInt;
    private TextView mTvConfirmBankInt;
    private TextView mTvMiddleBank;
    private TextView mTvForeignContractNo;
    private LinearLayout mLayoutCcAttachment;
    private GridViewForScrollView mGvCcAttachment;
    private TextView mTvCcBankMoney;
    private LinearLayout mLayoutCustomerPayAmount;
    private TextView mTvCustomerPayAmount;
    private TextView mTvServiceCharge;
    private TextView mTvReform;


    /**
     * Application id taken from the launching Intent's "id" extra. It is sent with every detail
     * request and forwarded to the approval screens.
     */
    private String id = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_revised_detail;
    }

    @Override
    protected void initView() {
        // Binds every view by its id in the detail layout. The success callback and the click
        // listeners assume these fields are set, so this must run before any data arrives.
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvName = find(TextView.class, R.id.revised_detail_tv_title);
        mGvScanning = find(GridViewForScrollView.class, R.id.revised_detail_gv_scanning);
        mGvSupplement = find(GridViewForScrollView.class, R.id.revised_detail_gv_supplement);
        mGvForeigntrade = find(GridViewForScrollView.class, R.id.revised_detail_gv_foreigntrade);
        mLayoutSupplement = find(LinearLayout.class, R.id.revised_detail_layout_supplement);
        mLayoutForeigntrade = find(LinearLayout.class, R.id.revised_detail_layout_foreigntrade);
        mTvDept = find(TextView.class, R.id.revised_detail_tv_dept);
        mTvMoneyType = find(TextView.class, R.id.revised_detail_tv_money_type);
        mTvTypeId = find(TextView.class, R.id.revised_detail_tv_type_id);
        mTvTotal = find(TextView.class, R.id.revised_detail_tv_total);
        mTvEndAddr = find(TextView.class, R.id.revised_detail_tv_end_addr);
        mTvLastTime = find(TextView.class, R.id.revised_detail_tv_lasttime);
        mTvBillDay = find(TextView.class, R.id.revised_detail_tv_billday);
        mTvTrade = find(TextView.class, R.id.revised_detail_tv_trade);
        mTvSignDay = find(TextView.class, R.id.revised_detail_tv_signday);
        mTvBrokers = find(TextView.class, R.id.revised_detail_tv_brokers);
        mTvOpenSubject = find(TextView.class, R.id.revised_detail_tv_open_subject);
        mTvForeignName = find(TextView.class, R.id.revised_detail_tv_foreign_name);
        mTvForeignAddr = find(TextView.class, R.id.revised_detail_tv_foreign_addr);
        mTvForeignTel = find(TextView.class, R.id.revised_detail_tv_foreign_tel);
        mTvForeignFax = find(TextView.class, R.id.revised_detail_tv_foreign_fax);
        mTvForeignBankName = find(TextView.class, R.id.revised_detail_tv_foreign_bank_name);
        mTvForeignBankCode = find(TextView.class, R.id.revised_detail_tv_foreign_bank_code);
        mTvForeignBankAddr = find(TextView.class, R.id.revised_detail_tv_foreign_bank_addr);
        mTvSwiftCode = find(TextView.class, R.id.revised_detail_tv_swiftcode);
        mTvStartAddr = find(TextView.class, R.id.revised_detail_tv_start_addr);
        mTvCcic = find(TextView.class, R.id.revised_detail_tv_ccic);
        mTvEffectively = find(TextView.class, R.id.revised_detail_tv_effectively);
        mTvContract = find(TextView.class, R.id.revised_detail_tv_contract);
        mLvCarInfo = find(ListView.class, R.id.revised_detail_lv_car_info);
        mLvRecord = find(ListView.class, R.id.revised_detail_lv_record);
        mTvPartialShipment = find(TextView.class, R.id.revised_detail_tv_partial_shipment);
        mTvTransShipment = find(TextView.class, R.id.revised_detail_tv_transshipment);
        mTvProcesser = find(TextView.class, R.id.revised_detail_tv_processer);
        mTvRecord = find(TextView.class, R.id.revised_detail_tv_record);
        mTvCreditBank = find(TextView.class, R.id.revised_detail_tv_credit_bank);
        mTvMarginLevel = find(TextView.class, R.id.revised_detail_tv_margin_level);
        mTvShippingRate = find(TextView.class, R.id.revised_detail_tv_shipping_rate);
        mTvExchangeRate = find(TextView.class, R.id.revised_detail_tv_exchange_rate);
        mTvMarginAmount = find(TextView.class, R.id.revised_detail_tv_margin_amount);
        mLayoutProtocol = find(LinearLayout.class, R.id.revised_detail_layout_protocol);
        mLayoutSpecial = find(LinearLayout.class, R.id.revised_detail_layout_special);
        mLayoutRecord = find(LinearLayout.class, R.id.revised_detail_layout_record);
        mTvRealName = find(TextView.class, R.id.revised_detail_tv_real_name);
        mTvNowTime = find(TextView.class, R.id.revised_detail_tv_now_time);
        mTvCreateTime = find(TextView.class, R.id.revised_detail_tv_create_time);
        mTvCarType = find(TextView.class, R.id.revised_detail_tv_car_type);
        mTvCarNumber = find(TextView.class, R.id.revised_detail_tv_car_number);
        mTvStepTotalPrice = find(TextView.class, R.id.revised_detail_tv_step_total_price);
        mTvShipStatusInfo = find(TextView.class, R.id.revised_detail_tv_ship_status_info);
        mTvContractNo = find(TextView.class, R.id.revised_detail_tv_contract_no);
        mTvCreditNo = find(TextView.class, R.id.revised_detail_tv_credit_no);
        mGvLetterAttachment = find(GridViewForScrollView.class, R.id.revised_detail_gv_letter_attachment);
        mLayoutLetterAttachment = find(LinearLayout.class, R.id.revised_detail_layout_letter_attachment);
        mTvRevisedCont = find(TextView.class, R.id.revised_detail_tv_revised_cont);
        mTvRevisedInfo = find(TextView.class, R.id.revised_detail_tv_revised_info);
        mTvRevisedMoney = find(TextView.class, R.id.revised_detail_tv_revised_money);
        mTvPayMarginAmount = find(TextView.class, R.id.revised_detail_tv_pay_margin_amount);
        mTvMoneyInfoName = find(TextView.class, R.id.revised_detail_tv_money_info_name);
        mTvMoneyNumber = find(TextView.class, R.id.revised_detail_tv_money_number);
        mTvMoneyTotal = find(TextView.class, R.id.revised_detail_tv_money_total);
        mTvBankMoneyNumber = find(TextView.class, R.id.revised_detail_tv_bank_money_number);
        mGvBankAttachment = find(GridViewForScrollView.class, R.id.revised_detail_gv_bank_attachment);
        mGvSealAttachment = find(GridViewForScrollView.class, R.id.revised_detail_gv_seal_attachment);
        mGvCbBankAttachment = find(GridViewForScrollView.class, R.id.revised_detail_gv_cb_bank_attachment);
        mGvCcAttachment = find(GridViewForScrollView.class, R.id.revised_detail_gv_cc_attachment);
        mLayoutBankAttachment = find(LinearLayout.class, R.id.revised_detail_layout_bank_attachment);
        mLayoutSealAttachment = find(LinearLayout.class, R.id.revised_detail_layout_seal_attachment);
        mLayoutCbBankAttachment = find(LinearLayout.class, R.id.revised_detail_layout_cb_bank_attachment);
        mLayoutCcAttachment = find(LinearLayout.class, R.id.revised_detail_layout_cc_attachment);
        mTvBankAttachment = find(TextView.class, R.id.revised_detail_tv_bank_attachment);
        mTvCreditValidDate = find(TextView.class, R.id.revised_detail_tv_credit_valid_date);
        mTvCreditValidPercent = find(TextView.class, R.id.revised_detail_tv_credit_valid_percent);
        mTvMiddleBankSwiftCode = find(TextView.class, R.id.revised_detail_tv_middle_bank_swift_code);
        mGvAttachmentProtect = find(GridViewForScrollView.class, R.id.revised_detail_gv_attachment_protect);
        mTvConfirmBank = find(TextView.class, R.id.revised_detail_tv_confirm_bank);
        mTvConfirmBankSwiftCode = find(TextView.class, R.id.revised_detail_tv_confirm_bank_swift_code);
        mTvMiddleBankSwiftCode = find(TextView.class, R.id.revised_detail_tv_middle_bank_swift_code);
        mTvMiddleBankInt = find(TextView.class, R.id.revised_detail_tv_middle_bank_int);
        mTvConfirmBankInt = find(TextView.class, R.id.revised_detail_tv_confirm_bank_int);
        mTvMiddleBank = find(TextView.class, R.id.revised_detail_tv_middle_bank);
        mTvForeignContractNo = find(TextView.class, R.id.revised_detail_tv_foreign_contract_no);
        mLayoutCustomerPayAmount = find(LinearLayout.class, R.id.revised_detail_layout_customer_pay_amount);
        mTvCustomerPayAmount = find(TextView.class, R.id.revised_detail_tv_customer_pay_amount);
        mTvCcBankMoney = find(TextView.class, R.id.revised_detail_tv_cc_bank_money);
        mTvServiceCharge = find(TextView.class, R.id.revised_detail_tv_service_charge);
        mTvReform = find(TextView.class, R.id.revised_detail_tv_reform);
        mTvReformPayDate = find(TextView.class, R.id.revised_detail_tv_reform_pay_date);
        mTvUserMoneyPayDate = find(TextView.class, R.id.revised_detail_tv_user_money_pay_date);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("改证申请");
        // If the extra is absent this is null, and the request map then carries a null "id" value.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        // The back icon, the "more records" text and the processer text share onClick. The list
        // and grid rows get their own listeners, and each of those forwards a list and the tapped
        // position to CenterUtils.
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(RevisedDetailActivity.this, records, position);
            }
        });
        mGvScanning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, Scannings, position);
            }
        });
        mGvLetterAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // detailBean is read when the item is tapped, not when the listener is set. Rows
                // can only be tapped after a load has given the grid an adapter, so detailBean is
                // filled by then.
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.letter_attachment, position);
            }
        });
        mGvForeigntrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.foreigntrade, position);
            }
        });
        mGvSupplement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.supplement, position);
            }
        });
        mGvBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.bank_attachment, position);
            }
        });
        mGvSealAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.seal_attachment, position);
            }
        });
        mGvCbBankAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.cb_bank_attachment, position);
            }
        });
        mGvCcAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.cc_attachment, position);
            }
        });
        mGvAttachmentProtect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(RevisedDetailActivity.this, detailBean.attachment_protect, position);
            }
        });
    }

    /**
     * Marks the first resume. The first resume is skipped so the load started from initData is not
     * repeated. Every later resume, such as coming back from an approval or record screen, fetches
     * the detail again so the status and records are current.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
        } else {
            getDefaultData();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are made on each click. Only the record and processer branches
        // fill and use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.revised_detail_tv_record:
                // Sends the full record list from the response, not the trimmed list held in
                // records. The list is put in the bundle as a Serializable.
                List<RecordBean> recordBeanList = bean.data.record;
                intent.setClass(this, RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.revised_detail_tv_processer:
                // The approval screen depends on app_opt_type. Four exact values,
                // revised_approveqa, revised_approveya, revised_approvecc and revised_approvecb,
                // open IssuingApprovalActivity with the same value as "type". When app_opt_type is
                // null or empty, the click does nothing.
                String app_opt_type = bean.data.detail.app_opt_type;
                if (!TextUtils.isEmpty(app_opt_type)) {
                    if (app_opt_type.equals("revised_approveqa")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "revised_approveqa");
                    } else if (app_opt_type.equals("revised_approveya")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "revised_approveya");
                    } else if (app_opt_type.equals("revised_approvecc")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "revised_approvecc");
                    } else if (app_opt_type.equals("revised_approvecb")) {
                        intent.setClass(this, IssuingApprovalActivity.class);
                        intent.putExtra("type", "revised_approvecb");
                    } else {
                        // Any other non-empty value opens ExaminationApprovalActivity with the
                        // application's status_id list and the generic type "revised_approve".
                        intent.setClass(this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type", "revised_approve");
                    }
                    // Both destinations also receive the node status list and the application id.
                    // They are added after the branch so every route carries them.
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Positions of the application's current values inside the response's option lists. They start
     * at -1 and are set only when the matching detail field is present. For example, if
     * detailBean.type_id is 0, mTypeIdPoi stays -1.
     */
    private int mMoneyTypePoi = -1;
    private int mTypeIdPoi = -1;
    private int mEndAddrPoi = -1;
    private int mTradePoi = -1;
    private int mBrokerPoi = -1;
    private int mOpenSubjectPoi = -1;

    /**
     * Flags copied from the detail on each load. A value of 1 means allowed, and any other value,
     * including the -1 start, is shown as not allowed.
     */
    private int partial_shipment = -1;
    private int transshipment = -1;
    /**
     * Title suffix. It becomes "-" plus the enterprise name when that name is non-empty, and ""
     * otherwise.
     */
    private String enterprise_name = null;

    /**
     * Posts platform "app", the session key from getUid() and the application id, then fills the
     * whole screen in onSuccessCallBack. Steps in the callback depend on earlier ones: money_type
     * must be set before the vehicle adapter and setTotalNum use it, and detailBean must be
     * assigned before any label is written.
     */
    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);

        HttpUtils.doPost("http://api.example/api/revised/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Parses the raw JSON text into the response bean. The code after this reads its
                // lists and nested objects without null checks, so the reply must contain them,
                // even if some are empty.
                bean = new Gson().fromJson(data, IssuingApplyDetailBean.class);
                // Turns each option list into a plain list of display names, in the same order as
                // the source list. For brokers the user's real_name is taken instead of a name
                // field.
                if (bean.data.money_type.size() > 0) {
                    mMoneyTypes = new ArrayList<>();
                    for (int i = 0; i < bean.data.money_type.size(); i++) {
                        mMoneyTypes.add(bean.data.money_type.get(i).name);
                    }
                }
                if (bean.data.type_list.size() > 0) {
                    mTypeIds = new ArrayList<>();
                    for (int i = 0; i < bean.data.type_list.size(); i++) {
                        mTypeIds.add(bean.data.type_list.get(i).name);
                    }
                }
                if (bean.data.port.size() > 0) {
                    mEndAddrs = new ArrayList<>();
                    for (int i = 0; i < bean.data.port.size(); i++) {
                        mEndAddrs.add(bean.data.port.get(i).name);
                    }
                }
                if (bean.data.trade_select.size() > 0) {
                    mTrades = new ArrayList<>();
                    for (int i = 0; i < bean.data.trade_select.size(); i++) {
                        mTrades.add(bean.data.trade_select.get(i).name);
                    }
                }
                if (bean.data.user.size() > 0) {
                    mBrokers = new ArrayList<>();
                    for (int i = 0; i < bean.data.user.size(); i++) {
                        mBrokers.add(bean.data.user.get(i).real_name);
                    }
                }
                if (bean.data.open_subject.size() > 0) {
                    mOpenSubjects = new ArrayList<>();
                    for (int i = 0; i < bean.data.open_subject.size(); i++) {
                        mOpenSubjects.add(bean.data.open_subject.get(i).name);
                    }
                }

                // A new list is made on every load so the vehicle adapter gets this response's
                // brands and none from an earlier load.
                brands = new ArrayList<>();
                brands.addAll(bean.data.brand);

                detailBean = bean.data.detail;
                // Example: an enterprise name "ACME" gives the title "改证申请-ACME", while a null or
                // empty name gives just "改证申请". The department label still receives the raw name.
                enterprise_name = detailBean.enterprise_name;
                if (!TextUtils.isEmpty(enterprise_name)) {
                    enterprise_name = "-" + enterprise_name;
                } else {
                    enterprise_name = "";
                }
                mTvName.setText("改证申请" + enterprise_name);
                mTvDept.setText(detailBean.enterprise_name);
                mTvRealName.setText(detailBean.step_one.real_name);
                mTvNowTime.setText(detailBean.step_one.now_time);
                mTvCreateTime.setText(detailBean.step_one.create_time);
                mTvCarType.setText(detailBean.step_one.car_type);
                mTvCarNumber.setText(detailBean.step_one.car_number);
                mTvStepTotalPrice.setText(detailBean.step_one.total_price);
                mTvShipStatusInfo.setText(detailBean.step_one.ship_status_info);

                mTvContractNo.setText(detailBean.contract_no);
                mTvCreditNo.setText(detailBean.credit_no);
                mTvRevisedCont.setText(detailBean.revised_cont);
                mTvRevisedInfo.setText(detailBean.revised_info);

                if (detailBean.letter_attachment.size() > 0) {
                    mLayoutLetterAttachment.setVisibility(View.VISIBLE);
                    final AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.letter_attachment);
                    mGvLetterAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvLetterAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutLetterAttachment.setVisibility(View.GONE);
                }


                mTvForeignName.setText(detailBean.foreign_name);
                mTvForeignAddr.setText(detailBean.foreign_addr);
                mTvForeignTel.setText(detailBean.foreign_tel);
                mTvForeignFax.setText(detailBean.foreign_fax);
                mTvForeignBankName.setText(detailBean.foreign_bank_name);
                mTvForeignBankCode.setText(detailBean.foreign_bank_code);
                mTvForeignBankAddr.setText(detailBean.foreign_bank_addr);
                mTvSwiftCode.setText(detailBean.swiftcode);

                mTvConfirmBank.setText(detailBean.confirm_bank);
                mTvMiddleBank.setText(detailBean.middle_bank);
                mTvMiddleBankSwiftCode.setText(detailBean.middle_bank_swift_code);
                mTvConfirmBankSwiftCode.setText(detailBean.confirm_bank_swift_code);

                // The intermediary and confirming bank charge codes map the same way. 1 shows
                // "受益人承担" (borne by the beneficiary), 2 shows "申请人承担" (borne by the applicant),
                // and any other value clears the label.
                if (detailBean.middle_bank_int == 1) {
                    mTvMiddleBankInt.setText("受益人承担");
                } else if (detailBean.middle_bank_int == 2) {
                    mTvMiddleBankInt.setText("申请人承担");
                } else {
                    mTvMiddleBankInt.setText("");
                }
                if (detailBean.confirm_bank_int == 1) {
                    mTvConfirmBankInt.setText("受益人承担");
                } else if (detailBean.confirm_bank_int == 2) {
                    mTvConfirmBankInt.setText("申请人承担");
                } else {
                    mTvConfirmBankInt.setText("");
                }

                // Finds the index of the application's currency in the response's money_type list
                // by name. That index is used directly with get(), so the lookup must return a
                // valid position.
                mMoneyTypePoi = AppUtil.getMoneyTypeIndex(bean.data.money_type, detailBean.do_money_type.name);
                // The currency code stored here becomes the prefix of the total label and is
                // passed to the vehicle adapter. It has to be set before either is used below.
                money_type = bean.data.money_type.get(mMoneyTypePoi).code;
                mTvMoneyType.setText(bean.data.money_type.get(mMoneyTypePoi).name);

                // A type_id of 0 means no type is set, so the lookup is skipped and the label
                // keeps its current text.
                if (detailBean.type_id != 0) {
                    mTypeIdPoi = AppUtil.getTypeIdId(bean.data.type_list, detailBean.type_id);
                    mTvTypeId.setText(bean.data.type_list.get(mTypeIdPoi).name);
                }

                // car_info rows come first and car_info2 rows follow. With 2 and 3 rows, the list
                // holds 5 rows, in that order.
                carList = new ArrayList<>();
                if (bean.data.car_info.size() > 0) {
                    carList.addAll(bean.data.car_info);
                }
                if (bean.data.car_info2.size() > 0) {
                    carList.addAll(bean.data.car_info2);
                }
                // The adapter is built with the merged rows, the brand list, the mode value 1 and
                // the currency code. Its refresh callback re-runs the list height helper and
                // notifies the adapter again, so the list is re-measured each time the adapter
                // asks for it.
                final IssuingAddAdapter adapter = new IssuingAddAdapter(RevisedDetailActivity.this, carList, brands, 1, money_type);
                mLvCarInfo.setAdapter(adapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();
                adapter.setOnFresh(new IssuingAddAdapter.onFresh() {
                    @Override
                    public void refresh() {
                        AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                        adapter.notifyDataSetChanged();
                    }
                });
                // Runs after carList and money_type are both set for this load, so the total
                // reflects the new vehicles in the new currency. The total's text colour is then
                // set to opaque black.
                setTotalNum();
                mTvTotal.setTextColor(Color.parseColor("#FF000000"));

                mTvForeignContractNo.setText(detailBean.foreign_contract_no);
                mTvStartAddr.setText(detailBean.start_addr);

                // end_addr, open_subject, trade and customs_brokers are looked up only when
                // non-empty. trade and customs_brokers are strings but are parsed with
                // Integer.parseInt and looked up by numeric id, so when present they must be
                // integer text.
                if (!TextUtils.isEmpty(detailBean.end_addr)) {
                    mEndAddrPoi = AppUtil.getEndAddrIndex(bean.data.port, detailBean.end_addr);
                    mTvEndAddr.setText(bean.data.port.get(mEndAddrPoi).name);
                }

                mTvCcic.setText(detailBean.ccic);

                // Example: partial_shipment 1 shows "允许" (allowed), while 0 or any other value
                // shows "不允许" (not allowed). transshipment is handled the same way below.
                partial_shipment = detailBean.partial_shipment;
                if (partial_shipment == 1) {
                    mTvPartialShipment.setText("允许");
                } else {
                    mTvPartialShipment.setText("不允许");
                }
                transshipment = detailBean.transshipment;
                if (transshipment == 1) {
                    mTvTransShipment.setText("允许");
                } else {
                    mTvTransShipment.setText("不允许");
                }

                mTvLastTime.setText(detailBean.lasttime);
                mTvBillDay.setText(detailBean.billday + "");
                if (!TextUtils.isEmpty(detailBean.trade)) {
                    mTradePoi = AppUtil.getTradeId(bean.data.trade_select, Integer.parseInt(detailBean.trade));
                    mTvTrade.setText(bean.data.trade_select.get(mTradePoi).name);
                }
                mTvEffectively.setText(detailBean.effectively);

                mTvCreditValidDate.setText(detailBean.credit_valid_date);
                // The validity percent is appended with "%". For example, 10 shows as "10%".
                mTvCreditValidPercent.setText(detailBean.credit_valid_percent + "%");

                // The protection and scanning grids have no wrapping layout to hide. When a list
                // is empty, no new adapter is set, so the grid keeps whatever adapter it already
                // had.
                if (detailBean.attachment_protect.size() > 0) {
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.attachment_protect);
                    mGvAttachmentProtect.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachmentProtect);
                    attachmentGvAdapter.notifyDataSetChanged();
                }

                if (detailBean.scanning.size() > 0) {
                    Scannings = detailBean.scanning;
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, Scannings);
                    mGvScanning.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvScanning);
                    attachmentGvAdapter.notifyDataSetChanged();
                }
                mTvContract.setText(detailBean.contract);
                mTvSignDay.setText(detailBean.signday);
                if (!TextUtils.isEmpty(detailBean.customs_brokers)) {
                    // The parsed broker id is looked up in the user list, and the label shows that
                    // user's real_name rather than the id.
                    mBrokerPoi = AppUtil.getBrokerId(bean.data.user, Integer.parseInt(detailBean.customs_brokers));
                    mTvBrokers.setText(bean.data.user.get(mBrokerPoi).real_name);
                }
                if (!TextUtils.isEmpty(detailBean.open_subject)) {
                    mOpenSubjectPoi = AppUtil.getOpenSubjectIndex(bean.data.open_subject, detailBean.open_subject);
                    mTvOpenSubject.setText(bean.data.open_subject.get(mOpenSubjectPoi).name);
                }

                // Appending "" to the amount always yields a non-empty string, so the amount being
                // greater than zero decides the outcome. For example, 500 shows the row as
                // "CNY500", while 0 or a negative value hides it.
                if (!TextUtils.isEmpty(detailBean.customer_pay_amount + "") && detailBean.customer_pay_amount > 0) {
                    mLayoutCustomerPayAmount.setVisibility(View.VISIBLE);
                    mTvCustomerPayAmount.setText("CNY" + detailBean.customer_pay_amount);
                } else {
                    mLayoutCustomerPayAmount.setVisibility(View.GONE);
                }

                // The credit bank block is shown only when credit_bank is non-empty. The label
                // then shows credit_bank_name, not credit_bank itself. When the block is hidden,
                // the protocol block is hidden too.
                if (!TextUtils.isEmpty(detailBean.credit_bank)) {
                    mTvCreditBank.setText(detailBean.credit_bank_name);
                    mTvMarginLevel.setText(detailBean.margin_level + "%");
                    mTvShippingRate.setText(detailBean.shipping_rate + "%");
                    mTvExchangeRate.setText(detailBean.moneyinfo.exchange_rate);
                    mTvMarginAmount.setText("CNY" + detailBean.margin_amount);
                    mLayoutSpecial.setVisibility(View.VISIBLE);
                    // The protocol block appears if either the foreign trade or the supplement
                    // list has items. Inside it, each sub-section is shown or hidden on its own,
                    // based on its own list.
                    if (detailBean.foreigntrade.size() > 0 || detailBean.supplement.size() > 0) {
                        mLayoutProtocol.setVisibility(View.VISIBLE);
                        if (detailBean.foreigntrade.size() > 0) {
                            mLayoutForeigntrade.setVisibility(View.VISIBLE);
                            AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.foreigntrade);
                            mGvForeigntrade.setAdapter(attachmentGvAdapter);
                            Utils.setGridViewHeight(mGvForeigntrade);
                            attachmentGvAdapter.notifyDataSetChanged();
                        } else {
                            mLayoutForeigntrade.setVisibility(View.GONE);
                        }

                        if (detailBean.supplement.size() > 0) {
                            mLayoutSupplement.setVisibility(View.VISIBLE);
                            AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.supplement);
                            mGvSupplement.setAdapter(attachmentGvAdapter);
                            attachmentGvAdapter.notifyDataSetChanged();
                        } else {
                            mLayoutSupplement.setVisibility(View.GONE);
                        }
                    } else {
                        mLayoutProtocol.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutSpecial.setVisibility(View.GONE);
                    mLayoutProtocol.setVisibility(View.GONE);
                }

                // An empty or null amount is shown as "CNY0.00" rather than a bare "CNY" prefix.
                if (!TextUtils.isEmpty(detailBean.revised_money)) {
                    mTvRevisedMoney.setText("CNY" + detailBean.revised_money);
                } else {
                    mTvRevisedMoney.setText("CNY" + "0.00");
                }
                if (!TextUtils.isEmpty(detailBean.pay_margin_amount)) {
                    mTvPayMarginAmount.setText("CNY" + detailBean.pay_margin_amount);
                } else {
                    mTvPayMarginAmount.setText("CNY" + "0.00");
                }

                // When money_info_name is empty, the label is not written and keeps its text from
                // the layout or an earlier load.
                if (!TextUtils.isEmpty(detailBean.money_info_name)) {
                    mTvMoneyInfoName.setText(detailBean.money_info_name + "：");
                }
                // Both the amount and the total labels show money_number formatted by
                // CenterUtils.Double2ToString with a "CNY" prefix, so they always match.
                mTvMoneyNumber.setText("CNY" + CenterUtils.Double2ToString(detailBean.money_number));
                mTvBankMoneyNumber.setText(detailBean.bank_money_number);
                mTvMoneyTotal.setText("CNY" + CenterUtils.Double2ToString(detailBean.money_number));

                if (detailBean.bank_attachment.size() > 0) {
                    mLayoutBankAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.bank_attachment);
                    mGvBankAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvBankAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                    // The user_money amount is written only when bank attachments exist, and it
                    // uses a "￥" prefix, unlike the "CNY" labels elsewhere.
                    mTvBankAttachment.setText("￥" + detailBean.user_money);
                } else {
                    mLayoutBankAttachment.setVisibility(View.GONE);
                }
                if (detailBean.seal_attachment.size() > 0) {
                    mLayoutSealAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.seal_attachment);
                    mGvSealAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvSealAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mLayoutSealAttachment.setVisibility(View.GONE);
                }

                // A non-empty payment date shows the CB bank section. Its grid gets an adapter
                // only when it has attachments, so the section can show the date with an empty
                // grid.
                if (!TextUtils.isEmpty(detailBean.user_money_pay_date)) {
                    mTvUserMoneyPayDate.setText(detailBean.user_money_pay_date);
                    mLayoutCbBankAttachment.setVisibility(View.VISIBLE);
                    if (detailBean.cb_bank_attachment.size() > 0) {
                        AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.cb_bank_attachment);
                        mGvCbBankAttachment.setAdapter(attachmentGvAdapter);
                        Utils.setGridViewHeight(mGvCbBankAttachment);
                        attachmentGvAdapter.notifyDataSetChanged();
                    }
                } else {
                    mLayoutCbBankAttachment.setVisibility(View.GONE);
                }

                // A non-empty reform payment date shows the CC section with three amounts, each
                // prefixed "CNY " with a space. As above, the grid is filled only when it has
                // attachments.
                if (!TextUtils.isEmpty(detailBean.reform_pay_date)) {
                    mLayoutCcAttachment.setVisibility(View.VISIBLE);
                    mTvCcBankMoney.setText("CNY " + detailBean.cc_bank_money);
                    mTvServiceCharge.setText("CNY " + detailBean.service_charge);
                    mTvReform.setText("CNY " + detailBean.reform);
                    mTvReformPayDate.setText(detailBean.reform_pay_date);
                    if (detailBean.cc_attachment.size() > 0) {
                        AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(RevisedDetailActivity.this, detailBean.cc_attachment);
                        mGvCcAttachment.setAdapter(attachmentGvAdapter);
                        Utils.setGridViewHeight(mGvCcAttachment);
                        attachmentGvAdapter.notifyDataSetChanged();
                    }
                } else {
                    mLayoutCcAttachment.setVisibility(View.GONE);
                }

                // The processer text, which opens an approval screen, is shown only when
                // is_process is 1.
                if (detailBean.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }

                // Emptying the list first keeps records from an earlier load out of the trimmed
                // list.
                records.clear();
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    // Keeps the last four entries. With 7 records, indices 3 to 6 are copied, and
                    // the "more records" text is shown so the full list can be opened.
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // With four or fewer records, records is pointed at the response's own list
                    // instead of copying it, and the "more records" text is hidden.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }

                // A new adapter is made over records on every load, because records may now be a
                // different list object than it was on the last load.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);

            }

            // On failure nothing on screen is changed, so the previous load's values, or the empty
            // layout, remain.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Currency code for the current application, set from the money_type option list during each
     * load. It starts empty, which is the prefix the total would get before any load.
     */
    private String money_type = "";

    /**
     * 设置总金额数
     */
    private void setTotalNum() {
        // Multiplies price by quantity for every vehicle row and adds the results.
        total_price = 0;
        for (CarInfoBean carInfoBean : carList) {
            // A row with an empty money or number string is skipped. A non-empty money must be
            // float text and a non-empty number must be integer text. Example: money "12.5" with
            // number "3" adds 37.5.
            if (!TextUtils.isEmpty(carInfoBean.money) && !TextUtils.isEmpty(carInfoBean.number)) {
                total_price += Float.parseFloat(carInfoBean.money) * Integer.parseInt(carInfoBean.number);
            }
        }
        // The code is joined to the float with no space. With code "USD" and rows 12.5×3 and 10×2,
        // the label reads "USD57.5".
        mTvTotal.setText(money_type + total_price);
    }
}
