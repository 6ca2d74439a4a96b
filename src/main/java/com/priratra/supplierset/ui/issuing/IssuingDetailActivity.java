/*
 * Displays one issuing application, chosen by the "id" intent extra, as a read-only detail screen
 * with a list of action buttons. initData reads the launch extras and starts two POST requests.
 * The detail response fills the text fields, option-name lists, car rows, attachment grids,
 * sections shown only under conditions, the record list and the button list. The workflow response
 * fills the top grid. bean, detailBean, records and button_opt are set by the detail callback and
 * later read by the click handlers and the button routing, so those taps depend on that response
 * having arrived. Every onResume after the first fetches the detail again.
 */
package com.priratra.supplierset.ui.issuing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.ui.center.ShowWebViewActivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.ContentGvAdapter;
import com.priratra.supplierset.adapter.IssuingAddAdapter;
import com.priratra.supplierset.adapter.IssuingButtonAdapter;
import com.priratra.supplierset.adapter.ProtocolGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.ButtonOptBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.GetwrokflowdangerBean;
import com.priratra.supplierset.bean.IssuingApplyDetailBean;
import com.priratra.supplierset.bean.NodeStatusBean;
import com.priratra.supplierset.ui.dangercontrol.DangercontrolInfoActivity;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.IssuingApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.ToastUtils;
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
 * Implements OnClickListener so one onClick serves the back icon and the "more records" text. List
 * and grid taps use their own listeners, which are registered in setOnClick.
 */
