/*
 * Implements a screen for one shipping-order approval step, where the user confirms the bank's
 * document-arrival marks and submits the result to the server. initView binds the layout's views,
 * and initData and setOnClick rely on those fields. getShippingOrder reads the launching Intent's
 * extras and fills the document flags and kept-copy counts. The opinion_opt_select extra, held in
 * type, picks which input sections are shown and which fields the commit button checks. The user
 * picks an approval node with the picker dialog, sets receivers and a start date, and attaches
 * photos through a grid whose list may end in a literal "image" entry that acts as the add tile.
 * On commit, the photos are uploaded as base64 JSON through CenterUtils and the returned array
 * goes into the "attachment" field. If there are no photos, commitData posts the form directly,
 * and a success shows a confirm dialog that closes the screen and sends a local broadcast.
 */
package com.priratra.supplierset.ui.other;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.supplierset.bean.NodeStatusBean;
import com.priratra.supplierset.bean.ShippingOrderDetailBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back arrow, approval type, both receiver fields and the
 * start-date field. The commit button, radio group and attachment grid get their own listeners in
 * setOnClick.
 */
public class ShippingOrderApprovalCCActvity extends BaseActivity implements View.OnClickListener {
    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    /**
     * mTvType shows the name of the node at mDeptpoi and opens the node picker when tapped.
     */
    private TextView mTvType, mTvCommit, mTvAgreeReceiver, mTvRefuseReceiver;//审批类型、同意接收人、不同意接收人
    private LinearLayout mLayoutAgree, mLayoutAgreeAttachment, mLayoutRefuse;
    private GridViewForScrollView mGvAgreeAttachment;
    /**
     * These two fields feed commitData only when mDeptpoi is 1, the branch that copies to the
     * bank.
     */
    private EditText mEtRefuseComment, mEtRefuseRemark;//不同意的内容、抄送备注
    /**
     * 添加的控件- start
     */
    private TextView mTvCommercialInvoice;//商业发票
    /**
     * The document-flag views are filled from Intent extras in getShippingOrder and read back into
     * the form on the mDeptpoi 0 path.
     */
    private TextView mTvBillLading;//提单
    private TextView mTvPackingAdvice;//装箱单
    private TextView mTvShoppingAdvice;//直运单
    private TextView mTvCertificate;//产地证
    private TextView mTvOthers;//其他以及新增的其他
    /**
     * An EditText, so on the mDeptpoi 0 path commitData sends whatever the user typed. The
     * mDeptpoi 1 path sends the original others_title extra instead.
     */
    private EditText mEtOtherTitle;//新增其他的标题
    /**
     * The kept-copy counts are pre-filled from the *_preserve extras and sent under the same
     * *_preserve keys on both submit paths.
     */
    private EditText mEtCommercialInvoice;//商业发票保存份数
    private EditText mEtBillLading;//提单保存份数
    private EditText mEtPackingAdvice;//装箱单保存份数
    private EditText mEtShoppingAdvice;//直运单保存份数
    private EditText mEtCertificate;//产地证保存份数
    private EditText mEtOthers;//其他以及新增的其他保存份数
    /**
     * Required before submit when type is "1" and mDeptpoi is 0, and sent as bank_bill_rate.
     */
    private EditText mEtBankBillRate;//银行实际押汇利率
    private LinearLayout mLayoutBankBillRate;//银行实际押汇利率的布局
    private LinearLayout mLlBillingStatus;//报销规划
    /**
     * Shown only when billingStatus is 1. The radio group and changeSelect toggle it together with
     * that value.
     */
    private LinearLayout mLlRmbBilling;//报销等于押汇汇率
    private LinearLayout mLlBillingStartTime;//报销押汇开始日
    private LinearLayout mLlDealerStatus;//经销商利率模式
    private LinearLayout mLlDealer;//经销商利率
    private LinearLayout mLlCustomerPay;//客户实打赎单金额
    private LinearLayout mLlOurCompanyPay;//我司实打赎单金额
    private LinearLayout mLlPreserve;//保存份数整体布局
    private LinearLayout mLlComment;//不同意的原因
    private EditText mEtRmbBilling;//等于押汇汇率的值
    private EditText mEtDealer;//经销商利率
    private EditText mEtCustomerPay;//客户实际赎单金额
    private EditText mEtOurCompanyPay;//我司实付赎单金额
    private EditText mEtComment;//不同意原因
    /**
     * Holds the placeholder "请选择日期" until a date is picked. The commit check and onClick both
     * compare against that exact text.
     */
    private TextView mTvBillingStartTime;//报销押汇开始日
    private TextView mTvDealer;//经销商利率单位
    private TextView mTvDealerStatus;//经销商利率固定or浮动titile
    /**
     * The radio group's two buttons set billingStatus to 1 (the _true id) or 2 (the _false id).
     */
    private RadioGroup mRgBillingStatus;//报销规划选择
    /**
     * 添加的控件- end
     */


