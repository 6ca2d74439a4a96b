/*
 * Shows the read-only detail of a letter-of-credit content revision. It posts the revision id to
 * the server, parses the JSON reply with Gson into IssuingApplyDetailBean, and fills the text
 * views, the car list, the attachment grids, the protocol file list and the approval record list
 * from it. Option fields such as currency, type, port and trade are looked up by matching the
 * stored value against option lists in the same reply. The parsed beans are kept in fields, and
 * the click handlers read them to open the approval flow, the full record list or the linked
 * issuing application. The data is fetched once from initData and again on every later resume.
 */
package com.priratra.supplierset.ui.issuing;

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

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.ui.center.ShowWebViewActivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.IssuingAddAdapter;
import com.priratra.supplierset.adapter.ProtocolGvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.IssuingApplyDetailBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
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
 * 开证修改单详情
 */
public class IssuingReviseDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private TextView mTvProcesser;
    private TextView mTvDetail;
    private TextView mTvName;
    private TextView mTvRecord;
    private GridViewForScrollView mGvScanning;
    private ListView mLvProtocol;
    private TextView mTvDept;
    private TextView mTvMoneyType;
    private TextView mTvTypeId;
    private TextView mTvTotal;
    private TextView mTvEndAddr;
    private TextView mTvLastTime;
    private TextView mTvBillDay;
    private TextView mTvTrade;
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
    private ListView mLvCarInfo;
    private ListView mLvRecord;
    private TextView mTvPartialShipment;
    private TextView mTvTransShipment;
    private LinearLayout mLayoutProtocol;
    private LinearLayout mLayoutRecord;
    private TextView mTvConfirmBank;
    private TextView mTvConfirmBankSwiftCode;
    private TextView mTvMiddleBankInt;
    private TextView mTvConfirmBankInt;
    private TextView mTvMiddleBank;
    private TextView mTvCreditValidDate;
    private TextView mTvCreditValidPercent;
    private TextView mTvForeignContractNo;
    private GridViewForScrollView mGvAttachmentProtect;
    private TextView mTvMiddleBankSwiftCode;
    /**
     * Rows currently bound to mLvRecord, either the whole record list or only its last four
     * entries. The record item click indexes into this list, so a tapped position matches the
     * visible row rather than the full server list.
     */
    private List<RecordBean> records=new ArrayList<>();

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_revise_detail;
    }

    @Override
    protected void initView() {
        // Binds each view by id from the layout returned by getContentViewId; every id used here
        // has to exist in that layout for the later setText and listener calls to have a view to
        // act on.
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvProcesser = find(TextView.class, R.id.issuing_revise_tv_processer);
        mTvDetail = find(TextView.class, R.id.issuing_revise_tv_detail);
        mTvName = find(TextView.class, R.id.issuing_revise_tv_title);
        mGvScanning = find(GridViewForScrollView.class, R.id.issuing_revise_gv_scanning);
        mLvProtocol = find(ListView.class, R.id.issuing_revise_lv_protocol);
        mTvDept = find(TextView.class, R.id.issuing_revise_tv_dept);
        mTvMoneyType = find(TextView.class, R.id.issuing_revise_tv_money_type);
        mTvTypeId = find(TextView.class, R.id.issuing_revise_tv_type_id);
        mTvTotal = find(TextView.class, R.id.issuing_revise_tv_total);
        mTvEndAddr = find(TextView.class, R.id.issuing_revise_tv_end_addr);
        mTvLastTime = find(TextView.class, R.id.issuing_revise_tv_lasttime);
        mTvBillDay = find(TextView.class, R.id.issuing_revise_tv_billday);
        mTvTrade = find(TextView.class, R.id.issuing_revise_tv_trade);
        mTvForeignName = find(TextView.class, R.id.issuing_revise_tv_foreign_name);
        mTvForeignAddr = find(TextView.class, R.id.issuing_revise_tv_foreign_addr);
        mTvForeignTel = find(TextView.class, R.id.issuing_revise_tv_foreign_tel);
        mTvForeignFax = find(TextView.class, R.id.issuing_revise_tv_foreign_fax);
        mTvForeignBankName = find(TextView.class, R.id.issuing_revise_tv_foreign_bank_name);
        mTvForeignBankCode = find(TextView.class, R.id.issuing_revise_tv_foreign_bank_code);
        mTvForeignBankAddr = find(TextView.class, R.id.issuing_revise_tv_foreign_bank_addr);
        mTvSwiftCode = find(TextView.class, R.id.issuing_revise_tv_swiftcode);
        mTvStartAddr = find(TextView.class, R.id.issuing_revise_tv_start_addr);
        mTvCcic = find(TextView.class, R.id.issuing_revise_tv_ccic);
        mTvEffectively = find(TextView.class, R.id.issuing_revise_tv_effectively);
        mLvCarInfo = find(ListView.class, R.id.issuing_revise_lv_car_info);
        mLvRecord = find(ListView.class, R.id.issuing_revise_lv_record);
        mTvPartialShipment = find(TextView.class, R.id.issuing_revise_tv_partial_shipment);
        mTvTransShipment = find(TextView.class, R.id.issuing_revise_tv_transshipment);
        mTvRecord = find(TextView.class, R.id.issuing_revise_tv_record);
        mLayoutProtocol = find(LinearLayout.class, R.id.issuing_revise_layout_protocol);
        mLayoutRecord = find(LinearLayout.class, R.id.issuing_revise_layout_record);
        mTvConfirmBank = find(TextView.class, R.id.issuing_revise_tv_confirm_bank);
        mTvConfirmBankSwiftCode = find(TextView.class, R.id.issuing_revise_tv_confirm_bank_swift_code);
        mTvMiddleBankInt = find(TextView.class, R.id.issuing_revise_tv_middle_bank_int);
        mTvConfirmBankInt = find(TextView.class, R.id.issuing_revise_tv_confirm_bank_int);
        mTvMiddleBank = find(TextView.class, R.id.issuing_revise_tv_middle_bank);
        mTvCreditValidDate = find(TextView.class, R.id.issuing_revise_tv_credit_valid_date);
        mTvCreditValidPercent = find(TextView.class, R.id.issuing_revise_tv_credit_valid_percent);
        mTvForeignContractNo = find(TextView.class, R.id.issuing_revise_tv_foreign_contract_no);
        mGvAttachmentProtect = find(GridViewForScrollView.class, R.id.issuing_revise_gv_attachment_protect);
        mTvMiddleBankSwiftCode = find(TextView.class, R.id.issuing_revise_tv_middle_bank_swift_code);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("开证内容修改");
        // The id extra is the only input the request needs. It is read before getDefaultData so
        // that the first POST carries it, and later refreshes from onResume reuse the same value.
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        // Item clicks hand over the trimmed records list and the tapped position, so the target
        // screen opens the entry the user actually sees.
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setRecordJumpData(IssuingReviseDetailActivity.this,records,position);
            }
        });
        mGvScanning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // detailBean is assigned only in the success callback, and this grid gets an
                // adapter only after a non-empty scanning list arrives, so a tap can reach here
                // only after data has loaded.
                CenterUtils.setImageListJumpData(IssuingReviseDetailActivity.this,detailBean.scanning,position);
            }
        });
        mGvAttachmentProtect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(IssuingReviseDetailActivity.this,detailBean.attachment_protect,position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent and Bundle are built for every click. Only the approval and record
        // branches put anything into the bundle.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.issuing_revise_tv_processer:
                intent.setClass(IssuingReviseDetailActivity.this, ExaminationApprovalActivity.class);
                // The node list is passed as a Serializable extra; Gson fills List fields with
                // ArrayList, which satisfies the cast. The id and the "issuing_edit" type tell the
                // approval screen which record and which kind of flow to load.
                bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                intent.putExtra("id", id);
                intent.putExtra("type", "issuing_edit");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.issuing_revise_tv_record:
                // Unlike the list view, which may hold only the last four entries, the full record
                // list from the response is sent here.
                List<RecordBean> recordBeanList=bean.data.record;
                intent.setClass(IssuingReviseDetailActivity.this,RecordDetailActivity.class);
                bundle.putSerializable("record", (Serializable) recordBeanList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.issuing_revise_tv_detail:
                // bean stays null until the first successful response, so a tap before the data
                // arrives does nothing.
                if (bean == null) {
                    break;
                }
                intent.setClass(IssuingReviseDetailActivity.this, IssuingDetailActivity.class);
                // credit_apply_id is turned into a String by concatenation so it matches the
                // String "id" extra that the issuing detail screen is given. The record and
                // module_id extras are passed unchanged.
                intent.putExtra("id", bean.data.detail.credit_apply_id+"");
                intent.putExtra("record", 1);
                intent.putExtra("module_id", "18");
                startActivity(intent);
                break;
        }
    }

    /**
     * The most recent parsed response. Each refresh replaces it, and the click handlers always
     * read the latest one.
     */
    private IssuingApplyDetailBean bean;
    private DetailBean detailBean;
    private List<CarInfoBean> carList;
    /**
     * Prevents a second request on the first onResume, which follows directly after initData has
     * already started one.
     */
    private boolean isFirst = true;
    private ArrayList<BrandBean> brands;
    private String enterprise_name = null;
    private String id = null;
    /**
     * Read when the response is bound: 0 builds the approval record section, and any other value
     * hides it.
     */
    private int type = 0;
    /**
     * 币种
     */
    private String money_type = "";
    /**
     * Positions into the option lists of the response, resolved from the stored values; they stay
     * -1 until a lookup runs.
     */
    private int mMoneyTypePoi = -1;
    private int mTypeIdPoi = -1;
    private int mEndAddrPoi = -1;
    private int mTradePoi = -1;

    /**
     * Copied from the detail bean on each response. The value 1 is shown as allowed and every
     * other value as not allowed.
     */
    private int partial_shipment = -1;
    private int transshipment = -1;


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes after the first one, for example when coming back from the approval screen,
        // fetch the detail again so that any status change is shown.
        if (isFirst){
            isFirst=false;
        }else {
            getDefaultData();
        }
    }

    private void getDefaultData() {
        // The request body carries the platform tag, the session key from getUid and the revision
        // id.
        Map<String,String> map=new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",id);
        HttpUtils.doPost("https://api.example/api/certifybook/editcontentdetail", map, new BaseCallback(this) {
            @Override
            public void onErrorCallBack() {

            }
            @Override
            public void onSuccessCallBack(String values) {
                // The whole response is parsed into one bean, and every field below is read from
                // it in a single pass.
                bean= new Gson().fromJson(values,IssuingApplyDetailBean.class);

                // Brands are copied into a new list, which is then passed to the car adapter so
                // that it can show the brand options.
                brands=new ArrayList<>();
                brands.addAll(bean.data.brand);
                detailBean=bean.data.detail;
                enterprise_name=detailBean.enterprise_name;
                // A non-empty name gets a hyphen prefix, so "Foo" gives the title "开证申请-Foo". An
                // empty name adds no hyphen.
                if(!TextUtils.isEmpty(enterprise_name)){
                    enterprise_name = "-" + enterprise_name;
                }
                mTvName.setText("开证申请"+enterprise_name);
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
                // Fee bearer codes map as follows: 1 shows beneficiary-borne, 2 shows
                // applicant-borne, and any other value clears the label. The confirming bank fee
                // below uses the same mapping.
                if (detailBean.middle_bank_int==1){
                    mTvMiddleBankInt.setText("受益人承担");
                }else if (detailBean.middle_bank_int==2){
                    mTvMiddleBankInt.setText("申请人承担");
                }else {
                    mTvMiddleBankInt.setText("");
                }
                if (detailBean.confirm_bank_int==1){
                    mTvConfirmBankInt.setText("受益人承担");
                }else if (detailBean.confirm_bank_int==2){
                    mTvConfirmBankInt.setText("申请人承担");
                }else {
                    mTvConfirmBankInt.setText("");
                }

                // The currency is matched by its display name against the money_type option list.
                // The matched entry's code becomes money_type, which is then used as the total's
                // prefix and passed to the car adapter.
                mMoneyTypePoi = AppUtil.getMoneyTypeIndex(bean.data.money_type, detailBean.do_money_type.name);
                money_type = bean.data.money_type.get(mMoneyTypePoi).code;
                mTvMoneyType.setText(bean.data.money_type.get(mMoneyTypePoi).name);

                // A type_id of 0 skips the lookup, and the type label keeps its layout default.
                if (detailBean.type_id != 0) {
                    mTypeIdPoi = AppUtil.getTypeIdId(bean.data.type_list, detailBean.type_id);
                    mTvTypeId.setText(bean.data.type_list.get(mTypeIdPoi).name);
                }
                // carList is rebuilt on each response by appending car_info first and then
                // car_info2, so the rows keep that order.
                carList=new ArrayList<>();
                //绑定数据
                if (bean.data.car_info.size() > 0) {
                    carList.addAll(bean.data.car_info);
                }
                if (bean.data.car_info2.size() > 0) {
                    carList.addAll(bean.data.car_info2);
                }
                final IssuingAddAdapter adapter=new IssuingAddAdapter(IssuingReviseDetailActivity.this,carList,brands,1,money_type);
                mLvCarInfo.setAdapter(adapter);
                // The list height is set from its children so that every row shows inside the
                // enclosing scroll. The refresh callback repeats this whenever the adapter reports
                // a content change.
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();
                adapter.setOnFresh(new IssuingAddAdapter.onFresh() {
                    @Override
                    public void refresh() {
                        AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                        adapter.notifyDataSetChanged();
                    }
                });
                // The currency code is placed right before the formatted amount with no separator,
                // so a code of USD gives "USD" followed by the amount text.
                mTvTotal.setText(money_type+ CenterUtils.Double2ToString(detailBean.total_price));
                mTvTotal.setTextColor(Color.parseColor("#FF000000"));
                mTvStartAddr.setText(detailBean.start_addr);

                // An empty port value skips the index lookup, leaving the destination label
                // unchanged.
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
                // billday is concatenated with an empty string because setText with an int would
                // treat the number as a string resource id.
                mTvBillDay.setText(detailBean.billday + "");

                if (!TextUtils.isEmpty(detailBean.trade)) {
                    // trade arrives as a String but the lookup takes an int, so it is parsed
                    // first. A non-numeric value would throw NumberFormatException here.
                    mTradePoi = AppUtil.getTradeId(bean.data.trade_select, Integer.parseInt
                            (detailBean.trade));
                    mTvTrade.setText(bean.data.trade_select.get(mTradePoi).name);
                }

                mTvEffectively.setText(detailBean.effectively);
                mTvCreditValidDate.setText(detailBean.credit_valid_date);
                // The percentage is shown with a percent sign, so 30 becomes "30%".
                mTvCreditValidPercent.setText(detailBean.credit_valid_percent+"%");
                mTvForeignContractNo.setText(detailBean.foreign_contract_no);
                // The grid gets an adapter only when the list is non-empty, and its height is then
                // recomputed so it can sit inside the scroll view.
                if (detailBean.attachment_protect.size() > 0) {
                    AttachmentGvAdapter adapter2 = new AttachmentGvAdapter(IssuingReviseDetailActivity.this, detailBean.attachment_protect);
                    mGvAttachmentProtect.setAdapter(adapter2);
                    Utils.setGridViewHeight(mGvAttachmentProtect);
                    adapter2.notifyDataSetChanged();
                }

                if (detailBean.scanning.size() > 0) {
                    AttachmentGvAdapter adapter2 = new AttachmentGvAdapter(IssuingReviseDetailActivity.this, detailBean.scanning);
                    mGvScanning.setAdapter(adapter2);
                    Utils.setGridViewHeight(mGvScanning);
                    adapter2.notifyDataSetChanged();
                }

                // The protocol section is shown only when protocol files exist; otherwise it is
                // removed from the layout with GONE.
                if(detailBean.protocol_file.size()>0){
                    final ProtocolGvAdapter adapter2=new ProtocolGvAdapter(IssuingReviseDetailActivity.this,detailBean.protocol_file);
                    mLvProtocol.setAdapter(adapter2);
                    Utils.setListViewHeightBasedOnChildren(mLvProtocol);
                    adapter2.notifyDataSetChanged();
                    mLayoutProtocol.setVisibility(View.VISIBLE);
                    adapter2.setCallBack(new ProtocolGvAdapter.CallBack() {
                        @Override
                        public void jump(int position) {
                            // Tapping a protocol row opens a web view on that file's show path,
                            // with the type "txt".
                            if (detailBean.protocol_file.size() > 0) {
                                Intent intent = new Intent(context, ShowWebViewActivity.class);
                                intent.putExtra("url", detailBean.protocol_file.get(position).getShow_path());
                                intent.putExtra("type", "txt");
                                context.startActivity(intent);
                            }
                        }
                    });
                }else{
                    mLayoutProtocol.setVisibility(View.GONE);
                }
                // An is_process value of 1 shows the approval-flow entry, and any other value
                // hides it.
                if(bean.data.detail.is_process == 1){
                    mTvProcesser.setVisibility(View.VISIBLE);
                }else{
                    mTvProcesser.setVisibility(View.GONE);
                }

                // records is cleared before rebinding so that a refresh does not append the latest
                // four entries on top of the previous ones.
                if(type==0){
                    records.clear();
                    ibinde_recodeView();
                }else{
                    mLayoutRecord.setVisibility(View.GONE);
                }
            }

            // Shows at most the last four records; the full list is reachable via mTvRecord
            private void ibinde_recodeView() {
                RecordLvAdapter adapter;
                if (bean.data.record.size() > 4) {
                    mTvRecord.setVisibility(View.VISIBLE);
                    int size = bean.data.record.size();
                    // With 7 records the loop runs i from 3 to 6 and adds indices 3, 4, 5 and 6,
                    // which are the last four in their original order.
                    for (int i = size - 4; i < size; i++) {
                        records.add(bean.data.record.get(i));
                    }
                } else {
                    // Four or fewer records are shown as they are, using the response list object
                    // itself, and the view-all link is hidden.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                adapter = new RecordLvAdapter(getApplicationContext(), records);
                mLvRecord.setAdapter(adapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                adapter.notifyDataSetChanged();
                // The section is made visible only after its adapter and height have been set.
                mLayoutRecord.setVisibility(View.VISIBLE);
            }
        });
    }
}
