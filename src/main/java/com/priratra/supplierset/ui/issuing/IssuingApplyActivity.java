/*
 * Loads one issuing application record from the server by the "id" intent extra, fills a long form
 * with it, lets the user edit or approve it, and posts the result back to the same detail endpoint
 * with save=yes. getDefaultData parses the response into bean, builds the label lists for six
 * single-choice pickers, copies the detail into fields and radio groups, and sets up the car list,
 * two image grids (scanning and attachment_protect) and the refuse-image grid. The chosen approval
 * node decides the branch: index 0 shows the pass layout and submits the full form, any other
 * index shows the refuse layout and submits only a comment and receivers. On submit the full-form
 * branch chains uploads: attachment_protect images, then scanning images, then commitData, each
 * step starting the next from its upload callback. Selection state lives in the *Poi index fields,
 * which point into bean's lists and stay -1 until chosen.
 */
package com.priratra.supplierset.ui.issuing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ContractFromGvAdapter;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.supplierset.adapter.IssuingAddAdapter;
import com.priratra.supplierset.adapter.IssuingButtonAdapter;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.IssuingApplyDetailBean;
import com.priratra.supplierset.bean.NodeStatusBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.FileUtils;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomOverDatePicker;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so the single onClick switch serves every plain tappable
 * TextView registered in setOnClick; the submit view, radio groups and grids get their own
 * listeners instead.
 */
