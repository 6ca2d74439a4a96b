/*
 * Drives a payment request form. It loads departments, pay types with their payment items and a
 * bank list from the server, lets the user pick a type and an item, and then shows one of eight
 * scene sections whose selected rows fill the amount and the request body. Control starts in
 * initData and goes through getPayFormData, which also prefills the fields of a saved request when
 * a record_id extra is present. Picker dialogs call changeLayout, which empties the selection
 * lists and picks the visible sections and SelectType, and child screens return rows and receiver
 * details through onActivityResult, routed by request code and by the SelectType or SelectNewType
 * set before launch. The submit button checks fields in a fixed order, uploads any images through
 * CenterUtils, and only then calls commitData, which branches on the chosen pay-type and item
 * positions to build the doArray, coninfo and tab JSON strings.
 */
package com.priratra.office.ui.work.finance;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CardDetailList2Adapter;
import com.priratra.office.adapter.CardDetailListAdapter;
import com.priratra.office.adapter.GoodsCarAdapter;
import com.priratra.office.adapter.OrderCarListAdapter;
import com.priratra.office.adapter.OrderCarListsAdapter;
import com.priratra.office.adapter.PayMentSceneAdapter1;
import com.priratra.office.adapter.PayMentSceneAdapter7;
import com.priratra.office.adapter.PaymentFormGvApater;
import com.priratra.office.adapter.SettleMentListAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.BankBranchBean;
import com.priratra.office.bean.BankListBean;
import com.priratra.office.bean.CardDetailBean;
import com.priratra.office.bean.CheckOrderBean;
import com.priratra.office.bean.CheckOrderListBean;
import com.priratra.office.bean.CheckUserBean;
import com.priratra.office.bean.ChooseBuinessBean;
import com.priratra.office.bean.CompanyBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.GetContractBean;
import com.priratra.office.bean.GoodBean;
import com.priratra.office.bean.GoodCarBean;
import com.priratra.office.bean.OrderCarListBean;
import com.priratra.office.bean.PaymentFormBean;
import com.priratra.office.bean.SettleMentBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.FileUtils;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.AlertDialog;
import com.priratra.view.CustomFlowDatePicker;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述: 付款申请书
 */