public class IssuingDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private TextView mTvName;
    private GridViewForScrollView mGvScanning;
    private ListView mLvProtocol;
    private TextView mTvDept;
    private TextView mTvMoneyType;
    private TextView mTvTypeId;
    private ListView mLvCarInfo;
    private TextView mTvTotal;
    private TextView mTvStartAddr;
    private TextView mTvEndAddr;
    private TextView mTvCcic;
    private TextView mTvPartialShipment;
    private TextView mTvTransShipment;
    private TextView mTvLastTime;
    private TextView mTvBillDay;
    private TextView mTvTrade;
    private TextView mTvEffectively;
    private TextView mTvContract;
    private TextView mTvSignDay;
    private TextView mTvBrokers;
    private TextView mTvOpenSubject;
    private TextView mTvProcesser;
    private TextView mTvRecord;
    private ListView mLvRecord;
    /**
     * The whole parsed detail response. It is kept after the callback returns so the button
     * routing and the record link can read node_status, button_opt and record from it. It is null
     * until the first detail response is parsed.
     */
    private IssuingApplyDetailBean bean;
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Rows shown in mLvRecord. The item click handler indexes into this list, so it must hold
     * exactly what the record adapter was built from. It is either the last four server records or
     * the server's own record list.
     */
    private List<RecordBean> records = new ArrayList<>();
    /**
     * Buttons for the bottom action list: the server-sent buttons, followed by at most one button
     * built locally from app_opt_type. It is cleared and rebuilt on every detail load where
     * is_process is 1.
     */
    private List<ButtonOptBean> button_opt = new ArrayList<>();
    /**
     * Record id taken from the launching intent. It is sent with both requests and forwarded to
     * every screen the buttons open.
     */
    private String id = null;
    /**
     * Value of the "record" intent extra, defaulting to 0. The record section is shown only when
     * this is 0.
     */
    private int type = 0;
    private TextView mTvForeignName;
    private TextView mTvForeignAddr;
    private TextView mTvForeignTel;
    private TextView mTvForeignFax;
    private TextView mTvForeignBankName;
    private TextView mTvForeignBankCode;
    private TextView mTvForeignBankAddr;
    private TextView mTvSwiftCode;
    private TextView mTvCreditBank;
    private TextView mTvMarginLevel;
    private TextView mTvShippingRate;
    private TextView mTvExchangeRate;
    private TextView mTvMarginAmount;
    /**
     * Currency code of the record's money type. It is prefixed to the totals and passed to the
     * car-row adapter. It stays empty until a detail response is parsed.
     */
    private String money_type = "";
    private ListView mLvButton;
    private LinearLayout mLayoutProtocol;
    private LinearLayout mLayoutSpecial;
    private TextView mTvCreditValidDate;
    private TextView mTvCreditValidPercent;
    private LinearLayout mLayoutSignetAttachment;
    private LinearLayout mLayoutBailAttachment;
    private LinearLayout mLayoutOpenSubjectAttachment;
    private LinearLayout mLayoutRecord;
    private TextView mTvCreditNo;
    private TextView mTvCcBankExchange;
    private TextView mTvCcPayMarginAmount;
    private TextView mTvRealBankCharges;
    private TextView mTvPaidPostage;
    private TextView mTvMessageDate;
    private GridViewForScrollView mGvSignetAttachment;
    private GridViewForScrollView mGvBailAttachment;
    private GridViewForScrollView mGvOpenSubjectAttachment;
    private TextView mTvForeignContractNo;
    private GridViewForScrollView mGvAttachmentProtect;
    private TextView mTvConfirmBank;
    private TextView mTvMiddleBank;
    private TextView mTvMiddleBankSwiftCode;
    private TextView mTvConfirmBankSwiftCode;
    private TextView mTvMiddleBankInt;
    private TextView mTvConfirmBankInt;
    private TextView mTvPayMarginAmount;
    private LinearLayout mLayoutCustomerPayAmount;
    private TextView mTvCustomerPayAmount;
    private LinearLayout mLayoutCustomerPayShipping;
    private TextView mTvCustomerPayShipping;
    private GridViewForScrollView mGvAttachmentShipping;
    private LinearLayout mLayoutBailSuccessDate;
    private LinearLayout mLayoutBailPayAttachment;
    private TextView mTvBailSuccessDate;
    private GridViewForScrollView mGvBailPayAttachment;
    private TextView mTvPostagePayDate;
    private GridViewForScrollView mGvMarginAttachment;
    /**
     * Brand options copied from the response and handed to the car-row adapter.
     */
    private ArrayList<BrandBean> brands;
    /**
     * The detail object from the last response. Every attachment click handler reads one of its
     * lists, so those taps only work once a response is loaded.
     */
    private DetailBean detailBean;
    /**
     * Running sum written only by setTotalNum.
     */
    private float total_price;
    private ArrayList<String> mMoneyTypes;
    /**
     * Index of the record's currency in bean.data.money_type, or -1 until it is resolved. The
     * other *Poi fields below follow the same rule for their own option lists.
     */
    private int mMoneyTypePoi = -1;
    private ArrayList<String> mTypeIds;
    private int mTypeIdPoi = -1;
    private ArrayList<String> mEndAddrs;
    private int mEndAddrPoi = -1;
    private ArrayList<String> mTrades;
    private int mTradePoi = -1;
    private ArrayList<String> mBrokers;
    private int mBrokerPoi = -1;
    private ArrayList<String> mOpenSubjects;
    private int mOpenSubjectPoi = -1;
    /**
     * Server flag copied from the detail. A value of 1 shows the allowed label. Any other value,
     * including the initial -1, shows the not-allowed label. transshipment uses the same mapping.
     */
    private int partial_shipment = -1;
    private int transshipment = -1;
    // true表示onResume第一次执行，false表示不是onResume第一次执行
    private boolean isFirst = true;
    /**
     * Enterprise name with a leading dash when it is non-empty. It is appended to the screen
     * title.
     */
    private String enterprise_name = null;
    /**
     * Value of the "module_id" extra. It is sent only with the workflow request.
     */
    private String module_id = null;
    /**
     * Top grid of workflow entries. Tapping an entry opens DangercontrolInfoActivity for that
     * entry's id.
     */
    private GridView mGvContent;
    //业务流程信息
    private ArrayList<GetwrokflowdangerBean.ListBean> workList = new ArrayList<GetwrokflowdangerBean.ListBean>();

    @Override
    protected void setBarView() {
        // Sets the status bar color from a color resource.
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_detail;
    }

    /**
     * Binds every view field from the layout returned by getContentViewId. The other methods use
     * these fields without null checks, so any new view must be bound here before a callback
     * touches it.
     */
    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mGvContent = find(GridView.class, R.id.top_gv_content);
        mTvName = find(TextView.class, R.id.issuing_detail_tv_title);
        mGvScanning = find(GridViewForScrollView.class, R.id.issuing_detail_gv_scanning);
        mLvProtocol = find(ListView.class, R.id.issuing_detail_lv_protocol);
        mTvDept = find(TextView.class, R.id.issuing_detail_tv_dept);
        mTvMoneyType = find(TextView.class, R.id.issuing_detail_tv_money_type);
        mTvTypeId = find(TextView.class, R.id.issuing_detail_tv_type_id);
        mTvTotal = find(TextView.class, R.id.issuing_detail_tv_total);
        mTvEndAddr = find(TextView.class, R.id.issuing_detail_tv_end_addr);
        mTvLastTime = find(TextView.class, R.id.issuing_detail_tv_lasttime);
        mTvBillDay = find(TextView.class, R.id.issuing_detail_tv_billday);
        mTvTrade = find(TextView.class, R.id.issuing_detail_tv_trade);
        mTvSignDay = find(TextView.class, R.id.issuing_detail_tv_signday);
        mTvBrokers = find(TextView.class, R.id.issuing_detail_tv_brokers);
        mTvOpenSubject = find(TextView.class, R.id.issuing_detail_tv_open_subject);
        mTvForeignName = find(TextView.class, R.id.issuing_detail_tv_foreign_name);
        mTvForeignAddr = find(TextView.class, R.id.issuing_detail_tv_foreign_addr);
        mTvForeignTel = find(TextView.class, R.id.issuing_detail_tv_foreign_tel);
        mTvForeignFax = find(TextView.class, R.id.issuing_detail_tv_foreign_fax);
        mTvForeignBankName = find(TextView.class, R.id.issuing_detail_tv_foreign_bank_name);
        mTvForeignBankCode = find(TextView.class, R.id.issuing_detail_tv_foreign_bank_code);
        mTvForeignBankAddr = find(TextView.class, R.id.issuing_detail_tv_foreign_bank_addr);
        mTvSwiftCode = find(TextView.class, R.id.issuing_detail_tv_swiftcode);
        mTvStartAddr = find(TextView.class, R.id.issuing_detail_tv_start_addr);
        mTvCcic = find(TextView.class, R.id.issuing_detail_tv_ccic);
        mTvEffectively = find(TextView.class, R.id.issuing_detail_tv_effectively);
        mTvContract = find(TextView.class, R.id.issuing_detail_tv_contract);
        mLvCarInfo = find(ListView.class, R.id.issuing_detail_lv_car_info);
        mLvRecord = find(ListView.class, R.id.issuing_detail_lv_record);
        mTvPartialShipment = find(TextView.class, R.id.issuing_detail_tv_partial_shipment);
        mTvTransShipment = find(TextView.class, R.id.issuing_detail_tv_transshipment);
        mTvProcesser = find(TextView.class, R.id.issuing_detail_tv_processer);
        mTvRecord = find(TextView.class, R.id.issuing_detail_tv_record);
        mTvCreditBank = find(TextView.class, R.id.issuing_detail_tv_credit_bank);
        mTvMarginLevel = find(TextView.class, R.id.issuing_detail_tv_margin_level);
        mTvShippingRate = find(TextView.class, R.id.issuing_detail_tv_shipping_rate);
        mTvExchangeRate = find(TextView.class, R.id.issuing_detail_tv_exchange_rate);
        mTvMarginAmount = find(TextView.class, R.id.issuing_detail_tv_margin_amount);
        mLayoutProtocol = find(LinearLayout.class, R.id.issuing_detail_layout_protocol);
        mLayoutSpecial = find(LinearLayout.class, R.id.issuing_detail_layout_special);
        mLayoutRecord = find(LinearLayout.class, R.id.issuing_detail_layout_record);
        mTvConfirmBank = find(TextView.class, R.id.issuing_detail_tv_confirm_bank);
        mTvConfirmBankSwiftCode = find(TextView.class, R.id.issuing_detail_tv_confirm_bank_swift_code);
        mTvMiddleBankInt = find(TextView.class, R.id.issuing_detail_tv_middle_bank_int);
        mTvConfirmBankInt = find(TextView.class, R.id.issuing_detail_tv_confirm_bank_int);
        mTvMiddleBank = find(TextView.class, R.id.issuing_detail_tv_middle_bank);
        mLvButton = find(ListView.class, R.id.issuing_detail_lv_button);
        mTvCreditValidDate = find(TextView.class, R.id.issuing_detail_tv_credit_valid_date);
        mTvCreditValidPercent = find(TextView.class, R.id.issuing_detail_tv_credit_valid_percent);
        mGvSignetAttachment = find(GridViewForScrollView.class, R.id.issuing_detail_gv_signet_attachment);
        mGvBailAttachment = find(GridViewForScrollView.class, R.id.issuing_detail_gv_bail_attachment);
        mGvOpenSubjectAttachment = find(GridViewForScrollView.class, R.id.issuing_detail_gv_open_subject_attachment);
        mGvMarginAttachment = find(GridViewForScrollView.class, R.id.issuing_detail_gv_margin_attachment);
        mLayoutSignetAttachment = find(LinearLayout.class, R.id.issuing_detail_layout_signet_attachment);
        mLayoutBailAttachment = find(LinearLayout.class, R.id.issuing_detail_layout_bail_attachment);
        mLayoutOpenSubjectAttachment = find(LinearLayout.class, R.id.issuing_detail_layout_open_subject_attachment);
        mTvCreditNo = find(TextView.class, R.id.issuing_detail_tv_credit_no);
        mTvCcBankExchange = find(TextView.class, R.id.issuing_detail_tv_cc_bank_exchange);
        mTvCcPayMarginAmount = find(TextView.class, R.id.issuing_detail_tv_cc_pay_margin_amount);
        mTvPayMarginAmount = find(TextView.class, R.id.issuing_detail_tv_pay_margin_amount);
        mTvRealBankCharges = find(TextView.class, R.id.issuing_detail_tv_cc_real_bank_charges);
        mTvPaidPostage = find(TextView.class, R.id.issuing_detail_tv_cc_paid_postage);
        mTvMessageDate = find(TextView.class, R.id.issuing_detail_tv_cc_message_create_date);
        mTvForeignContractNo = find(TextView.class, R.id.issuing_detail_tv_foreign_contract_no);
        mGvAttachmentProtect = find(GridViewForScrollView.class, R.id.issuing_detail_gv_attachment_protect);
        mTvMiddleBankSwiftCode = find(TextView.class, R.id.issuing_detail_tv_middle_bank_swift_code);
        mLayoutCustomerPayAmount = find(LinearLayout.class, R.id.issuing_detail_layout_customer_pay_amount);
        mTvCustomerPayAmount = find(TextView.class, R.id.issuing_detail_tv_customer_pay_amount);
        mLayoutCustomerPayShipping = find(LinearLayout.class, R.id.issuing_detail_layout_customer_pay_shipping);
        mTvCustomerPayShipping = find(TextView.class, R.id.issuing_detail_tv_customer_pay_shipping);
        mGvAttachmentShipping = find(GridViewForScrollView.class, R.id.issuing_detail_gv_attachment_shipping);
        mLayoutBailSuccessDate = find(LinearLayout.class, R.id.issuing_detail_layout_bail_success_date);
        mLayoutBailPayAttachment = find(LinearLayout.class, R.id.issuing_detail_layout_bail_pay_attachment);
        mTvBailSuccessDate = find(TextView.class, R.id.issuing_detail_tv_bail_success_date);
        mGvBailPayAttachment = find(GridViewForScrollView.class, R.id.issuing_detail_gv_bail_pay_attachment);
        mTvPostagePayDate = find(TextView.class, R.id.issuing_detail_tv_postage_pay_date);
    }

    @Override
    protected void initData() {
        // The title text is fixed. The application-specific title goes into mTvName once the
        // detail arrives.
        mBaseTvTitle.setText("开证详情");
        id = getIntent().getStringExtra("id");
        // The extra is named "record", but it feeds the type field that decides whether the record
        // section appears.
        type = getIntent().getIntExtra("record", 0);
        module_id = getIntent().getStringExtra("module_id");
        // The extras are read first because both requests send id and the workflow request also
        // sends module_id. The two requests fill separate views, so neither depends on the other.
        getDefaultData();
        //获取业务流程顶部列表信息
        getWorkFlowDanger();

    }

    /**
     * Registers all click listeners once. Each attachment grid handler passes the same detailBean
     * list that fed that grid's adapter, so the position maps to the tapped item. Keep each
     * handler's list in step with its adapter in getDefaultData.
     */
    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        // position indexes records, the list the record adapter was built from, whether that is
        // the trimmed last-four list or the full list.
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setRecordJumpData(IssuingDetailActivity.this, records, position);
            }
        });
        mGvScanning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //扫描件
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.scanning, position);
            }
        });
        mGvSignetAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.signet_attachment, position);
            }
        });
        mGvBailAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.bail_attachment, position);
            }
        });
        // bail_bank_attachment feeds mGvBailPayAttachment, while bail_attachment feeds
        // mGvBailAttachment. The names do not line up, so match them by list.
        mGvBailPayAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.bail_bank_attachment, position);
            }
        });
        mGvOpenSubjectAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.open_subject_attachment, position);
            }
        });
        mGvMarginAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.margin_attachment, position);
            }
        });
        mGvAttachmentProtect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.attachment_protect, position);
            }
        });
        mGvAttachmentShipping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表命令
                CenterUtils.setImageListJumpData(IssuingDetailActivity.this, detailBean.attachment_shipping, position);
            }
        });
        // Reads workList as the workflow callback last replaced it. The id is turned into a String
        // by concatenation before it is passed on.
        mGvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(IssuingDetailActivity.this, DangercontrolInfoActivity.class);
                intent.putExtra("id", workList.get(position).id + "");
                startActivity(intent);
            }
        });
    }

    /**
     * 从接口获取业务流程信息
     */
    public void getWorkFlowDanger() {
        // Request body: a platform tag, the session key from getUid, the record id and the module
        // id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("module_id", module_id);
        HttpUtils.doPost("http://api.example/api/dangercontrol/getwrokflowdanger", map, new BaseCallback(IssuingDetailActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Gson maps the response text onto GetwrokflowdangerBean, and data.list holds the
                // grid entries.
                GetwrokflowdangerBean workBean = new Gson().fromJson(data, GetwrokflowdangerBean.class);
                // clear empties the list the previous adapter was given. The field is then pointed
                // at the freshly parsed list, so the new adapter and the click handler share that
                // list.
                workList.clear();
                workList = workBean.data.list;


                // A new adapter is built for each response instead of updating the old one.
                ContentGvAdapter mGvAdctAdaoter = new ContentGvAdapter(getApplicationContext(), workList);
                mGvContent.setAdapter(mGvAdctAdaoter);
                // Called only after setAdapter, which is the order used for every grid and list in
                // this class.
                Utils.setGridViewHeight(mGvContent);
                mGvAdctAdaoter.notifyDataSetChanged();
            }

            // On failure the grid and workList are left as they were.
            @Override
            public void onErrorCallBack() {

            }
        });

    }

    /**
     * Fetches the record detail and renders it. It is called from initData and from every later
     * onResume, so each step must tolerate running again: lists are cleared or recreated and
     * adapters are rebuilt each time.
     */
    private void getDefaultData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        // Unlike the workflow request, this body carries no module_id.
        HttpUtils.doPost("http://api.example/api/certifybook/detail", map, new BaseCallback(IssuingDetailActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, IssuingApplyDetailBean.class);
                // Each option-name list is rebuilt only when the server sent entries. With an
                // empty server list the field keeps its earlier value, which is null on the first
                // load.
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
                // Brokers are listed by real_name rather than name.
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
                // A fresh list on every load, so the adapter never receives brands from an earlier
                // response.
                brands = new ArrayList<>();
                brands.addAll(bean.data.brand);
                detailBean = bean.data.detail;
                // The title is the fixed prefix plus "-name". For example, a name of "A" adds
                // "-A". An empty name is appended unchanged and adds nothing.
                enterprise_name = detailBean.enterprise_name;
                if (!TextUtils.isEmpty(enterprise_name)) {
                    enterprise_name = "-" + enterprise_name;
                }
                mTvName.setText("开证申请" + enterprise_name);
                // The department field shows the raw name, without the dash.
                mTvDept.setText(detailBean.enterprise_name);
                mTvForeignName.setText(detailBean.foreign_name);
                mTvForeignAddr.setText(detailBean.foreign_addr);
                mTvForeignTel.setText(detailBean.foreign_tel);
                mTvForeignFax.setText(detailBean.foreign_fax);
                mTvForeignBankName.setText(detailBean.foreign_bank_name);
                mTvForeignBankCode.setText(detailBean.foreign_bank_code);
                mTvForeignBankAddr.setText(detailBean.foreign_bank_addr);
                mTvSwiftCode.setText(detailBean.swiftcode);
                mTvConfirmBank.setText(CenterUtils.isValueOrNil(detailBean.confirm_bank));
                mTvMiddleBank.setText(CenterUtils.isValueOrNil(detailBean.middle_bank));
                mTvMiddleBankSwiftCode.setText(CenterUtils.isValueOrNil(detailBean.middle_bank_swift_code));
                mTvConfirmBankSwiftCode.setText(CenterUtils.isValueOrNil(detailBean.confirm_bank_swift_code));
                // Codes 1 and 2 select the two fixed labels. Any other value, such as 0, blanks
                // the field. confirm_bank_int below uses the same mapping.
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
                // Looks up the record's currency by name in the option list. The returned index
                // goes straight into get, so it must fall inside money_type. money_type then holds
                // that entry's code, while the view shows its name.
                mMoneyTypePoi = AppUtil.getMoneyTypeIndex(bean.data.money_type, detailBean.do_money_type.name);
                money_type = bean.data.money_type.get(mMoneyTypePoi).code;
                mTvMoneyType.setText(bean.data.money_type.get(mMoneyTypePoi).name);
                // A type_id of 0 is treated as unset, and the field is left untouched.
                if (detailBean.type_id != 0) {
                    mTypeIdPoi = AppUtil.getTypeIdId(bean.data.type_list, detailBean.type_id);
                    mTvTypeId.setText(bean.data.type_list.get(mTypeIdPoi).name);
                }
                // The car rows are the car_info entries followed by the car_info2 entries, in that
                // order. setTotalNum and getDoArray both walk this combined list.
                carList = new ArrayList<>();
                if (bean.data.car_info.size() > 0) {
                    carList.addAll(bean.data.car_info);
                }
                if (bean.data.car_info2.size() > 0) {
                    carList.addAll(bean.data.car_info2);
                }
                IssuingAddAdapter adapter = new IssuingAddAdapter(IssuingDetailActivity.this, carList, brands, 1, money_type);
                mLvCarInfo.setAdapter(adapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();
                // When the adapter reports a change, the list is resized from its children before
                // the adapter is notified, so its height follows the new row count.
                adapter.setOnFresh(new IssuingAddAdapter.onFresh() {
                    @Override
                    public void refresh() {
                        AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                        adapter.notifyDataSetChanged();
                    }
                });
                // The total comes from the server's total_price, formatted by Double2ToString and
                // prefixed by the currency code with no separator. setTotalNum computes its own
                // total instead.
                mTvTotal.setText(money_type + CenterUtils.Double2ToString(detailBean.total_price));
                // Forces the text color to opaque black.
                mTvTotal.setTextColor(Color.parseColor("#FF000000"));
                mTvStartAddr.setText(detailBean.start_addr);
                // The port is resolved only for a non-empty end_addr. The looked-up index goes
                // straight into get.
                if (!TextUtils.isEmpty(detailBean.end_addr)) {
                    mEndAddrPoi = AppUtil.getEndAddrIndex(bean.data.port, detailBean.end_addr);
                    mTvEndAddr.setText(bean.data.port.get(mEndAddrPoi).name);
                }
                mTvCcic.setText(detailBean.ccic);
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
                // Appending "" always produces a String, so setText receives text. A bare int
                // argument would select the resource-id overload of setText.
                mTvBillDay.setText(detailBean.billday + "");
                if (!TextUtils.isEmpty(detailBean.trade)) {
                    // trade holds a numeric id as text. Integer.parseInt throws
                    // NumberFormatException on any non-numeric value, and the rest of this
                    // callback then does not run.
                    mTradePoi = AppUtil.getTradeId(bean.data.trade_select, Integer.parseInt(detailBean.trade));
                    mTvTrade.setText(bean.data.trade_select.get(mTradePoi).name);
                }
                mTvEffectively.setText(detailBean.effectively);
                mTvCreditValidDate.setText(detailBean.credit_valid_date);
                // A percent sign is appended after whatever value the field holds.
                mTvCreditValidPercent.setText(detailBean.credit_valid_percent + "%");
                mTvForeignContractNo.setText(detailBean.foreign_contract_no);
                // An attachment grid gets an adapter only when its list is non-empty. An empty
                // list leaves any adapter set by an earlier load in place.
                if (detailBean.attachment_protect.size() > 0) {
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.attachment_protect);
                    mGvAttachmentProtect.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachmentProtect);
                    attachmentGvAdapter.notifyDataSetChanged();
                }
                if (detailBean.scanning.size() > 0) {
                    AttachmentGvAdapter scanningAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.scanning);
                    mGvScanning.setAdapter(scanningAdapter);
                    Utils.setGridViewHeight(mGvScanning);
                    scanningAdapter.notifyDataSetChanged();
                }
                mTvContract.setText(detailBean.contract);
                mTvSignDay.setText(detailBean.signday);
                // customs_brokers is a user id stored as text, parsed the same way as trade.
                if (!TextUtils.isEmpty(detailBean.customs_brokers)) {
                    mBrokerPoi = AppUtil.getBrokerId(bean.data.user, Integer.parseInt(detailBean.customs_brokers));
                    mTvBrokers.setText(bean.data.user.get(mBrokerPoi).real_name);
                }
                // open_subject is matched by its value, not parsed as a number.
                if (!TextUtils.isEmpty(detailBean.open_subject)) {
                    mOpenSubjectPoi = AppUtil.getOpenSubjectIndex(bean.data.open_subject, detailBean.open_subject);
                    mTvOpenSubject.setText(bean.data.open_subject.get(mOpenSubjectPoi).name);
                }
                // A non-empty credit_bank shows the special section. That section displays
                // credit_bank_name, not credit_bank, and always labels the margin amount as CNY.
                if (!TextUtils.isEmpty(detailBean.credit_bank)) {
                    mTvCreditBank.setText(detailBean.credit_bank_name);
                    mTvMarginLevel.setText(detailBean.margin_level + "%");
                    mTvShippingRate.setText(detailBean.shipping_rate + "%");
                    mTvExchangeRate.setText(detailBean.exchange_rate);
                    mTvMarginAmount.setText("CNY " + detailBean.margin_amount);
                    mLayoutSpecial.setVisibility(View.VISIBLE);
                    // The protocol list appears only inside the special section, and only when
                    // there are protocol files.
                    if (detailBean.protocol_file.size() > 0) {
                        ProtocolGvAdapter protocolAdapter = new ProtocolGvAdapter(IssuingDetailActivity.this, detailBean.protocol_file);
                        mLvProtocol.setAdapter(protocolAdapter);
                        Utils.setListViewHeightBasedOnChildren(mLvProtocol);
                        protocolAdapter.notifyDataSetChanged();
                        mLayoutProtocol.setVisibility(View.VISIBLE);
                        // Tapping a protocol file opens its show path in ShowWebViewActivity with
                        // the type "txt".
                        protocolAdapter.setCallBack(new ProtocolGvAdapter.CallBack() {
                            @Override
                            public void jump(int index) {
                                if (detailBean.protocol_file.size() > 0) {
                                    Intent intent = new Intent(context, ShowWebViewActivity.class);
                                    intent.putExtra("url", detailBean.protocol_file.get(index).getShow_path());
                                    intent.putExtra("type", "txt");
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        mLayoutProtocol.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutSpecial.setVisibility(View.GONE);
                    mLayoutProtocol.setVisibility(View.GONE);
                }
                // The shipping section shows when there are shipping attachments or when
                // customer_pay_shipping parses to more than zero. For example, "0" with no
                // attachments hides it, while "12.5" shows it. A non-empty, non-numeric value
                // makes parseDouble throw.
                if (detailBean.attachment_shipping.size() > 0 || (!TextUtils.isEmpty(detailBean.customer_pay_shipping) && Double.parseDouble(detailBean.customer_pay_shipping) > 0)) {
                    mLayoutCustomerPayShipping.setVisibility(View.VISIBLE);
                    mTvCustomerPayShipping.setText("CNY " + detailBean.customer_pay_shipping);
                    AttachmentGvAdapter attachmentShippingAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.attachment_shipping);
                    mGvAttachmentShipping.setAdapter(attachmentShippingAdapter);
                    Utils.setGridViewHeight(mGvAttachmentShipping);
                    attachmentShippingAdapter.notifyDataSetChanged();
                } else {
                    mLayoutCustomerPayShipping.setVisibility(View.GONE);
                }
                // The button list is built only when is_process is 1: the server buttons are
                // copied first, then app_opt_type may add one locally built button. mTvProcesser
                // is hidden in both branches.
                if (detailBean.is_process == 1) {
                    button_opt.clear();
                    mTvProcesser.setVisibility(View.GONE);
                    if (bean.data.button_opt.size() > 0) {
                        button_opt.addAll(bean.data.button_opt);
                    }
                    if (!TextUtils.isEmpty(detailBean.app_opt_type)) {
                        // Each recognised app_opt_type appends one button whose action is the key
                        // setButtonListShow routes on; changecertify is the one action that drops
                        // the credit_ prefix. credit_flag, credit_end and any value not listed add
                        // nothing.
                        switch (detailBean.app_opt_type) {
                            case "credit_changecertify":
                                ButtonOptBean bean1 = new ButtonOptBean();
                                bean1.action = "changecertify";
                                bean1.name = "补充财务信息";
                                button_opt.add(bean1);
                                break;
                            case "credit_approve":
                                ButtonOptBean bean2 = new ButtonOptBean();
                                bean2.action = "credit_approve";
                                bean2.name = "审批";
                                button_opt.add(bean2);
                                break;
                            case "credit_approveqm":
                                ButtonOptBean bean3 = new ButtonOptBean();
                                bean3.action = "credit_approveqm";
                                bean3.name = "审批";
                                button_opt.add(bean3);
                                break;
                            case "credit_approveya":
                                ButtonOptBean bean4 = new ButtonOptBean();
                                bean4.action = "credit_approveya";
                                bean4.name = "审批";
                                button_opt.add(bean4);
                                break;
                            case "credit_approvecb":
                                ButtonOptBean bean5 = new ButtonOptBean();
                                bean5.action = "credit_approvecb";
                                bean5.name = "审批";
                                button_opt.add(bean5);
                                break;
                            case "credit_approvecc":
                                ButtonOptBean bean6 = new ButtonOptBean();
                                bean6.action = "credit_approvecc";
                                bean6.name = "审批";
                                button_opt.add(bean6);
                                break;
                            case "credit_approveqa":
                                ButtonOptBean bean7 = new ButtonOptBean();
                                bean7.action = "credit_approveqa";
                                bean7.name = "审批";
                                button_opt.add(bean7);
                                break;
                            case "credit_approveyals":
                                ButtonOptBean bean8 = new ButtonOptBean();
                                bean8.action = "credit_approveyals";
                                bean8.name = "审批";
                                button_opt.add(bean8);
                                break;
                            case "credit_flag":
                                break;
                            case "certifybookconfirmdate":
                                ButtonOptBean bean11 = new ButtonOptBean();
                                bean11.action = "certifybookconfirmdate";
                                bean11.name = "审批";
                                button_opt.add(bean11);
                                break;
                            case "credit_end":
                                break;
                        }
                    }
                    // Rebuilds the button adapter from the final button_opt.
                    setButtonListShow();
                } else {
                    // In this branch the list is hidden, but button_opt keeps whatever an earlier
                    // load put there.
                    mTvProcesser.setVisibility(View.GONE);
                    mLvButton.setVisibility(View.GONE);
                }
                // Same show-or-hide pattern as the other attachment sections: the wrapping layout
                // is hidden when its list is empty.
                if (detailBean.signet_attachment.size() > 0) {
                    mLayoutSignetAttachment.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter signetAttachmentAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.signet_attachment);
                    mGvSignetAttachment.setAdapter(signetAttachmentAdapter);
                    Utils.setGridViewHeight(mGvSignetAttachment);
                    signetAttachmentAdapter.notifyDataSetChanged();
                } else {
                    mLayoutSignetAttachment.setVisibility(View.GONE);
                }
                // Appending "" gives a String that is never empty, so only the > 0 test decides.
                // Inside this block, the bail date and the bail bank attachments appear only when
                // they are present.
                if (!TextUtils.isEmpty(detailBean.customer_pay_amount + "") && detailBean.customer_pay_amount > 0) {
                    mLayoutCustomerPayAmount.setVisibility(View.VISIBLE);
                    mTvCustomerPayAmount.setText("CNY " + detailBean.customer_pay_amount);
                    if (!TextUtils.isEmpty(detailBean.bail_success_date)) {
                        mLayoutBailSuccessDate.setVisibility(View.VISIBLE);
                        mTvBailSuccessDate.setText(detailBean.bail_success_date);
                    } else {
                        mLayoutBailSuccessDate.setVisibility(View.GONE);
                    }
                    if (detailBean.bail_bank_attachment.size() > 0) {
                        mLayoutBailPayAttachment.setVisibility(View.VISIBLE);
                        AttachmentGvAdapter bailPayAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.bail_bank_attachment);
                        mGvBailPayAttachment.setAdapter(bailPayAdapter);
                        bailPayAdapter.notifyDataSetChanged();
                    } else {
                        mLayoutBailPayAttachment.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutCustomerPayAmount.setVisibility(View.GONE);
                }
                // The paid margin amount is shown only together with the bail attachments.
                if (detailBean.bail_attachment.size() > 0) {
                    mLayoutBailAttachment.setVisibility(View.VISIBLE);
                    mTvPayMarginAmount.setText("CNY " + detailBean.pay_margin_amount);
                    AttachmentGvAdapter bailAttachmentAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.bail_attachment);
                    mGvBailAttachment.setAdapter(bailAttachmentAdapter);
                    Utils.setGridViewHeight(mGvBailAttachment);
                    bailAttachmentAdapter.notifyDataSetChanged();
                } else {
                    mLayoutBailAttachment.setVisibility(View.GONE);
                }
                // Open-subject attachments control this whole block: the credit number, exchange,
                // margin, postage, bank charges, message and postage dates, and the margin
                // attachment grid. The margin grid's adapter is set even when margin_attachment is
                // empty.
                if (detailBean.open_subject_attachment.size() > 0) {
                    mLayoutOpenSubjectAttachment.setVisibility(View.VISIBLE);
                    mTvCreditNo.setText(detailBean.credit_no);
                    mTvCcBankExchange.setText(detailBean.cc_bank_exchange);
                    mTvCcPayMarginAmount.setText("CNY " + detailBean.cc_pay_margin_amount);
                    mTvPaidPostage.setText("CNY " + detailBean.paid_postage);
                    mTvMessageDate.setText(detailBean.message_create_date);
                    mTvPostagePayDate.setText(detailBean.postage_pay_date);
                    mTvRealBankCharges.setText("CNY " + detailBean.real_bank_charges);
                    AttachmentGvAdapter openSubjectAttachmentAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.open_subject_attachment);
                    mGvOpenSubjectAttachment.setAdapter(openSubjectAttachmentAdapter);
                    Utils.setGridViewHeight(mGvOpenSubjectAttachment);
                    openSubjectAttachmentAdapter.notifyDataSetChanged();
                    AttachmentGvAdapter marginAttachmentAdapter = new AttachmentGvAdapter(IssuingDetailActivity.this, detailBean.margin_attachment);
                    mGvMarginAttachment.setAdapter(marginAttachmentAdapter);
                    Utils.setGridViewHeight(mGvMarginAttachment);
                    openSubjectAttachmentAdapter.notifyDataSetChanged();
                } else {
                    mLayoutOpenSubjectAttachment.setVisibility(View.GONE);
                }
                // The record section appears only when the "record" extra was 0. With more than
                // four records, only the last four are listed and the more link is shown. For
                // example, 7 records copy indexes 3 to 6.
                if (type == 0) {
                    records.clear();
                    RecordLvAdapter recordAdapter;
                    if (bean.data.record.size() > 4) {
                        mTvRecord.setVisibility(View.VISIBLE);
                        int size = bean.data.record.size();
                        for (int i = size - 4; i < size; i++) {
                            records.add(bean.data.record.get(i));
                        }
                    } else {
                        // With four or fewer records, records becomes the response's own list, and
                        // the click handler then reads that list.
                        records = bean.data.record;
                        mTvRecord.setVisibility(View.GONE);
                    }
                    // This adapter receives the application context rather than the activity, as
                    // the workflow grid adapter does.
                    recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
                    mLvRecord.setAdapter(recordAdapter);
                    AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                    recordAdapter.notifyDataSetChanged();
                    mLayoutRecord.setVisibility(View.VISIBLE);
                } else {
                    mLayoutRecord.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Shows button_opt in mLvButton and routes each tap by the button's action string. Every
     * target screen receives the record id. Most approval screens also receive the node_status
     * list as a Serializable under "nodeList".
     */
    private void setButtonListShow() {
        IssuingButtonAdapter adapter = new IssuingButtonAdapter(this, button_opt);
        mLvButton.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(mLvButton);
        adapter.notifyDataSetChanged();
        adapter.setOnCallBack(new IssuingButtonAdapter.CallBack() {
            @Override
            public void jump(int index) {
                Intent intent = new Intent();
                // specialstart and editcontent are never added by the local switch, so they arrive
                // only in the server's button list. node_status_id is attached only when that
                // server list is non-empty.
                if (button_opt.get(index).action.equals("specialstart")) {
                    intent.setClass(IssuingDetailActivity.this, SpeciallyInfoActivity.class);
                    if (bean.data.button_opt.size() > 0) {
                        if (!TextUtils.isEmpty(bean.data.button_opt.get(index).id + "")) {
                            intent.putExtra("node_status_id", button_opt.get(index).id);
                        }
                    }
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("changecertify")) {
                    intent.setClass(IssuingDetailActivity.this, FinanceInfoActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    // putSerializable needs a Serializable, so the List is cast. A list type that
                    // is not Serializable would fail the cast with ClassCastException.
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    // The whole detail bean is passed. This call compiles only because DetailBean
                    // matches one of the Serializable or Parcelable putExtra overloads.
                    intent.putExtra("detail", detailBean);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("credit_approve") || button_opt.get(index).action.equals("credit_approveqm")) {
                    intent.setClass(IssuingDetailActivity.this, ExaminationApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putStringArrayListExtra("status_id", detailBean.status_id);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "detail");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("credit_approveya")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "credit_approveya");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("credit_approvecb")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "credit_approvecb");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("credit_approvecc")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "credit_approvecc");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("credit_approveqa")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "credit_approveqa");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("credit_approveyals")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "credit_approveyals");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("editcontent")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingReviseActivity.class);
                    if (bean.data.button_opt.size() > 0) {
                        if (!TextUtils.isEmpty(bean.data.button_opt.get(index).id + "")) {
                            intent.putExtra("node_status_id", button_opt.get(index).id);
                        }
                    }
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (button_opt.get(index).action.equals("certifybookconfirmdate")) {
                    intent.setClass(IssuingDetailActivity.this, IssuingApprovalActivity.class);
                    List<NodeStatusBean> list = bean.data.node_status;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("nodeList", (Serializable) list);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "certifybookconfirmdate");
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else {
                    // Any action not matched above only shows a toast, and no screen opens.
                    ToastUtils.showShort(IssuingDetailActivity.this, "此业务流程正在开发中，请到PC端处理");
                }
            }
        });
    }

    /**
     * initData has already loaded the detail, so the first resume is skipped. Every later resume,
     * such as returning from an approval screen, reloads it. The workflow grid is not refreshed
     * here.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Finishes the activity, then calls goBack from BaseActivity.
                finish();
                goBack();
                break;
            case R.id.issuing_detail_tv_record:
                // The full record list goes to RecordDetailActivity, not just the four shown. bean
                // must already be loaded for this read.
                List<RecordBean> list = bean.data.record;
                Intent intent = new Intent();
                intent.setClass(this, RecordDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("record", (Serializable) list);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Combined car rows from the last detail load; null before the first response.
     */
    private List<CarInfoBean> carList;

    /**
     * Recomputes total_price as the sum of money × number over the car rows, skipping any row
     * where either value is empty. For example, rows ("10.5", "2") and ("3", "4") give 21 + 12 =
     * 33.0. Non-numeric text throws. The result is written as the currency code plus the raw
     * float, without Double2ToString formatting.
     */
    private void setTotalNum() {
        total_price = 0;
        for (CarInfoBean carInfoBean : carList) {
            if (!TextUtils.isEmpty(carInfoBean.money) && !TextUtils.isEmpty(carInfoBean.number)) {
                total_price += Float.parseFloat(carInfoBean.money) * Integer.parseInt(carInfoBean.number);
            }
        }
        mTvTotal.setText(money_type + total_price);
    }

    /**
     * Serialises each car row into a fastjson object with fixed keys and returns the array as JSON
     * text, in carList order. car_models_id is converted with Integer.valueOf, which throws on
     * null or non-numeric text. The other values are put as stored.
     */
    private String getDoArray() {
        JSONArray arrays = new JSONArray();
        for (CarInfoBean carInfoBean : carList) {
            JSONObject mPathJson = new JSONObject();
            mPathJson.put("car_config", carInfoBean.car_config);
            mPathJson.put("car_models_id", Integer.valueOf(carInfoBean.car_models_id));
            mPathJson.put("car_type", carInfoBean.car_type);
            mPathJson.put("drive_type", carInfoBean.drive_type);
            mPathJson.put("power_type", carInfoBean.power_type);
            mPathJson.put("money", carInfoBean.money);
            mPathJson.put("product_address", carInfoBean.product_address);
            mPathJson.put("year", carInfoBean.year);
            mPathJson.put("number", carInfoBean.number);
            mPathJson.put("addframecode", carInfoBean.addframecode);
            mPathJson.put("color", carInfoBean.color);

            arrays.add(mPathJson);
        }
        return String.valueOf(arrays);
    }
}