    int selectIndex = -1;
    /**
     * Index into nodeStatusBeanList for the chosen approval node. 0 takes the type-specific path
     * in commit and commitData, and 1 takes the copy-to-bank path. It starts at 0, so the first
     * node's name is shown.
     */
    private int mDeptpoi = 0;
    private Dialog mDeptDialog;//审批类型
    /**
     * getPostUrl maps 1 to node 0 and 2 to node 1.
     */
    private int selectType = 1;
    private String id = null;
    /**
     * Replaced by the "nodeList" extra in initData. Index 0 must exist for initData, and index 1
     * for the mDeptpoi 1 branch.
     */
    private List<NodeStatusBean> nodeStatusBeanList = new ArrayList<NodeStatusBean>();
    /**
     * Replaced by the "demand" extra. It is read only by getOpinionOpt, which maps selected keys
     * to demand ids.
     */
    private List<ShippingOrderDetailBean.DataBean.DemandBean> demandList = new ArrayList<ShippingOrderDetailBean.DataBean.DemandBean>();
    private String opinion_opt = null;
    /**
     * The list the grid adapter shows. When fewer than 8 photos are present it usually ends with
     * the "image" entry that stands for the add tile.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list reused by onActivityResult, to keep previous photos while merging, and by
     * postImages.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * The array returned by the upload callback. Its JSON text is sent as "attachment". With no
     * upload it stays an empty array.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * The upload payload, rebuilt on each postImages call. Each entry holds "data" (base64) and
     * "file_name".
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Receiver ids and names come back from ChooseReceiverActivty. They are passed to it again as
     * "ids"/"names" so it can show the current choice.
     */
    private String mRefuseId = "";
    private String mRefuseName = "";
    private String mAgreeId = "";
    private String mAgreeName = "";
    /**
     * Request codes for startActivityForResult. onActivityResult tells the photo selector and the
     * two receiver pickers apart by these distinct values.
     */
    public static final int REQUEST_AGREE = 23;//意见保存-图片
    public static final int REFUSE_RECEIVRR = 33;//不同意-抄送到银行
    public static final int AGREE_RECEIVRR = 32;//同意-抄送给货代
    private Dialog mDialog;// 弹框
    private SignetuseGvAdapter adapter;
    /**
     * Request code matched in onRequestPermissionsResult for the storage and camera request made
     * from the grid.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    /**
     * 添加的初始值- start
     */
    private String type = null;//区分审批节点类型
    /**
     * Created in initTime, which initData calls first, so it exists before the date field can be
     * tapped.
     */
    private CustomOverDatePicker startTimeDatePicker;
    private String startTime = null;//押汇开始日期
    /**
     * 1 means the billing equals the bill-rate and requires and sends rmb_billing. 2 omits it. For
     * type "1" the value is overwritten from the "billing_status" extra.
     */
    private int billingStatus = 1;//选择报销规划，默认为等于押汇汇率
    /**
     * 2 shows dealer_fixed read-only with a "%" unit. 1 shows the editable field with a
     * "+follow_up%" unit. Other values leave the dealer texts as laid out.
     */
    private int dealerStatus = 1;//经销商利率选择类型（1浮动，2固定）
    private String follow_up = "0";//浮动值
    /**
     * "1" locks the billing choice. changeSelect disables the other radio button, and the radio
     * listener ignores changes.
     */
    private String is_special = "0";//是否为特殊客户（0不是，1是）
    private String dealer_fixed = "0.00";//固定值
    /**
     * 添加的初始值 - end
     */

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    /**
     * Returns the layout that initView searches for every view id it binds.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_shippingorder_approval_cc;
    }

    /**
     * Binds every view field. The other lifecycle methods use these fields directly, so a view
     * missing from the layout would surface there as a null field.
     */
    @Override
    protected void initView() {
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mTvType = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_type);
        mTvCommit = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_commit);
        mLayoutAgree = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_agree);
        mLayoutAgreeAttachment = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_agree_attachment);
        mTvAgreeReceiver = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_agree_receiver);
        mGvAgreeAttachment = find(GridViewForScrollView.class, R.id.shippingorder_apprpvalcc_gv_agree_attachment);

        //---------------------------不同意时，抄送给银行选择部分---------------------------------//
        mLayoutRefuse = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_refuse);
        mTvRefuseReceiver = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_refuse_receiver);
        mEtRefuseComment = find(EditText.class, R.id.shippingorder_apprpvalcc_et_refuse_comment);//不同意的原因
        mEtRefuseRemark = find(EditText.class, R.id.shippingorder_apprpvalcc_et_refuse_remark);//抄送备注
        //----------------------------------------------------------------------------------//

        //---------------------------同意选择银行后，到单标记部分---------------------------------//
        mTvCommercialInvoice = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_commercial_invoice);
        mTvBillLading = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_bill_lading);
        mTvPackingAdvice = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_packing_advice);
        mTvShoppingAdvice = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_shopping_advice);
        mTvCertificate = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_certificate);
        mTvOthers = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_others);
        mEtOtherTitle = find(EditText.class, R.id.shippingorder_apprpvalcc_et_others_title);
        //----------------------------------------------------------------------------------//

        //---------------------------同意选择银行后，保存份数部分，由货代填写---------------------------------//
        mEtCommercialInvoice = find(EditText.class, R.id.shippingorder_apprpvalcc_et_commercial_invoice);
        mEtBillLading = find(EditText.class, R.id.shippingorder_apprpvalcc_et_bill_lading);
        mEtPackingAdvice = find(EditText.class, R.id.shippingorder_apprpvalcc_et_packing_advice);
        mEtShoppingAdvice = find(EditText.class, R.id.shippingorder_apprpvalcc_et_shopping_advice);
        mEtCertificate = find(EditText.class, R.id.shippingorder_apprpvalcc_et_certificate);
        mEtOthers = find(EditText.class, R.id.shippingorder_apprpvalcc_et_others);
        /**
         * 银行节点添加的布局-start
         */
        mEtBankBillRate = find(EditText.class, R.id.shippingorder_apprpvalcc_et_bank_bill_rate);//银行实际押汇利率值
        mLlBillingStatus = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_billing_status);//报销规划父布局
        mLlRmbBilling = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_rmb_billing);//等于押汇汇率父布局
        mLlBillingStartTime = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_billing_start_time);//报销押汇开始日父布局
        mLlDealerStatus = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_dealer_status);//经销商利率模式父布局
        mLlDealer = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_dealer);//经销商利率父布局
        mLlCustomerPay = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_customer_pay_redeem_money);//客户实打赎单金额
        mLlOurCompanyPay = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_our_company_pay_redeem_money);//我司实打赎单金额
        mLlPreserve = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_preserve);//保存份数整体父布局
        mLlComment = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_comment);//不同意的原因

        mLayoutBankBillRate = find(LinearLayout.class, R.id.shippingorder_apprpvalcc_layout_bank_bill_rate);//银行实际押汇利率父布局
        mRgBillingStatus = find(RadioGroup.class, R.id.shippingorder_apprpvalcc_rg_billing_status);//报销规划
        mEtRmbBilling = find(EditText.class, R.id.shippingorder_apprpvalcc_et_rmb_billing);//等于押汇汇率的值
        mEtDealer = find(EditText.class, R.id.shippingorder_apprpvalcc_et_dealer);//经销商利率
        mEtCustomerPay = find(EditText.class, R.id.shippingorder_apprpvalcc_et_customer_pay_redeem_money);//客户实付赎单金额
        mEtOurCompanyPay = find(EditText.class, R.id.shippingorder_apprpvalcc_et_our_company_pay_redeem_money);//我司实付赎单金额
        mEtComment = find(EditText.class, R.id.shippingorder_apprpvalcc_et_comment);//不同意原因
        mTvBillingStartTime = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_billing_start_time);//报销押汇开始日
        mTvDealer = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_dealer);//经销商利率单位
        mTvDealerStatus = find(TextView.class, R.id.shippingorder_apprpvalcc_tv_dealer_status);//经销商利率固定or浮动titile
        ///**-----------------------------------end---------------------------------------**/
    }


    /**
     * Creates the picker, reads the node and demand lists, shows the first node, seeds the
     * attachment grid, then lets getShippingOrder apply the type-specific layout. initTime runs
     * first because getShippingOrder does not touch the picker, but the date field's click handler
     * does.
     */
    @Override
    protected void initData() {
        initTime();
        mConfirmETvTitle.setText("CC到银行确认到单标记");
        id = getIntent().getStringExtra("id");
        nodeStatusBeanList = (List<NodeStatusBean>) getIntent().getSerializableExtra("nodeList");
        demandList = (List<ShippingOrderDetailBean.DataBean.DemandBean>) getIntent().getSerializableExtra("demand");
        mLayoutAgree.setVisibility(View.VISIBLE);
        // Requires the "nodeList" extra to hold at least one node, since index 0 is read here.
        mTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
        mLayoutAgreeAttachment.setVisibility(View.VISIBLE);

        // Seeds the add tile, so an empty grid still offers one cell that opens the photo
        // selector.
        mImagePathes.add("image");
        adapter = new SignetuseGvAdapter(this, mImagePathes);
        // The grid height is recomputed before and after data changes because this grid is laid
        // out inside a scroll view.
        Utils.setGridViewHeight(mGvAgreeAttachment);
        mGvAgreeAttachment.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // After a removal, the add tile is put back when the list is empty or ends in a real
        // photo. For example, 8 photos have no tile, and deleting one leaves 7 photos plus
        // "image".
        adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
            @Override
            public void delete(int position) {
                mImagePathes.remove(position);
                if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                    mImagePathes.add("image");
                }
                Utils.setGridViewHeight(mGvAgreeAttachment);
                adapter.notifyDataSetChanged();
            }
        });
        // Runs last so type, is_special and the billing and dealer values are set before any
        // submit can read them.
        getShippingOrder(getIntent());
    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mTvType.setOnClickListener(this);//审批类型
        mTvAgreeReceiver.setOnClickListener(this);
        mTvRefuseReceiver.setOnClickListener(this);
        mTvBillingStartTime.setOnClickListener(this);//开始时间选择
        // Keeps billingStatus in step with the radio choice and shows the RMB bill-rate row only
        // for 1. When is_special is "1" the choice stays as changeSelect set it.
        mRgBillingStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!is_special.equals("1")) {
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.shippingorder_apprpvalcc_rg_billing_status_false:
                            billingStatus = 2;
                            mLlRmbBilling.setVisibility(View.GONE);
                            break;
                        case R.id.shippingorder_apprpvalcc_rg_billing_status_true:
                            billingStatus = 1;
                            mLlRmbBilling.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        // NoDoubleClickListener keeps rapid double taps from sending the form twice.
        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Stripped copies are used only while the upload is prepared; the list the grid
                // adapter holds is restored afterwards.
                final ArrayList<String> shownPathes = mImagePathes;
                // Only node 0 checks required fields by type. Any other node goes straight to the
                // photo step and the submit.
                if (mDeptpoi == 0) {
                    if (type.equals("1")) {
                        // With billingStatus 2 the RMB bill-rate may be empty. The checks run in
                        // order and stop at the first missing field with a toast.
                        if (billingStatus == 1 && TextUtils.isEmpty(mEtRmbBilling.getText().toString())) {
                            toast("请填写人民币押汇汇率");
                        } else if (mTvBillingStartTime.getText().toString().equals("请选择日期")) {
                            toast("请选择押汇开始日期");
                        } else if (TextUtils.isEmpty(mEtBankBillRate.getText().toString())) {
                            toast("请填写银行实际押汇汇率");
                        } else if (TextUtils.isEmpty(mEtDealer.getText().toString())) {
                            toast("请填写经销商押汇利率");
                        } else {
                            // JudgeImages gets a copy, and the result stands in for mImagePathes
                            // until it is reset below. postImages reads that field synchronously,
                            // and commitData runs from the upload callback.
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                commitData();
                            }
                        }
                    } else if (type.equals("2")) {
                        // Type "2" requires both redeem amounts. No further numeric checks are
                        // made here.
                        if (TextUtils.isEmpty(mEtCustomerPay.getText().toString())) {
                            toast("请填写客户实打赎单金额");
                        } else if (TextUtils.isEmpty(mEtOurCompanyPay.getText().toString())) {
                            toast("请填写我司向银行实付赎单金额");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                commitData();
                            }
                        }
                    } else if (type.equals("3") || type.equals("4")) {
                        mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                        if (mImagePathes.size() > 0) {
                            postImages();
                        } else {
                            commitData();
                        }
                    }
                } else {
                    mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        commitData();
                    }
                }
                // Runs after postImages has finished building its payload from the stripped list.
                // The grid keeps showing the list that still holds the add tile.
                mImagePathes = shownPathes;
            }
        });
        // On API 23 and later, runtime permissions must be granted before the selector opens.
        // Without them, the tapped position is saved and both storage and camera are requested,
        // and onRequestPermissionsResult continues the flow. Older versions grant at install, so
        // the selector opens at once.
        mGvAgreeAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) { /* 没有权限 */
                        selectIndex = position;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                                , PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        beginCamera(position);
                    }
                } else {
                    beginCamera(position);
                }

            }
        });
    }

    /**
     * Builds the date picker limited to the range given below. The chosen value keeps only the
     * text before the first space, dropping the hours and minutes, and turns the field black to
     * mark it as filled.
     */
    private void initTime() {
        startTimeDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTvBillingStartTime.setText(time.split(" ")[0]);
                mTvBillingStartTime.setTextColor(Color.parseColor("#FF000000"));

            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        // Date only, matching the date part kept by the handler above.
        startTimeDatePicker.showSpecificTime(false); // 不显示时和分
        startTimeDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Copies the document flags and kept-copy counts from the Intent into the views. It then sets
     * type and is_special and shows only the sections that belong to type. For type "1",
     * Integer.parseInt throws NumberFormatException if billing_status or dealer_status is missing
     * or not a whole number.
     */
    private void getShippingOrder(Intent intent) {
        mTvCommercialInvoice.setText(intent.getStringExtra("commercial_invoice"));//商业发票
        mTvBillLading.setText(intent.getStringExtra("bill_lading"));//提单
        mTvPackingAdvice.setText(intent.getStringExtra("packing_advice"));//装箱单
        mTvShoppingAdvice.setText(intent.getStringExtra("shopping_advice"));//直运提单
        mTvCertificate.setText(intent.getStringExtra("certificate"));//产地证
        mEtOtherTitle.setText(intent.getStringExtra("others_title"));//新增其他
        mTvOthers.setText(intent.getStringExtra("others"));//其他

        mEtCommercialInvoice.setText(intent.getStringExtra("commercial_invoice_preserve"));
        mEtBillLading.setText(intent.getStringExtra("bill_lading_preserve"));
        mEtPackingAdvice.setText(intent.getStringExtra("packing_advice_preserve"));
        mEtShoppingAdvice.setText(intent.getStringExtra("shopping_advice_preserve"));
        mEtCertificate.setText(intent.getStringExtra("certificate_preserve"));
        mEtOthers.setText(intent.getStringExtra("others_preserve"));
        type = intent.getStringExtra("opinion_opt_select");
        is_special = intent.getStringExtra("is_special");
        // Type "1" shows billing plan, RMB rate, start date, dealer rate and bank rate.
        // changeSelect then applies the loaded statuses.
        if (type.equals("1")) {
            billingStatus = Integer.parseInt(intent.getStringExtra("billing_status"));
            dealerStatus = Integer.parseInt(intent.getStringExtra("dealer_status"));
            dealer_fixed = intent.getStringExtra("dealer_fixed");
            follow_up = intent.getStringExtra("follow_up");
            mLlBillingStatus.setVisibility(View.VISIBLE);//报销规划
            mLlRmbBilling.setVisibility(View.VISIBLE);//汇率押汇值
            mLlBillingStartTime.setVisibility(View.VISIBLE);//押汇选择时间
            mLlDealerStatus.setVisibility(View.VISIBLE);//经销商利率模式
            mLlDealer.setVisibility(View.VISIBLE);//经销商利率
            mLlPreserve.setVisibility(View.VISIBLE);//保存份数
            mLayoutBankBillRate.setVisibility(View.VISIBLE);//银行实际押汇利率
            mLlCustomerPay.setVisibility(View.GONE);//客户实打赎单金额
            mLlOurCompanyPay.setVisibility(View.GONE);//我司实打赎单金额
            mLlComment.setVisibility(View.GONE);//不同意的原因
            changeSelect();
        } else if (type.equals("2")) {
            mLlCustomerPay.setVisibility(View.VISIBLE);//客户实打赎单金额
            mLlOurCompanyPay.setVisibility(View.VISIBLE);//我司实打赎单金额
            mLlPreserve.setVisibility(View.VISIBLE);//保存份数
            mLlBillingStatus.setVisibility(View.GONE);//报销规划
            mLlRmbBilling.setVisibility(View.GONE);//汇率押汇值
            mLlBillingStartTime.setVisibility(View.GONE);//押汇选择时间
            mLlDealerStatus.setVisibility(View.GONE);//经销商利率模式
            mLlDealer.setVisibility(View.GONE);//经销商利率
            mLlComment.setVisibility(View.GONE);//不同意的原因
            mLayoutBankBillRate.setVisibility(View.GONE);//银行实际押汇利率
        } else if (type.equals("3") || type.equals("4")) {
            mLlComment.setVisibility(View.VISIBLE);//不同意的原因
            mLlPreserve.setVisibility(View.VISIBLE);//保存份数
            mLlBillingStatus.setVisibility(View.GONE);//报销规划
            mLlRmbBilling.setVisibility(View.GONE);//汇率押汇值
            mLlBillingStartTime.setVisibility(View.GONE);//押汇选择时间
            mLlDealerStatus.setVisibility(View.GONE);//经销商利率模式
            mLlDealer.setVisibility(View.GONE);//经销商利率
            mLlCustomerPay.setVisibility(View.GONE);//客户实打赎单金额
            mLlOurCompanyPay.setVisibility(View.GONE);//我司实打赎单金额
            mLayoutBankBillRate.setVisibility(View.GONE);//银行实际押汇利率

        }
    }

    /**
     * Applies the loaded billingStatus and dealerStatus to the views. For special customers the
     * option not chosen is disabled, so the stored choice cannot be changed. Otherwise a
     * billingStatus other than 1 or 2 clears the radio group and hides the RMB row.
     */
    private void changeSelect() {
        if (is_special.equals("1")) {
            if (billingStatus == 2) {
                // Calling check() also fires the radio listener, which for a non-special customer
                // writes the same billingStatus back.
                mRgBillingStatus.check(R.id.shippingorder_apprpvalcc_rg_billing_status_false);
                mLlRmbBilling.setVisibility(View.GONE);
                findViewById(R.id.shippingorder_apprpvalcc_rg_billing_status_true).setEnabled(false);
            } else if (billingStatus == 1) {
                mRgBillingStatus.check(R.id.shippingorder_apprpvalcc_rg_billing_status_true);
                mLlRmbBilling.setVisibility(View.VISIBLE);
                findViewById(R.id.shippingorder_apprpvalcc_rg_billing_status_false).setEnabled(false);
            }
        } else {
            if (billingStatus == 2) {
                mRgBillingStatus.check(R.id.shippingorder_apprpvalcc_rg_billing_status_false);
                mLlRmbBilling.setVisibility(View.GONE);
            } else if (billingStatus == 1) {
                mRgBillingStatus.check(R.id.shippingorder_apprpvalcc_rg_billing_status_true);
                mLlRmbBilling.setVisibility(View.VISIBLE);
            } else {
                mRgBillingStatus.clearCheck();
                mLlRmbBilling.setVisibility(View.GONE);
            }
        }
        // Fixed mode shows dealer_fixed read-only. Floating mode shows the margin in the unit, so
        // follow_up "0.5" displays "+0.5%", and leaves the field editable. Its text is then sent
        // as dealer_follow.
        if (dealerStatus == 2) {
            mTvDealerStatus.setText("固定值");
            mTvDealer.setText("%");
            mEtDealer.setText(dealer_fixed);
            mEtDealer.setEnabled(false);
            mLlDealer.setVisibility(View.VISIBLE);
        } else if (dealerStatus == 1) {
            mTvDealerStatus.setText("随libor值波动");
            mTvDealer.setText("+" + follow_up + "%");
            mLlDealer.setVisibility(View.VISIBLE);
        }
        mTvDealerStatus.setTextColor(Color.BLACK);
    }

    /**
     * Builds the form for the chosen node and posts it to the address from getPostUrl. A success
     * opens the confirm dialog. Keys always sent are platform, session_key, id, node_status_id,
     * cc_url, receiver, receiver_name, attachment and the kept-copy counts.
     */
    private void commitData() {
        final Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("node_status_id", nodeStatusBeanList.get(mDeptpoi).id + "");
        // Node 1 sends the refusal comment, bank receiver and remark. Its document flags come
        // straight from the Intent extras, not from the views.
        if (mDeptpoi == 1) {//抄送给到银行
            map.put("comment", mEtRefuseComment.getText().toString());
            map.put("receiver", mRefuseId);
            map.put("receiver_name", mRefuseName);
            map.put("remark", mEtRefuseRemark.getText().toString());
            // Holds the upload result when photos were sent. Otherwise the empty array's JSON text
            // is sent.
            map.put("attachment", mPathJsonArray + "");
            map.put("cc_url", "shippingorder/approvecc");

            map.put("commercial_invoice", getIntent().getStringExtra("commercial_invoice"));//商业发票
            map.put("bill_lading", getIntent().getStringExtra("bill_lading"));//提单
            map.put("packing_advice", getIntent().getStringExtra("packing_advice"));//装箱单
            map.put("shopping_advice", getIntent().getStringExtra("shopping_advice"));//直运提单
            map.put("certificate", getIntent().getStringExtra("certificate"));//产地证
            map.put("others_title", getIntent().getStringExtra("others_title"));//新增其他
            map.put("others", getIntent().getStringExtra("others"));//其他
            map.put("commercial_invoice_preserve", mEtCommercialInvoice.getText().toString());//商业发票
            map.put("bill_lading_preserve", mEtBillLading.getText().toString());//提单
            map.put("packing_advice_preserve", mEtPackingAdvice.getText().toString());//装箱单
            map.put("shopping_advice_preserve", mEtShoppingAdvice.getText().toString());//直运提单
            map.put("certificate_preserve", mEtCertificate.getText().toString());//产地证
            map.put("others_preserve", mEtOthers.getText().toString());//其他
        } else {
            // Node 0 adds only the fields for type. The dealer value goes under dealer_follow or
            // dealer_fixed, depending on dealerStatus.
            if (type.equals("1")) {
                map.put("billing_status", billingStatus + "");
                if (billingStatus == 1) {
                    map.put("rmb_billing", mEtRmbBilling.getText().toString());
                }
                // The date field's text is sent as is. For type "1" the commit check has already
                // rejected the placeholder.
                map.put("billing_start_time", mTvBillingStartTime.getText().toString());
                map.put("bank_bill_rate", mEtBankBillRate.getText().toString());
                map.put("dealer_status", dealerStatus + "");
                if (dealerStatus == 1) {
                    map.put("dealer_follow", mEtDealer.getText().toString());
                } else if (dealerStatus == 2) {
                    map.put("dealer_fixed", mEtDealer.getText().toString());
                }
            } else if (type.equals("2")) {
                map.put("customer_pay_redeem_money", mEtCustomerPay.getText().toString());
                map.put("our_company_pay_redeem_money", mEtOurCompanyPay.getText().toString());
            } else if (type.equals("3") || type.equals("4")) {
                map.put("comment", mEtComment.getText().toString());
            }
            map.put("commercial_invoice_preserve", mEtCommercialInvoice.getText().toString());//商业发票
            map.put("bill_lading_preserve", mEtBillLading.getText().toString());//提单
            map.put("packing_advice_preserve", mEtPackingAdvice.getText().toString());//装箱单
            map.put("shopping_advice_preserve", mEtShoppingAdvice.getText().toString());//直运提单
            map.put("certificate_preserve", mEtCertificate.getText().toString());//产地证
            map.put("others_preserve", mEtOthers.getText().toString());//其他

            // Sends the flags as displayed, including any title typed into the others-title field.
            map.put("commercial_invoice", mTvCommercialInvoice.getText().toString());//商业发票
            map.put("bill_lading", mTvBillLading.getText().toString());//提单
            map.put("packing_advice", mTvPackingAdvice.getText().toString());//装箱单
            map.put("shopping_advice", mTvShoppingAdvice.getText().toString());//直运提单
            map.put("certificate", mTvCertificate.getText().toString());//产地证
            map.put("others_title", mEtOtherTitle.getText().toString());//新增其他
            map.put("others", mTvOthers.getText().toString());//其他
            map.put("cc_url", "shippingorder/approvecc");
            map.put("receiver", mAgreeId);
            map.put("receiver_name", mAgreeName);
            map.put("attachment", mPathJsonArray + "");
        }


        // The address comes from the node picked by selectType, not from mDeptpoi.
        String post_url = getPostUrl();
        HttpUtils.doPost(post_url, map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                mDialog();
            }

            // No action here on failure. The screen stays open with its inputs, so the user can
            // submit again.
            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * Only the add tile opens the selector, so tapping a real photo does nothing here. The
     * selection limit counts the tile too: 3 photos plus "image" make size 4, so up to 9 - 4 = 5
     * can be picked.
     */
    private void beginCamera(int index) {
        if (mImagePathes.get(index).equals("image")) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);//是否显示相机
            intent.putExtra("max_select_count", 9 - mImagePathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_AGREE);
        }
    }

    /**
     * Resolves the post address from node 0 when selectType is 1 and node 1 when it is 2. If that
     * node's config or its post_url is absent or empty, the default approvecc path is used, and
     * otherwise post_url is appended to the base address.
     */
    private String getPostUrl() {
        String mPostUrl = null;
        int index = 0;
        if (selectType == 1) {
            index = 0;
        } else if (selectType == 2) {
            index = 1;
        }
        if (nodeStatusBeanList.get(index).config != null) {
            if (!TextUtils.isEmpty(nodeStatusBeanList.get(index).config.post_url)) {
                mPostUrl = "http://approval-test.example/" + nodeStatusBeanList.get(index).config.post_url;
            } else {
                mPostUrl = "http://approval-test.example/api/shippingorder/approvecc";
            }
        } else {
            mPostUrl = "http://approval-test.example/api/shippingorder/approvecc";
        }
        return mPostUrl;
    }

    /**
     * Success dialog that cannot be dismissed by an outside touch. Confirming or pressing back
     * dismisses it, finishes the screen and sends the CART_WORK_LOAN action through
     * LocalBroadcastManager, so receivers registered for it in this process are told.
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View mPopupWindw = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mPopupWindw);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) mPopupWindw.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed (true) so the dialog's default cancel does not run in
                // place of the finish-and-broadcast steps. Other keys return false and pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only the first result, read storage, decides the outcome. If it is granted, the selector
     * opens for the remembered grid position. The camera result is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else {
                selectIndex = -1;
                toast("用户拒绝了读取相册的权限申请");
            }
        }

    }

    /**
     * Ignores every result that is not RESULT_OK, so a cancelled selector or picker leaves the
     * current state as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AGREE://选择图片
                    // Previous real photos are kept only when the list holds more than the lone
                    // add tile, and the tile itself is skipped.
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    // Clears the list object the old adapter holds, then replaces the field with
                    // the selector's list. The previous photos are appended after the new ones, so
                    // ["a","image"] plus a selection ["b","c"] gives ["b","c","a"].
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
                    // The add tile returns only below 8 entries. At 8 or more the grid shows no
                    // tile, and more photos can only be added after a deletion restores it.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }

                    // A new adapter is needed because the field now points at a different list
                    // object than the old adapter held. Its delete callback is registered again
                    // for the same reason.
                    adapter = new SignetuseGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mGvAgreeAttachment);
                    mGvAgreeAttachment.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mGvAgreeAttachment);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // An empty "mInName" means nothing was chosen, so the earlier receiver stays.
                // Otherwise both ids and names pass through CenterUtils.deleteLastLength before
                // being stored and shown.
                case AGREE_RECEIVRR:
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mAgreeId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));
                        mAgreeName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mTvAgreeReceiver.setText(mAgreeName);
                        mTvAgreeReceiver.setTextColor(Color.parseColor("#FF000000"));
                    }
                    break;
                case REFUSE_RECEIVRR:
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
     * Reads each path in the stripped list, resamples the bitmap, saves it under its bare file
     * name and adds a base64 entry named with ".jpg". For example "/x/p1.png" becomes "p1" and
     * "p1.jpg". It then uploads the array and registers the callback that runs commitData.
     */
    private void postImages() {
        try {
            // paths is reused to hold the index strings "0", "1" and so on, one per image.
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                paths.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    // commitData runs only when the upload returns at least one entry. An empty
                    // result leaves the form unsent.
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
     * Joins the demand ids whose keys map to true, each followed by a comma. For example {0:true,
     * 1:false, 3:true} gives "idOf0,idOf3,". The order follows HashMap iteration, not key order.
     */
    private String getOpinionOpt(HashMap<Integer, Boolean> isselected) {
        String select = "";
        for (Map.Entry<Integer, Boolean> entry : isselected.entrySet()) {
            if (entry.getValue()) {

                select += demandList.get(entry.getKey()).id + ",";
            }
        }

        return select;
    }

    /**
     * Shows a full-screen picker of node names. Scrolling updates mDeptpoi at once, so the index
     * in place when the dialog opened is saved and put back if the dialog is cancelled by the
     * cancel button, an outside touch or back.
     */
    private void initLcDialog(final String title, final List<NodeStatusBean> list) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View popupWindow = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(popupWindow);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        final int oldPoi = mDeptpoi;
        mDeptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Commit uses dismiss(), which does not fire this listener, so the picked index is
                // kept.
                mDeptpoi = oldPoi;
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择审批操作")) {
                    mTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
                    mTvType.setTextColor(Color.BLACK);
                    // A node whose name contains "不同意" shows the refusal section and hides the
                    // agree section. Any other name does the reverse.
                    if (nodeStatusBeanList.get(mDeptpoi).name.indexOf("不同意") != -1) {
                        mLayoutRefuse.setVisibility(View.VISIBLE);
                        mLayoutAgree.setVisibility(View.GONE);
                    } else {
                        mLayoutAgree.setVisibility(View.VISIBLE);
                        mLayoutRefuse.setVisibility(View.GONE);
                    }

                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.cancel();
            }
        });
        if (list.size() > 0) {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                data.add(list.get(i).name);
            }
            // Only the approval-operation title preselects the current index and writes picks back
            // to mDeptpoi. Other titles only display the list.
            if (title.equals("请选择审批操作")) {
                mType.setData(data, mDeptpoi);
            } else {
                mType.setData(data);
            }

        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择审批操作")) {
                    // AppUtil.getNodeStatusIndex maps the picked name back to its position in
                    // nodeStatusBeanList.
                    mDeptpoi = AppUtil.getNodeStatusIndex(nodeStatusBeanList, text);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // startTime is refreshed from the date field on every click, before the switch, so the
        // date case sees the latest choice.
        startTime = mTvBillingStartTime.getText().toString();
        switch (v.getId()) {
            case R.id.base_iv_back://返回
                finish();
                goBack();
                break;
            case R.id.shippingorder_apprpvalcc_tv_type://审批类型
                initLcDialog("请选择审批操作", nodeStatusBeanList);
                break;
            case R.id.shippingorder_apprpvalcc_tv_billing_start_time:
                // Appends " 00:00" so the shown date matches the "date hour:minute" form of the
                // picker's bounds. When nothing is chosen yet, Utils.getData() supplies the
                // starting value instead.
                String time = startTime + " 00:00";
                // 1、显示之前选择的时间；2、无选择时间，直接跳转显示当前时间。
                if (TextUtils.isEmpty(startTime) || startTime.equals("请选择日期")) {
                    time = Utils.getData();
                }
                startTimeDatePicker.show(time);
                break;
            case R.id.shippingorder_apprpvalcc_tv_agree_receiver:
                // Passes the current agree receivers so the chooser opens with them. The result
                // comes back through AGREE_RECEIVRR.
                Intent mAgreeReceiverIntent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                mAgreeReceiverIntent.putExtra("ids", mAgreeId);
                mAgreeReceiverIntent.putExtra("names", mAgreeName);
                startActivityForResult(mAgreeReceiverIntent, AGREE_RECEIVRR);
                goTo();
                break;
            case R.id.shippingorder_apprpvalcc_tv_refuse_receiver:
                // Same flow for the bank receivers used on node 1, returned through
                // REFUSE_RECEIVRR.
                Intent mRefuseReceiverIntent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                mRefuseReceiverIntent.putExtra("ids", mRefuseId);
                mRefuseReceiverIntent.putExtra("names", mRefuseName);
                startActivityForResult(mRefuseReceiverIntent, REFUSE_RECEIVRR);
                goTo();
                break;

        }
    }
}