public class PaymentFormActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on these four values
     * in one switch, so they must stay distinct from each other. REQUEST_IMAGE is the image
     * selector, REQUEST_JION the scene row pickers, REQUEST_NEW_SELECT the company, bank, branch
     * and purchase-contract pickers, and PAYMENT_EDIT the single-row editor for scene 1.
     */
    public static final int REQUEST_IMAGE = 0x15;
    public static final int REQUEST_JION = 0x16;
    public static final int REQUEST_NEW_SELECT = 0x17;
    public static final int PAYMENT_EDIT = 0x18;
    /**
     * Date picker created in initData with a range of 2010 to 2099. Its handler writes only the
     * date part of the picked value into mTvPayData, which is sent as pay_data.
     */
    private CustomFlowDatePicker takePicker;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;

    // 基本信息
    private TextView mPaymentTvTitle;
    private ImageView mPaymentIvBack;
    private TextView mPaymentTvfkTitle;
    private TextView mPaymentTvName;
    private TextView mPaymentTvDetp;
    /**
     * Amount field sent as "money". Scene totals write into it, editTextable and setEditFocusable
     * lock, unlock or clear it, and a watcher copies every change into mPaymentTvZj.
     */
    private EditText mPaymentEtTotal;
    private TextView mTvTotalTitle;
    private EditText mPaymentEtDw;
    private EditText mPaymentEtAccount;
    private EditText mPaymentEtBank;
    private EditText mPaymentEtContent;
    private TextView mTvContentTitle;
    /**
     * Read-only mirror of mPaymentEtTotal. It is updated by the watcher in setOnClick, so
     * programmatic setText calls on the amount reach it too.
     */
    private TextView mPaymentTvZj;
    /**
     * Image grid whose adapter is rebuilt over mImagePathes each time the list object is replaced.
     */
    private GridViewForScrollView mPaymentGv;
    /**
     * Submit area. Its NoDoubleClickListener runs the field checks and then starts the upload or
     * the save.
     */
    private LinearLayout mPaymentLlEa;
    private TextView mTvPayType;
    private TextView mTvPayMent;

    /**
     * Base fields and bottom bar. changeLayout hides them until a payment item is chosen (type 1)
     * and hides them again when the pay type changes.
     */
    private LinearLayout mLayoutBase;
    private LinearLayout mLayoutBottom;

    // 各个主场景
    private LinearLayout mLayoutScene1;
    private LinearLayout mLayoutScene2;
    private LinearLayout mLayoutScene3;
    private LinearLayout mLayoutScene4;
    private LinearLayout mLayoutScene5;
    private LinearLayout mLayoutScene6;
    private LinearLayout mLayoutScene7;
    private LinearLayout mLayoutScene8;

    // 场景1-海运保险
    private TextView mTvSelect1;
    private HorizontalScrollView mHsContent1;
    private ListView mLvContent1;
    private TextView mTvDataLength;
    private TextView mTvDataPrice;

    // 场景2-赎单办理
    private HorizontalScrollView mHsContent2;
    private ListView mLvContent2;
    private TextView mTvSelect2_1;
    private TextView mTvSelect2_2;
    private TextView mTvContractNo2;
    private TextView mTvOpenSubject2;
    private TextView mTvRealName2;
    private LinearLayout mLayoutCustomsId;
    private TextView mTvCustomsId;
    private TextView mTvTotalPrice;
    private TextView mTvCarNumber;
    private TextView mTvTotal;
    /**
     * Bank deduction percentage and exchange rate for scene 2. They feed the watchers added in
     * setDoArray2EditChange and are required on submit when SelectType is 2.
     */
    private EditText mEtBond;
    private EditText mEtExchangeRate;

    // 场景3-缴税付款
    private HorizontalScrollView mHsContent3;
    private ListView mLvContent3;
    private TextView mTvSelect3_1;
    private TextView mTvSelect3_2;
    private TextView mTvContractNo3;
    private TextView mTvForeignContractNo3;
    private TextView mTvOpenSubject3;
    private TextView mTvRealName3;
    private TextView mTvCarNumber3;
    private TextView mTvNumber3;
    private TextView mTvTotal3;

    // 场景4-海关费用付款
    private HorizontalScrollView mHsContent4;
    private ListView mLvContent4;
    private TextView mTvSelect4_1;
    private TextView mTvSelect4_2;
    private TextView mTvContractNo4;
    private TextView mTvForeignContractNo4;
    private TextView mTvOpenSubject4;
    private TextView mTvRealName4;
    private TextView mTvCarNumber4;
    private TextView mTvNumber4;
    private TextView mTvTotal4;

    // 场景5-还抵汇付款
    private HorizontalScrollView mHsContent5;
    private ListView mLvContent5;
    private TextView mTvSelect5_1;
    private TextView mTvSelect5_2;
    private TextView mTvContractNo5;
    private TextView mTvOpenSubject5;
    private TextView mTvRealName5;
    private TextView mTvCarNumber5;
    private TextView mTvTotal5;

    // 场景6-结算退款
    private HorizontalScrollView mHsContent6;
    private ListView mLvContent6;
    private TextView mTvSelect6_1;
    private TextView mTvSelect6_2;
    private TextView mTvValue;
    private TextView mTvCarNumber6;
    private TextView mTvRefundMoney6;

    // 场景7-业务退款
    private HorizontalScrollView mHsContent7;
    private ListView mLvContent7;
    private TextView mTvSelect7;
    private TextView mTvCarNumber7;

    // 场景8-采购款支付
    private TextView mTvSelect8;
    private HorizontalScrollView mHsContent8;
    private ListView mLvContent8;
    private TextView mTvBuyContractNo8;
    private TextView mTvOrderNo8;
    private TextView mTvBusinessEntity8;
    private TextView mTvDealerName8;
    private TextView mTvSupplierName8;
    private TextView mTvGoodsNum8;
    private TextView mTvFinalAmount8;

    // 收款方信息
    private LinearLayout mLayoutDwEdit;
    private LinearLayout mLayoutDwSelect;
    private LinearLayout mLayoutBankAll;
    private LinearLayout mLayoutAddrAll;
    private LinearLayout mLayoutAccountAll;
    private LinearLayout mLayoutTotalAll;
    private LinearLayout mLayoutPayDataAll;
    private LinearLayout mLayoutUrgentAll;
    private LinearLayout mLayoutPersonalDataAll;
    private RelativeLayout mLayoutDw;
    private RelativeLayout mLayoutBank;
    private RelativeLayout mLayoutAddr;
    private RelativeLayout mLayoutPayData;
    private TextView mTvDw;
    private TextView mTvBank;
    private TextView mTvAddr;
    private TextView mTvPayData;
    /**
     * Radio groups whose listeners in setOnClick turn the checked button into urgent_flag
     * ("N"/"Y") and personal_flag ("1"/"2").
     */
    private RadioGroup mRbUrgent;
    private RadioGroup mRbPersonal;

    private PaymentFormGvApater mPaymentFormGvApater;
    private Dialog mDeptDialog;
    /**
     * Positions into mPayTypeData and mPayMentData; -1 means nothing is chosen and blocks submit.
     * commitData and getDoArray branch on these positions, not on ids, except for the purchase
     * item.
     */
    private int mPayTypePoi = -1;//付款类型position
    private int mPayMentPoi = -1;//付款名目position
    private ArrayList<String> mGvData;
    /**
     * Display names parallel to mPayTypeData, passed to the picker dialog; built only when the
     * server list is non-empty.
     */
    private ArrayList<String> mPayTypeStringData;
    private ArrayList<PaymentFormBean.Data.PaytypeBean> mPayTypeData;
    /**
     * Payment items of the currently chosen pay type, taken from its payselect list whenever
     * changeLayout runs with "修改主类型". mPayMentStringData holds their names for the picker.
     */
    private ArrayList<PaymentFormBean.Data.PaytypeBean.PayselectBean> mPayMentData;
    private ArrayList<String> mPayMentStringData;
    private PaymentFormBean mPaymentFormBean;
    /**
     * Department names parallel to mDeptBean. mDeptPoi starts at 0, matching the first department
     * that getPayFormData shows by default, and is the index sent as dept_id.
     */
    private ArrayList<String> mDeptData;
    private ArrayList<PaymentFormBean.Dept> mDeptBean;
    private int mDeptPoi = 0;

    /**
     * Parsed response of a successful save; it is stored but not read again in this class.
     */
    private ConfirmExamineJBean mConfirmExamineJBean;
    private AskLeavePicBean mAskLeavePicBean;
    /**
     * Local image paths shown in the grid, plus a trailing "image" entry that acts as the add
     * tile. Clicks on that entry open the selector; other entries are photos.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private JSONObject mPathJson;
    /**
     * JSON array from the image upload, sent as "attachment". It starts as an empty array, so a
     * save without images sends that empty array.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Per-image JSON entry and the array of them that postImages rebuilds on each call before
     * handing it to CenterUtils.uploadFile.
     */
    private JSONObject mJson;
    private JSONArray mJsonArray = new JSONArray();
    private String intothePath;
    /**
     * Scratch list: onActivityResult uses it to keep earlier photos across a new selection, and
     * postImages replaces it with a new list.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Id of a saved request passed in by the caller. When set, getPayFormData loads and prefills
     * it and commitData sends it as "id"; otherwise commitData sends the "id" extra as "flow_id".
     */
    private String record_id = null;

    private String id = null;
    /**
     * Active scene: 1 to 7 are set by changeLayout for the scene items, and -1 is set whenever the
     * pay type changes. The other items ("对内付款", "对外付款", "付供应商采购款") leave it at that -1.
     */
    private int SelectType = -1;
    /**
     * Selected rows for scenes 1 and 7, merged by id in setListItemView. isSelectList2 holds the
     * contract chosen for scenes 2 to 5, of which only element 0 is read.
     */
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> isSelectList = new ArrayList<>();
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> isSelectList2 = new ArrayList<>();
    /**
     * Scene 2 order, scene 6 customer, scene 6 settlement rows, scene 3 and 4 customs rows, and
     * scene 5 order rows. initList empties all of them whenever changeLayout runs.
     */
    private ArrayList<CheckOrderBean.DataBeanX.DataBean> isOrderSelectList = new ArrayList<>();
    private ArrayList<CheckUserBean.DataBeanX.DataBean> isUserSelectList = new ArrayList<>();
    private ArrayList<SettleMentBean.DataBeanX.DataBean> isSettleSelectList = new ArrayList<>();
    private ArrayList<CardDetailBean.DataBeanX.DataBean> isCardSelectList = new ArrayList<>();
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> isOrdersSelectList = new ArrayList<>();

    /**
     * Currency prefix, including its trailing space, put in front of displayed totals. commitData
     * strips it with replace before sending, so "CNY 300.50" goes out as "300.50".
     */
    private String baseCode = "CNY ";
    /**
     * Scene 2 order detail with its car list, filled by getCarList or rebuilt from a saved
     * request. setDoArray2EditChange, getDoArray and commitData all read it.
     */
    private OrderCarListBean orderCarListBean;

    /**
     * Bank list from the form data, passed to the bank picker and replaced by the list the picker
     * returns. The branch, company and goods lists are likewise replaced by their pickers'
     * results.
     */
    private ArrayList<BankListBean> bank_list = new ArrayList<>();
    private ArrayList<BankBranchBean> branch_list = new ArrayList<>();
    private ArrayList<CompanyBean> company_list = new ArrayList<>();
    private ArrayList<GoodBean> vidence_list = new ArrayList<>();
    public ArrayList<GoodCarBean.DataBeanX.DataBean> good_list = new ArrayList<>();
    private GetContractBean getContractBean;

    /**
     * Tells onActivityResult which picker produced a REQUEST_NEW_SELECT result; onClick sets it
     * just before each launch.
     */
    private String SelectNewType = "";
    private String urgent_flag = "N";
    private String personal_flag = "1";
    /**
     * Id of the chosen purchase contract; -1 means none, which blocks submit for "付供应商采购款" and
     * skips that branch in commitData.
     */
    private int good_id = -1;
    private String account_id;
    private String account_no;
    private String bank_name;
    private String bank_no;
    private String buy_contract_no;
    /**
     * Raw final amount of the purchase contract. It is shown divided by 100 but sent unchanged in
     * coninfo.
     */
    private int final_amount;
    private String rece_cnaps;
    private String reg_no;
    int selectIndex = -1;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_payment_form;
    }

    @Override
    protected void initView() {
        // Binds every view field. The remaining methods use these fields without null checks, so
        // each id must exist in activity_finance_payment_form.
        mPaymentTvTitle = find(TextView.class, R.id.base_tv_title);
        mPaymentIvBack = find(ImageView.class, R.id.base_iv_back);
        mPaymentTvfkTitle = find(TextView.class, R.id.payment_form_tv_title);
        mPaymentTvName = find(TextView.class, R.id.payment_form_tv_name);
        mPaymentTvDetp = find(TextView.class, R.id.payment_form_tv_dept);
        mPaymentEtTotal = find(EditText.class, R.id.payment_form_et_total);
        mTvTotalTitle = find(TextView.class, R.id.payment_form_tv_total_title);
        mPaymentEtDw = find(EditText.class, R.id.payment_form_et_dw);
        mPaymentEtAccount = find(EditText.class, R.id.payment_form_et_account);
        mPaymentEtBank = find(EditText.class, R.id.payment_form_et_bank);
        mPaymentEtContent = find(EditText.class, R.id.payment_form_et_content);
        mTvContentTitle = find(TextView.class, R.id.payment_form_tv_content_title);
        mPaymentTvZj = find(TextView.class, R.id.payment_form_tv_zj);
        mPaymentGv = find(GridViewForScrollView.class, R.id.payment_form_gv_image);
        mPaymentLlEa = find(LinearLayout.class, R.id.payment_form_ll_ea);
        mTvPayType = find(TextView.class, R.id.payment_form_tv_paytype);
        mTvPayMent = find(TextView.class, R.id.payment_form_tv_payment);
        mLayoutBase = find(LinearLayout.class, R.id.payment_layout_base);
        mLayoutBottom = find(LinearLayout.class, R.id.payment_layout_bottom);

        // 各个主场景
        mLayoutScene1 = find(LinearLayout.class, R.id.payment_layout_scene1);
        mLayoutScene2 = find(LinearLayout.class, R.id.payment_layout_scene2);
        mLayoutScene3 = find(LinearLayout.class, R.id.payment_layout_scene3);
        mLayoutScene4 = find(LinearLayout.class, R.id.payment_layout_scene4);
        mLayoutScene5 = find(LinearLayout.class, R.id.payment_layout_scene5);
        mLayoutScene6 = find(LinearLayout.class, R.id.payment_layout_scene6);
        mLayoutScene7 = find(LinearLayout.class, R.id.payment_layout_scene7);
        mLayoutScene8 = find(LinearLayout.class, R.id.payment_layout_scene8);

        // 场景1-海运保险
        mTvSelect1 = find(TextView.class, R.id.payment_tv_select1);
        mHsContent1 = find(HorizontalScrollView.class, R.id.payment_hs_content1);
        mLvContent1 = find(ListView.class, R.id.payment_lv_content1);
        mTvDataLength = find(TextView.class, R.id.payment_tv_data_length);
        mTvDataPrice = find(TextView.class, R.id.payment_tv_data_price);

        // 场景2-赎单办理
        mHsContent2 = find(HorizontalScrollView.class, R.id.payment_hs_content2);
        mLvContent2 = find(ListView.class, R.id.payment_lv_content2);
        mTvSelect2_1 = find(TextView.class, R.id.payment_tv_select2_1);
        mTvSelect2_2 = find(TextView.class, R.id.payment_tv_select2_2);
        mTvContractNo2 = find(TextView.class, R.id.payment_tv_contract_no2);
        mTvOpenSubject2 = find(TextView.class, R.id.payment_tv_open_subject2);
        mTvRealName2 = find(TextView.class, R.id.payment_tv_real_name2);
        mLayoutCustomsId = find(LinearLayout.class, R.id.payment_layout_customs_id);
        mTvCustomsId = find(TextView.class, R.id.payment_tv_customs_id);
        mTvTotalPrice = find(TextView.class, R.id.payment_tv_total_price);
        mTvCarNumber = find(TextView.class, R.id.payment_tv_car_number);
        mTvTotal = find(TextView.class, R.id.payment_tv_total);
        mEtBond = find(EditText.class, R.id.payment_et_bond);
        mEtExchangeRate = find(EditText.class, R.id.payment_et_exchange_rate);

        // 场景3-缴税付款
        mHsContent3 = find(HorizontalScrollView.class, R.id.payment_hs_content3);
        mLvContent3 = find(ListView.class, R.id.payment_lv_content3);
        mTvSelect3_1 = find(TextView.class, R.id.payment_tv_select3_1);
        mTvSelect3_2 = find(TextView.class, R.id.payment_tv_select3_2);
        mTvContractNo3 = find(TextView.class, R.id.payment_tv_contract_no3);
        mTvForeignContractNo3 = find(TextView.class, R.id.payment_tv_foreign_contract_no3);
        mTvOpenSubject3 = find(TextView.class, R.id.payment_tv_open_subject3);
        mTvRealName3 = find(TextView.class, R.id.payment_tv_real_name3);
        mTvCarNumber3 = find(TextView.class, R.id.payment_tv_car_number3);
        mTvNumber3 = find(TextView.class, R.id.payment_tv_number3);
        mTvTotal3 = find(TextView.class, R.id.payment_tv_total3);

        // 场景4-海关费用付款
        mHsContent4 = find(HorizontalScrollView.class, R.id.payment_hs_content4);
        mLvContent4 = find(ListView.class, R.id.payment_lv_content4);
        mTvSelect4_1 = find(TextView.class, R.id.payment_tv_select4_1);
        mTvSelect4_2 = find(TextView.class, R.id.payment_tv_select4_2);
        mTvContractNo4 = find(TextView.class, R.id.payment_tv_contract_no4);
        mTvForeignContractNo4 = find(TextView.class, R.id.payment_tv_foreign_contract_no4);
        mTvOpenSubject4 = find(TextView.class, R.id.payment_tv_open_subject4);
        mTvRealName4 = find(TextView.class, R.id.payment_tv_real_name4);
        mTvCarNumber4 = find(TextView.class, R.id.payment_tv_car_number4);
        mTvNumber4 = find(TextView.class, R.id.payment_tv_number4);
        mTvTotal4 = find(TextView.class, R.id.payment_tv_total4);

        // 场景5-还抵汇付款
        mHsContent5 = find(HorizontalScrollView.class, R.id.payment_hs_content5);
        mLvContent5 = find(ListView.class, R.id.payment_lv_content5);
        mTvSelect5_1 = find(TextView.class, R.id.payment_tv_select5_1);
        mTvSelect5_2 = find(TextView.class, R.id.payment_tv_select5_2);
        mTvContractNo5 = find(TextView.class, R.id.payment_tv_contract_no5);
        mTvOpenSubject5 = find(TextView.class, R.id.payment_tv_open_subject5);
        mTvRealName5 = find(TextView.class, R.id.payment_tv_real_name5);
        mTvCarNumber5 = find(TextView.class, R.id.payment_tv_car_number5);
        mTvTotal5 = find(TextView.class, R.id.payment_tv_total5);

        // 场景6-结算退款
        mHsContent6 = find(HorizontalScrollView.class, R.id.payment_hs_content6);
        mLvContent6 = find(ListView.class, R.id.payment_lv_content6);
        mTvSelect6_1 = find(TextView.class, R.id.payment_tv_select6_1);
        mTvSelect6_2 = find(TextView.class, R.id.payment_tv_select6_2);
        mTvValue = find(TextView.class, R.id.payment_tv_value);
        mTvCarNumber6 = find(TextView.class, R.id.payment_tv_car_number6);
        mTvRefundMoney6 = find(TextView.class, R.id.payment_tv_refund_money6);

        // 场景7-业务退款
        mHsContent7 = find(HorizontalScrollView.class, R.id.payment_hs_content7);
        mLvContent7 = find(ListView.class, R.id.payment_lv_content7);
        mTvSelect7 = find(TextView.class, R.id.payment_tv_select7);
        mTvCarNumber7 = find(TextView.class, R.id.payment_tv_car_number7);

        // 场景8-采购款支付
        mTvSelect8 = find(TextView.class, R.id.payment_tv_select8);
        mHsContent8 = find(HorizontalScrollView.class, R.id.payment_hs_content8);
        mLvContent8 = find(ListView.class, R.id.payment_lv_content8);
        mTvBuyContractNo8 = find(TextView.class, R.id.payment_tv_buy_contract_no8);
        mTvOrderNo8 = find(TextView.class, R.id.payment_tv_order_no8);
        mTvBusinessEntity8 = find(TextView.class, R.id.payment_tv_business_entity8);
        mTvDealerName8 = find(TextView.class, R.id.payment_tv_dealer_name8);
        mTvSupplierName8 = find(TextView.class, R.id.payment_tv_supplier_name8);
        mTvGoodsNum8 = find(TextView.class, R.id.payment_tv_goods_num8);
        mTvFinalAmount8 = find(TextView.class, R.id.payment_tv_final_amount8);

        // 收款方信息
        mLayoutDwEdit = find(LinearLayout.class, R.id.payment_form_layout_dw_edit);
        mLayoutDwSelect = find(LinearLayout.class, R.id.payment_form_layout_dw_select);
        mLayoutBankAll = find(LinearLayout.class, R.id.payment_form_layout_bank_all);
        mLayoutAddrAll = find(LinearLayout.class, R.id.payment_form_layout_addr_all);
        mLayoutAccountAll = find(LinearLayout.class, R.id.payment_form_layout_account_all);
        mLayoutTotalAll = find(LinearLayout.class, R.id.payment_form_layout_total_all);
        mLayoutPayDataAll = find(LinearLayout.class, R.id.payment_form_layout_pay_data_all);
        mLayoutUrgentAll = find(LinearLayout.class, R.id.payment_form_layout_urgent_all);
        mLayoutPersonalDataAll = find(LinearLayout.class, R.id.payment_form_layout_personal_all);
        mLayoutDw = find(RelativeLayout.class, R.id.payment_form_layout_dw);
        mLayoutBank = find(RelativeLayout.class, R.id.payment_form_layout_bank);
        mLayoutAddr = find(RelativeLayout.class, R.id.payment_form_layout_addr);
        mLayoutPayData = find(RelativeLayout.class, R.id.payment_form_layout_pay_data);
        mTvDw = find(TextView.class, R.id.payment_form_tv_dw);
        mTvBank = find(TextView.class, R.id.payment_form_tv_bank);
        mTvAddr = find(TextView.class, R.id.payment_form_tv_addr);
        mTvPayData = find(TextView.class, R.id.payment_form_tv_pay_data);
        mRbUrgent = find(RadioGroup.class, R.id.payment_form_rb_urgent);
        mRbPersonal = find(RadioGroup.class, R.id.payment_form_rb_personal);
    }

    @Override
    protected void initData() {
        mPaymentTvTitle.setText("付款申请书");
        // Runs before record_id is read, so setEditFocusable sees an empty record_id and clears
        // and unlocks the amount. "初始化" is not "修改主类型", so only the hide-everything branch runs.
        changeLayout(0, "初始化");
        initList();
        // The add tile must be in the list before the adapter is built, otherwise the grid would
        // show nothing to tap.
        mImagePathes.add("image");

        mPaymentFormGvApater = new PaymentFormGvApater(PaymentFormActivity.this, mImagePathes);
        Utils.setGridViewHeight(mPaymentGv);
        mPaymentGv.setAdapter(mPaymentFormGvApater);

        // The handler keeps only the text before the first space, the date without its time.
        takePicker = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTvPayData.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");

        // Read after the layout reset above. getPayFormData needs record_id to decide between a
        // new and a saved request.
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");

        // Asynchronous; the pickers stay empty (initDialog returns on null data) until this load
        // succeeds.
        getPayFormData();
    }

    @Override
    protected void setOnClick() {
        // Every plain click goes through onClick, which dispatches on the view id.
        mPaymentIvBack.setOnClickListener(this);
        mPaymentTvDetp.setOnClickListener(this);
        mTvPayType.setOnClickListener(this);
        mTvPayMent.setOnClickListener(this);

        // 场景1-海运保险
        mTvSelect1.setOnClickListener(this);

        // 场景2-赎单办理
        mTvSelect2_1.setOnClickListener(this);
        mTvSelect2_2.setOnClickListener(this);

        // 场景3-缴税付款
        mTvSelect3_1.setOnClickListener(this);
        mTvSelect3_2.setOnClickListener(this);

        // 场景4-海关费用付款
        mTvSelect4_1.setOnClickListener(this);
        mTvSelect4_2.setOnClickListener(this);

        // 场景5-还抵汇付款
        mTvSelect5_1.setOnClickListener(this);
        mTvSelect5_2.setOnClickListener(this);

        // 场景6-结算退款
        mTvSelect6_1.setOnClickListener(this);
        mTvSelect6_2.setOnClickListener(this);

        // 场景7-业务退款
        mTvSelect7.setOnClickListener(this);

        // 收款方信息
        mLayoutDw.setOnClickListener(this);
        mLayoutBank.setOnClickListener(this);
        mLayoutAddr.setOnClickListener(this);
        mLayoutPayData.setOnClickListener(this);

        // 场景8-采购款支付
        mTvSelect8.setOnClickListener(this);

        // The watcher fires for programmatic setText calls too, so scene totals and clears also
        // update mPaymentTvZj.
        mPaymentEtTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPaymentTvZj.setText(mPaymentEtTotal.getText().toString());
            }
        });

        // The checks run in order and the first failing one shows its toast and stops. "对内付款"
        // needs a picked company; every other item needs a typed company, account, bank and
        // branch; all items need an amount, a date and a reason.
        mPaymentLlEa.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                String payment = mTvPayMent.getText().toString();
                if (mPayTypePoi == -1) {
                    toast("请选择付款类型");
                } else if (mPayMentPoi == -1) {
                    toast("请选择款项名目");
                } else if (SelectType == 2 && TextUtils.isEmpty(mEtBond.getText().toString())) {
                    toast("请输入银行实际扣减保证金比例值");
                } else if (SelectType == 2 && TextUtils.isEmpty(mEtExchangeRate.getText().toString())) {
                    toast("请输入银行实际赎单汇率值");
                } else if (payment.equals("付供应商采购款") && good_id == -1) {
                    toast("请选择采购协议编号");
                } else if (!payment.equals("对内付款") && TextUtils.isEmpty(mPaymentEtDw.getText().toString())) {
                    toast("请填写收款单位名称");
                } else if (payment.equals("对内付款") && TextUtils.isEmpty(mTvDw.getText().toString())) {
                    toast("请选择收款单位名称");
                } else if (!payment.equals("对内付款") && TextUtils.isEmpty(mPaymentEtAccount.getText().toString())) {
                    toast("请输入收款银行账户");
                } else if (!payment.equals("对内付款") && TextUtils.isEmpty(mTvBank.getText().toString())) {
                    toast("请选择开户银行");
                } else if (!payment.equals("对内付款") && TextUtils.isEmpty(mTvAddr.getText().toString())) {
                    toast("请选择开户支行");
                } else if (TextUtils.isEmpty(mPaymentEtTotal.getText().toString())) {
                    toast("请输入金额");
                } else if (TextUtils.isEmpty(mTvPayData.getText().toString())) {
                    toast("请选择期望付款日期");
                } else if (TextUtils.isEmpty(mPaymentEtContent.getText().toString())) {
                    toast("请输入付款原因");
                } else {
                    // The list returned by CenterUtils.JudgeImages replaces mImagePathes. A
                    // non-empty list is uploaded first and commitData runs from the upload
                    // callback; an empty one is saved at once.
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        commitData();
                    }

                }
            }
        });

        // Only the "image" tile reacts. The selector may return 9 minus the current size, so three
        // photos plus the tile (size 4) allow five more.
        mPaymentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mImagePathes.get(i).equals("image")) {
                    Intent intent = new Intent(PaymentFormActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);

                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });

        // The listener reads the checked id instead of the callback argument. A clearCheck matches
        // neither id and leaves urgent_flag as it was; the personal group below works the same
        // way.
        mRbUrgent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                if (radioButtonId == R.id.payment_form_rb_urgent_false) {
                    urgent_flag = "N";
                } else if (radioButtonId == R.id.payment_form_rb_urgent_true) {
                    urgent_flag = "Y";
                }
            }
        });

        mRbPersonal.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                if (radioButtonId == R.id.payment_form_rb_personal_false) {
                    personal_flag = "1";
                } else if (radioButtonId == R.id.payment_form_rb_personal_true) {
                    personal_flag = "2";
                }
            }
        });
    }

    /**
     * Empties all seven selection lists. changeLayout calls it, so choosing another pay type or
     * item drops earlier selections.
     */
    private void initList() {
        isSelectList.clear();
        isSelectList2.clear();
        isOrderSelectList.clear();
        isUserSelectList.clear();
        isSettleSelectList.clear();
        isCardSelectList.clear();
        isOrdersSelectList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled child leaves all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Photos already chosen are kept across a new selection. A list holding only
                    // the tile (size 1) has nothing to keep.
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // The returned list becomes the new list, and kept photos go after it: [a, b,
                    // image] plus a new pick [c] gives [c, a, b] and then [c, a, b, image].
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mPaymentFormGvApater != null) {
                        mPaymentFormGvApater = null;
                    }
                    // The tile is added back only while fewer than eight entries remain.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is needed because mImagePathes now points to a different list
                    // object than the one the old adapter holds.
                    mPaymentFormGvApater = new PaymentFormGvApater(PaymentFormActivity.this, mImagePathes);
                    Utils.setGridViewHeight(mPaymentGv);
                    mPaymentGv.setAdapter(mPaymentFormGvApater);
                    mPaymentFormGvApater.notifyDataSetChanged();
                    break;
                case REQUEST_JION:
                    setListItemView(data);
                    break;
                case REQUEST_NEW_SELECT:
                    // SelectNewType, set in onClick before the launch, picks the branch. Each
                    // branch scans the returned list for is_check entries, and if several are
                    // checked the last one wins.
                    if (SelectNewType.equals("Internally")) {
                        company_list = (ArrayList<CompanyBean>) data.getSerializableExtra("data");
                        for (CompanyBean companyBean : company_list) {
                            if (companyBean.is_check) {
                                // account_id and account_no are sent with the company name when
                                // the item is "对内付款".
                                account_id = companyBean.data;
                                account_no = companyBean.rece_acnt_no;
                                mTvDw.setText(companyBean.value);
                            }
                        }
                    } else if (SelectNewType.equals("BankSelect")) {
                        bank_list = (ArrayList<BankListBean>) data.getSerializableExtra("data");
                        for (BankListBean bankBean : bank_list) {
                            if (bankBean.is_check) {
                                // bank_no and bank_name are kept for commitData; bank_name is also
                                // the label.
                                bank_no = bankBean.bank_no;
                                bank_name = bankBean.bank_name;
                                mTvBank.setText(bank_name);
                            }
                        }
                    } else if (SelectNewType.equals("AddrSelect")) {
                        branch_list = (ArrayList<BankBranchBean>) data.getSerializableExtra("data");
                        for (BankBranchBean bankBean : branch_list) {
                            if (bankBean.is_check) {
                                // rece_cnaps and reg_no are sent with the branch label; rece_cnaps
                                // is also passed back to the branch picker on the next open.
                                rece_cnaps = bankBean.cnaps_no;
                                reg_no = bankBean.data;
                                mTvAddr.setText(bankBean.value);
                            }
                        }
                    } else if (SelectNewType.equals("checkgood")) {
                        vidence_list = (ArrayList<GoodBean>) data.getSerializableExtra("data");
                        for (GoodBean goodBean : vidence_list) {
                            if (goodBean.is_check) {
                                // Fills every scene 8 label from the checked contract, then
                                // getGoodsCar loads its goods rows into mLvContent8.
                                good_id = goodBean.data;
                                buy_contract_no = goodBean.value;
                                mTvBuyContractNo8.setText(buy_contract_no);
                                mTvOrderNo8.setText(goodBean.order_no);
                                mTvBusinessEntity8.setText(goodBean.business_entity);
                                mTvDealerName8.setText(goodBean.dealer_name);
                                mTvSupplierName8.setText(goodBean.supplier_name);
                                mTvGoodsNum8.setText(goodBean.goods_num + "");
                                final_amount = goodBean.final_amount;
                                // Display divides the raw value by 100; final_amount itself stays
                                // as received.
                                mTvFinalAmount8.setText(baseCode + final_amount / 100);
                                getGoodsCar();
                            }
                        }
                    }
                    break;
                case PAYMENT_EDIT:
                    // Replaces the edited scene 1 row at the index sent in edit() and rebuilds the
                    // list and totals.
                    ChooseBuinessBean.DataBean.DataBeanX bean = (ChooseBuinessBean.DataBean.DataBeanX) data.getSerializableExtra("bean");
                    int index = data.getIntExtra("index", -1);
                    isSelectList.set(index, bean);
                    showListLayout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts good_id and, on success, replaces good_list, binds a new GoodsCarAdapter, resizes the
     * list to its rows and shows the section. Errors leave the section as it was.
     */
    private void getGoodsCar() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", good_id + "");
        HttpUtils.doPost("https://oa-server.example/api/finance/getgoodscar", map, new BaseCallback(PaymentFormActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                GoodCarBean goodCarBean = new Gson().fromJson(data, GoodCarBean.class);
                good_list = goodCarBean.data.data;
                GoodsCarAdapter adapter = new GoodsCarAdapter(PaymentFormActivity.this, good_list);
                mLvContent8.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(mLvContent8);
                adapter.notifyDataSetChanged();
                mHsContent8.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    private void setListItemView(Intent data) {
        // Scenes 1 and 7 merge the returned rows by id: holding ids {5, 7} and getting {7, 9} adds
        // only 9. Rows are only added here; removal happens through the delete dialog in
        // showListLayout.
        if (SelectType == 1 || SelectType == 7) {
            ArrayList<ChooseBuinessBean.DataBean.DataBeanX> selectList = (ArrayList<ChooseBuinessBean.DataBean.DataBeanX>) data.getSerializableExtra("data");
            for (int i = 0; i < selectList.size(); i++) {
                boolean isHave = false;
                for (int f = 0; f < isSelectList.size(); f++) {
                    if (selectList.get(i).id == isSelectList.get(f).id) {
                        isHave = true;
                    }
                }
                if (!isHave) {
                    isSelectList.add(selectList.get(i));
                }
            }
            if (isSelectList != null && isSelectList.size() > 0) {
                showListLayout();
            }
        } else if (SelectType == 2) {
            // The "type" extra echoes the string onClick sent, such as "2-1". A new contract
            // clears the order chosen under it, shows the contract number and fetches the contract
            // detail.
            String type = data.getStringExtra("type");
            if (type.equals("2-1")) {
                isSelectList2 = (ArrayList<ChooseBuinessBean.DataBean.DataBeanX>) data.getSerializableExtra("data");
                isOrderSelectList.clear();
                if (isSelectList2.size() > 0) {
                    mTvContractNo2.setText(isSelectList2.get(0).contract_no);
                    getContractnodetail(type, "" + isSelectList2.get(0).id);
                }
            } else if (type.equals("2-2")) {
                // Choosing the order shows the customs row and the car list, and getCarList loads
                // the order detail for the totals.
                isOrderSelectList = (ArrayList<CheckOrderBean.DataBeanX.DataBean>) data.getSerializableExtra("data");
                if (isOrderSelectList.size() > 0) {
                    mLayoutCustomsId.setVisibility(View.VISIBLE);
                    mHsContent2.setVisibility(View.VISIBLE);
                    mTvCustomsId.setText(isOrderSelectList.get(0).shippingorder_no);
                    getCarList(isOrderSelectList.get(0).id + "");
                }
            }
        } else if (SelectType == 3) {
            String type = data.getStringExtra("type");
            // Scenes 3 and 4 share isCardSelectList; a new contract clears the rows picked under
            // the old one.
            if (type.equals("3-1")) {
                isSelectList2 = (ArrayList<ChooseBuinessBean.DataBean.DataBeanX>) data.getSerializableExtra("data");
                isCardSelectList.clear();
                if (isSelectList2.size() > 0) {
                    mTvContractNo3.setText(isSelectList2.get(0).contract_no);
                    getContractnodetail(type, "" + isSelectList2.get(0).id);
                }
            } else if (type.equals("3-2")) {
                isCardSelectList = (ArrayList<CardDetailBean.DataBeanX.DataBean>) data.getSerializableExtra("data");
                if (isCardSelectList != null && isCardSelectList.size() > 0) {
                    showListLayout();
                }
            }
        } else if (SelectType == 4) {
            String type = data.getStringExtra("type");
            if (type.equals("4-1")) {
                isSelectList2 = (ArrayList<ChooseBuinessBean.DataBean.DataBeanX>) data.getSerializableExtra("data");
                isCardSelectList.clear();
                if (isSelectList2.size() > 0) {
                    mTvContractNo4.setText(isSelectList2.get(0).contract_no);
                    getContractnodetail(type, "" + isSelectList2.get(0).id);
                }
            } else if (type.equals("4-2")) {
                isCardSelectList = (ArrayList<CardDetailBean.DataBeanX.DataBean>) data.getSerializableExtra("data");
                if (isCardSelectList != null && isCardSelectList.size() > 0) {
                    showListLayout();
                }
            }
        } else if (SelectType == 5) {
            String type = data.getStringExtra("type");
            if (type.equals("5-1")) {
                isSelectList2 = (ArrayList<ChooseBuinessBean.DataBean.DataBeanX>) data.getSerializableExtra("data");
                isOrdersSelectList.clear();
                if (isSelectList2.size() > 0) {
                    mTvContractNo5.setText(isSelectList2.get(0).contract_no);
                    getContractnodetail(type, "" + isSelectList2.get(0).id);
                }
            } else if (type.equals("5-2")) {
                // Scene 5 rows replace the list outright, unlike the id merge of scenes 1 and 7.
                isOrdersSelectList = (ArrayList<CheckOrderListBean.DataBeanX.DataBean>) data.getSerializableExtra("data");
                if (isOrdersSelectList != null && isOrdersSelectList.size() > 0) {
                    showListLayout();
                }
            }
        } else if (SelectType == 6) {
            String type = data.getStringExtra("type");
            if (type.equals("6-1")) {
                // A new customer clears the settlement rows; no detail request follows, because
                // commitData only needs the customer's value and data.
                isUserSelectList = (ArrayList<CheckUserBean.DataBeanX.DataBean>) data.getSerializableExtra("data");
                isSettleSelectList.clear();
                if (isUserSelectList.size() > 0) {
                    mTvValue.setText(isUserSelectList.get(0).value);
                }
            } else if (type.equals("6-2")) {
                isSettleSelectList = (ArrayList<SettleMentBean.DataBeanX.DataBean>) data.getSerializableExtra("data");
                if (isSettleSelectList != null && isSettleSelectList.size() > 0) {
                    showListLayout();
                }
            }
        }
    }

    /**
     * Fetches the contract detail for scenes 2 to 5. The type string only selects which labels are
     * filled; getContractBean is kept for commitData to copy into coninfo.
     */
    private void getContractnodetail(final String type, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("https://oa-server.example/api/finance/getContractnodetail", map, new BaseCallback(PaymentFormActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                getContractBean = new Gson().fromJson(data, GetContractBean.class);
                if (type.equals("2-1")) {
                    mTvOpenSubject2.setText(getContractBean.data.open_subject);
                    mTvRealName2.setText(getContractBean.data.real_name);
                } else if (type.equals("3-1")) {
                    mTvForeignContractNo3.setText(getContractBean.data.foreign_contract_no);
                    mTvOpenSubject3.setText(getContractBean.data.open_subject);
                    mTvRealName3.setText(getContractBean.data.real_name);
                } else if (type.equals("4-1")) {
                    mTvForeignContractNo4.setText(getContractBean.data.foreign_contract_no);
                    mTvOpenSubject4.setText(getContractBean.data.open_subject);
                    mTvRealName4.setText(getContractBean.data.real_name);
                } else if (type.equals("5-1")) {
                    mTvOpenSubject5.setText(getContractBean.data.open_subject);
                    mTvRealName5.setText(getContractBean.data.real_name);
                }
            }

            @Override
            public void onErrorCallBack() {
                // On error the labels show "-" and isSelectList2 is emptied. The "-2" picker then
                // refuses to open and commitData skips the branches that need a contract.
                if (type.equals("2-1")) {
                    mTvOpenSubject2.setText("-");
                    mTvRealName2.setText("-");
                } else if (type.equals("3-1")) {
                    mTvForeignContractNo3.setText("-");
                    mTvOpenSubject3.setText("-");
                    mTvRealName3.setText("-");
                } else if (type.equals("4-1")) {
                    mTvForeignContractNo4.setText("-");
                    mTvOpenSubject4.setText("-");
                    mTvRealName4.setText("-");
                } else if (type.equals("5-1")) {
                    mTvOpenSubject5.setText("-");
                    mTvRealName5.setText("-");
                }
                isSelectList2.clear();
            }
        });
    }

    /**
     * Loads the scene 2 order detail and hands it to setDoArray2EditChange. Errors are ignored, so
     * the totals stay as they were.
     */
    private void getCarList(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("https://oa-server.example/api/finance/getcarlist", map, new BaseCallback(PaymentFormActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                orderCarListBean = new Gson().fromJson(data, OrderCarListBean.class);
                setDoArray2EditChange();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    private void setDoArray2EditChange() {
        // total_price is shown with the order's own currency code, while the converted total uses
        // baseCode. The rate fields are filled before the watchers are added below, so this first
        // fill keeps the server total in mTvTotal.
        mTvTotalPrice.setText(orderCarListBean.data.info.money_type.code + orderCarListBean.data.info.total_price);
        mTvCarNumber.setText(orderCarListBean.data.info.car_number);
        mTvTotal.setText(baseCode + orderCarListBean.data.info.total);
        mEtBond.setText(orderCarListBean.data.info.bond);
        mEtExchangeRate.setText(orderCarListBean.data.info.exchange_rate);

        final OrderCarListAdapter adapter = new OrderCarListAdapter(PaymentFormActivity.this, orderCarListBean.data.car_list);
        mLvContent2.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Utils.setListViewHeightBasedOnChildren(mLvContent2);
        mEtBond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Converted total = total_price × exchange_rate × (1 − bond / 100). For 1000, a rate
            // of 7 and a bond of 20 this gives 1000 × 7 × 0.8 = 5600. An empty field or a value
            // that does not parse gives 0.
            @Override
            public void afterTextChanged(Editable s) {
                float total = 0;
                String Bond = mEtBond.getText().toString();
                String ExchangeRate = mEtExchangeRate.getText().toString();
                if (!TextUtils.isEmpty(ExchangeRate) && !TextUtils.isEmpty(Bond)) {
                    try {
                        float exchange_rate = Float.parseFloat(ExchangeRate);
                        float bond = Float.parseFloat(Bond);
                        float total_price = Float.parseFloat(orderCarListBean.data.info.total_price);
                        total = total_price * exchange_rate * (1 - bond / 100);
                    } catch (NumberFormatException e) {
                        total = 0;
                    }
                }
                mTvTotal.setText(baseCode + CenterUtils.Double2ToString(total + ""));
            }
        });

        // Same formula as the bond watcher, so editing either field recomputes the total.
        mEtExchangeRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                float total = 0;
                String Bond = mEtBond.getText().toString();
                String ExchangeRate = mEtExchangeRate.getText().toString();
                if (!TextUtils.isEmpty(ExchangeRate) && !TextUtils.isEmpty(Bond)) {
                    try {
                        float exchange_rate = Float.parseFloat(ExchangeRate);
                        float bond = Float.parseFloat(Bond);
                        float total_price = Float.parseFloat(orderCarListBean.data.info.total_price);
                        total = total_price * exchange_rate * (1 - bond / 100);
                    } catch (NumberFormatException e) {
                        total = 0;
                    }
                }
                mTvTotal.setText(baseCode + CenterUtils.Double2ToString(total + ""));
            }
        });
    }

    /**
     * Sums shipping_insurance over isSelectList as floats; rows of 100.5 and 200 give 300.5. The
     * sum goes to mTvDataPrice with the prefix and, formatted the same way, into the amount field.
     */
    private void showDataPrice() {
        float shipping_insurance = 0;
        for (int i = 0; i < isSelectList.size(); i++) {
            shipping_insurance += Float.parseFloat(isSelectList.get(i).shipping_insurance);
        }
        mTvDataPrice.setText(baseCode + CenterUtils.Double2ToString(shipping_insurance + ""));
        mPaymentEtTotal.setText(CenterUtils.Double2ToString(shipping_insurance + ""));
    }

    /**
     * Rebuilds the list for the active scene over the current selection list, sizes the ListView
     * to its rows, and refreshes the counts and totals. setListItemView, onActivityResult and the
     * saved-request prefill call it after the lists change.
     */
    private void showListLayout() {
        if (SelectType == 1) {
            mHsContent1.setVisibility(View.VISIBLE);
            final PayMentSceneAdapter1 adapter = new PayMentSceneAdapter1(PaymentFormActivity.this, isSelectList);
            mLvContent1.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mLvContent1);

            // Delete asks first and then removes the row, resizes the list and recomputes the
            // count and total. Edit opens PaymentEditActivity, whose result comes back as
            // PAYMENT_EDIT. changeTotal lets the adapter trigger a recount.
            adapter.setCallBack(new PayMentSceneAdapter1.CallBack() {
                @Override
                public void delete(final int index) {
                    AlertDialog dialog = new AlertDialog(PaymentFormActivity.this);
                    dialog.builder()
                            .setTitle("提示")
                            .setMsg("请问真的要删除该条数据")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isSelectList.remove(index);
                                    adapter.notifyDataSetChanged();
                                    Utils.setListViewHeightBasedOnChildren(mLvContent1);
                                    mTvDataLength.setText(isSelectList.size() + "");
                                    showDataPrice();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                public void edit(int index) {
                    Intent intent = new Intent(PaymentFormActivity.this, PaymentEditActivity.class);
                    intent.putExtra("index", index);
                    intent.putExtra("bean", (Serializable) isSelectList.get(index));
                    startActivityForResult(intent, PAYMENT_EDIT);
                }

                @Override
                public void changeTotal() {
                    showDataPrice();
                }
            });
            mTvDataLength.setText(isSelectList.size() + "");
            showDataPrice();
        } else if (SelectType == 7) {
            // Scene 7 shows only a row count; its amount field stays editable (changeLayout
            // unlocks it), so no total is written here.
            mHsContent7.setVisibility(View.VISIBLE);
            final PayMentSceneAdapter7 adapter = new PayMentSceneAdapter7(PaymentFormActivity.this, isSelectList);
            mLvContent7.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mLvContent7);

            adapter.setCallBack(new PayMentSceneAdapter7.CallBack() {
                @Override
                public void delete(final int index) {
                    AlertDialog dialog = new AlertDialog(PaymentFormActivity.this);
                    dialog.builder()
                            .setTitle("提示")
                            .setMsg("请问真的要删除该条数据")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    isSelectList.remove(index);
                                    adapter.notifyDataSetChanged();
                                    Utils.setListViewHeightBasedOnChildren(mLvContent7);
                                    mTvCarNumber7.setText(isSelectList.size() + "");
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
            mTvCarNumber7.setText(isSelectList.size() + "");
        } else if (SelectType == 6) {
            // Scene 6 shows the row count and lets isNilOrTrueNum write the refund sum into the
            // locked amount field.
            mHsContent6.setVisibility(View.VISIBLE);
            final SettleMentListAdapter adapter = new SettleMentListAdapter(PaymentFormActivity.this, isSettleSelectList);
            mLvContent6.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mLvContent6);

            mTvCarNumber6.setText(isSettleSelectList.size() + "");
            isNilOrTrueNum();
        } else if (SelectType == 3) {
            mHsContent3.setVisibility(View.VISIBLE);
            final CardDetailListAdapter adapter = new CardDetailListAdapter(PaymentFormActivity.this, isCardSelectList);
            mLvContent3.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mLvContent3);

            CardDetailListAdapter.Callback totalCallback = new CardDetailListAdapter.Callback() {
                @Override
                public void changeTotal() {
                    // The header total is the sum of each row's total field. It is computed when
                    // the list is first shown and again whenever the adapter calls back.
                    Double Total = 0.0;
                    for (int i = 0; i < isCardSelectList.size(); i++) {
                        Total += Double.parseDouble(isCardSelectList.get(i).total);
                    }
                    mTvTotal3.setText(baseCode + CenterUtils.Double2ToString(Total + ""));
                    mPaymentEtTotal.setText(CenterUtils.Double2ToString(Total + ""));
                }
            };
            // The callback is registered and then run once, so the header and amount show the
            // total as soon as the list is drawn.
            adapter.setCallBack(totalCallback);
            totalCallback.changeTotal();

            // mTvCarNumber3 counts rows, while mTvNumber3 sums each row's num; two rows with num 3
            // and 2 show 2 and 5.
            mTvCarNumber3.setText(isCardSelectList.size() + "");
            int num = 0;
            for (int i = 0; i < isCardSelectList.size(); i++) {
                num += Integer.parseInt(isCardSelectList.get(i).num);
            }
            mTvNumber3.setText(num + "");
        } else if (SelectType == 4) {
            mHsContent4.setVisibility(View.VISIBLE);
            final CardDetailList2Adapter adapter = new CardDetailList2Adapter(PaymentFormActivity.this, isCardSelectList);
            mLvContent4.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mLvContent4);

            // Scene 4 works like scene 3 but sums customs_total instead of total.
            CardDetailList2Adapter.Callback totalCallback = new CardDetailList2Adapter.Callback() {
                @Override
                public void changeTotal() {
                    Double Total = 0.0;
                    for (int i = 0; i < isCardSelectList.size(); i++) {
                        Total += Double.parseDouble(isCardSelectList.get(i).customs_total);
                    }
                    mTvTotal4.setText(baseCode + CenterUtils.Double2ToString(Total + ""));
                    mPaymentEtTotal.setText(CenterUtils.Double2ToString(Total + ""));
                }
            };
            adapter.setCallBack(totalCallback);
            totalCallback.changeTotal();

            mTvCarNumber4.setText(isCardSelectList.size() + "");
            int num = 0;
            for (int i = 0; i < isCardSelectList.size(); i++) {
                num += Integer.parseInt(isCardSelectList.get(i).num);
            }
            mTvNumber4.setText(num + "");
        } else if (SelectType == 5) {
            mHsContent5.setVisibility(View.VISIBLE);
            final OrderCarListsAdapter adapter = new OrderCarListsAdapter(PaymentFormActivity.this, isOrdersSelectList);
            mLvContent5.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mLvContent5);

            // Scene 5 sums car_number and total_price over the rows. The total is prefixed with
            // the first row's currency code, so rows of 1000 and 500 give that code followed by
            // 1500. The amount field is not touched and stays editable.
            int num = 0;
            for (int i = 0; i < isOrdersSelectList.size(); i++) {
                num += Integer.parseInt(isOrdersSelectList.get(i).car_number);
            }
            mTvCarNumber5.setText(num + "");

            Double Total = 0.0;
            for (int i = 0; i < isOrdersSelectList.size(); i++) {
                Total += Double.parseDouble(isOrdersSelectList.get(i).total_price);
            }
            mTvTotal5.setText(isOrdersSelectList.get(0).money_type.code + CenterUtils.Double2ToString(Total + ""));
        }
    }

    /**
     * Sums refund_money over the settlement rows and writes the result with the prefix to
     * mTvRefundMoney6 and plain to the amount field.
     */
    private void isNilOrTrueNum() {
        float refund_money = 0;
        for (int i = 0; i < isSettleSelectList.size(); i++) {
            refund_money += Float.parseFloat(isSettleSelectList.get(i).refund_money);
        }
        mTvRefundMoney6.setText(baseCode + CenterUtils.Double2ToString(refund_money + ""));
        mPaymentEtTotal.setText(CenterUtils.Double2ToString(refund_money + ""));
    }

    /**
     * 上传新的图片
     */
    private void postImages() {
        // For each path the image is resized by BitMapInfo, saved under the name between the last
        // "/" and the last ".", and sent as Base64 with that name plus ".jpg", so "dir/photo.png"
        // becomes "photo.jpg".
        try {
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(PaymentFormActivity.this, getUid(), mJsonArray);
            // The callback is registered after the upload is started. commitData runs only when
            // the returned array is non-empty; an empty result or an IOException leaves the form
            // unsaved.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        commitData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //初始化选择弹窗（部门、付款类型、款项名目）
    private void initDialog(final String title, ArrayList mData) {
        // Null data, such as before getPayFormData succeeds, opens no dialog. A new full-screen
        // dialog is built on every call and replaces mDeptDialog.
        if (mData == null) {
            return;
        }
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        // 填充对话框的布局
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 将布局设置给Dialog
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = mDeptDialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);

        // Pending picks for department, pay type and item, written by onSelect and committed only
        // on confirm. An unset pay type or item starts at size / 2, so with five entries
        // confirming without any onSelect takes index 2.
        final int[] selectedPoi = {mDeptPoi, mPayTypePoi, mPayMentPoi};
        if (mPayMentPoi == -1 && mPayMentData != null) {
            selectedPoi[2] = mPayMentData.size() / 2;
        }
        if (mPayTypePoi == -1 && mPayTypeData != null) {
            selectedPoi[1] = mPayTypeData.size() / 2;
        }

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title decides what the confirm does. A new pay type runs changeLayout with
                // "修改主类型", which resets the item and loads its payselect list; a new item runs
                // changeLayout with its name to show its sections.
                if (title.equals("请选择部门")) {
                    mDeptPoi = selectedPoi[0];
                    mPaymentTvDetp.setText(mDeptBean.get(mDeptPoi).name);
                } else if (title.equals("请选择付款类型")) {
                    mPayTypePoi = selectedPoi[1];
                    mTvPayType.setText(mPayTypeData.get(mPayTypePoi).name);
                    changeLayout(0, "修改主类型");
                } else if (title.equals("请选择款项名目")) {
                    mPayMentPoi = selectedPoi[2];
                    mTvPayMent.setText(mPayMentData.get(mPayMentPoi).name);
                    changeLayout(1, mPayMentData.get(mPayMentPoi).name);
                }
                mDeptDialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
            }
        });
        // The picker is left unset when the list is empty.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The picker reports text, so each case maps the text back to a position
                    // through the matching AppUtil helper.
                    selectedPoi[0] = AppUtil.getPaymentFormDeptIndex(mDeptBean, text);
                } else if (title.equals("请选择付款类型")) {
                    selectedPoi[1] = AppUtil.getTypeIndex((List) mPayTypeData, text);
                } else if (title.equals("请选择款项名目")) {
                    selectedPoi[2] = AppUtil.getMentIndex(mPayMentData, text);
                }
            }
        });
    }

    //修改布局
    private void changeLayout(int type, String title) {
        // The selection lists are emptied and the amount reset first, so every layout change
        // starts from empty scene data.
        initList();
        setEditFocusable(title);
        if (type == 1) {
            // The internal item swaps the typed receiver fields for the company picker; commitData
            // likewise switches to company, rece_acnt_no and account_id.
            if (title.equals("对内付款")) {
                mLayoutDwEdit.setVisibility(View.GONE);
                mLayoutBankAll.setVisibility(View.GONE);
                mLayoutAddrAll.setVisibility(View.GONE);
                mLayoutAccountAll.setVisibility(View.GONE);
                mLayoutUrgentAll.setVisibility(View.GONE);
                mLayoutPersonalDataAll.setVisibility(View.GONE);
                mLayoutDwSelect.setVisibility(View.VISIBLE);
                editTextable(mPaymentEtTotal, true);
            } else {
                mLayoutDwEdit.setVisibility(View.VISIBLE);
                mLayoutBankAll.setVisibility(View.VISIBLE);
                mLayoutAddrAll.setVisibility(View.VISIBLE);
                mLayoutAccountAll.setVisibility(View.VISIBLE);
                mLayoutUrgentAll.setVisibility(View.VISIBLE);
                mLayoutPersonalDataAll.setVisibility(View.VISIBLE);
                mLayoutDwSelect.setVisibility(View.GONE);
                if (title.equals("对外付款")) {
                    editTextable(mPaymentEtTotal, true);
                } else if (title.equals("付供应商采购款")) {
                    mLayoutScene8.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, true);
                } else if (title.equals("海运保险付款")) {
                    // Each scene branch relabels the amount and reason, sets SelectType and shows
                    // only its own section. Scenes 1, 3, 4 and 6 lock the amount because a
                    // computed total fills it; scenes 2, 5, 7 and the purchase item keep it
                    // editable.
                    mTvTotalTitle.setText("海运保险费:");
                    mTvContentTitle.setText("备注说明:");
                    SelectType = 1;
                    mLayoutScene1.setVisibility(View.VISIBLE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, false);
                } else if (title.equals("赎单办理付款")) {
                    mTvTotalTitle.setText("赎单金额:");
                    mTvContentTitle.setText("付款说明:");
                    SelectType = 2;
                    mLayoutScene2.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, true);
                } else if (title.equals("缴税付款")) {
                    mTvTotalTitle.setText("付款金额:");
                    mTvContentTitle.setText("付款说明:");
                    SelectType = 3;
                    mLayoutScene3.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, false);
                } else if (title.equals("海关费用付款")) {
                    mTvTotalTitle.setText("付款金额:");
                    mTvContentTitle.setText("付款说明:");
                    SelectType = 4;
                    mLayoutScene4.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, false);
                } else if (title.equals("还抵汇付款")) {
                    mTvTotalTitle.setText("还抵汇金额:");
                    mTvContentTitle.setText("付款说明:");
                    SelectType = 5;
                    mLayoutScene5.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, true);
                } else if (title.equals("结算退款")) {
                    mTvTotalTitle.setText("退款金额:");
                    mTvContentTitle.setText("退款说明:");
                    SelectType = 6;
                    mLayoutScene6.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene7.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, false);
                } else if (title.equals("业务退款")) {
                    SelectType = 7;
                    mTvTotalTitle.setText("退款金额:");
                    mTvContentTitle.setText("退款说明:");
                    mLayoutScene7.setVisibility(View.VISIBLE);
                    mLayoutScene1.setVisibility(View.GONE);
                    mLayoutScene2.setVisibility(View.GONE);
                    mLayoutScene3.setVisibility(View.GONE);
                    mLayoutScene4.setVisibility(View.GONE);
                    mLayoutScene5.setVisibility(View.GONE);
                    mLayoutScene6.setVisibility(View.GONE);
                    mLayoutScene8.setVisibility(View.GONE);
                    editTextable(mPaymentEtTotal, true);
                }
            }
            // Base fields and bottom bar appear for any chosen item.
            mLayoutBase.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            // A new pay type invalidates the old item: its position, SelectType and label are
            // reset and the item list is reloaded from the chosen type's payselect.
            if (title.equals("修改主类型")) {
                mPayMentPoi = -1;
                SelectType = -1;
                mTvPayMent.setText("");
                mTvTotalTitle.setText("金额:");
                mTvContentTitle.setText("付款原因:");
                mPayMentData = mPayTypeData.get(mPayTypePoi).payselect;
                if (mPayMentData.size() > 0) {
                    mPayMentStringData = new ArrayList<>();
                    for (int i = 0; i < mPayMentData.size(); i++) {
                        mPayMentStringData.add(mPayMentData.get(i).name);
                    }
                }
            }
            // Without a chosen item nothing below the pickers is shown.
            mLayoutBase.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
            mLayoutScene1.setVisibility(View.GONE);
            mLayoutScene2.setVisibility(View.GONE);
            mLayoutScene3.setVisibility(View.GONE);
            mLayoutScene4.setVisibility(View.GONE);
            mLayoutScene5.setVisibility(View.GONE);
            mLayoutScene6.setVisibility(View.GONE);
            mLayoutScene7.setVisibility(View.GONE);
            mLayoutScene8.setVisibility(View.GONE);
        }
    }

    /**
     * A locked field is emptied, so the amount check fails until a scene total is written. An
     * editable field is cleared.
     */
    private void editTextable(EditText editText, boolean late) {
        // setText("") also fires the amount watcher, so mPaymentTvZj is blanked along with the
        // field.
        if (!late) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
            editText.setText("");
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
            editText.setText("");
        }
    }

    /*
    设置金额是否可编辑
     */
    private void setEditFocusable(String title) {
        // New forms get "0" for "结算退款" and an empty amount otherwise; a saved request keeps its
        // text. For item choices editTextable runs after this and sets the final text and lock
        // state.
        if (title.equals("结算退款")) {
            if (TextUtils.isEmpty(record_id)) {
                mPaymentEtTotal.setText("0");
            }
            mPaymentEtTotal.setFocusable(false);
            mPaymentEtTotal.setFocusableInTouchMode(false);
        } else {
            if (TextUtils.isEmpty(record_id)) {
                mPaymentEtTotal.setText("");
            }
            mPaymentEtTotal.setFocusableInTouchMode(true);
            mPaymentEtTotal.setFocusable(true);
        }
    }

    //获取付款类型数据
    private void getPayFormData() {
        // workflow_id "6" is sent on every load. record_id is added only when editing, and the
        // response then also carries the saved payment.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "6");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("https://oa-server.example/api/finance/paymentstart", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mPaymentFormBean = gson.fromJson(data, PaymentFormBean.class);

                mDeptBean = mPaymentFormBean.data.dept;

                bank_list = mPaymentFormBean.data.bank_list;

                // The header reads "付款申请书-" plus the user's real name and a date: the saved
                // creation date when editing, otherwise the date part of Utils.getData().
                if (!TextUtils.isEmpty(record_id)) {
                    mPaymentTvfkTitle.setText("付款申请书-" + mPaymentFormBean.data.real_name + "-"
                            + mPaymentFormBean.data.payment.create_time.split(" ")[0]);
                } else {
                    mPaymentTvfkTitle.setText("付款申请书-" + mPaymentFormBean.data.real_name + "-"
                            + Utils.getData().split(" ")[0]);
                }
                mPaymentTvName.setText(mPaymentFormBean.data.real_name);
                // The first department is shown, matching the default mDeptPoi of 0.
                if (mDeptBean.size() > 0) {
                    mPaymentTvDetp.setText(mPaymentFormBean.data.dept.get(0).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mDeptBean.size(); i++) {
                        mDeptData.add(mDeptBean.get(i).name);
                    }
                }

                mPayTypeData = mPaymentFormBean.data.paytype;
                if (mPayTypeData.size() > 0) {
                    mPayTypeStringData = new ArrayList<>();
                    for (int i = 0; i < mPayTypeData.size(); i++) {
                        mPayTypeStringData.add(mPayTypeData.get(i).name);
                    }
                }

                if (!TextUtils.isEmpty(record_id)) {
                    PaymentFormBean.Data.PaymentBean payment = mPaymentFormBean.data.payment;
                    mPaymentTvfkTitle.setText("付款申请书-" + payment.real_name + "-" + payment.create_time.split(" ")[0]);
                    mPaymentTvName.setText(payment.real_name);
                    mPaymentTvDetp.setText(mPaymentFormBean.data.dept.get(mDeptPoi).name);
                    // Order matters: the matching pay type's changeLayout loads mPayMentData
                    // before the item loop below searches it by payname, and the item's
                    // changeLayout sets SelectType for the scene restore.
                    for (int i = 0; i < mPayTypeData.size(); i++) {
                        if (mPayTypeData.get(i).id == payment.paytype_id) {
                            mPayTypePoi = i;
                            mTvPayType.setText(mPayTypeData.get(mPayTypePoi).name);
                            changeLayout(0, "修改主类型");
                        }
                    }
                    for (int i = 0; i < mPayMentData.size(); i++) {
                        if (mPayMentData.get(i).id == payment.payname) {
                            mPayMentPoi = i;
                            mTvPayMent.setText(mPayMentData.get(mPayMentPoi).name);
                            changeLayout(1, mPayMentData.get(mPayMentPoi).name);
                        }
                    }
                    // Receiver details are restored according to the item label. Checking a radio
                    // button fires its listener, which sets the same flag again.
                    if (mTvPayMent.getText().toString().equals("对内付款")) {
                        mTvDw.setText(payment.company);
                        account_no = payment.rece_acnt_no;
                        account_id = payment.account_id;
                    } else {
                        mPaymentEtDw.setText(payment.company);

                        bank_no = payment.bank_no;
                        bank_name = payment.bank_name;
                        mTvBank.setText(bank_name);
                        rece_cnaps = payment.rece_cnaps;
                        reg_no = payment.reg_no;
                        mTvAddr.setText(payment.addr);

                        urgent_flag = payment.urgent_flag;
                        if (payment.urgent_flag.equals("N")) {
                            mRbUrgent.check(R.id.payment_form_rb_urgent_false);
                        } else if (payment.urgent_flag.equals("Y")) {
                            mRbUrgent.check(R.id.payment_form_rb_urgent_true);
                        } else {
                            mRbUrgent.clearCheck();
                        }

                        personal_flag = payment.personal_flag;
                        if (payment.personal_flag.equals("1")) {
                            mRbPersonal.check(R.id.payment_form_rb_personal_false);
                        } else if (payment.personal_flag.equals("2")) {
                            mRbPersonal.check(R.id.payment_form_rb_personal_true);
                        } else {
                            mRbPersonal.clearCheck();
                        }
                    }
                    // These fields are set after changeLayout, whose clearing would otherwise wipe
                    // the restored amount and text.
                    mTvPayData.setText(payment.pay_data);
                    mPaymentEtAccount.setText(payment.code);
                    mPaymentEtTotal.setText(payment.money);
                    mPaymentEtContent.setText(payment.paymentcont);

                    PaymentFormBean.Data.PaymentBean.ContentBean contentBean = mPaymentFormBean.data.payment.content;

                    // Scene data is restored from the saved content; the purchase item is matched
                    // by name and the scenes by the SelectType that changeLayout just set.
                    if (mPayMentData.get(mPayMentPoi).name.equals("付供应商采购款")) {
                        good_id = Integer.parseInt(contentBean.coninfo.id);
                        buy_contract_no = contentBean.coninfo.buy_contract_no;
                        mTvBuyContractNo8.setText(buy_contract_no);
                        mTvOrderNo8.setText(contentBean.coninfo.order_no);
                        mTvBusinessEntity8.setText(contentBean.coninfo.business_entity);
                        mTvDealerName8.setText(contentBean.coninfo.dealer_name);
                        mTvSupplierName8.setText(contentBean.coninfo.supplier_name);
                        mTvGoodsNum8.setText(contentBean.coninfo.goods_num + "");
                        final_amount = contentBean.coninfo.final_amount;
                        mTvFinalAmount8.setText(baseCode + final_amount / 100);
                        good_list = contentBean.doArray8;
                        GoodsCarAdapter adapter = new GoodsCarAdapter(PaymentFormActivity.this, good_list);
                        mLvContent8.setAdapter(adapter);
                        Utils.setListViewHeightBasedOnChildren(mLvContent8);
                        adapter.notifyDataSetChanged();
                        mHsContent8.setVisibility(View.VISIBLE);
                    } else if (SelectType == 1) {
                        isSelectList = contentBean.doArray1;
                        if (isSelectList != null && isSelectList.size() > 0) {
                            showListLayout();
                        }
                    } else if (SelectType == 7) {
                        isSelectList = contentBean.doArray7;
                        if (isSelectList != null && isSelectList.size() > 0) {
                            showListLayout();
                        }
                    } else if (SelectType == 2) {
                        ChooseBuinessBean.DataBean.DataBeanX chooseBean = new ChooseBuinessBean.DataBean.DataBeanX();
                        // A contract bean is rebuilt from the saved content so the "-2" picker and
                        // commitData find a contract, and getContractnodetail refreshes
                        // getContractBean for coninfo.
                        chooseBean.id = Integer.parseInt(contentBean.coninfo.id);
                        chooseBean.contract_no = contentBean.contract_no;
                        isSelectList2.add(chooseBean);
                        if (isSelectList2.size() > 0) {
                            mTvContractNo2.setText(contentBean.contract_no);
                            getContractnodetail("2-1", "" + isSelectList2.get(0).id);
                        }

                        CheckOrderBean.DataBeanX.DataBean checkBean = new CheckOrderBean.DataBeanX.DataBean();
                        checkBean.id = Integer.parseInt(contentBean.tab.id);
                        checkBean.shippingorder_no = contentBean.tab.shippingorder_no;
                        isOrderSelectList.add(checkBean);
                        if (isOrderSelectList.size() > 0) {
                            mLayoutCustomsId.setVisibility(View.VISIBLE);
                            mHsContent2.setVisibility(View.VISIBLE);
                            mTvCustomsId.setText(isOrderSelectList.get(0).shippingorder_no);

                            // An OrderCarListBean is rebuilt from the saved tab and car rows so
                            // that setDoArray2EditChange, the watchers and getDoArray work as
                            // after a fresh getCarList.
                            orderCarListBean = new OrderCarListBean();
                            OrderCarListBean.DataBean dataBean = new OrderCarListBean.DataBean();

                            OrderCarListBean.DataBean.InfoBean infoBean = new OrderCarListBean.DataBean.InfoBean();
                            infoBean.id = Integer.parseInt(contentBean.tab.id);
                            infoBean.shippingorder_no = contentBean.tab.shippingorder_no;
                            infoBean.total_price = contentBean.tab.total_price;
                            infoBean.car_number = contentBean.tab.car_number;

                            OrderCarListBean.DataBean.InfoBean.MoneyTypeBean moneyTypeBean = new OrderCarListBean.DataBean.InfoBean.MoneyTypeBean();
                            moneyTypeBean.name = contentBean.tab.money_type.name;
                            moneyTypeBean.id = Integer.parseInt(contentBean.tab.money_type.id);
                            moneyTypeBean.code = contentBean.tab.money_type.code;
                            infoBean.money_type = moneyTypeBean;

                            infoBean.exchange_rate = contentBean.tab.exchange_rate;
                            infoBean.total = contentBean.tab.total;
                            infoBean.bond = contentBean.tab.bond;
                            dataBean.info = infoBean;

                            dataBean.car_list = contentBean.doArray2;
                            orderCarListBean.data = dataBean;
                            setDoArray2EditChange();
                        }
                    } else if (SelectType == 3) {
                        ChooseBuinessBean.DataBean.DataBeanX chooseBean = new ChooseBuinessBean.DataBean.DataBeanX();
                        chooseBean.id = Integer.parseInt(contentBean.coninfo.id);
                        chooseBean.contract_no = contentBean.contract_no;
                        isSelectList2.add(chooseBean);
                        if (isSelectList2.size() > 0) {
                            mTvContractNo3.setText(contentBean.contract_no);
                            getContractnodetail("3-1", "" + isSelectList2.get(0).id);
                        }
                        isCardSelectList = contentBean.doArray3;
                        if (isCardSelectList != null && isCardSelectList.size() > 0) {
                            showListLayout();
                        }
                    } else if (SelectType == 4) {
                        ChooseBuinessBean.DataBean.DataBeanX chooseBean = new ChooseBuinessBean.DataBean.DataBeanX();
                        chooseBean.id = Integer.parseInt(contentBean.coninfo.id);
                        chooseBean.contract_no = contentBean.contract_no;
                        isSelectList2.add(chooseBean);
                        if (isSelectList2.size() > 0) {
                            mTvContractNo4.setText(contentBean.contract_no);
                            getContractnodetail("4-1", "" + isSelectList2.get(0).id);
                        }
                        isCardSelectList = contentBean.doArray4;
                        if (isCardSelectList != null && isCardSelectList.size() > 0) {
                            showListLayout();
                        }
                    } else if (SelectType == 5) {
                        ChooseBuinessBean.DataBean.DataBeanX chooseBean = new ChooseBuinessBean.DataBean.DataBeanX();
                        chooseBean.id = Integer.parseInt(contentBean.coninfo.id);
                        chooseBean.contract_no = contentBean.contract_no;
                        isSelectList2.add(chooseBean);
                        if (isSelectList2.size() > 0) {
                            mTvContractNo5.setText(contentBean.contract_no);
                            getContractnodetail("5-1", "" + isSelectList2.get(0).id);
                        }
                        isOrdersSelectList = contentBean.doArray5;
                        if (isOrdersSelectList != null && isOrdersSelectList.size() > 0) {
                            showListLayout();
                        }
                    } else if (SelectType == 6) {
                        CheckUserBean.DataBeanX.DataBean chooseBean = new CheckUserBean.DataBeanX.DataBean();
                        // The customer bean is rebuilt from coninfo.data and enterprise_name,
                        // which is what the "6-2" picker and commitData read.
                        chooseBean.data = Integer.parseInt(contentBean.coninfo.data);
                        chooseBean.value = contentBean.enterprise_name;
                        isUserSelectList.add(chooseBean);
                        if (isUserSelectList.size() > 0) {
                            mTvValue.setText(isUserSelectList.get(0).value);
                        }
                        isSettleSelectList = contentBean.doArray6;
                        if (isSettleSelectList != null && isSettleSelectList.size() > 0) {
                            showListLayout();
                        }
                    }
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // Sends the ids of the chosen department, pay type and item; the positions must already be
        // valid, which the submit checks ensure for the type and item.
        map.put("dept_id", String.valueOf(mPaymentFormBean.data.dept.get(mDeptPoi).id));
        map.put("paytype_id", mPayTypeData.get(mPayTypePoi).id + "");
        map.put("payname", mPayMentData.get(mPayMentPoi).id + "");
        // Scene data is keyed by position: pay type 1 with items 0 to 6 for the seven scenes, and
        // pay type 2 for the purchase contract.
        if (mPayTypePoi == 1) {
            if (mPayMentPoi == 0) {
                //海运保险
                //doArray
                map.put("total", mTvDataPrice.getText().toString().replace(baseCode, ""));
                map.put("doArray", getDoArray());
            } else if (mPayMentPoi == 1) {
                //赎单办理
                if (isSelectList2.size() > 0 && isOrderSelectList.size() > 0) {
                    //coninfo
                    map.put("contract_no", isSelectList2.get(0).contract_no);
                    // This requires an order to be chosen as well as a contract; the branch is
                    // skipped when no order is chosen.
                    map.put("shippingorder_no", isOrderSelectList.get(0).shippingorder_no);

                    JSONObject coninfo = new JSONObject();
                    // coninfo copies the contract detail that the last getContractnodetail call
                    // stored.
                    coninfo.put("id", getContractBean.data.id + "");
                    coninfo.put("out_user_detail_id", getContractBean.data.out_user_detail_id);
                    coninfo.put("foreign_contract_no", getContractBean.data.foreign_contract_no);
                    coninfo.put("open_subject", getContractBean.data.open_subject);
                    coninfo.put("row_status", getContractBean.data.row_status);
                    coninfo.put("real_name", getContractBean.data.real_name);
                    map.put("coninfo", coninfo.toString());

                    //doArray
                    map.put("doArray", getDoArray());

                    //tab
                    JSONObject tab = new JSONObject();
                    // tab carries the order header plus the current rate fields and the displayed
                    // total without its prefix.
                    tab.put("id", orderCarListBean.data.info.id + "");
                    tab.put("shippingorder_no", orderCarListBean.data.info.shippingorder_no + "");
                    tab.put("total_price", orderCarListBean.data.info.total_price + "");
                    tab.put("car_number", orderCarListBean.data.info.car_number + "");

                    JSONObject money_type = new JSONObject();
                    money_type.put("id", orderCarListBean.data.info.money_type.id);
                    money_type.put("name", orderCarListBean.data.info.money_type.name);
                    money_type.put("code", orderCarListBean.data.info.money_type.code);
                    tab.put("money_type", money_type);
                    tab.put("exchange_rate", mEtExchangeRate.getText().toString());
                    tab.put("total", mTvTotal.getText().toString().replace(baseCode, ""));
                    tab.put("bond", mEtBond.getText().toString());
                    map.put("tab", tab.toString());
                }
            } else if (mPayMentPoi == 2) {
                //缴税付款
                if (isSelectList2.size() > 0) {
                    //contract_no
                    map.put("contract_no", isSelectList2.get(0).contract_no);
                    //customs_id
                    String customs_id = "";
                    for (int i = 0; i < isCardSelectList.size(); i++) {
                        customs_id += isCardSelectList.get(i).customs_id + ",";
                    }
                    // Ids are joined with commas and the trailing comma cut off, for example
                    // "a,b,". With no rows an empty string is sent.
                    map.put("customs_id", customs_id.isEmpty() ? "" : customs_id.substring(0, customs_id.length() - 1));

                    //coninfo
                    JSONObject coninfo = new JSONObject();
                    coninfo.put("id", getContractBean.data.id + "");
                    coninfo.put("out_user_detail_id", getContractBean.data.out_user_detail_id);
                    coninfo.put("foreign_contract_no", getContractBean.data.foreign_contract_no);
                    coninfo.put("open_subject", getContractBean.data.open_subject);
                    coninfo.put("row_status", getContractBean.data.row_status);
                    coninfo.put("real_name", getContractBean.data.real_name);
                    map.put("coninfo", coninfo.toString());

                    //doArray
                    map.put("doArray", getDoArray());
                    //tab
                    JSONObject tab = new JSONObject();
                    tab.put("car_n", mTvNumber3.getText().toString());
                    // Each tax column is summed over the customs rows and formatted through
                    // CenterUtils.Double2ToString.
                    double addedtax_n = 0, tariff_n = 0, excisetax_n = 0, other_n = 0;

                    for (int i = 0; i < isCardSelectList.size(); i++) {
                        addedtax_n += Double.parseDouble(isCardSelectList.get(i).addedtax);
                        tariff_n += Double.parseDouble(isCardSelectList.get(i).tariff);
                        excisetax_n += Double.parseDouble(isCardSelectList.get(i).excisetax);
                        other_n += Double.parseDouble(isCardSelectList.get(i).other);
                    }

                    tab.put("addedtax_n", CenterUtils.Double2ToString(addedtax_n + ""));

                    tab.put("tariff_n", CenterUtils.Double2ToString(tariff_n + ""));

                    tab.put("excisetax_n", CenterUtils.Double2ToString(excisetax_n + ""));

                    tab.put("other_n", CenterUtils.Double2ToString(other_n + ""));

                    // total_n is the header total, which changeTotal keeps equal to the sum of the
                    // rows' total fields.
                    tab.put("total_n", mTvTotal3.getText().toString().replace(baseCode, ""));

                    map.put("tab", tab.toString());
                }
            } else if (mPayMentPoi == 3) {
                //海关费用付款
                if (isSelectList2.size() > 0) {
                    //contract_no
                    map.put("contract_no", isSelectList2.get(0).contract_no);
                    //customs_id
                    String customs_id = "";
                    for (int i = 0; i < isCardSelectList.size(); i++) {
                        customs_id += isCardSelectList.get(i).customs_id + ",";
                    }
                    map.put("customs_id", customs_id.isEmpty() ? "" : customs_id.substring(0, customs_id.length() - 1));

                    //coninfo
                    JSONObject coninfo = new JSONObject();
                    coninfo.put("id", getContractBean.data.id + "");
                    coninfo.put("out_user_detail_id", getContractBean.data.out_user_detail_id);
                    coninfo.put("foreign_contract_no", getContractBean.data.foreign_contract_no);
                    coninfo.put("open_subject", getContractBean.data.open_subject);
                    coninfo.put("row_status", getContractBean.data.row_status);
                    coninfo.put("real_name", getContractBean.data.real_name);
                    map.put("coninfo", coninfo.toString());

                    //doArray
                    map.put("doArray", getDoArray());

                    //tab
                    JSONObject tab = new JSONObject();
                    tab.put("car_n", mTvNumber4.getText().toString());
                    // Scene 4 sums the bond, fine and customs_total columns instead of the tax
                    // columns.
                    double bond_n = 0, fine_n = 0, customs_total_n = 0;

                    for (int i = 0; i < isCardSelectList.size(); i++) {
                        bond_n += Double.parseDouble(isCardSelectList.get(i).bond);
                        fine_n += Double.parseDouble(isCardSelectList.get(i).fine);
                        customs_total_n += Double.parseDouble(isCardSelectList.get(i).customs_total);
                    }
                    tab.put("bond_n", CenterUtils.Double2ToString(bond_n + ""));
                    tab.put("fine_n", CenterUtils.Double2ToString(fine_n + ""));
                    tab.put("customs_total_n", CenterUtils.Double2ToString(customs_total_n + ""));
                    map.put("tab", tab.toString());
                }
            } else if (mPayMentPoi == 4) {
                //还抵汇付款
                if (isSelectList2.size() > 0) {
                    //contract_no
                    map.put("contract_no", isSelectList2.get(0).contract_no);
                    //shippingorder_no
                    String shippingorder_no = "";
                    // This joins the shipping order numbers of the selected order rows.
                    for (int i = 0; i < isOrdersSelectList.size(); i++) {
                        shippingorder_no += isOrdersSelectList.get(i).shippingorder_no + ",";
                    }
                    map.put("shippingorder_no", shippingorder_no.isEmpty() ? "" : shippingorder_no.substring(0, shippingorder_no.length() - 1));

                    //coninfo
                    JSONObject coninfo = new JSONObject();
                    coninfo.put("id", getContractBean.data.id + "");
                    coninfo.put("out_user_detail_id", getContractBean.data.out_user_detail_id);
                    coninfo.put("foreign_contract_no", getContractBean.data.foreign_contract_no);
                    coninfo.put("open_subject", getContractBean.data.open_subject);
                    coninfo.put("row_status", getContractBean.data.row_status);
                    coninfo.put("real_name", getContractBean.data.real_name);
                    map.put("coninfo", coninfo.toString());

                    //doArray
                    map.put("doArray", getDoArray());

                    //tab
                    JSONObject tab = new JSONObject();
                    // car_n is the summed car_number label; ship_n sums total_price and bill_n
                    // sums billing_money over the order rows.
                    tab.put("car_n", mTvCarNumber5.getText().toString());
                    double ship_n = 0, bill_n = 0;

                    for (int i = 0; i < isOrdersSelectList.size(); i++) {
                        ship_n += Double.parseDouble(isOrdersSelectList.get(i).total_price);
                        bill_n += Double.parseDouble(isOrdersSelectList.get(i).billing_money);
                    }

                    tab.put("ship_n", CenterUtils.Double2ToString(ship_n + ""));
                    tab.put("bill_n", CenterUtils.Double2ToString(bill_n + ""));

                    map.put("tab", tab.toString());
                }
            } else if (mPayMentPoi == 5) {
                //结算退款
                if (isUserSelectList.size() > 0) {
                    //enterprise_name
                    map.put("enterprise_name", isUserSelectList.get(0).value);
                    //customer_no
                    String customer_no = "";
                    for (int i = 0; i < isSettleSelectList.size(); i++) {
                        customer_no += isSettleSelectList.get(i).customer_no + ",";
                    }
                    map.put("customer_no", customer_no.isEmpty() ? "" : customer_no.substring(0, customer_no.length() - 1));

                    //coninfo
                    JSONObject coninfo = new JSONObject();
                    coninfo.put("data", isUserSelectList.get(0).data + "");
                    map.put("coninfo", coninfo.toString());

                    //doArray
                    map.put("doArray", getDoArray());

                    // tab
                    JSONObject tab = new JSONObject();
                    tab.put("car_n", isSettleSelectList.size());
                    double s_n = 0, y_n = 0, st_n = 0, yft_n = 0;

                    for (int i = 0; i < isSettleSelectList.size(); i++) {
                        s_n += Double.parseDouble(isSettleSelectList.get(i).receipt_total_money);
                        y_n += Double.parseDouble(isSettleSelectList.get(i).payment_total_money);
                        st_n += Double.parseDouble(isSettleSelectList.get(i).refund);
                        yft_n += Double.parseDouble(isSettleSelectList.get(i).refund_money);
                    }
                    tab.put("s_n", CenterUtils.Double2ToString(s_n + ""));
                    tab.put("y_n", CenterUtils.Double2ToString(y_n + ""));
                    tab.put("st_n", CenterUtils.Double2ToString(st_n + ""));
                    tab.put("yft_n", CenterUtils.Double2ToString(yft_n + ""));

                    map.put("tab", tab.toString());
                }
            } else if (mPayMentPoi == 6) {
                //业务退款
                map.put("doArray", getDoArray());
            }
        } else if (mPayTypePoi == 2) {
            // The purchase item is found by its id of 1 rather than by position, and only with a
            // chosen contract.
            if (mPayTypeData.get(mPayTypePoi).payselect.get(mPayMentPoi).id == 1 && good_id != -1) {
                //采购款支付
                map.put("buy_contract_no", buy_contract_no);
                JSONObject coninfo = new JSONObject();
                coninfo.put("id", good_id);
                coninfo.put("buy_contract_no", buy_contract_no);
                coninfo.put("business_entity", mTvBusinessEntity8.getText().toString());
                coninfo.put("dealer_name", mTvDealerName8.getText().toString());
                coninfo.put("order_no", mTvOrderNo8.getText().toString());
                coninfo.put("supplier_name", mTvSupplierName8.getText().toString());
                coninfo.put("goods_num", mTvGoodsNum8.getText().toString());
                coninfo.put("final_amount", final_amount);

                map.put("coninfo", coninfo.toString());

                //doArray
                map.put("doArray", getDoArray());
            }
        }

        String payment = mTvPayMent.getText().toString();
        // The internal item sends the picked company and its account; the others send typed name
        // and account, bank, branch, addr and the two flags.
        if (payment.equals("对内付款")) {
            map.put("company", mTvDw.getText().toString());
            map.put("rece_acnt_no", account_no);
            map.put("account_id", account_id);
        } else {
            map.put("bank_name", bank_name);
            map.put("bank_no", bank_no);
            map.put("rece_cnaps", rece_cnaps);
            map.put("reg_no", reg_no);
            map.put("addr", mTvAddr.getText().toString());
            map.put("urgent_flag", urgent_flag);
            map.put("personal_flag", personal_flag);
            map.put("company", mPaymentEtDw.getText().toString());
            map.put("code", mPaymentEtAccount.getText().toString());
        }

        map.put("money", mPaymentEtTotal.getText().toString());
        map.put("pay_data", mTvPayData.getText().toString());
        map.put("paymentcont", mPaymentEtContent.getText().toString());
        // The upload result, or the initial empty array when nothing was uploaded.
        map.put("attachment", String.valueOf(mPathJsonArray));
        map.put("action", "save");
        // A saved request is updated through "id"; a new one goes out with "flow_id" from the
        // intent's "id" extra.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }

        HttpUtils.doPost("https://oa-server.example/api/finance/paymentstart", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);
                toast("提交成功");
                // finish is called only here, so a failed save keeps the form open.
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {
                // After a failed save mImagePathes is handed to CenterUtils.addDefaultImage before
                // the user tries again.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    private String getDoArray() {
        // Builds the JSON rows with the same branching as commitData. When no branch matches, for
        // example pay type position 0, it returns null.
        String content = null;
        if (mPayTypePoi == 1) {
            if (mPayMentPoi == 0) {
                //海运保险
                JSONArray doArrays0 = new JSONArray();
                for (int i = 0; i < isSelectList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("id", isSelectList.get(i).id + "");
                    json.put("contract_no", isSelectList.get(i).contract_no);

                    JSONObject money_type = new JSONObject();
                    money_type.put("id", isSelectList.get(i).money_type.id);
                    money_type.put("name", isSelectList.get(i).money_type.name);
                    money_type.put("code", isSelectList.get(i).money_type.code);
                    json.put("money_type", money_type);

                    json.put("total_price", isSelectList.get(i).total_price);
                    json.put("car_number", isSelectList.get(i).car_number);
                    json.put("out_user_detail_id", isSelectList.get(i).out_user_detail_id);
                    json.put("create_time", isSelectList.get(i).create_time);
                    json.put("real_name", isSelectList.get(i).real_name);
                    json.put("is_check", isSelectList.get(i).is_check + "");
                    json.put("shipping_rate", isSelectList.get(i).shipping_rate);
                    json.put("exchange_rate", isSelectList.get(i).exchange_rate);
                    json.put("other_exchange_rate", isSelectList.get(i).other_exchange_rate);
                    json.put("shipping_insurance", isSelectList.get(i).shipping_insurance);

                    doArrays0.add(json);
                }
                content = doArrays0.toString();
            } else if (mPayMentPoi == 1) {
                JSONArray doArrays1 = new JSONArray();
                // Scene 2 sends the order's car list from orderCarListBean rather than a user
                // selection list.
                for (int i = 0; i < orderCarListBean.data.car_list.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("car_models_name", orderCarListBean.data.car_list.get(i).car_models_name);
                    json.put("money_type", orderCarListBean.data.car_list.get(i).money_type);
                    json.put("car_type", orderCarListBean.data.car_list.get(i).car_type);
                    json.put("money", orderCarListBean.data.car_list.get(i).money);
                    json.put("car_number", orderCarListBean.data.car_list.get(i).car_number);
                    doArrays1.add(json);
                }
                content = doArrays1.toString();
            } else if (mPayMentPoi == 2) {
                JSONArray doArrays2 = new JSONArray();
                // Scenes 3 and 4 send the same keys for each customs row; only their headers and
                // tabs differ.
                for (int i = 0; i < isCardSelectList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("tax_status", isCardSelectList.get(i).tax_status);//税金状态：0待缴税，1已缴税
                    json.put("customs_id", isCardSelectList.get(i).customs_id);//报关单编号
                    json.put("addedtax", isCardSelectList.get(i).addedtax);//增值税（元）
                    json.put("tariff", isCardSelectList.get(i).tariff);//关税（元）
                    json.put("excisetax", isCardSelectList.get(i).excisetax);//消费税（元）
                    json.put("num", isCardSelectList.get(i).num);//车辆数量（台）
                    json.put("customhouse_user_id", isCardSelectList.get(i).customhouse_user_id);//报关单位
                    json.put("customs_id_status", isCardSelectList.get(i).customs_id_status);
                    json.put("total", isCardSelectList.get(i).total);//清单总金额
                    json.put("money", isCardSelectList.get(i).money);//报关保证金（元）
                    json.put("real_name", isCardSelectList.get(i).real_name);//报关单位真实姓名
                    json.put("bond", isCardSelectList.get(i).bond);//保险费(元)
                    json.put("fine", isCardSelectList.get(i).fine);//罚款(元)
                    json.put("customs_total", isCardSelectList.get(i).customs_total);//海关费用合计（元）
                    json.put("other", isCardSelectList.get(i).other);//其他费(元)
                    doArrays2.add(json);
                }
                content = doArrays2.toString();
            } else if (mPayMentPoi == 3) {
                JSONArray doArrays3 = new JSONArray();
                for (int i = 0; i < isCardSelectList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("tax_status", isCardSelectList.get(i).tax_status);//税金状态：0待缴税，1已缴税
                    json.put("customs_id", isCardSelectList.get(i).customs_id);//报关单编号
                    json.put("addedtax", isCardSelectList.get(i).addedtax);//增值税（元）
                    json.put("tariff", isCardSelectList.get(i).tariff);//关税（元）
                    json.put("excisetax", isCardSelectList.get(i).excisetax);//消费税（元）
                    json.put("num", isCardSelectList.get(i).num);//车辆数量（台）
                    json.put("customhouse_user_id", isCardSelectList.get(i).customhouse_user_id);//报关单位
                    json.put("customs_id_status", isCardSelectList.get(i).customs_id_status);
                    json.put("total", isCardSelectList.get(i).total);//清单总金额
                    json.put("money", isCardSelectList.get(i).money);//报关保证金（元）
                    json.put("real_name", isCardSelectList.get(i).real_name);//报关单位真实姓名
                    json.put("bond", isCardSelectList.get(i).bond);//保险费(元)
                    json.put("fine", isCardSelectList.get(i).fine);//罚款(元)
                    json.put("customs_total", isCardSelectList.get(i).customs_total);//海关费用合计（元）
                    json.put("other", isCardSelectList.get(i).other);//其他费(元)
                    doArrays3.add(json);
                }
                content = doArrays3.toString();
            } else if (mPayMentPoi == 4) {
                JSONArray doArrays4 = new JSONArray();
                // Scene 5 rows carry their money type as a nested object of id, name and code.
                for (int i = 0; i < isOrdersSelectList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("id", isOrdersSelectList.get(i).id);//id
                    json.put("shippingorder_no", isOrdersSelectList.get(i).shippingorder_no);
                    json.put("total_price", isOrdersSelectList.get(i).total_price);
                    json.put("billing_money", isOrdersSelectList.get(i).billing_money);
                    json.put("car_number", isOrdersSelectList.get(i).car_number);
                    json.put("billing_start_time", isOrdersSelectList.get(i).billing_start_time);

                    JSONObject money_type = new JSONObject();
                    money_type.put("id", isOrdersSelectList.get(i).money_type.id);
                    money_type.put("name", isOrdersSelectList.get(i).money_type.name);
                    money_type.put("code", isOrdersSelectList.get(i).money_type.code);
                    json.put("money_type", money_type);
                    doArrays4.add(json);
                }
                content = doArrays4.toString();
            } else if (mPayMentPoi == 5) {
                JSONArray doArrays5 = new JSONArray();
                // Settlement rows also nest their money type; the refund fields match those summed
                // in commitData's tab.
                for (int i = 0; i < isSettleSelectList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("id", isSettleSelectList.get(i).id);
                    json.put("customer_no", isSettleSelectList.get(i).customer_no);
                    json.put("refund", isSettleSelectList.get(i).refund);
                    json.put("car_number", isSettleSelectList.get(i).car_number);
                    json.put("receipt_total_money", isSettleSelectList.get(i).receipt_total_money);
                    json.put("payment_total_money", isSettleSelectList.get(i).payment_total_money);
                    json.put("refund_money", isSettleSelectList.get(i).refund_money);

                    JSONObject money_type = new JSONObject();
                    money_type.put("id", isSettleSelectList.get(i).money_type.id);
                    money_type.put("name", isSettleSelectList.get(i).money_type.name);
                    money_type.put("code", isSettleSelectList.get(i).money_type.code);
                    json.put("money_type", money_type);
                    doArrays5.add(json);
                }
                content = doArrays5.toString();
            } else if (mPayMentPoi == 6) {
                JSONArray doArrays6 = new JSONArray();
                // Scene 7 rows use the same keys as scene 1.
                for (int i = 0; i < isSelectList.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("id", isSelectList.get(i).id + "");
                    json.put("contract_no", isSelectList.get(i).contract_no);

                    JSONObject money_type = new JSONObject();
                    money_type.put("id", isSelectList.get(i).money_type.id);
                    money_type.put("name", isSelectList.get(i).money_type.name);
                    money_type.put("code", isSelectList.get(i).money_type.code);
                    json.put("money_type", money_type);

                    json.put("total_price", isSelectList.get(i).total_price);
                    json.put("car_number", isSelectList.get(i).car_number);
                    json.put("out_user_detail_id", isSelectList.get(i).out_user_detail_id);
                    json.put("create_time", isSelectList.get(i).create_time);
                    json.put("real_name", isSelectList.get(i).real_name);
                    json.put("is_check", isSelectList.get(i).is_check + "");
                    json.put("shipping_rate", isSelectList.get(i).shipping_rate);
                    json.put("exchange_rate", isSelectList.get(i).exchange_rate);
                    json.put("other_exchange_rate", isSelectList.get(i).other_exchange_rate);
                    json.put("shipping_insurance", isSelectList.get(i).shipping_insurance);
                    doArrays6.add(json);
                }
                content = doArrays6.toString();
            }
        } else if (mPayTypePoi == 2) {
            if (mPayTypeData.get(mPayTypePoi).payselect.get(mPayMentPoi).id == 1) {
                //采购款支付
                JSONArray doArrays8 = new JSONArray();
                // Purchase rows send name, num, price and amount from good_list.
                for (int i = 0; i < good_list.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("name", good_list.get(i).name);//车型
                    json.put("num", good_list.get(i).num);//数量
                    json.put("price", good_list.get(i).price);//单价
                    json.put("amount", good_list.get(i).amount);//金额
                    doArrays8.add(json);
                }
                content = doArrays8.toString();
            }
        }
        return content;
    }

    /**
     * Removes the entry at the given position and puts the tile back when the list is empty or no
     * longer ends with it: eight photos with no tile drop to seven plus the tile. The same list
     * object stays in use, so notifying the adapter is enough.
     */
    public void mDelete(int id) {
        mImagePathes.remove(id);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }
        Utils.setGridViewHeight(mPaymentGv);
        mPaymentFormGvApater.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and filled only by the branch that launches a child
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Leaves without saving.
                finish();
                goBack();
                break;
            case R.id.payment_form_tv_dept:
                initDialog("请选择部门", mDeptData);
                break;
            case R.id.payment_form_tv_paytype:
                initDialog("请选择付款类型", mPayTypeStringData);
                break;
            case R.id.payment_form_tv_payment:
                // The item picker needs a chosen pay type, because its list comes from that type's
                // payselect.
                if (TextUtils.isEmpty(mTvPayType.getText().toString()) || mTvPayType.getText().toString().equals("请选择付款类型")) {
                    toast("请先选择付款类型");
                } else {
                    initDialog("请选择款项名目", mPayMentStringData);
                }
                break;
            case R.id.payment_tv_select1:
                // Scenes 1 and 7 pass the current rows and SelectType alone as the type;
                // setListItemView merges what comes back.
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isSelectList);
                intent.putExtra("type", "" + SelectType);
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select2_1:
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isSelectList2);
                // Contract pickers get SelectType plus "-1"; the "-2" pickers further down open
                // only after a contract or customer is chosen and also receive its id.
                intent.putExtra("type", SelectType + "-1");
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select2_2:
                if (isSelectList2 != null && isSelectList2.size() > 0) {
                    intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                    intent.putExtra("data", isOrderSelectList);
                    intent.putExtra("type", SelectType + "-2");
                    intent.putExtra("id", "" + isSelectList2.get(0).id);
                    startActivityForResult(intent, REQUEST_JION);
                } else {
                    toast("请先选择正确的销售协议合同号");
                }
                break;
            case R.id.payment_tv_select3_1:
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isSelectList2);
                intent.putExtra("type", SelectType + "-1");
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select3_2:
                if (isSelectList2 != null && isSelectList2.size() > 0) {
                    intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                    intent.putExtra("data", isCardSelectList);
                    intent.putExtra("type", SelectType + "-2");
                    intent.putExtra("id", "" + isSelectList2.get(0).id);
                    startActivityForResult(intent, REQUEST_JION);
                } else {
                    toast("请先选择正确的销售协议合同号");
                }
                break;
            case R.id.payment_tv_select4_1:
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isSelectList2);
                intent.putExtra("type", SelectType + "-1");
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select4_2:
                if (isSelectList2 != null && isSelectList2.size() > 0) {
                    intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                    intent.putExtra("data", isCardSelectList);
                    intent.putExtra("type", SelectType + "-2");
                    intent.putExtra("id", "" + isSelectList2.get(0).id);
                    startActivityForResult(intent, REQUEST_JION);
                } else {
                    toast("请先选择正确的销售协议合同号");
                }
                break;
            case R.id.payment_tv_select5_1:
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isSelectList2);
                intent.putExtra("type", SelectType + "-1");
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select5_2:
                if (isSelectList2 != null && isSelectList2.size() > 0) {
                    intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                    intent.putExtra("data", isOrdersSelectList);
                    intent.putExtra("type", SelectType + "-2");
                    intent.putExtra("id", "" + isSelectList2.get(0).id);
                    startActivityForResult(intent, REQUEST_JION);
                } else {
                    toast("请先选择正确的销售协议合同号");
                }
                break;
            case R.id.payment_tv_select6_1:
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isUserSelectList);
                intent.putExtra("type", SelectType + "-1");
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select6_2:
                if (isUserSelectList != null && isUserSelectList.size() > 0) {
                    intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                    intent.putExtra("data", isSettleSelectList);
                    intent.putExtra("type", SelectType + "-2");
                    intent.putExtra("id", "" + isUserSelectList.get(0).data);
                    startActivityForResult(intent, REQUEST_JION);

                } else {
                    toast("请先选择客户");
                }
                break;
            case R.id.payment_tv_select7:
                intent.setClass(PaymentFormActivity.this, ChooseBussinessActivty.class);
                intent.putExtra("data", isSelectList);
                intent.putExtra("type", "" + SelectType);
                startActivityForResult(intent, REQUEST_JION);
                break;
            case R.id.payment_tv_select8:
                // SelectNewType is set before launching so onActivityResult knows which list it is
                // receiving; good_id tells the picker the current contract.
                SelectNewType = "checkgood";
                intent.setClass(PaymentFormActivity.this, BusinessTypeActivty.class);
                intent.putExtra("type", SelectNewType);
                intent.putExtra("good_id", good_id);
                startActivityForResult(intent, REQUEST_NEW_SELECT);
                break;
            case R.id.payment_form_layout_dw:
                SelectNewType = "Internally";
                intent.setClass(PaymentFormActivity.this, BusinessTypeActivty.class);
                intent.putExtra("type", SelectNewType);
                // The company picker receives the current account number.
                intent.putExtra("rece_acnt_no", account_no);
                startActivityForResult(intent, REQUEST_NEW_SELECT);
                break;
            case R.id.payment_form_layout_bank:
                SelectNewType = "BankSelect";
                intent.setClass(PaymentFormActivity.this, BusinessTypeActivty.class);
                // The bank picker receives the current bank list.
                intent.putExtra("data", bank_list);
                intent.putExtra("type", SelectNewType);
                startActivityForResult(intent, REQUEST_NEW_SELECT);
                break;
            case R.id.payment_form_layout_addr:
                SelectNewType = "AddrSelect";
                intent.setClass(PaymentFormActivity.this, BusinessTypeActivty.class);
                intent.putExtra("type", SelectNewType);
                // The branch picker receives the current rece_cnaps.
                intent.putExtra("cnaps", rece_cnaps);
                startActivityForResult(intent, REQUEST_NEW_SELECT);
                break;
            case R.id.payment_form_layout_pay_data:
                // The date picker opens at the current date with " 00:00" appended, or at
                // Utils.getData() when no date is set.
                if (!TextUtils.isEmpty(mTvPayData.getText().toString())) {
                    takePicker.show(mTvPayData.getText().toString() + " 00:00");
                } else {
                    takePicker.show(Utils.getData());
                }
                break;
            default:
                break;
        }
    }
}
