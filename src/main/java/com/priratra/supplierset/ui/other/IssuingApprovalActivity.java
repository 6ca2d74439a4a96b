/*
 * Runs one approval step for a record. The launching Intent supplies a type string, a record id
 * and a list of NodeStatusBean entries, and the form is shaped around them. The entry picked in
 * the action picker (mDeptpoi) chooses the layout. Index 0 gives the type-specific form (NodeType
 * 0) and index 1 gives a generic comment form (NodeType 1); setApprovalView toggles the matching
 * fields. On submit, the click handler checks the fields the type requires, uploads the pictures
 * of one or both attachment grids, and then calls mCommitData. mCommitData builds a form map and
 * posts it to the address getPostUrl picks. A successful post shows a dialog that closes the
 * screen and sends a local broadcast.
 */
package com.priratra.supplierset.ui.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.ui.work.ChooseReceiverActivty;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onClick serves the back arrow, the action label, the receiver label and the four date labels.
 * The submit label gets its own NoDoubleClickListener in setOnClick instead of going through this
 * switch.
 */
public class IssuingApprovalActivity extends BaseActivity implements View.OnClickListener {

    private TextView mConfirmETvTitle, mConfirmTvType, mConfirmETvC, mConfirmTvZh, mTvImage,
            mConfirmTvTitleYj, mTvMessageData, mTvBailSuccessDate, mTvPostagePayDate, mTvPostagePayDateTitle, mTvConfirmPayDate;
    private ImageView mConfirmEIvBlack;

    /**
     * Every EditText value is sent exactly as typed, with no trimming or number parsing in this
     * class. A field holding only spaces therefore passes the TextUtils.isEmpty checks in the
     * submit handler.
     */
    private EditText mConfirmEtBz, mConfirmTvYj, mEtCreditNo, mEtCcPayMarginAmount, mEtRealBankCharges, mEtPaidPostage, mEtExpressNo, mEtExpressName,
            mEtUserMoney, mEtCcBankExchange, mEtBankBillRate, mEtPayMarginAmount, mEtCustomerPayShipping, mEtCcBankMoney, mEtServiceCharge, mEtReform,
            mEtWithdrawalEvidence, mEtWithdrawalFee;
    /**
     * These are the row wrappers whose visibility setApprovalView switches. Hiding a wrapper does
     * not clear the EditText inside it. mCommitData chooses the fields to read by type and never
     * looks at visibility.
     */
    private LinearLayout mConfirmLlBz, mConfirmLlfj, mLayoutCreditNo, mLayoutExpress, mLayoutUserMoney, mLayoutPayMarginAmount, mLayoutCcPayMarginAmount,
            mLayoutCcBankExchange, mLayoutYj, mLayoutExpressNo, mLayoutExpressName, mLayoutNode, mLayoutBankBillRate, mLayoutRealBankCharges, mLayoutPaidPostage,
            mLayoutMessageDate, mLayoutMarginAttachment, mLayoutCustomerPayShipping, mLayoutBailSuccessDate, mLayoutPostagePayDate, mLayoutCcBankMoney,
            mLayoutServiceCharge, mLayoutReform, mLayoutWithdrawalEvidence, mLayoutWithdrawalFee, mLayoutConfirmPayDate;

    /**
     * mConfirmGv shows mImagePathes, which is uploaded into mPathJsonArray. mGvMarginAttachment
     * shows mImagePathes1, which is uploaded into mPathJsonArray1. The submit handler uploads the
     * second grid only for the credit_approvecc type.
     */
    private GridViewForScrollView mConfirmGv, mGvMarginAttachment;
    int selectConfirmIndex = 0, selectMarginIndex = 0;

    private Dialog mDialog, mDeptDialog;
    private SignetuseGvAdapter signetGvAdapter, signetGvAdapter1;

    /**
     * Each picker writes the date it returns into its own TextView. initTime creates all four, and
     * initData runs initTime before anything else.
     */
    private CustomOverDatePicker LastTimeDatePicker, BailSuccessDatePicker, PostagePayDatePicker, ConfirmPayDatePicker;

    /**
     * Index into nodeStatusBeanList of the chosen action, starting at 0. The picker dialog moves
     * it while scrolling. setApprovalView reads it to choose the layout, mCommitData reads it for
     * node_status_id, and getPostUrl reads it for the node's config.
     */
    private int mDeptpoi = 0;
    /**
     * Holds picture file paths plus the literal "image" entry, which the grid uses as its add
     * tile. The adapter keeps a reference to this list object itself. Whenever the field is
     * pointed at another list, either a new adapter is built (onActivityResult) or the field is
     * put back afterwards (submit handler). Otherwise deletes and picks would act on different
     * lists.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list shared by postImages and onActivityResult. Each of them replaces or clears it
     * before use, so nothing carries over from one to the other.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Holds the array the upload callback returned for the main grid, which mCommitData sends
     * under a type-dependent key. It keeps its last value until the next successful upload or the
     * clear in the NodeType 1 submit path.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Request payload of JSON objects that postImages rebuilds on every call, each carrying base64
     * picture data and a file name.
     */
    private JSONArray mJsonArray = new JSONArray();

    /**
     * Margin-attachment counterparts of the four fields above. setOtherImage, postOtherImages and
     * the OTHER_IMAGE result use them.
     */
    private ArrayList<String> mImagePathes1 = new ArrayList<>();
    private ArrayList<String> paths1 = new ArrayList<>();
    private JSONArray mPathJsonArray1 = new JSONArray();
    private JSONArray mJsonArray1 = new JSONArray();

    /**
     * initData fills both from the Intent extras "id" and "type". The type string chooses the
     * validation, the visible fields, the posted keys, the attachment key and the fallback
     * address. It is dereferenced without a null check, so a missing extra makes the first
     * type.equals call throw.
     */
    private String id = null, type = null;

