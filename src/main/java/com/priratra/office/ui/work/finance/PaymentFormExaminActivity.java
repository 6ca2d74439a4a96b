/*
 * Shows one payment application and lets the current user act on it according to a server-supplied
 * button type. initData reads the record id from the launching Intent and posts it to the payment
 * endpoint. The success callback parses the JSON into PaymentFormExaminBean, then fills the
 * header, the approval history list, the attachment grid and the action bar. It then calls
 * showListLayout, which picks one of eight detail sections from the payment type and payment name
 * strings. The same request runs again on every resume after the first, and a local broadcast can
 * close the page from elsewhere.
 */
package com.priratra.office.ui.work.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CardDetailDetail2Adapter;
import com.priratra.office.adapter.CardDetailDetailAdapter;
import com.priratra.office.adapter.GoodsCarAdapter;
import com.priratra.office.adapter.OrderCarListAdapter;
import com.priratra.office.adapter.OrderCarListsAdapter;
import com.priratra.office.adapter.PayMentSceneListAdapter1;
import com.priratra.office.adapter.PayMentSceneListAdapter7;
import com.priratra.office.adapter.SettleMentListAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.CardDetailBean;
import com.priratra.office.bean.CheckOrderBean;
import com.priratra.office.bean.CheckOrderListBean;
import com.priratra.office.bean.CheckUserBean;
import com.priratra.office.bean.ChooseBuinessBean;
import com.priratra.office.bean.GoodCarBean;
import com.priratra.office.bean.OrderCarListBean;
import com.priratra.office.bean.PaymentFormExaminBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.bean.SettleMentBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc：
 * 付款单详情页
 */
public class PaymentFormExaminActivity extends BaseActivity implements View.OnClickListener {

    private TextView mExaminPayTvTitle;
    private ImageView mExaminPayIvBack;
    private ListView mExaminPayLv;
    private TextView mExaminPayTvHKTitle, mExaminPayTvName, mExaminPayTvDept, mExaminPayTvTotal, mExaminPayTvDw, mExaminPayTvAccount, mExaminPayTvBack, mExaminPayTvcontent;
    private GridViewForScrollView mExaminPayGv;
    private LinearLayout mExaminPayLlGV;
    private TextView mTvContentTitle, mTvTotalTitle;
    private LinearLayout mExamineLlEa;
    private TextView mExamineATvOperation, mExamineATvRevoke;
    /**
     * Last parsed response; showListLayout and the operation button read it, so both must run only
     * after a successful load has set it.
     */
    private PaymentFormExaminBean mPaymentFormExaminBean;
    /**
     * Approval history rows; the history list's item click passes this list and the tapped
     * position to CenterUtils.
     */
    private ArrayList<RecordBean> mRecord;
    /**
     * Attachments of the payment; the grid's item click hands this list and the tapped position to
     * CenterUtils to open images.
     */
    private ArrayList<AttachmentBean> mAttachment;
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Record id taken from the "id" extra; it drives the fetch, the approval screen and the
     * resubmit screen, and no request is made when it is empty.
     */
    private String r_id = null;
    /**
     * Taken from the "_id" extra and used only as the target of the revoke request.
     */
    private String id = null;
    /**
     * Server action code, 0 to 3 as the comment in the callback lists; onClick branches on it, so
     * a stale value from the previous load decides what the operation button does until the next
     * load finishes.
     */
    private int button_type = 0;
    private String errInfo = null;
    /**
     * False until the first onResume, which lets that first resume skip the request already made
     * in initData.
     */
    private boolean isFirst = false;
    private TextView mTvPayType, mTvPayMent;
    private LinearLayout mLayoutScene1, mLayoutScene2, mLayoutScene3, mLayoutScene4, mLayoutScene5, mLayoutScene6, mLayoutScene7,mLayoutScene8;
    private ListView mLvContent1,mLvContent8;
    private TextView mTvDataLength, mTvDataPrice;
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> isSelectList = new ArrayList<>();
    private ArrayList<ChooseBuinessBean.DataBean.DataBeanX> isSelectList2 = new ArrayList<>();
    private ArrayList<CheckOrderBean.DataBeanX.DataBean> isOrderSelectList = new ArrayList<>();
    private ArrayList<CheckUserBean.DataBeanX.DataBean> isUserSelectList = new ArrayList<>();
    private ArrayList<OrderCarListBean.DataBean.CarListBean> car_list = new ArrayList<>();
    private ListView mLvContent2;
    private TextView mTvContractNo2, mTvOpenSubject2, mTvRealName2, mTvCustomsId, mTvTotalPrice, mTvCarNumber,
            mTvTotal, mTvBond, mTvExchangeRate;
    private ArrayList<SettleMentBean.DataBeanX.DataBean> isSettleSelectList = new ArrayList<>();
    private ArrayList<CardDetailBean.DataBeanX.DataBean> isCardSelectList = new ArrayList<>();
    private ArrayList<CheckOrderListBean.DataBeanX.DataBean> isOrdersSelectList = new ArrayList<>();
    /**
     * Currency prefix put in front of most amounts in the letter-of-credit scenes; the
     * domestic-trade scene writes its own "CNY " with a space instead.
     */
    private String baseCode = "CNY";
    private ListView mLvContent3;
    private TextView mTvContractNo3, mTvForeignContractNo3, mTvOpenSubject3, mTvRealName3, mTvCarNumber3, mTvNumber3, mTvTotal3;
    private ListView mLvContent4;
    private TextView mTvContractNo4, mTvForeignContractNo4, mTvOpenSubject4, mTvRealName4, mTvCarNumber4, mTvNumber4, mTvTotal4;
    private ListView mLvContent5;
    private TextView mTvContractNo5, mTvOpenSubject5, mTvRealName5, mTvCarNumber5, mTvTotal5;
    private ListView mLvContent6;
    private TextView mTvValue, mTvCarNumber6, mTvRefundMoney6;
    private ListView mLvContent7;
    private TextView mTvCarNumber7;
    private LinearLayout mLayoutAccount,mLayoutBank,mLayoutAddr,mLayoutUrgent,mLayoutPersonal;
    private TextView mTvAddr,mTvPayData,mTvUrgent,mTvPersonal;