public class IssuingApplyActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvName, mTvDept, mTvMoneyType, mTvTypeId, mTvAddInfo, mTvTotal;
    private EditText mEtForeignName, mEtForeignAddr, mEtForeignTel, mEtForeignFax, mEtForeignBankName, mEtForeignBankCode, mEtForeignBankAddr, mEtSwiftCode, mEtStartAddr, mEtCcic, mEtEffectively, mEtForeignContractNo;
    private TextView mTvEndAddr, mTvLastTime, mTvTrade, mTvCreditValidDate, mTvSignDay, mTvCreditValidPercent, mTvTotalType, mTvBrokers, mTvOpenSubject, mTvRefuseReceiver;
    /**
     * Built in initTime; the last-shipment and sign-day pickers write straight into their
     * TextViews, while the valid-date picker routes its date through getBankPercent first.
     */
    private CustomOverDatePicker LastTimeDatePicker, ValidDateDatePicker, SignDayDatePicker;
    private ListView mLvCarInfo, mLvButton;
    private GridViewForScrollView mGvScanning, mGvAttachment, mGvRefuseAttachment;
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private EditText mEtBillDay;
    private RadioGroup mRbConfirmBank, mRbPartialShipment, mRbTransShipment, mRbMiddleBank;
    private LinearLayout mLayoutThrough, mLayoutRefuse, mLayoutRefuseComment, mLayoutRefuseReceiver, mLayoutRefuseRemark, mLayoutRefuseAttachment;
    private TextView mTvThroughReceiver, mTvProcesser, mTvNodeType;
    private EditText mEtContract, mEtRefuseComment, mEtRefuseRemark, mEtMiddleBank, mEtMiddleBankSwiftCode, mEtConfirmBank, mEtConfirmBankSwiftCode;
    private ContractFromGvAdapter mScanningGvAdapter;
    /**
     * Grid position remembered while a storage permission request is pending, so
     * onRequestPermissionsResult can reopen the selector for the same tile; each of these three is
     * reset to 0 when the request is denied.
     */
    int selectScanningIndex = 0;
    private ContractFromGvAdapter mAttachmentGvAdapter;
    int selectAttachmentIndex = 0;
    int selectRefuseIndex = 0;
    private SignetuseGvAdapter adapter;
    /**
     * Request codes telling onRequestPermissionsResult which of the three grids asked for storage
     * and camera permission.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS_SCANNING = 11111;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS_ATTACHMENT = 22222;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS_REFUSE = 33333;
    /**
     * Parsed detail response from getDefaultData; commitData and the picker dialogs index its
     * lists with the *Poi fields, so none of them can run before the load succeeds.
     */
    private IssuingApplyDetailBean bean;
    /**
     * Prefix stripped from stored file paths before they are resent in the scanning and
     * attachment_protect payloads; replaced by detailBean.upload_base_url as soon as the detail
     * loads.
     */
    public String Image_Url = "http://files.example/";
    /**
     * Stays null until getDefaultData succeeds; the add-car tap in onClick does nothing while it
     * is null.
     */
    private List<CarInfoBean> carList;
    private ArrayList<BrandBean> brands;
    /**
     * Request codes for IssuingAddActivity: ADD appends the returned car, EDIT replaces the car at
     * the returned index.
     */
    public static final int CARINFO_ADD = 11;
    public static final int CARINFO_EDIT = 12;
    private Dialog mDialog, mDeptDialog;
    private String lastTime = null, signDay = null, validDate = null;
    /**
     * Position in the node status list; setApprovalView treats 0 as the pass choice and every
     * other position as refuse, and commitData sends the id and node_id found at this position.
     */
    private int mNodeTypepoi = 0;
    private List<NodeStatusBean> nodeStatusBeanList = new ArrayList<>();
    private DetailBean detailBean;
    /**
     * Receiver ids and names chosen in ChooseReceiverActivty for the pass branch; kept as the
     * trimmed strings from CenterUtils.deleteLastLength and resent to the picker so it can show
     * the current choice.
     */
    private String mThroughId = "", mThroughName = "";
    public static final int THROUGH_RECEIVRR = 31;//通过审批
    private String mRefuseId = "", mRefuseName = "";
    public static final int REFUSE_RECEIVRR = 32;//拒绝审批
    /**
     * Derived copy of the approval branch set only by setApprovalView: 0 submits the full form
     * with both upload chains, 1 submits only the refuse comment and receivers after uploading
     * refuse images.
     */
    private int mNodeType = 0;
    /**
     * Upper bound for the image selector: each grid asks for MAX_NUM minus its current list size,
     * and that size includes the placeholder tile, e.g. two chosen images plus the placeholder
     * give 3, so up to 6 more can be picked.
     */
    private int MAX_NUM = 9;
    /**
     * Contents of the scanning grid; the literal "image" entry is the add tile and is kept last
     * while the list holds fewer than 8 entries, newly picked local paths come first and stored
     * server paths follow them.
     */
    private ArrayList<String> ScanningPathes = new ArrayList<>();
    /**
     * Working copy used only by postDefaultScanning to split new local picks from stored server
     * files.
     */
    private ArrayList<String> mDefaultScanningPathes = new ArrayList<>();
    /**
     * Scratch list reused in two ways: onActivityResult keeps the previous real paths here while
     * merging a new selection, and the upload methods fill it with index strings.
     */
    private ArrayList<String> Scannings = new ArrayList<>();
    /**
     * Request codes for MultiImageSelectorActivity, one per grid, so onActivityResult knows which
     * list receives the "select_result" paths.
     */
    public final static int REQUEST_IMAGE = 21;
    public final static int REQUEST_ATTACHMENT = 22;
    public final static int REQUEST_REFUSE = 23;
    /**
     * Final "scanning" value sent by commitData: upload results from the server plus one
     * path/file_name/size object per stored file still in the grid.
     */
    private JSONArray mScanningJsonArray = new JSONArray();
    /**
     * Upload request body for scanning images, one object with base64 "data" and a ".jpg"
     * "file_name" per image.
     */
    private JSONArray mScanningArray = new JSONArray();
    /**
     * Scanning files already stored on the server for this record; the grid delete callback keeps
     * it aligned with the stored tail of ScanningPathes, and postDefaultScanning resends what
     * remains.
     */
    private ArrayList<AttachmentBean> scanning = new ArrayList<>();
    private ArrayList<String> AttachmentPathes = new ArrayList<>();
    private ArrayList<String> mDefaultAttachmentPathes = new ArrayList<>();
    private ArrayList<String> Attachments = new ArrayList<>();
    /**
     * Final "attachment_protect" value sent by commitData, assembled the same way as the scanning
     * payload.
     */
    private JSONArray mAttachmentJsonArray = new JSONArray();
    private JSONArray mAttachmentArray = new JSONArray();
    /**
     * Stored attachment_protect files from the detail; shares the same tail alignment rule with
     * AttachmentPathes as scanning does with ScanningPathes.
     */
    private ArrayList<AttachmentBean> attachment_protect = new ArrayList<>();
    /**
     * Contents of the refuse-image grid, with the same trailing "image" add tile convention as the
     * other grids.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Receives the server's upload results for refuse images in postImages before commitData runs.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Record id from the launching intent, sent with the load, percent and submit requests.
     */
    private String id = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_apply;
    }

    @Override
    protected void initView() {
        // Binds every widget used later; the listeners in setOnClick and the adapters in initData
        // assume these fields are already set.
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvName = find(TextView.class, R.id.issuing_apply_tv_title);
        mGvScanning = find(GridViewForScrollView.class, R.id.issuing_apply_gv_scanning);
        mTvDept = find(TextView.class, R.id.issuing_apply_tv_dept);
        mTvMoneyType = find(TextView.class, R.id.issuing_apply_tv_money_type);
        mTvTypeId = find(TextView.class, R.id.issuing_apply_tv_type_id);
        mTvAddInfo = find(TextView.class, R.id.issuing_apply_tv_add_info);
        mTvTotal = find(TextView.class, R.id.issuing_apply_tv_total);
        mTvEndAddr = find(TextView.class, R.id.issuing_apply_tv_end_addr);
        mTvLastTime = find(TextView.class, R.id.issuing_apply_tv_lasttime);
        mEtBillDay = find(EditText.class, R.id.issuing_apply_et_billday);
        mTvTrade = find(TextView.class, R.id.issuing_apply_tv_trade);
        mTvSignDay = find(TextView.class, R.id.issuing_apply_tv_signday);
        mEtForeignName = find(EditText.class, R.id.issuing_apply_et_foreign_name);
        mEtForeignAddr = find(EditText.class, R.id.issuing_apply_et_foreign_addr);
        mEtForeignTel = find(EditText.class, R.id.issuing_apply_et_foreign_tel);
        mEtForeignFax = find(EditText.class, R.id.issuing_apply_et_foreign_fax);
        mEtForeignBankName = find(EditText.class, R.id.issuing_apply_et_foreign_bank_name);
        mEtForeignBankCode = find(EditText.class, R.id.issuing_apply_et_foreign_bank_code);
        mEtForeignBankAddr = find(EditText.class, R.id.issuing_apply_et_foreign_bank_addr);
        mEtSwiftCode = find(EditText.class, R.id.issuing_apply_et_swiftcode);
        mEtStartAddr = find(EditText.class, R.id.issuing_apply_et_start_addr);
        mEtCcic = find(EditText.class, R.id.issuing_apply_et_ccic);
        mEtEffectively = find(EditText.class, R.id.issuing_apply_et_effectively);
        mEtContract = find(EditText.class, R.id.issuing_apply_et_contract);
        mLvCarInfo = find(ListView.class, R.id.issuing_apply_lv_car_info);
        mRbPartialShipment = find(RadioGroup.class, R.id.issuing_apply_rb_partial_shipment);
        mRbTransShipment = find(RadioGroup.class, R.id.issuing_apply_rb_transshipment);
        mTvProcesser = find(TextView.class, R.id.issuing_apply_tv_processer);
        mLvButton = find(ListView.class, R.id.issuing_apply_lv_button);
        mRbMiddleBank = find(RadioGroup.class, R.id.issuing_apply_rb_middle_bank);
        mRbConfirmBank = find(RadioGroup.class, R.id.issuing_apply_rb_confirm_bank);
        mEtMiddleBank = find(EditText.class, R.id.issuing_apply_et_middle_bank);
        mEtMiddleBankSwiftCode = find(EditText.class, R.id.issuing_apply_et_middle_bank_swift_code);
        mEtConfirmBank = find(EditText.class, R.id.issuing_apply_et_confirm_bank);
        mEtConfirmBankSwiftCode = find(EditText.class, R.id.issuing_apply_et_confirm_bank_swift_code);
        mTvCreditValidDate = find(TextView.class, R.id.issuing_apply_tv_credit_valid_date);
        mTvCreditValidPercent = find(TextView.class, R.id.issuing_apply_tv_credit_valid_percent);
        mTvTotalType = find(TextView.class, R.id.issuing_apply_tv_total_type);
        mTvNodeType = find(TextView.class, R.id.issuing_apply_tv_node_type);
        mLayoutThrough = find(LinearLayout.class, R.id.issuing_apply_layout_through);
        mTvBrokers = find(TextView.class, R.id.issuing_apply_tv_brokers);
        mTvOpenSubject = find(TextView.class, R.id.issuing_apply_tv_open_subject);
        mTvThroughReceiver = find(TextView.class, R.id.issuing_apply_tv_through_receiver);
        mLayoutRefuse = find(LinearLayout.class, R.id.issuing_apply_layout_refuse);
        mLayoutRefuseComment = find(LinearLayout.class, R.id.issuing_apply_layout_refuse_comment);
        mLayoutRefuseReceiver = find(LinearLayout.class, R.id.issuing_apply_layout_refuse_receiver);
        mLayoutRefuseRemark = find(LinearLayout.class, R.id.issuing_apply_layout_refuse_remark);
        mLayoutRefuseAttachment = find(LinearLayout.class, R.id.issuing_apply_layout_refuse_attachment);
        mEtRefuseComment = find(EditText.class, R.id.issuing_apply_et_refuse_comment);
        mTvRefuseReceiver = find(TextView.class, R.id.issuing_apply_tv_refuse_receiver);
        mEtRefuseRemark = find(EditText.class, R.id.issuing_apply_et_refuse_remark);
        mGvRefuseAttachment = find(GridViewForScrollView.class, R.id.issuing_apply_gv_refuse_attachment);
        mEtForeignContractNo = find(EditText.class, R.id.issuing_apply_et_foreign_contract_no);
        mGvAttachment = find(GridViewForScrollView.class, R.id.issuing_apply_gv_attachment_protect);
    }

    @Override
    protected void initData() {
        // Date pickers are created here, before any date tap can reach onClick and call show on
        // them.
        mBaseTvTitle.setText("开证申请");
        initTime();
        // Each upload grid starts as a single placeholder tile, so the first tap on it opens the
        // image selector; adapter type 0 is also used after a fresh local selection, while 1 is
        // used for lists rebuilt from stored files.
        ScanningPathes.add("image");
        mScanningGvAdapter = new ContractFromGvAdapter(this, ScanningPathes, 0);
        Utils.setGridViewHeight(mGvScanning);
        mGvScanning.setAdapter(mScanningGvAdapter);

        AttachmentPathes.add("image");
        mAttachmentGvAdapter = new ContractFromGvAdapter(this, AttachmentPathes, 0);
        Utils.setGridViewHeight(mGvAttachment);
        mGvAttachment.setAdapter(mAttachmentGvAdapter);
        // The id is read before getDefaultData, which sends it as the record key.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvMoneyType.setOnClickListener(this);
        mTvTypeId.setOnClickListener(this);
        mTvAddInfo.setOnClickListener(this);
        mTvEndAddr.setOnClickListener(this);
        mTvLastTime.setOnClickListener(this);
        mTvTrade.setOnClickListener(this);
        mTvSignDay.setOnClickListener(this);
        mTvBrokers.setOnClickListener(this);
        mTvOpenSubject.setOnClickListener(this);
        mTvCreditValidDate.setOnClickListener(this);
        mTvNodeType.setOnClickListener(this);
        mTvThroughReceiver.setOnClickListener(this);
        mTvRefuseReceiver.setOnClickListener(this);
        // Each radio listener maps the checked button to 1 for the true button and 2 for the false
        // button; clearCheck reports no checked id, which matches neither branch, so the stored
        // number keeps its previous value.
        mRbPartialShipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.issuing_apply_rb_partial_shipment_false) {
                    partial_shipment = 2;
                } else if (id == R.id.issuing_apply_rb_partial_shipment_true) {
                    partial_shipment = 1;
                }
            }
        });
        mRbMiddleBank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                int HosId = arg0.getCheckedRadioButtonId();
                if (HosId == R.id.issuing_apply_rb_middle_bank_false) {
                    middle_bank = 2;
                } else if (HosId == R.id.issuing_apply_rb_middle_bank_true) {
                    middle_bank = 1;
                }
            }
        });
        mRbConfirmBank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                int HosId = arg0.getCheckedRadioButtonId();
                if (HosId == R.id.issuing_apply_rb_confirm_bank_false) {
                    confirm_bank = 2;
                } else if (HosId == R.id.issuing_apply_rb_confirm_bank_true) {
                    confirm_bank = 1;
                }
            }
        });
        mRbTransShipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                int HosId = arg0.getCheckedRadioButtonId();
                if (HosId == R.id.issuing_apply_rb_transshipment_false) {
                    transshipment = 2;
                } else if (HosId == R.id.issuing_apply_rb_transshipment_true) {
                    transshipment = 1;
                }
            }
        });
        // Submit tap. With the pass branch selected, the checks run in a fixed order and only the
        // first failing one shows a toast, so the user fixes fields one at a time; the two date
        // fields are also rejected while they still show the date placeholder text.
        mTvProcesser.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                if (mNodeType == 0) {
                    if (TextUtils.isEmpty(mEtForeignName.getText().toString())) {
                        toast("请输入外方名称");
                    } else if (TextUtils.isEmpty(mEtForeignAddr.getText().toString())) {
                        toast("请输入外方地址");
                    } else if (TextUtils.isEmpty(mEtForeignBankName.getText().toString())) {
                        toast("请输入外方银行名称");
                    } else if (TextUtils.isEmpty(mEtForeignBankAddr.getText().toString())) {
                        toast("请输入外方银行地址");
                    } else if (TextUtils.isEmpty(mEtSwiftCode.getText().toString())) {
                        toast("请输入Swiftcode");
                    } else if (mMoneyTypePoi == -1) {
                        toast("请选择币种");
                    } else if (mTypeIdPoi == -1) {
                        toast("请选择信用证类型");
                    } else if (TextUtils.isEmpty(mEtStartAddr.getText().toString())) {
                        toast("请填写起运港");
                    } else if (mEndAddrPoi == -1) {
                        toast("请选择目的港");
                    } else if (TextUtils.isEmpty(mEtCcic.getText().toString())) {
                        toast("请输入质检所在地");
                    } else if (TextUtils.isEmpty(mTvLastTime.getText().toString()) || mTvLastTime.getText().toString().equals("请选择日期")) {
                        toast("请选择最迟装船期");
                    } else if (TextUtils.isEmpty(mEtBillDay.getText().toString())) {
                        toast("请输入押汇天数");
                    } else if (mTradePoi == -1) {
                        toast("请选择贸易术语");
                    } else if (TextUtils.isEmpty(mTvCreditValidDate.getText().toString()) || mTvCreditValidDate.getText().toString().equals("请选择日期")) {
                        toast("请选择效期截止日期");
                    } else if (TextUtils.isEmpty(mEtEffectively.getText().toString())) {
                        toast("请输入效地");
                    } else if (mBrokerPoi == -1) {
                        toast("请选择报关行");
                    } else if (mOpenSubjectPoi == -1) {
                        toast("请选择开证主体");
                    } else {
                        // Fields not checked above, such as tel, fax, bank code, contract numbers
                        // and the intermediary and confirming bank, are sent as typed, even when
                        // empty. The upload chain starts with attachment_protect: stored files
                        // present go through postDefaultAttachment, otherwise new local picks go
                        // through postAttachment, otherwise it moves straight to the scanning
                        // step.
                        mAttachmentJsonArray.clear();
                        // The list returned by CenterUtils.JudgeImages replaces AttachmentPathes
                        // and is what the size check and the upload loops then work from.
                        AttachmentPathes = CenterUtils.JudgeImages(AttachmentPathes);
                        if (attachment_protect.size() > 0) {
                            postDefaultAttachment();
                        } else {
                            if (AttachmentPathes.size() > 0) {
                                postAttachment();
                            } else {
                                SecondImageCommit();
                            }
                        }
                    }
                } else {
                    // Refuse branch: only the refuse grid is uploaded, and commitData runs
                    // directly when nothing is left to upload.
                    mPathJsonArray.clear();
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        commitData();
                    }
                }
            }
        });

        // On API 23 and later only the storage permission is checked; when it is missing the
        // tapped position is saved and storage plus camera are requested under this grid's code,
        // and the selector opens later from onRequestPermissionsResult. Older versions open the
        // selector directly.
        mGvScanning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Build.VERSION.SDK_INT >= 23) {  //所有6.0以上的权限判断放在这句里面
                    int hasReadContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        selectScanningIndex = i;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS_SCANNING);
                        return;
                    } else {
                        beginScanning(i);
                    }
                } else {
                    beginScanning(i);
                }
            }
        });
        // Same permission flow as the scanning grid, saving the position in selectAttachmentIndex
        // and using the attachment request code.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Build.VERSION.SDK_INT >= 23) {  //所有6.0以上的权限判断放在这句里面
                    int hasReadContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        selectAttachmentIndex = i;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS_ATTACHMENT);
                        return;
                    } else {
                        beginAttachment(i);
                    }
                } else {
                    beginAttachment(i);
                }
            }
        });
        // Same permission flow for the refuse grid, saving the position in selectRefuseIndex and
        // using the refuse request code.
        mGvRefuseAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Build.VERSION.SDK_INT >= 23) {  //所有6.0以上的权限判断放在这句里面
                    int hasReadContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        selectRefuseIndex = i;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS_REFUSE);
                        return;
                    } else {
                        beginRefuse(i);
                    }
                } else {
                    beginRefuse(i);
                }
            }
        });
    }

    /**
     * Opens the multi-image selector only when the tapped tile is the placeholder; tapping an
     * existing image does nothing here. The picks come back in onActivityResult under
     * REQUEST_IMAGE.
     */
    private void beginScanning(int index) {
        if (ScanningPathes.get(index).equals("image")) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // Remaining capacity counts the placeholder tile too, so with one picked image plus
            // the placeholder the selector allows MAX_NUM minus 2 more.
            intent.putExtra("max_select_count", MAX_NUM - ScanningPathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /**
     * Same as beginScanning for the attachment_protect grid, returning under REQUEST_ATTACHMENT.
     */
    private void beginAttachment(int index) {
        if (AttachmentPathes.get(index).equals("image")) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", MAX_NUM - AttachmentPathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_ATTACHMENT);
        }
    }

    /**
     * Same as beginScanning for the refuse grid, returning under REQUEST_REFUSE.
     */
    private void beginRefuse(int index) {
        if (mImagePathes.get(index).equals("image")) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", MAX_NUM - mImagePathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_REFUSE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS_SCANNING) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginScanning(selectScanningIndex);
            } else {//授权失败
                selectScanningIndex = 0;
                toast("用户拒绝了读取相册的权限申请");
            }
        } else if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS_ATTACHMENT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginAttachment(selectAttachmentIndex);
            } else {//授权失败
                selectAttachmentIndex = 0;
                toast("用户拒绝了读取相册的权限申请");
            }
        } else if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS_REFUSE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginRefuse(selectRefuseIndex);
            } else {//授权失败
                selectRefuseIndex = 0;
                toast("用户拒绝了读取相册的权限申请");
            }
        }
    }

    /**
     * Second step of the full-form upload chain, run after the attachment step finishes. It clears
     * the scanning payload first so repeated submits do not pile up old entries, then takes the
     * same three-way branch: stored files, new picks only, or nothing left to upload.
     */
    private void SecondImageCommit() {
        mScanningJsonArray.clear();
        ScanningPathes = CenterUtils.JudgeImages(ScanningPathes);
        if (scanning.size() > 0) {
            postDefaultScanning();
        } else {
            if (ScanningPathes.size() > 0) {
                postScanning();
            } else {
                commitData();
            }
        }
    }


    /**
     * For each refuse path, a downscaled bitmap from BitMapInfo is saved under the file's base
     * name and base64-encoded into the upload body; e.g. a path ending in "/a.png" gives the base
     * name "a" and the file_name "a.jpg". A path with no dot after its last slash makes the
     * substring call throw.
     */
    private void postImages() {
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
                // Holds index strings only; the uploaded paths come back through the callback, not
                // from this list.
                paths.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mJsonArray.add(mJson);
            }
            // The result handler is registered right after the upload call starts; the chain
            // continues to commitData only when the returned array is non-empty, so an empty
            // result stops the submit at this step.
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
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

    /**
     * Same encoding loop as postImages over ScanningPathes; this path runs only when the record
     * has no stored scanning files, and its results become the whole scanning payload before
     * commitData.
     */
    private void postScanning() {
        try {
            Scannings = new ArrayList<>();
            if (mScanningArray != null) {
                mScanningArray.clear();
            }
            for (int i = 0; i < ScanningPathes.size(); i++) {
                String imgPath = ScanningPathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                Scannings.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mScanningArray.add(mJson);
            }
            CenterUtils.uploadFile(this, getUid(), mScanningArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mScanningJsonArray = arrays;
                        commitData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encoding loop over AttachmentPathes for records with no stored attachment_protect
     * files; on a non-empty result it stores the payload and continues with SecondImageCommit
     * rather than submitting.
     */
    private void postAttachment() {
        try {
            Attachments = new ArrayList<>();
            if (mAttachmentArray != null) {
                mAttachmentArray.clear();
            }
            for (int i = 0; i < AttachmentPathes.size(); i++) {
                String imgPath = AttachmentPathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                Attachments.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mAttachmentArray.add(mJson);
            }
            CenterUtils.uploadFile(this, getUid(), mAttachmentArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mAttachmentJsonArray = arrays;
                        SecondImageCommit();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the grid list and removes its last scanning.size() entries, which are the stored
     * server files because new picks are always placed before them; e.g. [n1, n2, s1, s2] with two
     * stored files removes positions 3 and 2 and leaves [n1, n2] to upload.
     */
    private void postDefaultScanning() {
        mDefaultScanningPathes.clear();
        mDefaultScanningPathes.addAll(ScanningPathes);
        int length = mDefaultScanningPathes.size();
        for (int i = 0; i < scanning.size(); i++) {
            mDefaultScanningPathes.remove(length - (i + 1));
        }
        if (mDefaultScanningPathes.size() > 0) {
            try {
                Scannings = new ArrayList<>();
                if (mScanningArray != null) {
                    mScanningArray.clear();
                }
                for (int i = 0; i < mDefaultScanningPathes.size(); i++) {
                    String imgPath = mDefaultScanningPathes.get(i);
                    Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                    String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                    FileUtils.saveBitmap(bm, "" + newStr);
                    Scannings.add("" + i);
                    JSONObject mJson = new JSONObject();
                    mJson.put("data", AppUtil.bitmapToBase64(bm));
                    mJson.put("file_name", newStr + ".jpg");
                    mScanningArray.add(mJson);
                }
                CenterUtils.uploadFile(this, getUid(), mScanningArray);
                CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                    @Override
                    public void result(JSONArray arrays) {
                        // After the new images upload, each remaining stored file is appended as a
                        // path with Image_Url stripped, plus its file_name and size, so the server
                        // gets both new and kept files in one array.
                        if (arrays.size() > 0) {
                            mScanningJsonArray = arrays;
                            for (int i = 0; i < scanning.size(); i++) {
                                JSONObject mPathJson = new JSONObject();
                                mPathJson.put("path", scanning.get(i).getPath().replace(Image_Url, ""));
                                mPathJson.put("file_name", scanning.get(i).getFile_name());
                                mPathJson.put("size", scanning.get(i).getSize());
                                mScanningJsonArray.add(mPathJson);
                            }
                            commitData();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // No new picks: the payload is only the stored files, and the submit goes on without
            // any upload.
            for (int i = 0; i < scanning.size(); i++) {
                JSONObject mPathJson = new JSONObject();
                mPathJson.put("path", scanning.get(i).getPath().replace(Image_Url, ""));
                mPathJson.put("file_name", scanning.get(i).getFile_name());
                mPathJson.put("size", scanning.get(i).getSize());
                mScanningJsonArray.add(mPathJson);
            }
            commitData();
        }
    }

    /**
     * Same split as postDefaultScanning, for the attachment_protect grid and attachment_protect
     * list.
     */
    private void postDefaultAttachment() {
        mDefaultAttachmentPathes.clear();
        mDefaultAttachmentPathes.addAll(AttachmentPathes);
        int length = mDefaultAttachmentPathes.size();
        for (int i = 0; i < attachment_protect.size(); i++) {
            mDefaultAttachmentPathes.remove(length - (i + 1));
        }
        if (mDefaultAttachmentPathes.size() > 0) {
            try {
                Attachments = new ArrayList<>();
                if (mAttachmentArray != null) {
                    mAttachmentArray.clear();
                }
                for (int i = 0; i < mDefaultAttachmentPathes.size(); i++) {
                    String imgPath = mDefaultAttachmentPathes.get(i);
                    Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                    String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                    FileUtils.saveBitmap(bm, "" + newStr);
                    Attachments.add("" + i);
                    JSONObject mJson = new JSONObject();
                    mJson.put("data", AppUtil.bitmapToBase64(bm));
                    mJson.put("file_name", newStr + ".jpg");
                    mAttachmentArray.add(mJson);
                }
                CenterUtils.uploadFile(this, getUid(), mAttachmentArray);
                CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                    @Override
                    public void result(JSONArray arrays) {
                        // Kept files are appended after the new upload results, then the chain
                        // moves on to the scanning step.
                        if (arrays.size() > 0) {
                            mAttachmentJsonArray = arrays;
                            for (int i = 0; i < attachment_protect.size(); i++) {
                                JSONObject mPathJson = new JSONObject();
                                mPathJson.put("path", attachment_protect.get(i).getPath().replace(Image_Url, ""));
                                mPathJson.put("file_name", attachment_protect.get(i).getFile_name());
                                mPathJson.put("size", attachment_protect.get(i).getSize());
                                mAttachmentJsonArray.add(mPathJson);
                            }
                            SecondImageCommit();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // No new attachment picks: only stored files are sent, and SecondImageCommit runs
            // straight away.
            for (int i = 0; i < attachment_protect.size(); i++) {
                JSONObject mPathJson = new JSONObject();
                mPathJson.put("path", attachment_protect.get(i).getPath().replace(Image_Url, ""));
                mPathJson.put("file_name", attachment_protect.get(i).getFile_name());
                mPathJson.put("size", attachment_protect.get(i).getSize());
                mAttachmentJsonArray.add(mPathJson);
            }
            SecondImageCommit();
        }
    }

    @Override
    public void onClick(View v) {
        // The three date labels are read before the switch so each date case can seed its picker
        // with the currently shown day.
        lastTime = mTvLastTime.getText().toString();
        signDay = mTvSignDay.getText().toString();
        validDate = mTvCreditValidDate.getText().toString();
        switch (v.getId()) {
            case R.id.base_iv_back:
                this.finish();
                goBack();
                break;
            case R.id.issuing_apply_tv_money_type:
                initDialog("请选择币种", mMoneyTypes);
                break;
            case R.id.issuing_apply_tv_type_id:
                initDialog("请选择信用证类型", mTypeIds);
                break;
            case R.id.issuing_apply_tv_add_info:
                // Needs carList from the loaded detail; the new car gets the next index,
                // carList.size(), and comes back through CARINFO_ADD.
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IssuingAddActivity.class);
                if (carList == null) {
                    break;
                }
                intent.putExtra("brands", brands);
                intent.putExtra("index", carList.size());
                startActivityForResult(intent, CARINFO_ADD);
                goTo();
                break;
            case R.id.issuing_apply_tv_end_addr:
                initDialog("请选择目的港", mEndAddrs);
                break;
            case R.id.issuing_apply_tv_lasttime:
                // The picker is seeded with the shown day plus " 00:00", matching the date-time
                // form of the bounds given in initTime; an empty label or the date placeholder
                // falls back to Utils.getData().
                String time1 = lastTime + " 00:00";
                if (TextUtils.isEmpty(lastTime) || lastTime.equals("请选择日期")) {
                    time1 = Utils.getData();
                }
                LastTimeDatePicker.show(time1);
                break;
            case R.id.issuing_apply_tv_trade:
                initDialog("请选择术语", mTrades);
                break;
            case R.id.issuing_apply_tv_credit_valid_date:
                String time3 = validDate + " 00:00";
                if (TextUtils.isEmpty(validDate) || validDate.equals("请选择日期")) {
                    time3 = Utils.getData();
                }
                ValidDateDatePicker.show(time3);
                break;
            case R.id.issuing_apply_tv_signday:
                String time2 = signDay + " 00:00";
                if (TextUtils.isEmpty(signDay) || signDay.equals("请选择日期")) {
                    time2 = Utils.getData();
                }
                SignDayDatePicker.show(time2);
                break;
            case R.id.issuing_apply_tv_node_type:
                // Approval choice uses its own dialog because its items come from NodeStatusBean
                // names and its picker starts at the current mNodeTypepoi.
                initLcDialog("请选择审批操作", nodeStatusBeanList);
                break;
            case R.id.issuing_apply_tv_brokers:
                initDialog("请选择报关行", mBrokers);
                break;
            case R.id.issuing_apply_tv_open_subject:
                initDialog("请选择开证主体", mOpenSubjects);
                break;
            case R.id.issuing_apply_tv_through_receiver:
                // Current ids and names are passed so the receiver picker can start from the
                // existing choice; the result comes back under THROUGH_RECEIVRR.
                Intent through_intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                through_intent.putExtra("ids", mThroughId);
                through_intent.putExtra("names", mThroughName);
                startActivityForResult(through_intent, THROUGH_RECEIVRR);
                goTo();
                break;
            case R.id.issuing_apply_tv_refuse_receiver:
                // Refuse receivers are chosen separately and come back under REFUSE_RECEIVRR into
                // mRefuseId and mRefuseName.
                Intent refuse_intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                refuse_intent.putExtra("ids", mRefuseId);
                refuse_intent.putExtra("names", mRefuseName);
                startActivityForResult(refuse_intent, REFUSE_RECEIVRR);
                goTo();
                break;
            default:
                break;

        }
    }

    /**
     * Full-screen picker over the node status names. Scrolling updates mNodeTypepoi through
     * AppUtil.getNodeStatusIndex, and confirming then copies that name into the label and switches
     * layouts through setApprovalView.
     */
    private void initLcDialog(final String title, List<NodeStatusBean> list) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择审批操作")) {
                    mTvNodeType.setText(nodeStatusBeanList.get(mNodeTypepoi).name);
                    setApprovalView();
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // With an empty list the picker gets no data and the select listener has nothing to
        // report.
        if (list.size() > 0) {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                data.add(list.get(i).name);
            }
            // Only the approval title starts the picker at a saved position; any other title would
            // start it with the picker's default.
            if (title.equals("请选择审批操作")) {
                mType.setData(data, mNodeTypepoi);
            } else {
                mType.setData(data);
            }
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择审批操作")) {
                    mNodeTypepoi = AppUtil.getNodeStatusIndex(nodeStatusBeanList, text);
                }
            }
        });
    }


    /**
     * Builds the submit form. node_status_id and node_id come from bean.data.node_status at
     * mNodeTypepoi, which is the same list getDefaultData stored in nodeStatusBeanList.
     */
    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("node_status_id", "" + bean.data.node_status.get(mNodeTypepoi).id);
        map.put("node_id", "" + bean.data.node_status.get(mNodeTypepoi).node_id);
        if (mNodeType == 0) {
            // A trailing placeholder is put back on both upload lists when they hold fewer than 8
            // entries, the same limit used wherever these lists are rebuilt.
            if (ScanningPathes.size() < 8) {
                ScanningPathes.add("image");
            }
            if (AttachmentPathes.size() < 8) {
                AttachmentPathes.add("image");
            }
            // Picker indexes are turned into server values here; type, money type, trade and
            // broker send ids, while end_addr and open_subject send names. Each index must be a
            // valid position, which the submit validation checks by rejecting -1.
            map.put("type_id", "" + bean.data.type_list.get(mTypeIdPoi).id);
            map.put("ccic", mEtCcic.getText().toString());
            map.put("partial_shipment", "" + partial_shipment);
            map.put("transshipment", "" + transshipment);
            map.put("foreign_name", mEtForeignName.getText().toString());
            map.put("foreign_addr", mEtForeignAddr.getText().toString());
            map.put("foreign_tel", mEtForeignTel.getText().toString());
            map.put("foreign_fax", mEtForeignFax.getText().toString());
            map.put("foreign_bank_code", mEtForeignBankCode.getText().toString());
            map.put("foreign_bank_name", mEtForeignBankName.getText().toString());
            map.put("foreign_bank_addr", mEtForeignBankAddr.getText().toString());
            // Car rows are sent as one JSON string built from carList.
            map.put("doArray2", getDoArray());
            map.put("swiftcode", mEtSwiftCode.getText().toString());
            map.put("middle_bank", mEtMiddleBank.getText().toString());
            map.put("middle_bank_swift_code", mEtMiddleBankSwiftCode.getText().toString());
            // Radio values are 1 for yes and 2 for no; if the user never touches a group, the
            // loaded value is sent, or 0 and -1 when the detail had none.
            map.put("middle_bank_int", "" + middle_bank);
            map.put("confirm_bank", mEtConfirmBank.getText().toString());
            map.put("confirm_bank_swift_code", mEtConfirmBankSwiftCode.getText().toString());
            map.put("confirm_bank_int", "" + confirm_bank);
            map.put("money_type", "" + bean.data.money_type.get(mMoneyTypePoi).id);
            map.put("start_addr", mEtStartAddr.getText().toString());
            map.put("end_addr", "" + bean.data.port.get(mEndAddrPoi).name);
            map.put("lasttime", mTvLastTime.getText().toString());
            map.put("billday", mEtBillDay.getText().toString());
            map.put("trade", "" + bean.data.trade_select.get(mTradePoi).id);
            map.put("effectively", mEtEffectively.getText().toString());
            map.put("foreign_contract_no", mEtForeignContractNo.getText().toString());
            // Both image payloads are sent as JSON text; when a chain step was skipped the array
            // stays as last cleared.
            map.put("attachment_protect", String.valueOf(mAttachmentJsonArray));
            map.put("scanning", String.valueOf(mScanningJsonArray));
            map.put("contract", mEtContract.getText().toString());
            map.put("signday", mTvSignDay.getText().toString());
            map.put("credit_valid_date", mTvCreditValidDate.getText().toString());
            map.put("customs_brokers", "" + bean.data.user.get(mBrokerPoi).id);
            map.put("open_subject", "" + bean.data.open_subject.get(mOpenSubjectPoi).name);
            map.put("receiver", mThroughId);
            map.put("receiver_name", mThroughName);
        } else if (mNodeType == 1) {
            map.put("comment", mEtRefuseComment.getText().toString());
            map.put("receiver", mRefuseId);
            map.put("receiver_name", mRefuseName);
        }
        // The same detail endpoint serves the load in getDefaultData; only this request adds
        // save=yes.
        map.put("save", "yes");
        HttpUtils.doPost("http://server.example/api/certifybook/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Asks the server for the credit percent for the chosen end date; the date label is written
     * only on success, so a failed request keeps the previous date shown.
     */
    private void getBankPercent(String time) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("end_date", time);
        HttpUtils.doPost("http://server.example/api/certifybook/getcreditvalidpercent", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                JSONObject json = JSON.parseObject(data);
                // Reads data.percent from the response and shows it with a "%" suffix.
                mTvCreditValidPercent.setText(json.getJSONObject("data").getString("percent") + "%");
                mTvCreditValidDate.setText(time);
                mTvCreditValidDate.setTextColor(Color.parseColor("#FF000000"));
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Loads the record and fills the form. Each picker label list is built only when its server
     * list is non-empty; otherwise it stays null and initDialog returns without opening that
     * picker.
     */
    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("http://server.example/api/certifybook/detail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Gson maps the response into IssuingApplyDetailBean; every later bean.data access
                // assumes the lists are present.
                bean = new Gson().fromJson(data, IssuingApplyDetailBean.class);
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
                // brands is passed to IssuingAddActivity and the car adapter for picking and
                // showing car brands.
                brands = new ArrayList<>();
                brands.addAll(bean.data.brand);

                detailBean = bean.data.detail;
                // The title gains a dash and the enterprise name only when the name is non-empty;
                // the department label shows the raw name either way.
                enterprise_name = detailBean.enterprise_name;
                if (!TextUtils.isEmpty(enterprise_name)) {
                    enterprise_name = "-" + enterprise_name;
                }
                mTvName.setText("开证申请" + enterprise_name);
                mTvDept.setText(detailBean.enterprise_name);
                mEtForeignName.setText(detailBean.foreign_name);
                mEtForeignAddr.setText(detailBean.foreign_addr);
                mEtForeignTel.setText(detailBean.foreign_tel);
                mEtForeignFax.setText(detailBean.foreign_fax);
                mEtForeignBankName.setText(detailBean.foreign_bank_name);
                mEtForeignBankCode.setText(detailBean.foreign_bank_code);
                mEtForeignBankAddr.setText(detailBean.foreign_bank_addr);
                mEtSwiftCode.setText(detailBean.swiftcode);
                mEtMiddleBank.setText(detailBean.middle_bank);
                mEtMiddleBankSwiftCode.setText(detailBean.middle_bank_swift_code);
                // Radio values are copied before changeSelect runs below, which checks the
                // matching buttons.
                middle_bank = detailBean.middle_bank_int;
                mEtConfirmBank.setText(detailBean.confirm_bank);
                mEtConfirmBankSwiftCode.setText(detailBean.confirm_bank_swift_code);
                confirm_bank = detailBean.confirm_bank_int;
                // The money type index is found by matching the name of detailBean.do_money_type;
                // its code is shown next to the total and must be set before setCarInfoListShow,
                // because the car adapter receives money_type when it is built.
                mMoneyTypePoi = AppUtil.getMoneyTypeIndex(bean.data.money_type, detailBean.do_money_type.name);
                money_type = bean.data.money_type.get(mMoneyTypePoi).code;
                mTvTotalType.setText(money_type);
                mTvTotalType.setTextColor(Color.parseColor("#FF000000"));


                mTvMoneyType.setText(bean.data.money_type.get(mMoneyTypePoi).name);
                mTvMoneyType.setTextColor(Color.parseColor("#FF000000"));
                // A type_id of 0 counts as unset, leaving mTypeIdPoi at -1 so submit validation
                // asks for one.
                if (detailBean.type_id != 0) {
                    mTypeIdPoi = AppUtil.getTypeIdId(bean.data.type_list, detailBean.type_id);
                    mTvTypeId.setText(bean.data.type_list.get(mTypeIdPoi).name);
                    mTvTypeId.setTextColor(Color.parseColor("#FF000000"));
                }
                // car_info and car_info2 are merged into one editable list, car_info first.
                carList = new ArrayList<>();
                if (bean.data.car_info.size() > 0) {
                    carList.addAll(bean.data.car_info);
                }
                if (bean.data.car_info2.size() > 0) {
                    carList.addAll(bean.data.car_info2);
                }
                setCarInfoListShow();
                mTvTotal.setTextColor(Color.parseColor("#FF000000"));
                mEtStartAddr.setText(detailBean.start_addr);
                // End port, trade, broker and open subject are resolved only when the detail has a
                // value; trade and customs_brokers are numeric strings, and Integer.parseInt
                // throws on anything else.
                if (!TextUtils.isEmpty(detailBean.end_addr)) {
                    mEndAddrPoi = AppUtil.getEndAddrIndex(bean.data.port, detailBean.end_addr);
                    mTvEndAddr.setText(bean.data.port.get(mEndAddrPoi).name);
                    mTvEndAddr.setTextColor(Color.parseColor("#FF000000"));
                }
                mEtCcic.setText(detailBean.ccic);
                // Setting these before changeSelect means the radio listeners fired by check()
                // write the same values back.
                partial_shipment = detailBean.partial_shipment;
                transshipment = detailBean.transshipment;
                changeSelect();
                mTvLastTime.setText(detailBean.lasttime);
                mTvLastTime.setTextColor(Color.parseColor("#FF000000"));
                // billday is shown as text; the submit check only tests that the field is
                // non-empty.
                mEtBillDay.setText("" + detailBean.billday);
                if (!TextUtils.isEmpty(detailBean.trade)) {
                    mTradePoi = AppUtil.getTradeId(bean.data.trade_select, Integer.parseInt(detailBean.trade));
                    mTvTrade.setText(bean.data.trade_select.get(mTradePoi).name);
                    mTvTrade.setTextColor(Color.parseColor("#FF000000"));
                }

                mEtEffectively.setText(detailBean.effectively);
                mTvCreditValidDate.setText(detailBean.credit_valid_date);
                mTvCreditValidDate.setTextColor(Color.parseColor("#FF000000"));
                mTvCreditValidPercent.setText(detailBean.credit_valid_percent + "%");
                mTvCreditValidPercent.setTextColor(Color.parseColor("#FF000000"));
                mEtForeignContractNo.setText(detailBean.foreign_contract_no);
                mEtForeignContractNo.setTextColor(Color.parseColor("#FF000000"));
                // The server's base URL replaces the default before the stored file lists are
                // built, so the prefix stripped at submit matches the stored paths.
                Image_Url = detailBean.upload_base_url;
                // Stored attachment files replace the grid list; the placeholder is added only
                // below 8 entries and the grid is rebuilt with adapter type 1. attachment_protect
                // points to the detail's own list, so grid deletes edit that list.
                if (detailBean.attachment_protect.size() > 0) {
                    attachment_protect = detailBean.attachment_protect;
                    AttachmentPathes.clear();
                    for (AttachmentBean attachmentBean : detailBean.attachment_protect) {
                        AttachmentPathes.add(attachmentBean.getPath());
                    }
                    if (AttachmentPathes.size() < 8) {
                        AttachmentPathes.add("image");
                    }
                    setAttachmentProtectListShow(1);
                }
                // Same rebuild for stored scanning files, with scanning referring to the detail's
                // list.
                if (detailBean.scanning.size() > 0) {
                    scanning = detailBean.scanning;
                    ScanningPathes.clear();
                    for (AttachmentBean attachmentBean : detailBean.scanning) {
                        ScanningPathes.add(attachmentBean.getPath());
                    }
                    if (ScanningPathes.size() < 8) {
                        ScanningPathes.add("image");
                    }
                    setScanningListShow(1);
                }
                mEtContract.setText(detailBean.contract);
                mTvSignDay.setText(detailBean.signday);
                mTvSignDay.setTextColor(Color.parseColor("#FF000000"));
                if (!TextUtils.isEmpty(detailBean.customs_brokers)) {
                    mBrokerPoi = AppUtil.getBrokerId(bean.data.user, Integer.parseInt(detailBean.customs_brokers));
                    mTvBrokers.setText(bean.data.user.get(mBrokerPoi).real_name);
                    mTvBrokers.setTextColor(Color.parseColor("#FF000000"));
                }
                if (!TextUtils.isEmpty(detailBean.open_subject)) {
                    mOpenSubjectPoi = AppUtil.getOpenSubjectIndex(bean.data.open_subject, detailBean.open_subject);
                    mTvOpenSubject.setText(bean.data.open_subject.get(mOpenSubjectPoi).name);
                    mTvOpenSubject.setTextColor(Color.parseColor("#FF000000"));
                }

                // The approval label shows the entry at mNodeTypepoi, which is 0 on first load; an
                // empty node_status list makes this get throw.
                nodeStatusBeanList = bean.data.node_status;
                mTvNodeType.setText(nodeStatusBeanList.get(mNodeTypepoi).name);
                // Remark and attachment rows of the refuse layout are hidden, although the refuse
                // grid below is still set up with a placeholder.
                mLayoutRefuseRemark.setVisibility(View.GONE);
                mLayoutRefuseAttachment.setVisibility(View.GONE);
                mImagePathes.add("image");
                adapter = new SignetuseGvAdapter(IssuingApplyActivity.this, mImagePathes);
                Utils.setGridViewHeight(mGvRefuseAttachment);
                mGvRefuseAttachment.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // After a delete, a placeholder is added again when the list is empty or no longer
                // ends with one, e.g. removing one of eight full entries leaves seven and brings
                // the add tile back.
                adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                    @Override
                    public void delete(int position) {
                        mImagePathes.remove(position);
                        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                            mImagePathes.add("image");
                        }
                        Utils.setGridViewHeight(mGvRefuseAttachment);
                        adapter.notifyDataSetChanged();
                    }
                });
                // Layouts are synced to mNodeTypepoi so mNodeType is set before any submit.
                setApprovalView();
                // The submit view and the button list appear only when is_process is 1; the button
                // list is built only when button_opt has entries.
                if (detailBean.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                    if (bean.data.button_opt.size() > 0) {
                        setButtonListShow();
                    }
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Turns the stored numbers back into radio checks: 2 checks the false button, 1 the true
     * button, and any other value, such as the initial -1 or 0, clears the group.
     */
    private void changeSelect() {
        if (partial_shipment == 2) {
            mRbPartialShipment.check(R.id.issuing_apply_rb_partial_shipment_false);
        } else if (partial_shipment == 1) {
            mRbPartialShipment.check(R.id.issuing_apply_rb_partial_shipment_true);
        } else {
            mRbPartialShipment.clearCheck();
        }
        if (middle_bank == 2) {
            mRbMiddleBank.check(R.id.issuing_apply_rb_middle_bank_false);
        } else if (middle_bank == 1) {
            mRbMiddleBank.check(R.id.issuing_apply_rb_middle_bank_true);
        } else {
            mRbMiddleBank.clearCheck();
        }
        if (confirm_bank == 2) {
            mRbConfirmBank.check(R.id.issuing_apply_rb_confirm_bank_false);
        } else if (confirm_bank == 1) {
            mRbConfirmBank.check(R.id.issuing_apply_rb_confirm_bank_true);
        } else {
            mRbConfirmBank.clearCheck();
        }
        if (transshipment == 2) {
            mRbTransShipment.check(R.id.issuing_apply_rb_transshipment_false);
        } else if (transshipment == 1) {
            mRbTransShipment.check(R.id.issuing_apply_rb_transshipment_true);
        } else {
            mRbTransShipment.clearCheck();
        }
    }


    /**
     * Shared single-choice dialog for six pickers, keyed by the exact title string; the same title
     * text must appear in onClick, in the confirm branch and in both index branches below, or that
     * picker stops updating. A null label list means the data is not loaded or was empty, and
     * nothing opens.
     */
    private void initDialog(final String title, ArrayList mData) {
        if (mData == null) {
            return;
        }
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
        PickerView mType = (PickerView) mDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the label at the current index from bean's list; the money type
                // branch also updates money_type and the currency shown beside the total.
                mDialog.dismiss();
                if (title.equals("请选择币种")) {
                    mTvMoneyType.setText(bean.data.money_type.get(mMoneyTypePoi).name);
                    money_type = bean.data.money_type.get(mMoneyTypePoi).code;
                    mTvTotalType.setText(money_type);
                    mTvMoneyType.setTextColor(Color.parseColor("#FF000000"));
                    mTvTotalType.setTextColor(Color.parseColor("#FF000000"));
                } else if (title.equals("请选择信用证类型")) {
                    mTvTypeId.setText(bean.data.type_list.get(mTypeIdPoi).name);
                    mTvTypeId.setTextColor(Color.parseColor("#FF000000"));
                } else if (title.equals("请选择目的港")) {
                    mTvEndAddr.setText(bean.data.port.get(mEndAddrPoi).name);
                    mTvEndAddr.setTextColor(Color.parseColor("#FF000000"));
                } else if (title.equals("请选择术语")) {
                    mTvTrade.setText(bean.data.trade_select.get(mTradePoi).name);
                    mTvTrade.setTextColor(Color.parseColor("#FF000000"));
                } else if (title.equals("请选择报关行")) {
                    mTvBrokers.setText(bean.data.user.get(mBrokerPoi).real_name);
                    mTvBrokers.setTextColor(Color.parseColor("#FF000000"));
                } else if (title.equals("请选择开证主体")) {
                    mTvOpenSubject.setText(bean.data.open_subject.get(mOpenSubjectPoi).name);
                    mTvOpenSubject.setTextColor(Color.parseColor("#FF000000"));
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // When a picker opens with no choice yet, its index is set to the middle of the list, e.g.
        // 5 entries give position 2, so confirming without scrolling stores that entry.
        if (mData.size() > 0) {
            mType.setData(mData);
            if (title.equals("请选择币种")) {
                if (mMoneyTypePoi == -1) {
                    mMoneyTypePoi = mData.size() / 2;
                }
            } else if (title.equals("请选择信用证类型")) {
                if (mTypeIdPoi == -1) {
                    mTypeIdPoi = mData.size() / 2;
                }
            } else if (title.equals("请选择目的港")) {
                if (mEndAddrPoi == -1) {
                    mEndAddrPoi = mData.size() / 2;
                }
            } else if (title.equals("请选择术语")) {
                if (mTradePoi == -1) {
                    mTradePoi = mData.size() / 2;
                }
            } else if (title.equals("请选择报关行")) {
                if (mBrokerPoi == -1) {
                    mBrokerPoi = mData.size() / 2;
                }
            } else if (title.equals("请选择开证主体")) {
                if (mOpenSubjectPoi == -1) {
                    mOpenSubjectPoi = mData.size() / 2;
                }
            }
        }

        // Every scroll stops on a label, and the AppUtil lookup turns that label back into an
        // index in the matching bean list.
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择币种")) {
                    mMoneyTypePoi = AppUtil.getMoneyTypeIndex(bean.data.money_type, text);
                } else if (title.equals("请选择信用证类型")) {
                    mTypeIdPoi = AppUtil.getTypeIdIndex(bean.data.type_list, text);
                } else if (title.equals("请选择目的港")) {
                    mEndAddrPoi = AppUtil.getEndAddrIndex(bean.data.port, text);
                } else if (title.equals("请选择术语")) {
                    mTradePoi = AppUtil.getTradeIndex(bean.data.trade_select, text);
                } else if (title.equals("请选择报关行")) {
                    mBrokerPoi = AppUtil.getBrokerIndex(bean.data.user, text);
                } else if (title.equals("请选择开证主体")) {
                    mOpenSubjectPoi = AppUtil.getOpenSubjectIndex(bean.data.open_subject, text);
                }
            }
        });
    }

    /**
     * Creates the three date pickers with the time part hidden and looping wheels; each handler
     * keeps only the text before the first space of the returned date-time string.
     */
    private void initTime() {
        LastTimeDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTvLastTime.setText(time.split(" ")[0]);
                mTvLastTime.setTextColor(Color.parseColor("#FF000000"));
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        LastTimeDatePicker.showSpecificTime(false);
        LastTimeDatePicker.setIsLoop(true);

        SignDayDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTvSignDay.setText(time.split(" ")[0]);
                mTvSignDay.setTextColor(Color.parseColor("#FF000000"));
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        SignDayDatePicker.showSpecificTime(false);
        SignDayDatePicker.setIsLoop(true);

        ValidDateDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The valid date is not shown directly; getBankPercent shows it together with the
                // percent once the server answers.
                getBankPercent(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        ValidDateDatePicker.showSpecificTime(false);
        ValidDateDatePicker.setIsLoop(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled selector or receiver picker leaves all
        // state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CARINFO_ADD:
                    // An added car is appended, an edited car replaces the one at the returned
                    // index (0 when missing), and each case rebuilds the list and total.
                    CarInfoBean carInfoBean = (CarInfoBean) data.getSerializableExtra("carInfo");
                    carList.add(carInfoBean);
                    setCarInfoListShow();
                    break;
                case CARINFO_EDIT:
                    CarInfoBean carEditInfoBean = (CarInfoBean) data.getSerializableExtra("carInfo");
                    int index = data.getIntExtra("index", 0);
                    carList.set(index, carEditInfoBean);
                    setCarInfoListShow();
                    break;
                case REQUEST_IMAGE:
                    // Merges a new selection with earlier entries: real paths are saved, the list
                    // is replaced by "select_result", then the saved paths are appended after the
                    // new ones. E.g. [s1, image] plus picks [n1, n2] gives [n1, n2, s1, image],
                    // which keeps stored files at the tail as postDefaultScanning and the delete
                    // callback expect.
                    Scannings.clear();
                    if (ScanningPathes.size() > 1) {
                        for (int i = 0; i < ScanningPathes.size(); i++) {
                            if (!ScanningPathes.get(i).equals("image")) {
                                Scannings.add(ScanningPathes.get(i));
                            }
                        }
                    }
                    ScanningPathes.clear();
                    ScanningPathes = data.getStringArrayListExtra("select_result");
                    if (Scannings.size() > 0) {
                        for (int i = 0; i < Scannings.size(); i++) {
                            ScanningPathes.add(Scannings.get(i));
                        }
                    }
                    if (mScanningGvAdapter != null) {
                        mScanningGvAdapter = null;
                    }
                    // The add tile is restored only while the merged list has fewer than 8
                    // entries.
                    if (ScanningPathes.size() < 8) {
                        ScanningPathes.add("image");
                    }
                    setScanningListShow(0);
                    break;
                case REQUEST_ATTACHMENT:
                    // Same merge for the attachment_protect grid, keeping its stored files at the
                    // tail of AttachmentPathes.
                    Attachments.clear();
                    if (AttachmentPathes.size() > 1) {
                        for (int i = 0; i < AttachmentPathes.size(); i++) {
                            if (!AttachmentPathes.get(i).equals("image")) {
                                Attachments.add(AttachmentPathes.get(i));
                            }
                        }
                    }
                    AttachmentPathes.clear();
                    AttachmentPathes = data.getStringArrayListExtra("select_result");
                    if (Attachments.size() > 0) {
                        for (int i = 0; i < Attachments.size(); i++) {
                            AttachmentPathes.add(Attachments.get(i));
                        }
                    }
                    if (mAttachmentGvAdapter != null) {
                        mAttachmentGvAdapter = null;
                    }
                    if (AttachmentPathes.size() < 8) {
                        AttachmentPathes.add("image");
                    }
                    setAttachmentProtectListShow(0);
                    break;
                case REQUEST_REFUSE:
                    // Same merge for the refuse grid; here the adapter is rebuilt inline with the
                    // same delete callback that getDefaultData installs.
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (adapter != null) {
                        adapter = null;
                    }
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    adapter = new SignetuseGvAdapter(IssuingApplyActivity.this, mImagePathes);
                    Utils.setGridViewHeight(mGvRefuseAttachment);
                    mGvRefuseAttachment.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mGvRefuseAttachment);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case THROUGH_RECEIVRR:
                    // An empty name means nothing was chosen, so the earlier receivers stay;
                    // otherwise both ids and names pass through CenterUtils.deleteLastLength
                    // before being stored and shown.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mThroughId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));
                        mThroughName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mTvThroughReceiver.setText(mThroughName);
                        mTvThroughReceiver.setTextColor(Color.parseColor("#FF000000"));
                    }
                    break;
                case REFUSE_RECEIVRR:
                    // Same handling for the refuse receivers.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mRefuseId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));
                        mRefuseName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mTvRefuseReceiver.setText(mRefuseName);
                        mTvRefuseReceiver.setTextColor(Color.parseColor("#FF000000"));
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the scanning grid from ScanningPathes with the given adapter type and installs a
     * delete callback that also keeps the stored scanning list in step.
     */
    private void setScanningListShow(int type) {
        mScanningGvAdapter = new ContractFromGvAdapter(this, ScanningPathes, type);
        Utils.setGridViewHeight(mGvScanning);
        mGvScanning.setAdapter(mScanningGvAdapter);
        mScanningGvAdapter.notifyDataSetChanged();
        mScanningGvAdapter.setCallBack(new ContractFromGvAdapter.CallBack() {
            @Override
            public void delete(int index) {
                // Stored files occupy the real entries just before the placeholder: count excludes
                // the trailing placeholder and start is where stored files begin. E.g. [n1, s1,
                // s2, image] with two stored files gives count 3 and start 1, so deleting position
                // 2 also removes scanning entry 1, while deleting n1 leaves scanning alone.
                int count = ScanningPathes.size();
                if (ScanningPathes.get(count - 1).equals("image")) {
                    count--;
                }
                int start = count - scanning.size();
                ScanningPathes.remove(index);
                if (index >= start && index < count) {
                    scanning.remove(index - start);
                }
                // The placeholder is restored when the list is empty or no longer ends with it,
                // for example after deleting from a full list of 8.
                if (ScanningPathes.size() > 0) {
                    if (!ScanningPathes.get(ScanningPathes.size() - 1).equals("image")) {
                        ScanningPathes.add("image");
                    }
                } else {
                    ScanningPathes.add("image");
                }

                Utils.setGridViewHeight(mGvScanning);
                mScanningGvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same rebuild and delete bookkeeping for the attachment_protect grid and attachment_protect
     * list.
     */
    private void setAttachmentProtectListShow(int type) {
        mAttachmentGvAdapter = new ContractFromGvAdapter(this, AttachmentPathes, type);
        Utils.setGridViewHeight(mGvAttachment);
        mGvAttachment.setAdapter(mAttachmentGvAdapter);
        mAttachmentGvAdapter.notifyDataSetChanged();
        mAttachmentGvAdapter.setCallBack(new ContractFromGvAdapter.CallBack() {
            @Override
            public void delete(int index) {
                int count = AttachmentPathes.size();
                if (AttachmentPathes.get(count - 1).equals("image")) {
                    count--;
                }
                int start = count - attachment_protect.size();
                AttachmentPathes.remove(index);
                if (index >= start && index < count) {
                    attachment_protect.remove(index - start);
                }
                if (AttachmentPathes.size() > 0) {
                    if (!AttachmentPathes.get(AttachmentPathes.size() - 1).equals("image")) {
                        AttachmentPathes.add("image");
                    }
                } else {
                    AttachmentPathes.add("image");
                }

                Utils.setGridViewHeight(mGvAttachment);
                mAttachmentGvAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Recomputes the total first, then builds a new adapter with the current money_type. Delete
     * removes the car, resizes the list and recomputes the total; edit opens IssuingAddActivity
     * with the car and its index for CARINFO_EDIT; refresh only resizes and redraws.
     */
    private void setCarInfoListShow() {
        setTotalNum();
        final IssuingAddAdapter adapter = new IssuingAddAdapter(this, carList, brands, money_type);
        mLvCarInfo.setAdapter(adapter);
        AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
        adapter.notifyDataSetChanged();
        adapter.setOnCallBack(new IssuingAddAdapter.CallBack() {
            @Override
            public void delete(int index) {
                carList.remove(index);
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();
                setTotalNum();
            }

            @Override
            public void edit(int index) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), IssuingAddActivity.class);
                intent.putExtra("brands", brands);
                intent.putExtra("carInfoBean", (Serializable) carList.get(index));
                intent.putExtra("index", index);
                startActivityForResult(intent, CARINFO_EDIT);
                goTo();
            }
        });
        adapter.setOnFresh(new IssuingAddAdapter.onFresh() {
            @Override
            public void refresh() {
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows bean.data.button_opt in a list view resized to its rows; called only when the record
     * is in process and the list is non-empty.
     */
    private void setButtonListShow() {
        IssuingButtonAdapter adapter = new IssuingButtonAdapter(this, bean.data.button_opt);
        mLvButton.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(mLvButton);
        adapter.notifyDataSetChanged();
    }

    /**
     * 计算总金额
     */


    private void setTotalNum() {
        // Each car line is money times number, rounded to two decimals through DecimalFormat and
        // parsed back before it is added; e.g. money "12.5" with number "3" adds 37.50, and two
        // such lines show 75.00. Lines missing money or number are skipped, number must be an
        // integer string, and non-numeric text throws.
        double total_price = 0;
        for (CarInfoBean info : carList) {
            if (!TextUtils.isEmpty(info.money) && !TextUtils.isEmpty(info.number)) {
                total_price = total_price + Double.parseDouble(new DecimalFormat("0.00").format(Double.parseDouble(info.money) * Integer.parseInt(info.number)));
            }
        }
        mTvTotal.setText("" + (new DecimalFormat("0.00").format(total_price)));
    }

    /**
     * One JSON object per car with thirteen fields copied as they are; an empty car list gives an
     * empty JSON array string.
     */
    private String getDoArray() {
        JSONArray arrays = new JSONArray();
        for (CarInfoBean info : carList) {
            JSONObject mPathJson = new JSONObject();
            mPathJson.put("car_config", info.car_config);
            mPathJson.put("car_models_id", info.car_models_id);
            mPathJson.put("car_type", info.car_type);
            mPathJson.put("drive_type", info.drive_type);
            mPathJson.put("power_type", info.power_type);
            mPathJson.put("money", info.money);
            mPathJson.put("product_address", info.product_address);
            mPathJson.put("year", info.year);
            mPathJson.put("number", info.number);
            mPathJson.put("addframecode", info.addframecode);
            mPathJson.put("color", info.color);
            mPathJson.put("displacement", info.displacement);
            mPathJson.put("commodity", info.commodity);
            arrays.add(mPathJson);
        }
        return String.valueOf(arrays);
    }

    /**
     * Only the first node status counts as pass; every later position shows the refuse layout and
     * sets mNodeType to 1, which commitData and the submit tap read.
     */
    private void setApprovalView() {
        if (mNodeTypepoi == 0) {
            mLayoutThrough.setVisibility(View.VISIBLE);
            mLayoutRefuse.setVisibility(View.GONE);
            mNodeType = 0;
        } else {
            mLayoutThrough.setVisibility(View.GONE);
            mLayoutRefuse.setVisibility(View.VISIBLE);
            mNodeType = 1;
        }
    }

    /**
     * Enterprise name as prefixed for the title, or null when the detail had none.
     */
    private String enterprise_name = null;
    /**
     * Picker label lists, null until getDefaultData fills them from non-empty server lists.
     */
    private ArrayList<String> mMoneyTypes, mTypeIds, mEndAddrs, mTrades, mBrokers, mOpenSubjects;
    private String money_type = "";//货币类型
    /**
     * Picker positions into bean's lists; -1 means no choice, which the submit validation rejects
     * and initDialog replaces with the middle position.
     */
    private int mMoneyTypePoi = -1, mTypeIdPoi = -1, mEndAddrPoi = -1, mTradePoi = -1, mBrokerPoi = -1, mOpenSubjectPoi = -1;
    private int partial_shipment = -1;//1允许分批装运 2不允许分批装运
    /**
     * Same 1 and 2 coding as partial_shipment; -1 until loaded.
     */
    private int transshipment = -1;
    /**
     * Intermediary and confirming bank flags use 1 for yes and 2 for no; the 0 default clears both
     * groups in changeSelect.
     */
    private int middle_bank = 0;
    private int confirm_bank = 0;
}