    /**
     * initData replaces this list with the "nodeList" extra. It must contain at least one entry,
     * because initData reads index 0 straight away. Index 1, when present, is the entry that
     * switches the form to NodeType 1.
     */
    private List<NodeStatusBean> nodeStatusBeanList = new ArrayList<>();
    /**
     * REQUEST_JION returns the chosen receiver, MAIN_IMAGE returns pictures for the main grid and
     * OTHER_IMAGE returns pictures for the margin grid. onActivityResult switches on these values.
     */
    public static final int REQUEST_JION = 22, MAIN_IMAGE = 11, OTHER_IMAGE = 12;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS_CONFIRM = 11111, PERMISSIONS_REQUEST_READ_CONTACTS_MARGIN = 22222;
    /**
     * Receiver ids and names from ChooseReceiverActivty. They are handed back to that screen when
     * it is opened again and posted as receiver and receiver_name. Until a receiver is chosen they
     * stay empty strings.
     */
    private String mInId = "", mInName = "";
    /**
     * Always 0 or 1, and only setApprovalView assigns it. Both the submit handler and mCommitData
     * branch on it, so it must match the layout the user sees when they submit.
     */
    private int NodeType = 0;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_approval;
    }

    @Override
    protected void initView() {
        // Only looks the views up here; texts, visibility and listeners are set later by
        // setApprovalView and setOnClick.
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmLlBz = find(LinearLayout.class, R.id.confirm_examine_ll_bz);
        mConfirmLlfj = find(LinearLayout.class, R.id.confirm_examine_ll_fj);
        mConfirmEtBz = find(EditText.class, R.id.confirm_examine_et_bz);
        mConfirmTvYj = find(EditText.class, R.id.confirm_examine_et_yj);
        mConfirmTvTitleYj = find(TextView.class, R.id.confirm_examine_et_title_yj);
        mConfirmGv = find(GridViewForScrollView.class, R.id.confirm_examine_gv_image);
        mLayoutYj = find(LinearLayout.class, R.id.confirm_examine_layout_yj);
        mLayoutCreditNo = find(LinearLayout.class, R.id.confirm_examine_layout_credit_no);
        mEtCreditNo = find(EditText.class, R.id.confirm_examine_et_credit_no);
        // Label above the main attachment grid. setApprovalView changes its text per type, and the
        // NodeType 1 layout resets it to a generic label.
        mTvImage = find(TextView.class, R.id.ask_leave_tv_image);
        mLayoutExpressNo = find(LinearLayout.class, R.id.confirm_examine_layout_express_no);
        mLayoutExpressName = find(LinearLayout.class, R.id.confirm_examine_layout_express_name);
        mLayoutExpress = find(LinearLayout.class, R.id.confirm_examine_layout_express);
        mEtExpressNo = find(EditText.class, R.id.confirm_examine_et_express_no);
        mEtExpressName = find(EditText.class, R.id.confirm_examine_et_express_name);

        mLayoutUserMoney = find(LinearLayout.class, R.id.confirm_examine_layout_user_money);
        mEtUserMoney = find(EditText.class, R.id.confirm_examine_et_user_money);

        mLayoutPayMarginAmount = find(LinearLayout.class, R.id.confirm_examine_layout_pay_margin_amount);
        mLayoutCcBankExchange = find(LinearLayout.class, R.id.confirm_examine_layout_cc_bank_exchange);

        mLayoutCcPayMarginAmount = find(LinearLayout.class, R.id.confirm_examine_layout_cc_pay_margin_amount);
        mEtPayMarginAmount = find(EditText.class, R.id.confirm_examine_et_pay_margin_amount);
        mEtCcBankExchange = find(EditText.class, R.id.confirm_examine_et_cc_bank_exchange);
        mEtCcPayMarginAmount = find(EditText.class, R.id.confirm_examine_et_cc_pay_margin_amount);
        mLayoutBankBillRate = find(LinearLayout.class, R.id.confirm_examine_layout_bank_bill_rate);
        mEtBankBillRate = find(EditText.class, R.id.confirm_examine_et_bank_bill_rate);
        mLayoutNode = find(LinearLayout.class, R.id.confirm_examine_layout_main);
        mLayoutRealBankCharges = find(LinearLayout.class, R.id.confirm_examine_layout_real_bank_charges);
        mLayoutPaidPostage = find(LinearLayout.class, R.id.confirm_examine_layout_paid_postage);
        mLayoutMessageDate = find(LinearLayout.class, R.id.confirm_examine_layout_message_create_date);
        mLayoutMarginAttachment = find(LinearLayout.class, R.id.confirm_examine_layout_margin_attachment);
        mEtRealBankCharges = find(EditText.class, R.id.confirm_examine_et_real_bank_charges);
        mEtPaidPostage = find(EditText.class, R.id.confirm_examine_et_paid_postage);
        mTvMessageData = find(TextView.class, R.id.confirm_examine_tv_message_create_date);

        mGvMarginAttachment = find(GridViewForScrollView.class, R.id.confirm_examine_gv_margin_attachment);

        mLayoutCustomerPayShipping = find(LinearLayout.class, R.id.confirm_examine_layout_customer_pay_shipping);
        mEtCustomerPayShipping = find(EditText.class, R.id.confirm_examine_et_customer_pay_shipping);

        mLayoutBailSuccessDate = find(LinearLayout.class, R.id.approval_layout_bail_success_date);
        mTvBailSuccessDate = find(TextView.class, R.id.approval_tv_bail_success_date);

        mLayoutPostagePayDate = find(LinearLayout.class, R.id.approval_layout_postage_pay_date);
        mTvPostagePayDate = find(TextView.class, R.id.approval_tv_postage_pay_date);
        mTvPostagePayDateTitle = find(TextView.class, R.id.approval_tv_postage_pay_date_title);

        mLayoutCcBankMoney = find(LinearLayout.class, R.id.approval_layout_cc_bank_money);
        mLayoutServiceCharge = find(LinearLayout.class, R.id.approval_layout_service_charge);
        mLayoutReform = find(LinearLayout.class, R.id.approval_layout_reform);
        mEtCcBankMoney = find(EditText.class, R.id.approval_et_cc_bank_money);
        mEtServiceCharge = find(EditText.class, R.id.approval_et_service_charge);
        mEtReform = find(EditText.class, R.id.approval_et_reform);

        mLayoutWithdrawalEvidence = find(LinearLayout.class, R.id.approval_layout_withdrawal_evidence);
        mLayoutWithdrawalFee = find(LinearLayout.class, R.id.approval_layout_withdrawal_fee);
        mEtWithdrawalEvidence = find(EditText.class, R.id.approval_et_withdrawal_evidence);
        mEtWithdrawalFee = find(EditText.class, R.id.approval_et_withdrawal_fee);

        mLayoutConfirmPayDate = find(LinearLayout.class, R.id.confirm_examine_layout_confirm_pay_date);
        mTvConfirmPayDate = find(TextView.class, R.id.confirm_examine_tv_confirm_pay_date);

    }

    @Override
    protected void initData() {

        // The pickers are built first so that they exist before any date label can be tapped.
        initTime();
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        // This is an unchecked cast of a serializable extra. If the extra is missing, the list
        // becomes null and the next line throws.
        nodeStatusBeanList = (List<NodeStatusBean>) getIntent().getSerializableExtra("nodeList");
        // The label starts on entry 0 because mDeptpoi starts at 0. setApprovalView then builds
        // the matching form.
        mConfirmTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
        // Each grid starts with just the placeholder entry, so it first shows only the add tile.
        setMainImage();
        setOtherImage();
        // Runs after type has been read, because every branch inside it compares type.
        setApprovalView();

    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mConfirmTvType.setOnClickListener(this);
        mConfirmTvZh.setOnClickListener(this);
        mTvMessageData.setOnClickListener(this);
        mTvBailSuccessDate.setOnClickListener(this);
        mTvPostagePayDate.setOnClickListener(this);
        mTvConfirmPayDate.setOnClickListener(this);
        // Validation runs in a fixed order and stops at the first empty required field, which is
        // reported with a toast. When every required field is filled, the branch asks
        // CenterUtils.JudgeImages for a list of pictures to send. If that list is non-empty it
        // starts an upload whose callback calls mCommitData. If it is empty it calls mCommitData
        // at once.
        mConfirmETvC.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Stripped copies are used only while the uploads are prepared; the lists the grid
                // adapters hold are restored afterwards.
                final ArrayList<String> shownPathes = mImagePathes;
                final ArrayList<String> shownPathes1 = mImagePathes1;
                // In the NodeType 0 branch the required fields depend on type. Types not named
                // here fall to the last else and need no field at all.
                if (NodeType == 0) {
                    // credit_approvecc needs six values and uploads in two stages. First the
                    // margin grid goes through postOtherImages, whose callback runs
                    // SecondImageCommit. SecondImageCommit then uploads the main grid and commits.
                    // When the margin grid has nothing to send, SecondImageCommit runs directly.
                    if (type.equals("credit_approvecc")) {
                        if (TextUtils.isEmpty(mEtCreditNo.getText().toString())) {
                            toast("请填写信用证号");
                        } else if (TextUtils.isEmpty(mEtCcPayMarginAmount.getText().toString())) {
                            toast("请填写我司向银行缴纳保证金金额");
                        } else if (TextUtils.isEmpty(mEtRealBankCharges.getText().toString())) {
                            toast("请填写银行手续费");
                        } else if (TextUtils.isEmpty(mEtPaidPostage.getText().toString())) {
                            toast("请填写邮电费");
                        } else if (TextUtils.isEmpty(mTvPostagePayDate.getText().toString())) {
                            toast("请选择回单业务日期");
                        } else if (TextUtils.isEmpty(mTvMessageData.getText().toString())) {
                            toast("请选择出报文日期");
                        } else {
                            // Only the margin list is replaced here. The main list is handled
                            // later inside SecondImageCommit, which saves and restores the field
                            // itself because its upload callback may run after this handler has
                            // already restored mImagePathes.
                            mImagePathes1 = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes1));
                            if (mImagePathes1.size() > 0) {
                                postOtherImages();
                            } else {
                                SecondImageCommit();
                            }
                        }
                    } else if (type.equals("credit_approvecb")) {
                        if (TextUtils.isEmpty(mEtPayMarginAmount.getText().toString())) {
                            toast("请填写经销商实际缴纳保证金金额");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("certifybookconfirmdate")) {
                        if (TextUtils.isEmpty(mTvBailSuccessDate.getText().toString())) {
                            toast("请选择保证金到账日期");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("revised_approvecb")) {
                        if (TextUtils.isEmpty(mTvBailSuccessDate.getText().toString())) {
                            toast("请选择保证金到账日期");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("paytaxconfirmdate")
                            || type.equals("borrowtaxconfirmdate")
                            || type.equals("replayborrowconfirmdate")
                            || type.equals("payborrowconfirmdate")) {
                        // These four types share one business date, which is posted as
                        // confirm_pay_date. setApprovalView hides their attachment area, and
                        // mCommitData adds no attachment key for them.
                        if (TextUtils.isEmpty(mTvConfirmPayDate.getText().toString())) {
                            toast("请选择业务日期");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("shippingorder_approvecc")) {
                        if (TextUtils.isEmpty(mEtBankBillRate.getText().toString())) {
                            toast("请填写银行实际押汇汇率");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("shippingorder_approveyb")) {
                        // shippingorder_approveyb checks the courier name before the tracking
                        // number, so a form with both empty reports the name first.
                        if (TextUtils.isEmpty(mEtExpressName.getText().toString())) {
                            toast("请填写快递公司");
                        } else if (TextUtils.isEmpty(mEtExpressNo.getText().toString())) {
                            toast("请填写快递单号");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("paytax_submitqa")
                            || type.equals("borrowtax_approveqa")
                            || type.equals("revised_approveqa")
                            || type.equals("payborrow_approveqa")
                            || type.equals("replayborrow_approveqa")
                            || type.equals("credit_approveqa")) {
                        // All six types check the same amount field, but mCommitData posts it
                        // under different keys. credit_approveqa uses customer_pay_amount,
                        // paytax_submitqa and revised_approveqa use user_money, and the three
                        // borrow types use transfer_money.
                        if (TextUtils.isEmpty(mEtUserMoney.getText().toString())) {
                            toast("请输入客户实缴保证金金额");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else if (type.equals("revokecard_approvecc")) {

                        // revokecard_approvecc needs two fees and the receipt date, which comes
                        // from PostagePayDatePicker. mCommitData posts that date as
                        // user_money_pay_date.
                        if (TextUtils.isEmpty(mEtWithdrawalEvidence.getText().toString())) {
                            toast("请输入实缴撤证邮电费");
                        } else if (TextUtils.isEmpty(mEtWithdrawalFee.getText().toString())) {
                            toast("请输入实缴撤证银行手续费");
                        } else if (TextUtils.isEmpty(mTvPostagePayDate.getText().toString())) {
                            toast("请选择业务回单日期");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }

                    } else if (type.equals("revised_approvecc")) {

                        // revised_approvecc needs three amounts and the receipt date. mCommitData
                        // posts them as cc_bank_money, service_charge, reform and reform_pay_date.
                        if (TextUtils.isEmpty(mEtCcBankMoney.getText().toString())) {
                            toast("请输入银行实缴改证保证金");
                        } else if (TextUtils.isEmpty(mEtServiceCharge.getText().toString())) {
                            toast("请输入实缴改证银行手续费");
                        } else if (TextUtils.isEmpty(mEtReform.getText().toString())) {
                            toast("请输入实缴改证邮电费");
                        } else if (TextUtils.isEmpty(mTvPostagePayDate.getText().toString())) {
                            toast("请选择回单业务日期");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }

                    } else if (type.equals("dangercontrol_approvedc")) {
                        // dangercontrol_approvedc is the only type that requires the opinion
                        // field. mCommitData posts that field as opinion rather than comment.
                        if (TextUtils.isEmpty(mConfirmTvYj.getText().toString())) {
                            toast("请填写风险控制意见");
                        } else {
                            mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                            if (mImagePathes.size() > 0) {
                                postImages();
                            } else {
                                mCommitData();
                            }
                        }
                    } else {
                        // Types with no required field still go through the same upload-or-commit
                        // step. Their opinion text is posted as comment even when it is empty.
                        mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                        if (mImagePathes.size() > 0) {
                            postImages();
                        } else {
                            mCommitData();
                        }
                    }

                } else if (NodeType == 1) {
                    // Clearing first means a submission without pictures posts an empty attachment
                    // array. Without it, the array from an earlier upload on this screen would be
                    // posted again.
                    mPathJsonArray.clear();
                    mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        mCommitData();
                    }
                }
                // Puts back the list objects that the adapters and grid click handlers use.
                // postImages has already built its payload from the replaced list before
                // returning, so restoring here does not change what gets uploaded.
                mImagePathes = shownPathes;
                mImagePathes1 = shownPathes1;
            }
        });

        // Only the placeholder entry opens the picker; tapping a real picture does nothing here.
        mConfirmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long arg3) {
                if (mImagePathes.get(position).equals("image")) {
                    Intent intent = new Intent(IssuingApprovalActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    // The limit counts the placeholder. For example, three pictures plus the
                    // placeholder give a size of 4, so 5 more may be picked, for 8 in total. That
                    // matches the under-8 placeholder rule in onActivityResult.
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, MAIN_IMAGE);
                }

            }
        });

        // Same rule as the main grid, but it fills mImagePathes1 and returns under OTHER_IMAGE.
        mGvMarginAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long arg3) {
                if (mImagePathes1.get(position).equals("image")) {
                    Intent intent = new Intent(IssuingApprovalActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9 - mImagePathes1.size());
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, OTHER_IMAGE);
                }

            }
        });

    }

    /**
     * Seeds the main list with the placeholder, binds a new adapter to it and registers the delete
     * callback. Utils.setGridViewHeight runs again after every change to the list.
     */
    private void setMainImage() {
        mImagePathes.add("image");

        signetGvAdapter = new SignetuseGvAdapter(this, mImagePathes);
        Utils.setGridViewHeight(mConfirmGv);
        mConfirmGv.setAdapter(signetGvAdapter);
        signetGvAdapter.notifyDataSetChanged();
        signetGvAdapter.setOnCallback(new SignetuseGvAdapter.Callback() {
            @Override
            public void delete(int position) {
                mImagePathes.remove(position);

                // After a removal, a placeholder is appended again when the last entry is a real
                // path or nothing is left. This covers a list that was full and had no add button.
                if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                    mImagePathes.add("image");
                }
                Utils.setGridViewHeight(mConfirmGv);

                signetGvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Mirror of setMainImage for the margin grid. It uses its own list and adapter, so the two
     * grids never share entries.
     */
    private void setOtherImage() {
        mImagePathes1.add("image");

        signetGvAdapter1 = new SignetuseGvAdapter(this, mImagePathes1);
        Utils.setGridViewHeight(mGvMarginAttachment);
        mGvMarginAttachment.setAdapter(signetGvAdapter1);
        signetGvAdapter1.notifyDataSetChanged();
        signetGvAdapter1.setOnCallback(new SignetuseGvAdapter.Callback() {
            @Override
            public void delete(int position) {
                mImagePathes1.remove(position);

                if (mImagePathes1.isEmpty() || !mImagePathes1.get(mImagePathes1.size() - 1).equals("image")) {
                    mImagePathes1.add("image");
                }
                Utils.setGridViewHeight(mGvMarginAttachment);

                signetGvAdapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.confirm_examine_tv_type: //选择类型
                // Confirming in this dialog updates the label and reruns setApprovalView.
                // Cancelling leaves both unchanged.
                initLcDialog("请选择审批操作", nodeStatusBeanList);
                break;
            case R.id.confirm_examine_tv_zh: //选择转交人
                // Passes the current ids and names so the chooser receives the existing selection.
                // The answer comes back in the REQUEST_JION case of onActivityResult.
                intent = new Intent(
                        getApplicationContext(), ChooseReceiverActivty.class);
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;

            case R.id.approval_tv_bail_success_date:
                // Labels hold only a date, so " 00:00" is appended to rebuild the date-and-time
                // form the picker is given. An empty label starts the picker from Utils.getData()
                // instead.
                if (!TextUtils.isEmpty(mTvBailSuccessDate.getText().toString())) {
                    BailSuccessDatePicker.show(mTvBailSuccessDate.getText().toString() + " 00:00");
                } else {
                    BailSuccessDatePicker.show(Utils.getData());
                }
                break;

            case R.id.approval_tv_postage_pay_date:
                if (!TextUtils.isEmpty(mTvPostagePayDate.getText().toString())) {
                    PostagePayDatePicker.show(mTvPostagePayDate.getText().toString() + " 00:00");
                } else {
                    PostagePayDatePicker.show(Utils.getData());
                }
                break;

            case R.id.confirm_examine_tv_message_create_date://出报文日期
                String lastTime = mTvMessageData.getText().toString();
                String time1 = lastTime + " 00:00";
                // The prompt text is treated the same as an empty label, so the picker never
                // receives that prompt with a time appended to it.
                if (TextUtils.isEmpty(lastTime) ||
                        lastTime.equals("请选择出报文日期")) {
                    time1 = Utils.getData();
                }
                LastTimeDatePicker.show(time1);

                break;

            case R.id.confirm_examine_tv_confirm_pay_date://确认缴纳押金日期
                // Same date-only round trip as the other date labels, for the business date of the
                // four confirm-date types.
                if (!TextUtils.isEmpty(mTvConfirmPayDate.getText().toString())) {
                    ConfirmPayDatePicker.show(mTvConfirmPayDate.getText().toString() + " 00:00");
                } else {
                    ConfirmPayDatePicker.show(Utils.getData());
                }
                break;

        }
    }

    /**
     * All four pickers share the same fixed range, date-only mode and wrap-around scrolling. Each
     * handler keeps only the text before the first space of the returned value, which is why the
     * show calls in onClick add the time back.
     */
    private void initTime() {
        /**
         * 出报文日期
         */
        LastTimeDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTvMessageData.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        LastTimeDatePicker.showSpecificTime(false); // 不显示时和分
        LastTimeDatePicker.setIsLoop(true); // 允许循环滚动

        /**
         * 保证金到账日期
         */
        BailSuccessDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTvBailSuccessDate.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        BailSuccessDatePicker.showSpecificTime(false); // 不显示时和分
        BailSuccessDatePicker.setIsLoop(true); // 允许循环滚动

        /**
         * 回单业务日期
         */
        PostagePayDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTvPostagePayDate.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        PostagePayDatePicker.showSpecificTime(false); // 不显示时和分
        PostagePayDatePicker.setIsLoop(true); // 允许循环滚动

        /**
         * 业务日期
         */
        ConfirmPayDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTvConfirmPayDate.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        ConfirmPayDatePicker.showSpecificTime(false); // 不显示时和分
        ConfirmPayDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Second stage of the credit_approvecc submit, reached either directly or from the margin
     * upload callback. It saves and restores mImagePathes itself, because by the time a callback
     * calls it the click handler may already have restored the field. Like the other paths, it
     * uploads when the list is non-empty and otherwise commits at once.
     */
    private void SecondImageCommit() {
        final ArrayList<String> shownPathes = mImagePathes;
        mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));

        if (mImagePathes.size() > 0) {
            postImages();
        } else {
            mCommitData();
        }
        mImagePathes = shownPathes;
    }

    /**
     * Builds one JSON object per path in the current mImagePathes and sends the whole array in one
     * uploadFile call. The callback stores the returned array in mPathJsonArray and then calls
     * mCommitData. It must therefore run while mImagePathes holds the list meant for upload.
     */
    private void postImages() {
        try {
            paths = new ArrayList<>();
            // The payload array is reused, so it is emptied before filling; otherwise pictures
            // from an earlier attempt would be sent again.
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);

                // The bitmap that is read is saved locally under its base name and also
                // base64-encoded for the payload.
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = "";
                // Takes the text between the last slash and the last dot. For example,
                // /storage/pics/receipt.png gives receipt, which is sent as receipt.jpg whatever
                // the original extension. Each path needs a dot after its last slash; otherwise
                // the end index is -1 or lies before the start and substring throws a
                // StringIndexOutOfBoundsException.
                newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1,
                        imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);// 裁剪并保存
                paths.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mJsonArray.add(mJson);

            }
            // The callback is registered right after uploadFile is called. A result with zero
            // entries neither changes mPathJsonArray nor posts the form.
            CenterUtils.uploadFile(IssuingApprovalActivity.this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        mCommitData();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as postImages for the margin grid, with two differences. The result goes into
     * mPathJsonArray1, and success continues with SecondImageCommit instead of posting, so the
     * main grid is uploaded next.
     */
    private void postOtherImages() {
        try {
            paths1 = new ArrayList<>();
            if (mJsonArray1 != null) {
                mJsonArray1.clear();
            }
            for (int i = 0; i < mImagePathes1.size(); i++) {
                String imgPath = mImagePathes1.get(i);

                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = "";
                newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1,
                        imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);// 裁剪并保存
                paths1.add("" + i);
                JSONObject mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", newStr + ".jpg");
                mJsonArray1.add(mJson);

            }
            CenterUtils.uploadFile(IssuingApprovalActivity.this, getUid(), mJsonArray1);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray1 = arrays;
                        SecondImageCommit();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MAIN_IMAGE:
                    // Merges the new picks with what the grid already showed. For example, [a, b,
                    // image] keeps a and b. If the picker returns [c], the list becomes [c, a, b]
                    // and then gets the placeholder, so new picks come first and older ones
                    // follow.
                    paths.clear();

                    // A list of size 1 holds only the placeholder, so there is nothing to keep.
                    if (mImagePathes.size() > 1) {

                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }

                    // This empties the old list object that the previous adapter still holds. The
                    // field is then pointed at the list the picker returned.
                    mImagePathes.clear();

                    // The list from the Intent becomes the new backing list directly and is
                    // appended to in place.
                    mImagePathes = data
                            .getStringArrayListExtra("select_result");

                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (signetGvAdapter != null) {
                        signetGvAdapter = null;
                    }

                    // Caps the grid at 8 pictures. With 8 real paths no placeholder is added, so
                    // the add tile is missing until a delete callback puts it back.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is required because the field now refers to a different list
                    // object than the one the old adapter held. Without it, deletes in the grid
                    // would not reach the field.
                    signetGvAdapter = new SignetuseGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(signetGvAdapter);
                    signetGvAdapter.notifyDataSetChanged();
                    // The callback belongs to the adapter instance, so it has to be registered
                    // again on the new one. It keeps the rule of appending the placeholder when
                    // the last entry is a real path.
                    signetGvAdapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);

                            if (!mImagePathes.get(mImagePathes.size() - 1).equals(
                                    "image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mConfirmGv);

                            signetGvAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case OTHER_IMAGE:
                    // Same merge for the margin grid, using paths1 as scratch. It ends with the
                    // same under-8 placeholder rule and a fresh adapter.
                    paths1.clear();

                    if (mImagePathes1.size() > 1) {

                        for (int i = 0; i < mImagePathes1.size(); i++) {
                            if (!mImagePathes1.get(i).equals("image")) {
                                paths1.add(mImagePathes1.get(i));
                            }
                        }
                    }

                    mImagePathes1.clear();

                    mImagePathes1 = data
                            .getStringArrayListExtra("select_result");

                    if (paths1.size() > 0) {
                        for (int i = 0; i < paths1.size(); i++) {
                            mImagePathes1.add(paths1.get(i));
                        }
                    }
                    if (signetGvAdapter1 != null) {
                        signetGvAdapter1 = null;
                    }

                    if (mImagePathes1.size() < 8) {
                        mImagePathes1.add("image");
                    }
                    signetGvAdapter1 = new SignetuseGvAdapter(this, mImagePathes1);
                    Utils.setGridViewHeight(mGvMarginAttachment);
                    mGvMarginAttachment.setAdapter(signetGvAdapter1);
                    signetGvAdapter1.notifyDataSetChanged();
                    signetGvAdapter1.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes1.remove(position);

                            if (!mImagePathes1.get(mImagePathes1.size() - 1).equals(
                                    "image")) {
                                mImagePathes1.add("image");
                            }
                            Utils.setGridViewHeight(mGvMarginAttachment);

                            signetGvAdapter1.notifyDataSetChanged();
                        }
                    });
                    break;
                case REQUEST_JION:
                    // The name extra must be present. An empty name leaves the previous receiver
                    // as it was. Otherwise both the names and the ids pass through
                    // CenterUtils.deleteLastLength before they are stored and the names are shown.
                    if (!data.getExtras().getString("mInName").equals("")) {

                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));

                        mConfirmTvZh.setText(mInName);
                    }
                    break;
            }
        }
    }

    /**
     * Shown after a successful post. It cannot be dismissed by touching outside. Both the confirm
     * text and the back key dismiss it, finish the activity and send the local broadcast action
     * android.intent.action.CART_WORK_LOAN to receivers registered with LocalBroadcastManager.
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm,null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });

        // Returning true for the back key consumes it, so the dialog's default cancel does not run
        // in place of the finish-and-broadcast path. Other keys return false and keep their normal
        // handling.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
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
     * Opens a full-screen dialog with a PickerView of node names. The selection writes straight
     * into mDeptpoi, so confirm only needs to apply it, while cancel has to undo it.
     */
    private void initLcDialog(final String title, final List<NodeStatusBean> list) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.pop_wind_leave_dept, null);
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
        // Captured before any scrolling, so a cancel can restore it. That covers the cancel text,
        // a touch outside and the back key.
        final int oldPoi = mDeptpoi;
        mDeptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mDeptpoi = oldPoi;
            }
        });
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDeptpoi is already updated by onSelect while scrolling. Confirm only applies it
                // to the label and the form layout. Cancel restores the previous mDeptpoi.
                mDeptDialog.dismiss();
                if (title.equals("请选择审批操作")) {
                    mConfirmTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
                    mConfirmTvType.setTextColor(Color.BLACK);
                    setApprovalView();

                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so the OnCancelListener runs and puts
                // mDeptpoi back. The confirm text uses dismiss(), which skips that listener and
                // keeps the new index.
                mDeptDialog.cancel();
            }
        });
        // With an empty list the picker gets no data, and the lookups keyed by name in onSelect
        // have nothing to match.
        if (list.size() > 0) {

            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                data.add(list.get(i).name);
            }
            if (title.equals("请选择审批操作")) {
                // Preselects the current index, so reopening the dialog shows the last confirmed
                // choice.
                mType.setData(data, mDeptpoi);
            } else {
                mType.setData(data);
            }
        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(final String text) {

                if (title.equals("请选择审批操作")) {
                    // The picker reports only the text, so the index is looked up by name in
                    // nodeStatusBeanList.
                    mDeptpoi = AppUtil.getNodeStatusIndex(nodeStatusBeanList, text);
                }
            }
        });
    }

    /**
     * Builds the form map from fixed entries, then fields chosen by NodeType and type, then the
     * attachment arrays, and posts it. session_key comes from getUid(), and node_status_id is the
     * id of the node at mDeptpoi.
     */
    private void mCommitData() {

        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("node_status_id", nodeStatusBeanList.get(mDeptpoi).id + "");
        map.put("save", "yes");
        // In the type-specific form, each type contributes only its own fields. Values are read
        // from the views at commit time, after any uploads have finished.
        if (NodeType == 0) {
            if (type.equals("credit_approvecc")) {
                map.put("credit_no", mEtCreditNo.getText().toString());
                map.put("cc_pay_margin_amount", mEtCcPayMarginAmount.getText().toString());
                map.put("real_bank_charges", mEtRealBankCharges.getText().toString());
                map.put("paid_postage", mEtPaidPostage.getText().toString());
                map.put("message_create_date", mTvMessageData.getText().toString());
                map.put("postage_pay_date",  mTvPostagePayDate.getText().toString()); //回单业务日期

            } else if (type.equals("credit_approveqa")) {
                map.put("customer_pay_amount", mEtUserMoney.getText().toString());
            } else if (type.equals("shippingorder_approveyb")) {
                map.put("express_no", mEtExpressNo.getText().toString());
                map.put("express_name", mEtExpressName.getText().toString());
            } else if (type.equals("paytax_submitqa")) {
                map.put("user_money", mEtUserMoney.getText().toString());
            } else if (type.equals("borrowtax_approveqa")) {
                map.put("transfer_money", mEtUserMoney.getText().toString());
            }else if(type.equals("revised_approveqa")){
                map.put("user_money", mEtUserMoney.getText().toString());
            }else if(type.equals("payborrow_approveqa")){
                map.put("transfer_money", mEtUserMoney.getText().toString());
            }else if(type.equals("replayborrow_approveqa")){
                map.put("transfer_money", mEtUserMoney.getText().toString());
            }
            else if (type.equals("credit_approvecb")) {
                map.put("pay_margin_amount", mEtPayMarginAmount.getText().toString());
            } else if (type.equals("shippingorder_approvecc")) {
                map.put("bank_bill_rate", mEtBankBillRate.getText().toString());
            } else if (type.equals("dangercontrol_approvedc")) {
                map.put("opinion", mConfirmTvYj.getText().toString());
            } else if (type.equals("credit_approveyals")) {
                map.put("customer_pay_shipping", mEtCustomerPayShipping.getText().toString());
                map.put("comment", mConfirmTvYj.getText().toString());
            } else if (type.equals("certifybookconfirmdate")) {
                // The arrival date from BailSuccessDatePicker, already reduced to its date part by
                // the picker handler.
                map.put("bail_success_date",
                        mTvBailSuccessDate.getText().toString());
            } else if (type.equals("revised_approvecc")) {
                map.put("cc_bank_money", mEtCcBankMoney.getText().toString());
                map.put("service_charge", mEtServiceCharge.getText().toString());
                map.put("reform", mEtReform.getText().toString());
                // The receipt date label serves three types under three keys: postage_pay_date,
                // reform_pay_date and user_money_pay_date.
                map.put("reform_pay_date", mTvPostagePayDate.getText().toString());
            } else if (type.equals("revised_approvecb")) {
                map.put("user_money_pay_date", mTvBailSuccessDate.getText().toString());
            }else if(type.equals("revokecard_approvecc")){
                map.put("withdrawal_evidence", mEtWithdrawalEvidence.getText().toString());
                map.put("withdrawal_fee", mEtWithdrawalFee.getText().toString());
                map.put("user_money_pay_date", mTvPostagePayDate.getText().toString());
            } else if (type.equals("paytaxconfirmdate")
            || type.equals("borrowtaxconfirmdate")
                    || type.equals("replayborrowconfirmdate")
            || type.equals("payborrowconfirmdate")) {
                map.put("confirm_pay_date", mTvConfirmPayDate.getText().toString());
            } else {
                // Types that hide the opinion row still send comment here, normally as an empty
                // string.
                map.put("comment", mConfirmTvYj.getText().toString());
            }
            // Always sent for the type-specific form, as empty strings when no receiver was
            // chosen.
            map.put("receiver", mInId);
            map.put("receiver_name", mInName);
            // Maps type to the attachment key. Types not listed, such as credit_approveqa and
            // credit_approveyals, use the plain attachment key. Only credit_approvecc sends two
            // arrays, one per grid. String.valueOf produces the fastjson text of each array.
            if (type.equals("credit_approveya")) {
                map.put("signet_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("credit_approvecb")) {
                map.put("signet_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("credit_approvecc")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
                map.put("margin_attachment", String.valueOf(mPathJsonArray1));
            } else if (type.equals("shippingorder_approvecc")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("shippingorder_approvecb")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("shippingorder_approveyb")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("shippingorder_approveyc")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("paytax_submitqa")) {
                map.put("bank_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("paytax_approvecb")) {
                map.put("cb_bank_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("borrowtax_approveqa")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("borrowtax_approvecb")) {
                map.put("attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("carapplication_approveyc")) {
                map.put("customs_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("carapplication_submityd")) {
                map.put("car_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("revised_approveqa")) {
                map.put("bank_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("revised_approveya")) {
                map.put("seal_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("revised_approvecc")) {
                map.put("cc_attachment", String.valueOf(mPathJsonArray));
            } else if(type.equals("revised_approvecb")){
                map.put("cb_bank_attachment", String.valueOf(mPathJsonArray));
            }
            else if(type.equals("revokecard_approvecc")){
                map.put("cc_attachment", String.valueOf(mPathJsonArray));
            }else if(type.equals("payborrow_approveqa")){
                map.put("bank_attachment", String.valueOf(mPathJsonArray));
            }else if(type.equals("payborrow_approvecb")){
                map.put("bank_confirm_attachment", String.valueOf(mPathJsonArray));
            } else if(type.equals("replayborrow_approveqa")){
                map.put("attachment", String.valueOf(mPathJsonArray));
            }else if(type.equals("replayborrow_approvecb")){
                map.put("attachment", String.valueOf(mPathJsonArray));
            }else if(type.equals("dangercontrol_approvedc")){
                map.put("profession_attachment", String.valueOf(mPathJsonArray));
            } else if (type.equals("certifybookconfirmdate")) {
                map.put("bail_pay_attachment", String.valueOf(mPathJsonArray));
            } else if(type.equals("paytaxconfirmdate")
                    || type.equals("borrowtaxconfirmdate")
                    || type.equals("replayborrowconfirmdate")
                    || type.equals("payborrowconfirmdate"))
            {
                // 查账节点不提交附件
            }else{
                map.put("attachment", String.valueOf(mPathJsonArray));
            }

        } else if (NodeType == 1) {
            // The generic form posts the same five fields whatever the type is. The type still
            // affects the address through getPostUrl.
            map.put("comment", mConfirmTvYj.getText().toString());
            map.put("receiver", mInId);
            map.put("receiver_name", mInName);
            map.put("remark", mConfirmEtBz.getText().toString());
            map.put("attachment", String.valueOf(mPathJsonArray));
        }

        // Success opens the confirmation dialog. The error callback adds nothing here, so the form
        // stays open with its values for another attempt.
        HttpUtils.doPost(getPostUrl(), map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
               mDialog();
            }

            @Override
            public void onErrorCallBack() {
            }
        });

    }

    /**
     * A non-empty post_url in the chosen node's config takes priority and is appended to the fixed
     * base address. Without config or post_url, the address comes from the type table in postUrl.
     */
    private String getPostUrl() {
        String Url = null;
        if (nodeStatusBeanList.get(mDeptpoi).config != null) {
            if (!TextUtils.isEmpty(nodeStatusBeanList.get(mDeptpoi).config.post_url)) {
                Url = "http://portal.example/" + nodeStatusBeanList.get(mDeptpoi).config.post_url;
            } else {
                Url = postUrl(Url);
            }
        } else {
            Url = postUrl(Url);
        }
        return Url;
    }

    /**
     * Returns its argument unchanged when type matches none of the listed strings. getPostUrl
     * passes null, so an unknown type whose node has no post_url yields a null address. The table
     * ignores NodeType, so the comment form posts to the same address as the type form unless the
     * node config says otherwise.
     */
    private String postUrl(String Url) {
        if (type.equals("credit_approveya")) {
            Url = "http://portal.example/api/certifybook/submitYA";
        } else if (type.equals("credit_approveqa")) {
            Url = "http://portal.example/api/certifybook/submitQA";
        } else if (type.equals("credit_approvecb")) {
            Url = "http://portal.example/api/certifybook/submitCB";
        } else if (type.equals("credit_approvecc")) {
            Url = "http://portal.example/api/certifybook/ccapprove";
        } else if (type.equals("credit_approveyals")) {
            Url = "http://portal.example/api/certifybook/yalsapprove";
        } else if (type.equals("shippingorder_approvecc")) {
            Url = "http://portal.example/api/shippingorder/approvecc";
        } else if (type.equals("shippingorder_approvecb")) {
            Url = "http://portal.example/api/shippingorder/approvecb";
        } else if (type.equals("shippingorder_approveyb")) {
            Url = "http://portal.example/api/shippingorder/approveyb";
        } else if (type.equals("shippingorder_approveyc")) {
            Url = "http://portal.example/api/shippingorder/approveyc";
        } else if (type.equals("paytax_submitqa")) {
            Url = "http://portal.example/api/paytax/submitqa";
        } else if (type.equals("paytax_approvecb")) {
            Url = "http://portal.example/api/paytax/approvecb";
        } else if (type.equals("borrowtax_approveqa")) {
            Url = "http://portal.example/api/borrowtax/approveqa";
        } else if (type.equals("borrowtax_approvecb")) {
            Url = "http://portal.example/api/borrowtax/approvecb";
        } else if (type.equals("carapplication_submityd")) {
            Url = "http://portal.example/api/carapplication/submityd";
        } else if (type.equals("carapplication_approveyc")) {
            Url = "http://portal.example/api/carapplication/approveyc";
        } else if (type.equals("revised_approveqa")) {
            Url = "http://portal.example/api/revised/approveqa";
        } else if (type.equals("revised_approveya")) {
            Url = "http://portal.example/api/revised/approveya";
        } else if (type.equals("revised_approvecc")) {
            Url = "http://portal.example/api/revised/approvecc";
        } else if (type.equals("revised_approvecb")) {
            Url = "http://portal.example/api/revised/approvecb";
        }else if(type.equals("revokecard_approvecc")){
            Url = "http://portal.example/api/revokecard/approvecc";
        }else if(type.equals("payborrow_approveqa")){
            Url = "http://portal.example/api/payborrow/approveqa";
        }else if(type.equals("payborrow_approvecb")){
            Url = "http://portal.example/api/payborrow/approvecb";
        } else if(type.equals("replayborrow_approveqa")){
            Url = "http://portal.example/api/replayborrow/approveqa";
        }else if(type.equals("replayborrow_approvecb")){
            Url = "http://portal.example/api/replayborrow/approvecb";
        }else if(type.equals("dangercontrol_approvedc")){
            Url = "http://portal.example/api/dangercontrol/approvedc";
        } else if (type.equals("certifybookconfirmdate")) {
            Url = "http://portal.example/api/certifybook/confirmdate";
        } else if (type.equals("paytaxconfirmdate")) {
            Url = "http://portal.example/api/paytax/approveconfirmdate";
        } else if (type.equals("borrowtaxconfirmdate")) {
            Url = "http://portal.example/api/borrowtax/confirmdate";
        } else if (type.equals("replayborrowconfirmdate")) {
            Url = "http://portal.example/api/replayborrow/confirmdate";
        } else if (type.equals("payborrowconfirmdate")) {
            Url = "http://portal.example/api/payborrow/confirmdate";
        }
        return Url;
    }


    /**
     * Only indexes 0 and 1 change anything. Any higher index keeps the previous NodeType and
     * layout while mCommitData still sends that node's id. The index-0 branch only sets the views
     * each type touches and relies on the layout's starting visibility for the rest. Rows hidden
     * by an earlier visit to index 1 stay hidden unless the type's branch shows them again.
     */
    private void setApprovalView() {
        if (mDeptpoi == 0) {
            NodeType = 0;
            // The remark row belongs only to the generic form, so it is hidden whenever the
            // type-specific form is shown.
            mConfirmLlBz.setVisibility(View.GONE);
            // credit_approveya only changes the title and keeps the layout's default rows.
            if (type.equals("credit_approveya")) {
                mConfirmETvTitle.setText("提交盖章文件");
            } else if (type.equals("credit_approveqa")) {

                mConfirmETvTitle.setText("QA初审");
                mTvImage.setText("上传附件:");
                mLayoutUserMoney.setVisibility(View.VISIBLE);

            } else if (type.equals("credit_approvecb")) {
                mConfirmETvTitle.setText("预存保证金标记");
                mTvImage.setText("客户缴费水单:");
                mLayoutPayMarginAmount.setVisibility(View.VISIBLE);
                mLayoutYj.setVisibility(View.GONE);

            } else if (type.equals("credit_approveyals")) {
                mConfirmETvTitle.setText("YA办理海运保险");
                mLayoutCustomerPayShipping.setVisibility(View.VISIBLE);
                mTvImage.setText("海运保险单附件:");
            } else if (type.equals("certifybookconfirmdate")) {
                mConfirmETvTitle.setText("财务查账节点");
                mTvImage.setText("银行水单:");
                mLayoutBailSuccessDate.setVisibility(View.VISIBLE);
                mLayoutYj.setVisibility(View.GONE);
            } else if (type.equals("credit_approvecc")) {
                // credit_approvecc is the only type that shows the margin attachment grid. This
                // matches the two-stage upload in the submit handler and the margin_attachment key
                // in mCommitData.
                mConfirmETvTitle.setText("递交开证资料");
                mLayoutCreditNo.setVisibility(View.VISIBLE);
                mLayoutCcPayMarginAmount.setVisibility(View.VISIBLE);
                mLayoutRealBankCharges.setVisibility(View.VISIBLE);
                mLayoutPaidPostage.setVisibility(View.VISIBLE);

                mLayoutMarginAttachment.setVisibility(View.VISIBLE);
                mLayoutMessageDate.setVisibility(View.VISIBLE);
                mLayoutPostagePayDate.setVisibility(View.VISIBLE);
                mTvPostagePayDateTitle.setText("回单业务日期");

                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("上传开证报文:");
            } else if (type.equals("shippingorder_approvecc")) {
                mConfirmETvTitle.setText("CC到银行确认到单标记");
                mLayoutBankBillRate.setVisibility(View.VISIBLE);
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
            } else if (type.equals("shippingorder_approvecb")) {
                mConfirmETvTitle.setText("CB核实正本单据标记");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
            } else if (type.equals("shippingorder_approveyb")) {
                mConfirmETvTitle.setText("YB邮寄正本单据标记");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mLayoutExpress.setVisibility(View.VISIBLE);
            } else if (type.equals("shippingorder_approveyc")) {
                mConfirmETvTitle.setText("YC接收正本单据标记");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("相关回执:");
            } else if (type.equals("paytax_submitqa")) {
                mConfirmETvTitle.setText("QA补充银行流水");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
                mLayoutUserMoney.setVisibility(View.VISIBLE);
            } else if (type.equals("paytax_approvecb")) {
                mConfirmETvTitle.setText("CB查询资金是否到账");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.VISIBLE);
            } else if (type.equals("borrowtax_approveqa")) {
                mConfirmETvTitle.setText("QA补充银行流水");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
                mLayoutUserMoney.setVisibility(View.VISIBLE);
            } else if (type.equals("borrowtax_approvecb")) {
                mConfirmETvTitle.setText("CB查询资金是否到账");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
            } else if (type.equals("carapplication_approveyc")) {
                mConfirmETvTitle.setText("上传关单商检");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("关单商检附件:");
            } else if (type.equals("carapplication_submityd")) {
                mConfirmETvTitle.setText("递交《车辆放行单》");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("车辆放行单:");
            } else if (type.equals("revised_approveqa")) {
                mConfirmETvTitle.setText("QA补充银行流水");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
                mLayoutUserMoney.setVisibility(View.VISIBLE);
            } else if (type.equals("revised_approveya")) {
                mConfirmETvTitle.setText("上传盖章文件");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("盖章文件:");
            } else if (type.equals("revised_approvecc")) {
                mConfirmETvTitle.setText("上传改证报文");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);

                mLayoutCcBankMoney.setVisibility(View.VISIBLE);
                mLayoutServiceCharge.setVisibility(View.VISIBLE);
                mLayoutReform.setVisibility(View.VISIBLE);
                mLayoutPostagePayDate.setVisibility(View.VISIBLE);
                mTvPostagePayDateTitle.setText("业务回单日期");

                mTvImage.setText("改证报文:");
            } else if (type.equals("revised_approvecb")) {
                mConfirmETvTitle.setText("CB查询资金是否到账");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mLayoutBailSuccessDate.setVisibility(View.VISIBLE);
                mTvImage.setText("银行水单:");
            } else if(type.equals("revokecard_approvecc")){
                mConfirmETvTitle.setText("上传撤证报文");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);

               mLayoutWithdrawalEvidence.setVisibility(View.VISIBLE);
               mLayoutWithdrawalFee.setVisibility(View.VISIBLE);
               mLayoutPostagePayDate.setVisibility(View.VISIBLE);
               mTvPostagePayDateTitle.setText("业务回单日期");

                mTvImage.setText("撤证报文:");
            } else if(type.equals("payborrow_approveqa")){
                mConfirmETvTitle.setText("QA补充银行流水");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
                mLayoutUserMoney.setVisibility(View.VISIBLE);
            } else if(type.equals("payborrow_approvecb")){
                mConfirmETvTitle.setText("CB查询资金是否到账");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
            }else if(type.equals("replayborrow_approveqa")){
                mConfirmETvTitle.setText("QA补充银行流水");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
                mLayoutUserMoney.setVisibility(View.VISIBLE);
            }else if(type.equals("replayborrow_approvecb")){
                mConfirmETvTitle.setText("CB查询资金是否到账");
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.GONE);
                mTvImage.setText("银行水单:");
            }else if(type.equals("dangercontrol_approvedc")){
                mConfirmETvTitle.setText("风控专员审批");
                mConfirmTvTitleYj.setText("风险控制意见：");
                mTvImage.setText("上传附件:");
            }else if (type.equals("paytaxconfirmdate")
                    || type.equals("borrowtaxconfirmdate")
                    || type.equals("replayborrowconfirmdate")
                    || type.equals("payborrowconfirmdate")) {
                mConfirmETvTitle.setText("CB银行查账节点");
                mLayoutYj.setVisibility(View.GONE);
                mLayoutConfirmPayDate.setVisibility(View.VISIBLE);
            } else {
                // Unlisted types hide the credit number row and show the opinion row, whose text
                // mCommitData posts as comment.
                mLayoutCreditNo.setVisibility(View.GONE);
                mLayoutYj.setVisibility(View.VISIBLE);
            }

            // The attachment area is hidden only for the four confirm-date types, which matches
            // mCommitData sending no attachment key for them.
            if (type.equals("paytaxconfirmdate")
                    || type.equals("borrowtaxconfirmdate")
                    || type.equals("replayborrowconfirmdate")
                    || type.equals("payborrowconfirmdate")) {
                mConfirmLlfj.setVisibility(View.GONE);
            }else{
                mConfirmLlfj.setVisibility(View.VISIBLE);
            }


        } else if (mDeptpoi == 1) {
            // The generic form shows opinion, remark and attachments and hides every type-specific
            // row, so it looks the same for all types. The title is left as the type-specific
            // branch set it.
            NodeType = 1;
            mLayoutYj.setVisibility(View.VISIBLE);
            mConfirmLlBz.setVisibility(View.VISIBLE);
            mConfirmLlfj.setVisibility(View.VISIBLE);
            mTvImage.setText("附件:");

            mLayoutCreditNo.setVisibility(View.GONE);
            mLayoutCustomerPayShipping.setVisibility(View.GONE);
            mLayoutPayMarginAmount.setVisibility(View.GONE);
            mLayoutCcBankExchange.setVisibility(View.GONE);
            mLayoutCcPayMarginAmount.setVisibility(View.GONE);
            mLayoutBankBillRate.setVisibility(View.GONE);
            mLayoutExpress.setVisibility(View.GONE);
            mLayoutUserMoney.setVisibility(View.GONE);
            mLayoutRealBankCharges.setVisibility(View.GONE);
            mLayoutPaidPostage.setVisibility(View.GONE);
            mLayoutMessageDate.setVisibility(View.GONE);
            mLayoutMarginAttachment.setVisibility(View.GONE);
            mLayoutBailSuccessDate.setVisibility(View.GONE);
            mLayoutPostagePayDate.setVisibility(View.GONE);

            mLayoutCcBankMoney.setVisibility(View.GONE);
            mLayoutServiceCharge.setVisibility(View.GONE);
            mLayoutReform.setVisibility(View.GONE);

            mLayoutWithdrawalEvidence.setVisibility(View.GONE);
            mLayoutWithdrawalFee.setVisibility(View.GONE);

            mLayoutConfirmPayDate.setVisibility(View.GONE);
        }

    }
}