    private  TextView mTvBusinessEntity8,mTvBuyContractNo8,mTvOrderNo8,mTvDealerName8,mTvSupplierName8,mTvGoodsNum8,mTvFinalAmount8;
    public ArrayList<GoodCarBean.DataBeanX.DataBean> good_list = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can unregister the same instance that setLoanCast registered.
     */
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_payment_examin;
    }

    /**
     * Binds every view once, before any data arrives. The eight payment_layout_scene containers
     * and their lists and text fields are only filled later, by showListLayout.
     */
    @Override
    protected void initView() {
        mExaminPayTvTitle = find(TextView.class, R.id.base_tv_title);
        mExaminPayIvBack = find(ImageView.class, R.id.base_iv_back);
        mExaminPayLv = find(ListView.class, R.id.examine_payment_lv);
        mExaminPayTvHKTitle = find(TextView.class, R.id.examine_payment_tv_title_name);
        mExaminPayTvName = find(TextView.class, R.id.examine_payment_tv_name);
        mExaminPayTvDept = find(TextView.class, R.id.examine_payment_tv_ment);
        mExaminPayTvTotal = find(TextView.class, R.id.examine_payment_tv_total);
        mExaminPayTvDw = find(TextView.class, R.id.examine_payment_tv_dw);
        mExaminPayTvAccount = find(TextView.class, R.id.examine_payment_tv_account);
        mExaminPayTvBack = find(TextView.class, R.id.examine_payment_tv_bank);
        mExaminPayTvcontent = find(TextView.class, R.id.examine_payment_tv_content);
        mExaminPayGv = find(GridViewForScrollView.class, R.id.examine_payment_gv);
        mExaminPayLlGV = find(LinearLayout.class, R.id.examine_payment_ll_gv);
        mTvContentTitle = find(TextView.class, R.id.examine_payment_tv_content_title);
        mTvTotalTitle = find(TextView.class, R.id.examine_payment_tv_total_title);
        mExamineLlEa = find(LinearLayout.class, R.id.examine_approve_ll_ea);
        mExamineATvOperation = find(TextView.class, R.id.examine_approve_tv_operation);
        mExamineATvRevoke = find(TextView.class, R.id.examine_approve_tv_revoke);

        mTvPayType = find(TextView.class, R.id.payment_form_tv_paytype);
        mTvPayMent = find(TextView.class, R.id.payment_form_tv_payment);
        mLayoutScene1 = find(LinearLayout.class, R.id.payment_layout_scene1);
        mLayoutScene2 = find(LinearLayout.class, R.id.payment_layout_scene2);
        mLayoutScene3 = find(LinearLayout.class, R.id.payment_layout_scene3);
        mLayoutScene4 = find(LinearLayout.class, R.id.payment_layout_scene4);
        mLayoutScene5 = find(LinearLayout.class, R.id.payment_layout_scene5);
        mLayoutScene6 = find(LinearLayout.class, R.id.payment_layout_scene6);
        mLayoutScene7 = find(LinearLayout.class, R.id.payment_layout_scene7);
        mLayoutScene8 = find(LinearLayout.class, R.id.payment_layout_scene8);

        mLvContent1 = find(ListView.class, R.id.payment_lv_content1);
        mTvDataLength = find(TextView.class, R.id.payment_tv_data_length);
        mTvDataPrice = find(TextView.class, R.id.payment_tv_data_price);

        mLvContent2 = find(ListView.class, R.id.payment_lv_content2);
        mTvContractNo2 = find(TextView.class, R.id.payment_tv_contract_no2);
        mTvOpenSubject2 = find(TextView.class, R.id.payment_tv_open_subject2);
        mTvRealName2 = find(TextView.class, R.id.payment_tv_real_name2);
        mTvCustomsId = find(TextView.class, R.id.payment_tv_customs_id);
        mTvTotalPrice = find(TextView.class, R.id.payment_tv_total_price);
        mTvCarNumber = find(TextView.class, R.id.payment_tv_car_number);
        mTvTotal = find(TextView.class, R.id.payment_tv_total);
        mTvBond = find(TextView.class, R.id.payment_tv_bond);
        mTvExchangeRate = find(TextView.class, R.id.payment_tv_exchange_rate);

        mLvContent3 = find(ListView.class, R.id.payment_lv_content3);
        mTvContractNo3 = find(TextView.class, R.id.payment_tv_contract_no3);
        mTvForeignContractNo3 = find(TextView.class, R.id.payment_tv_foreign_contract_no3);
        mTvOpenSubject3 = find(TextView.class, R.id.payment_tv_open_subject3);
        mTvRealName3 = find(TextView.class, R.id.payment_tv_real_name3);
        mTvCarNumber3 = find(TextView.class, R.id.payment_tv_car_number3);
        mTvNumber3 = find(TextView.class, R.id.payment_tv_number3);
        mTvTotal3 = find(TextView.class, R.id.payment_tv_total3);

        mLvContent4 = find(ListView.class, R.id.payment_lv_content4);
        mTvContractNo4 = find(TextView.class, R.id.payment_tv_contract_no4);
        mTvForeignContractNo4 = find(TextView.class, R.id.payment_tv_foreign_contract_no4);
        mTvOpenSubject4 = find(TextView.class, R.id.payment_tv_open_subject4);
        mTvRealName4 = find(TextView.class, R.id.payment_tv_real_name4);
        mTvCarNumber4 = find(TextView.class, R.id.payment_tv_car_number4);
        mTvNumber4 = find(TextView.class, R.id.payment_tv_number4);
        mTvTotal4 = find(TextView.class, R.id.payment_tv_total4);

        mLvContent5 = find(ListView.class, R.id.payment_lv_content5);
        mTvContractNo5 = find(TextView.class, R.id.payment_tv_contract_no5);
        mTvOpenSubject5 = find(TextView.class, R.id.payment_tv_open_subject5);
        mTvRealName5 = find(TextView.class, R.id.payment_tv_real_name5);
        mTvCarNumber5 = find(TextView.class, R.id.payment_tv_car_number5);
        mTvTotal5 = find(TextView.class, R.id.payment_tv_total5);

        mLvContent6 = find(ListView.class, R.id.payment_lv_content6);
        mTvValue = find(TextView.class, R.id.payment_tv_value);
        mTvCarNumber6 = find(TextView.class, R.id.payment_tv_car_number6);
        mTvRefundMoney6 = find(TextView.class, R.id.payment_tv_refund_money6);

        mLvContent7 = find(ListView.class, R.id.payment_lv_content7);
        mTvCarNumber7 = find(TextView.class, R.id.payment_tv_car_number7);

        mLayoutAccount = find(LinearLayout.class, R.id.examine_payment_layout_account);
        mLayoutBank = find(LinearLayout.class, R.id.examine_payment_layout_bank);
        mLayoutAddr = find(LinearLayout.class, R.id.examine_payment_layout_addr);
        mLayoutUrgent = find(LinearLayout.class, R.id.examine_payment_layout_urgent);
        mLayoutPersonal = find(LinearLayout.class, R.id.examine_payment_layout_personal);
        mTvAddr = find(TextView.class, R.id.examine_payment_tv_addr);
        mTvPayData = find(TextView.class, R.id.examine_payment_tv_pay_data);
        mTvUrgent = find(TextView.class, R.id.examine_payment_tv_urgent);
        mTvPersonal = find(TextView.class, R.id.examine_payment_tv_personal);


        mLvContent8 = find(ListView.class, R.id.payment_lv_content8);
        mTvBuyContractNo8 = find(TextView.class, R.id.payment_tv_buy_contract_no8);
        mTvOrderNo8 = find(TextView.class, R.id.payment_tv_order_no8);
        mTvBusinessEntity8 = find(TextView.class, R.id.payment_tv_business_entity8);
        mTvDealerName8 = find(TextView.class, R.id.payment_tv_dealer_name8);
        mTvSupplierName8 = find(TextView.class, R.id.payment_tv_supplier_name8);
        mTvGoodsNum8 = find(TextView.class, R.id.payment_tv_goods_num8);
        mTvFinalAmount8 = find(TextView.class, R.id.payment_tv_final_amount8);

    }

    /**
     * Sets the page title. It loads the form only when the "id" extra is present; with no id the
     * page keeps its static layout and onResume never fetches either.
     */
    @Override
    protected void initData() {
        mExaminPayTvTitle.setText("付款申请书");
        r_id = getIntent().getStringExtra("id");
        // Both extras are read here because revoke uses a different id from the one the payment is
        // fetched by.
        id = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(r_id)) {
            getPayFormData();
        }
    }

    /**
     * Wires the back, operation and revoke buttons to onClick, plus the two item-click handlers.
     * It also registers the close broadcast, so the receiver exists before onDestroy unregisters
     * it.
     */
    @Override
    protected void setOnClick() {
        mExaminPayIvBack.setOnClickListener(this);
        mExamineATvOperation.setOnClickListener(this);
        mExamineATvRevoke.setOnClickListener(this);
        //跳转审核页面
        mExaminPayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mRecord is null until the first successful load, but the list has no adapter and
                // no rows before then either.
                CenterUtils.setRecordJumpData(PaymentFormExaminActivity.this, mRecord, i);
            }
        });
        //图片跳转
        mExaminPayGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CenterUtils.setImageListJumpData(PaymentFormExaminActivity.this, mAttachment, i);
            }
        });

        // Registration sits here and not in onResume, so one receiver is registered per activity
        // instance and matches the single unregister in onDestroy.
        setLoanCast();
    }


    /**
     * Refreshes the form when the user returns, for example after approving or resubmitting in
     * another screen, so the button bar reflects the new status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The first pass only flips the flag. Every later resume with a non-empty r_id issues a
        // fresh request, and its callback rebuilds the adapters from scratch.
        if (isFirst) {
            if (!TextUtils.isEmpty(r_id)) {
                getPayFormData();
            }
        } else {
            isFirst = true;
        }
    }

    /**
     * 获取付款单信息
     */
    private void getPayFormData() {
        // Request body: the fixed platform tag "app", the session key from getUid() and the record
        // id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        // Everything that touches views happens inside the success callback, after the
        // asynchronous response. Until then all fields derived from the bean stay at their
        // previous values.
        HttpUtils.doPost("https://test.example/api/finance/paymentApp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // Each response replaces the bean completely. The record and attachment lists
                // below are taken from this new object, not merged with the old ones.
                mPaymentFormExaminBean = gson.fromJson(data, PaymentFormExaminBean.class);
                //button_type //0 无操作 1 审批 2 撤销  3 重新提交+撤销
                button_type = mPaymentFormExaminBean.data.payment.button_type;
                // Action bar states: 0 hides the bar; 1 shows only the operation button, labelled
                // for review; 2 shows only revoke; 3 shows both, with operation relabelled for
                // resubmission. Any other code leaves the bar as the previous load set it.
                if (button_type == 0) {
                    mExamineLlEa.setVisibility(View.GONE);
                } else if (button_type == 1) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.GONE);
                    mExamineATvOperation.setText("审核");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                } else if (button_type == 2) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setVisibility(View.GONE);
                    mExamineATvRevoke.setText("撤销");
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                } else if(button_type == 3) {
                    mExamineLlEa.setVisibility(View.VISIBLE);
                    mExamineATvRevoke.setVisibility(View.VISIBLE);
                    mExamineATvOperation.setText("重新提交");
                    mExamineATvOperation.setVisibility(View.VISIBLE);
                }
                // The lists are stored in fields before being displayed, because the item click
                // handlers read the fields, not the adapters.
                mRecord = mPaymentFormExaminBean.data.record;
                mAttachment = mPaymentFormExaminBean.data.payment.attachment;

                // The heading joins the applicant name and the part of create_time before the
                // first space. For a value such as "D T" only "D" is shown, dropping the time
                // portion.
                mExaminPayTvHKTitle.setText("付款申请书-" + mPaymentFormExaminBean.data.payment.real_name + "-" + mPaymentFormExaminBean.data.payment.create_time.split(" ")[0]);
                mTvPayType.setText(mPaymentFormExaminBean.data.payment.paytype_app_name);
                mTvPayMent.setText(mPaymentFormExaminBean.data.payment.payname_app_name);

                mTvAddr.setText(mPaymentFormExaminBean.data.payment.addr);
                mTvPayData.setText(mPaymentFormExaminBean.data.payment.pay_data);
                // A null urgent_flag leaves the text untouched. "Y" shows the yes label, and any
                // other non-null value shows the no label.
                if(mPaymentFormExaminBean.data.payment.urgent_flag != null){
                    if(mPaymentFormExaminBean.data.payment.urgent_flag.equals("Y")){
                        mTvUrgent.setText("是");
                    }else {
                        mTvUrgent.setText("否");
                    }
                }

                // A personal_flag of "1" shows the corporate-account label and any other non-null
                // value the personal-account label. Null leaves the field as it was.
                if(mPaymentFormExaminBean.data.payment.personal_flag != null){
                    if(mPaymentFormExaminBean.data.payment.personal_flag.equals("1")){
                        mTvPersonal.setText("对公");
                    }else {
                        mTvPersonal.setText("对私");
                    }
                }

                // For the internal-payment name, the account, bank, address, urgency and
                // account-type rows are hidden. All other names show them, so a reload that
                // changes the name toggles them back.
                if(mPaymentFormExaminBean.data.payment.payname_app_name.equals("对内付款")){
                    mLayoutAccount.setVisibility(View.GONE);
                    mLayoutBank.setVisibility(View.GONE);
                    mLayoutAddr.setVisibility(View.GONE);
                    mLayoutUrgent.setVisibility(View.GONE);
                    mLayoutPersonal.setVisibility(View.GONE);
                }else {
                    mLayoutAccount.setVisibility(View.VISIBLE);
                    mLayoutBank.setVisibility(View.VISIBLE);
                    mLayoutAddr.setVisibility(View.VISIBLE);
                    mLayoutUrgent.setVisibility(View.VISIBLE);
                    mLayoutPersonal.setVisibility(View.VISIBLE);
                }

                // Called after the visibility rows and before the summary fields. It reads
                // mPaymentFormExaminBean directly, so the bean must already hold this response.
                showListLayout(mPaymentFormExaminBean.data.payment.paytype_app_name, mPaymentFormExaminBean.data.payment.payname_app_name);

                mExaminPayTvName.setText(mPaymentFormExaminBean.data.payment.real_name);
                mExaminPayTvDept.setText(mPaymentFormExaminBean.data.payment.dept_name);
                // The amount is shown as returned, with the yuan suffix appended and no
                // formatting.
                mExaminPayTvTotal.setText(mPaymentFormExaminBean.data.payment.money + "元");
                mExaminPayTvDw.setText(mPaymentFormExaminBean.data.payment.company);
                mExaminPayTvAccount.setText(mPaymentFormExaminBean.data.payment.code);
                mExaminPayTvBack.setText(mPaymentFormExaminBean.data.payment.bank_name);
                mExaminPayTvcontent.setText(mPaymentFormExaminBean.data.payment.paymentcont);

                // A new adapter is built on every load, so a refresh in onResume replaces the old
                // history rows and does not append to them.
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), mRecord);
                mExaminPayLv.setAdapter(recordAdapter);
                // The height helper runs after setAdapter, so it measures against the new rows.
                AppUtil.setListViewHeightBasedOnChildren(mExaminPayLv);
                recordAdapter.notifyDataSetChanged();

                // The attachment block is shown only when the list has entries, and is hidden
                // again when a reload returns none.
                if (mAttachment.size() > 0) {
                    mExaminPayLlGV.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mExaminPayGv.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mExaminPayGv);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mExaminPayLlGV.setVisibility(View.GONE);
                }
            }

            // A failed request leaves every view and field as the last successful load left it.
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * @param paytype_app_name 付款类型
     * @param payname_app_name 付款名称
     */
    private void showListLayout(String paytype_app_name, String payname_app_name) {
        // Chooses at most one detail section. The outer test is the payment type, the inner one
        // the payment name. Scenes 1 to 7 belong to the letter-of-credit type and scene 8 to the
        // domestic-trade type. A pair that matches nothing changes no section, and each branch
        // only ever sets its own scene to VISIBLE.
        PaymentFormExaminBean.Payment.ContentBean content = mPaymentFormExaminBean.data.payment.content;
        if (paytype_app_name.equals("信用证业务付款")) {

            // Scene 1, marine insurance. It is shown even for an empty list; the count field shows
            // the list size and the price field shows baseCode plus content.total passed through
            // CenterUtils.Double2ToString.
            if (payname_app_name.equals("海运保险付款")) {
                mTvTotalTitle.setText("海运保险费:");
                mTvContentTitle.setText("备注说明:");
                // The field is reassigned from doArray1, and the same field is reused for doArray7
                // in scene 7.
                isSelectList = content.doArray1;
                mLayoutScene1.setVisibility(View.VISIBLE);
                PayMentSceneListAdapter1 adapter = new PayMentSceneListAdapter1(this, isSelectList);
                mLvContent1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(mLvContent1);
                mTvDataLength.setText("" + isSelectList.size());
                mTvDataPrice.setText(baseCode + CenterUtils.Double2ToString("" + content.total ));
            } else if (payname_app_name.equals("赎单办理付款")) {
                mTvTotalTitle.setText("赎单金额:");
                mTvContentTitle.setText("付款说明:");
                car_list = content.doArray2;
                if (car_list.size() > 0) {
                    mLayoutScene2.setVisibility(View.VISIBLE);
                    mTvContractNo2.setText(content.contract_no);
                    mTvOpenSubject2.setText(content.coninfo.open_subject);
                    mTvRealName2.setText(content.coninfo.real_name);
                    mTvCustomsId.setText(content.shippingorder_no);
                    // The total price is prefixed with the contract currency code from
                    // tab.money_type, while the converted total uses baseCode; the bond value gets
                    // a percent sign.
                    mTvTotalPrice.setText(content.tab.money_type.code + content.tab.total_price);
                    mTvCarNumber.setText(content.tab.car_number);
                    mTvTotal.setText(baseCode + content.tab.total);
                    mTvBond.setText(content.tab.bond + "%");
                    mTvExchangeRate.setText(content.tab.exchange_rate);
                    mTvTotal.setText(baseCode + content.tab.total);

                    OrderCarListAdapter adapter = new OrderCarListAdapter(this, car_list);
                    mLvContent2.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(mLvContent2);
                }
            } else if (payname_app_name.equals("缴税付款")) {
                mTvTotalTitle.setText("付款金额:");
                mTvContentTitle.setText("付款说明:");
                isCardSelectList = content.doArray3;
                if (isCardSelectList.size() > 0) {
                    mLayoutScene3.setVisibility(View.VISIBLE);
                    mTvContractNo3.setText(content.contract_no);
                    CardDetailDetailAdapter adapter = new CardDetailDetailAdapter(this, isCardSelectList);
                    mLvContent3.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(mLvContent3);

                    mTvForeignContractNo3.setText(content.coninfo.foreign_contract_no);
                    mTvOpenSubject3.setText(content.coninfo.open_subject);
                    mTvRealName3.setText(content.coninfo.real_name);
                    // The first figure counts the rows in the list, while mTvNumber3 shows the
                    // server's car_n, so the two can differ.
                    mTvCarNumber3.setText(""+isCardSelectList.size());
                    mTvNumber3.setText(""+content.tab.car_n);
                    mTvTotal3.setText(baseCode+content.tab.total_n);
                }
            } else if (payname_app_name.equals("海关费用付款")) {
                mTvTotalTitle.setText("付款金额:");
                mTvContentTitle.setText("付款说明:");
                isCardSelectList = content.doArray4;
                if (isCardSelectList.size() > 0) {
                    mLayoutScene4.setVisibility(View.VISIBLE);
                    mTvContractNo4.setText(content.contract_no);
                    CardDetailDetail2Adapter adapter = new CardDetailDetail2Adapter(this, isCardSelectList);
                    mLvContent4.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(mLvContent4);

                    mTvForeignContractNo4.setText(content.coninfo.foreign_contract_no);
                    mTvOpenSubject4.setText(content.coninfo.open_subject);
                    mTvRealName4.setText(content.coninfo.real_name);
                    mTvCarNumber4.setText(""+isCardSelectList.size());
                    mTvNumber4.setText(""+content.tab.car_n);
                    mTvTotal4.setText(baseCode+content.tab.customs_total_n);
                }
            } else if (payname_app_name.equals("还抵汇付款")) {
                mTvTotalTitle.setText("还押汇金额:");
                mTvContentTitle.setText("付款说明:");
                isOrdersSelectList = content.doArray5;
                if (isOrdersSelectList.size() > 0) {
                    mLayoutScene5.setVisibility(View.VISIBLE);
                    mTvContractNo5.setText(content.contract_no);
                    mTvOpenSubject5.setText(content.coninfo.open_subject);
                    mTvRealName5.setText(content.coninfo.real_name);


                    OrderCarListsAdapter adapter = new OrderCarListsAdapter(this, isOrdersSelectList);
                    mLvContent5.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(mLvContent5);

                    mTvCarNumber5.setText(""+content.tab.car_n);
                    // The currency code comes from the first order. Reading index 0 relies on the
                    // size check above, and the amount is tab.ship_n as returned.
                    mTvTotal5.setText(isOrdersSelectList.get(0).money_type.code + content.tab.ship_n);
                }
            } else if (payname_app_name.equals("结算退款")) {
                mTvTotalTitle.setText("退款金额:");
                mTvContentTitle.setText("退款说明:");
                isSettleSelectList = content.doArray6;
                if (isSettleSelectList.size() > 0) {
                    mLayoutScene6.setVisibility(View.VISIBLE);
                    mTvValue.setText(content.enterprise_name);
                    SettleMentListAdapter adapter = new SettleMentListAdapter(this, isSettleSelectList);
                    mLvContent6.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(mLvContent6);

                    mTvCarNumber6.setText(""+isSettleSelectList.size());

                    // With one row the string is shown as is. A positive value gets baseCode in
                    // front, so "12.50" becomes "CNY12.50". Otherwise the first character, the
                    // minus sign for a negative value, is moved in front of the code, so "-12.50"
                    // becomes "-CNYplus" the rest, that is "-CNY12.50".
                    if(isSettleSelectList.size() == 1){
                        String refund_money = "";
                        if(Float.parseFloat(isSettleSelectList.get(0).refund_money) > 0){
                            refund_money = baseCode+isSettleSelectList.get(0).refund_money;
                        }else {
                            refund_money = isSettleSelectList.get(0).refund_money.substring(0,1)+baseCode+isSettleSelectList.get(0).refund_money.substring(1,isSettleSelectList.get(0).refund_money.length());
                        }
                        mTvRefundMoney6.setText(refund_money);
                    }else if(isSettleSelectList.size() > 1){
                        // With several rows the amounts are parsed and summed as floats, then
                        // formatted by Double2ToString. For rows "30.5" and "-10" the sum is 20.5,
                        // which is positive, so the text is baseCode followed by the formatted
                        // value.
                        float Refund_money = 0;
                        for(int i=0;i<isSettleSelectList.size();i++){
                            Refund_money = Refund_money + Float.parseFloat(isSettleSelectList.get(i).refund_money);
                        }
                        if(Refund_money > 0){
                            mTvRefundMoney6.setText(baseCode+CenterUtils.Double2ToString(""+Refund_money));
                        }else {
                            String money = CenterUtils.Double2ToString(""+Refund_money);
                            // For a non-positive sum the formatted text keeps its first character
                            // ahead of baseCode, the same rule as the single-row case.
                            mTvRefundMoney6.setText(money.substring(0,1)+baseCode+money.substring(1,money.length()));
                        }
                    }
                }

            } else if (payname_app_name.equals("业务退款")) {
                mTvTotalTitle.setText("退款金额:");
                mTvContentTitle.setText("退款说明:");
                isSelectList = content.doArray7;
                mLayoutScene7.setVisibility(View.VISIBLE);

                PayMentSceneListAdapter7 adapter = new PayMentSceneListAdapter7(this, isSelectList);
                mLvContent7.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(mLvContent7);
                mTvCarNumber7.setText(""+isSelectList.size());
            }
        }  else if(paytype_app_name.equals("内贸业务付款")){
            // Scene 8, paying a supplier's purchase price, the only name handled under the
            // domestic-trade type. All header fields come from content.coninfo.
            if(payname_app_name.equals("付供应商采购款")){
                mTvOrderNo8.setText(content.coninfo.order_no);
                mTvBuyContractNo8.setText(content.coninfo.buy_contract_no);
                mTvBusinessEntity8.setText(content.coninfo.business_entity);
                mTvDealerName8.setText(content.coninfo.dealer_name);
                mTvSupplierName8.setText(content.coninfo.supplier_name);
                mTvGoodsNum8.setText(""+content.coninfo.goods_num);
                // final_amount is divided by 100 before display and always prefixed with "CNY "
                // plus a space, not baseCode.
                mTvFinalAmount8.setText("CNY "+content.coninfo.final_amount/100);

                good_list = content.doArray8;
                GoodsCarAdapter carAdapter = new GoodsCarAdapter(this,good_list);
                mLvContent8.setAdapter(carAdapter);
                Utils.setListViewHeightBasedOnChildren(mLvContent8);
                carAdapter.notifyDataSetChanged();
                // Here the section becomes visible only after the list is filled, whereas most
                // other scenes set visibility first.
                mLayoutScene8.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // The back icon calls finish and then goBack. The operation button's meaning depends on
        // button_type, and revoke asks for confirmation before sending anything.
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.examine_approve_tv_operation:
                //审批
                if(button_type == 1) {
                    Intent intent = new Intent(getApplicationContext(), PaymentConfirmActivity.class);
                    intent.putExtra("id", r_id);
                    intent.putExtra("s_type", "3");
                    intent.putExtra("status_id",mPaymentFormExaminBean.data.payment.status_id);
                    startActivity(intent);
                    goTo();
                }else if(button_type == 3){
                    Intent intent = new Intent(getApplicationContext(), PaymentFormActivity.class);
                    intent.putExtra("record_id", r_id);
                    startActivity(intent);
                    goTo();
                }
                break;
            case R.id.examine_approve_tv_revoke:
                // The dialog from CenterUtils.initEditDialog runs the listener below only when the
                // user confirms, so no request is sent on cancel.
                CenterUtils.initEditDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击确定撤回按钮
                        CenterUtils.revokeCommit(getUid(), id, new BaseCallback(PaymentFormExaminActivity.this
                        ) {
                            @Override
                            public void onSuccessCallBack(String data) {
                                toast("撤回成功");
                                // After a successful revoke the page closes, with a toast but
                                // without the goBack call used by the back icon. A failure does
                                // nothing and the page stays open.
                                finish();
                            }

                            @Override
                            public void onErrorCallBack() {

                            }
                        });
                    }
                });
                break;
        }
    }


    /**
     * Listens on the app-local broadcast bus for the action string below. When any component sends
     * it, this page finishes and calls goBack, so a flow started elsewhere can close the detail
     * view.
     */
    private void setLoanCast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_WORK_LOAN");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("-------关闭加班详情收到广播");
                finish();
                goBack();
            }
        };
        // A LocalBroadcastManager receiver only gets intents sent through the same manager inside
        // this process, not system-wide broadcasts with that action.
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // It unregisters before super.onDestroy, using the instance saved in setLoanCast; that
        // field is set only once setOnClick has run.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mItemViewListClickReceiver);
        super.onDestroy();
    }
}
