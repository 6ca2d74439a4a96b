/*
 * Loads one existing letter-of-credit application by the id passed in the intent, fills an
 * editable form from the response, and posts the whole form back when the submit view is tapped.
 * initData builds the two date pickers, reads the id and node_status_id extras, then calls
 * getDefaultData; its success callback stores the response in bean and detailBean. The pickers,
 * the validation and commitData all read those two fields afterwards. Dropdown choices are kept as
 * index positions into the response's lists (the *Poi fields), and radio choices as numeric codes.
 * Dates are kept as the text shown in their TextViews, and choosing a validity end date first asks
 * the server for a matching percentage.
 */
package com.priratra.supplierset.ui.issuing;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.ui.center.ShowWebViewActivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.IssuingAddAdapter;
import com.priratra.supplierset.adapter.ProtocolGvAdapter;
import com.priratra.supplierset.bean.BrandBean;
import com.priratra.supplierset.bean.CarInfoBean;
import com.priratra.supplierset.bean.DetailBean;
import com.priratra.supplierset.bean.IssuingApplyDetailBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomOverDatePicker;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开证内容修改
 */
public class IssuingReviseActivity extends BaseActivity implements View.OnClickListener {

    // 头部
    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    // 内容
    private TextView mTvName;  // 标题
    private GridViewForScrollView mGvScanning;
    private LinearLayout mLayoutProtocol;
    private ListView mLvProtocol;
    private TextView mTvDept;
    private TextView mTvMoneyType;
    private TextView mTvTypeId;
    private TextView mTvTotal;
    private TextView mTvTotalType;
    private EditText mEtForeignName;
    private EditText mEtForeignAddr;
    private EditText mEtForeignTel;
    private EditText mEtForeignFax;
    private EditText mEtForeignBankCode;
    private EditText mEtForeignBankName;
    private EditText mEtForeignBankAddr;
    private EditText mEtSwiftCode;
    private EditText mEtCcic;
    private ListView mLvCarInfo;
    private RadioGroup mRbPartialShipment;
    private RadioGroup mRbTransShipment;
    private TextView mTvProcesser;
    private RadioGroup mRbMiddleBank;
    private RadioGroup mRbConfirmBank;
    private EditText mEtMiddleBank;
    private EditText mEtMiddleBankSwiftCode;
    private EditText mEtConfirmBank;
    private EditText mEtConfirmBankSwiftCode;
    private TextView mTvEndAddr;
    private EditText mEtStartAddr;
    private TextView mTvLastTime;
    private EditText mEtBillDay;
    private TextView mTvTrade;
    private TextView mTvCreditValidDate;
    private EditText mEtEffectively;
    private GridViewForScrollView mGvAttachment;
    private EditText mEtForeignContractNo;
    private TextView mTvCreditValidPercent;
    // 整理
    private IssuingApplyDetailBean bean;
    /**
     * Port names copied from bean.data.port in the same order, so a picker position lines up with
     * a port index; stays null when the response has no ports, and then initDialog returns without
     * opening.
     */
    private ArrayList<String> mEndAddrs;
    /**
     * Trade term names copied from bean.data.trade_select in order; null when that list is empty,
     * which also makes the trade picker a no-op.
     */
    private ArrayList<String> mTrades;
    /**
     * Goods rows made by appending car_info2 after car_info; the same list is handed to the goods
     * adapter and is what getDoArray serialises on submit.
     */
    private List<CarInfoBean> carList;   // 货物详情 合并
    private ArrayList<BrandBean> brands;
    /**
     * Null until the detail request succeeds; the grid item clicks, the title, commitData and the
     * attachment serialisation all read it, so they rely on loading having finished.
     */
    private DetailBean detailBean;
    /**
     * Snapshot of the last-shipment date text, refreshed at the start of every onClick and used to
     * seed the date picker.
     */
    private String lastTime = null;
    private String validDate = null;
    private String id = null;
    private String node_status_id = null;
    /**
     * Both pickers are built once in initTime and reused for every open; their handlers write back
     * into the form.
     */
    private CustomOverDatePicker LastTimeDatePicker;  // 最迟装船时间 选择器
    private CustomOverDatePicker ValidDateDatePicker;  // 效期截止时间 选择器
    /**
     * Currency code of the loaded currency; used as the prefix of the total and passed to the
     * goods adapter.
     */
    private String money_type = "";
    /**
     * Index into bean.data.money_type resolved from the loaded currency name; commitData sends the
     * id found at this index.
     */
    private int mMoneyTypePoi = -1;  // 币种 存个位置
    /**
     * Stays -1 when the loaded type_id is 0, and commitData then sends detailBean.type_id itself
     * instead of a list entry's id.
     */
    private int mTypeIdPoi = -1;  // 出单要求 存个位置
    /**
     * -1 means no port chosen, which the submit check rejects; otherwise an index into
     * bean.data.port.
     */
    private int mEndAddrPoi = -1;  // 目的港 存个位置
    /**
     * -1 means no trade term chosen, which the submit check rejects; otherwise an index into
     * bean.data.trade_select.
     */
    private int mTradePoi = -1;  // 贸易术语 存个位置
    /**
     * -1 until the detail loads or a button is picked; sent to the server as-is, so an untouched
     * unset group submits "-1".
     */
    private int partial_shipment = -1;  // 是否允许部分装运 1:是，2：否
    private int transshipment = -1;  // 是否允许转运 1:是，2：否
    /**
     * Starts at 0 rather than -1; changeSelect clears the group for any value that is neither 1
     * nor 2.
     */
    private int middle_bank = 0;   // 中间行 1:是，2：否
    private int confirm_bank = 0;  // 保兑行 1:是，2：否
    /**
     * Replaced by a new Dialog on every initDialog call, so the confirm and cancel handlers always
     * dismiss the latest one.
     */
    private Dialog mDialog;

    /**
     * Holds the enterprise name with a leading dash once loaded, so the title reads "开证申请-<name>".
     */
    private String enterprise_name = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_revise;
    }

    @Override
    protected void initView() {
        // Binds each form widget by id; picker-style fields are TextViews opened by click, while
        // free-text fields are EditTexts whose text goes straight into the submit map.
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvName = find(TextView.class, R.id.issuing_revise_tv_title);
        mGvScanning = find(GridViewForScrollView.class, R.id.issuing_revise_gv_scanning);
        mLayoutProtocol = find(LinearLayout.class, R.id.issuing_revise_layout_protocol);
        mLvProtocol = find(ListView.class, R.id.issuing_revise_lv_protocol);
        mTvDept = find(TextView.class, R.id.issuing_revise_tv_dept);
        mTvMoneyType = find(TextView.class, R.id.issuing_revise_tv_money_type);
        mTvTypeId = find(TextView.class, R.id.issuing_revise_tv_type_id);
        mTvTotal = find(TextView.class, R.id.issuing_revise_tv_total);
        mTvEndAddr = find(TextView.class, R.id.issuing_revise_tv_end_addr);
        mTvLastTime = find(TextView.class, R.id.issuing_revise_tv_lasttime);
        mEtBillDay = find(EditText.class, R.id.issuing_revise_et_billday);
        mTvTrade = find(TextView.class, R.id.issuing_revise_tv_trade);

        mEtForeignName = find(EditText.class, R.id.issuing_revise_et_foreign_name);
        mEtForeignAddr = find(EditText.class, R.id.issuing_revise_et_foreign_addr);
        mEtForeignTel = find(EditText.class, R.id.issuing_revise_et_foreign_tel);
        mEtForeignFax = find(EditText.class, R.id.issuing_revise_et_foreign_fax);
        mEtForeignBankName = find(EditText.class, R.id.issuing_revise_et_foreign_bank_name);
        mEtForeignBankCode = find(EditText.class, R.id.issuing_revise_et_foreign_bank_code);
        mEtForeignBankAddr = find(EditText.class, R.id.issuing_revise_et_foreign_bank_addr);
        mEtSwiftCode = find(EditText.class, R.id.issuing_revise_et_swiftcode);
        mEtStartAddr = find(EditText.class, R.id.issuing_revise_et_start_addr);
        mEtCcic = find(EditText.class, R.id.issuing_revise_et_ccic);
        mEtEffectively = find(EditText.class, R.id.issuing_revise_et_effectively);

        mLvCarInfo = find(ListView.class, R.id.issuing_revise_lv_car_info);
        mRbPartialShipment = find(RadioGroup.class, R.id.issuing_revise_rb_partial_shipment);
        mRbTransShipment = find(RadioGroup.class, R.id.issuing_revise_rb_transshipment);
        mTvProcesser = find(TextView.class, R.id.issuing_revise_tv_processer);

        mRbMiddleBank = find(RadioGroup.class, R.id.issuing_revise_rb_middle_bank);
        mRbConfirmBank = find(RadioGroup.class, R.id.issuing_revise_rb_confirm_bank);
        mEtMiddleBank = find(EditText.class, R.id.issuing_revise_et_middle_bank);
        mEtMiddleBankSwiftCode = find(EditText.class, R.id.issuing_revise_et_middle_bank_swift_code);
        mEtConfirmBank = find(EditText.class, R.id.issuing_revise_et_confirm_bank);
        mEtConfirmBankSwiftCode = find(EditText.class, R.id.issuing_revise_et_confirm_bank_swift_code);
        mTvCreditValidDate = find(TextView.class, R.id.issuing_revise_tv_credit_valid_date);
        mTvCreditValidPercent = find(TextView.class, R.id.issuing_revise_tv_credit_valid_percent);
        mTvTotalType = find(TextView.class, R.id.issuing_revise_tv_total_type);
        mEtForeignContractNo = find(EditText.class, R.id.issuing_revise_et_foreign_contract_no);
        mGvAttachment = find(GridViewForScrollView.class, R.id.issuing_revise_gv_attachment_protect);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("开证内容修改");

        // The pickers are created before the request so the date fields can open them at any time;
        // getDefaultData needs id, so it runs after the extras are read.
        initTime();
        id = getIntent().getStringExtra("id");
        node_status_id = getIntent().getStringExtra("node_status_id");
        getDefaultData();
    }

    @Override
    protected void setOnClick() {
        // Every view registered with this is dispatched by its id in onClick.
        mBaseIvBack.setOnClickListener(this);
        mTvMoneyType.setOnClickListener(this);
        mTvTypeId.setOnClickListener(this);
        mTvEndAddr.setOnClickListener(this);
        mTvLastTime.setOnClickListener(this);
        mTvTrade.setOnClickListener(this);
        mTvCreditValidDate.setOnClickListener(this);

        // Each radio listener turns the checked button into a code: the true button gives 1 and
        // the false button 2. When clearCheck leaves nothing checked, getCheckedRadioButtonId
        // returns -1, which matches neither branch, so the stored code stays as it was.
        mRbPartialShipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.issuing_revise_rb_partial_shipment_false) {  // 不允许部分装运
                    partial_shipment = 2;
                } else if (radioButtonId == R.id.issuing_revise_rb_partial_shipment_true) {   // 允许部分装运
                    partial_shipment = 1;
                }
            }
        });
        mRbMiddleBank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.issuing_revise_rb_middle_bank_false) {  // 不允许中间行
                    middle_bank = 2;
                } else if (radioButtonId == R.id.issuing_revise_rb_middle_bank_true) {   // 允许中间行
                    middle_bank = 1;
                }
            }
        });
        mRbConfirmBank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.issuing_revise_rb_confirm_bank_false) {  // 不允许保兑行
                    confirm_bank = 2;
                } else if (radioButtonId == R.id.issuing_revise_rb_confirm_bank_true) {   // 允许保兑行
                    confirm_bank = 1;
                }
            }
        });
        mRbTransShipment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.issuing_revise_rb_transshipment_false) {  // 不允许转运
                    transshipment = 2;
                } else if (radioButtonId == R.id.issuing_revise_rb_transshipment_true) {   // 允许转运
                    transshipment = 1;
                }
            }
        });

        // Hands detailBean.scanning and the tapped position to CenterUtils.setImageListJumpData;
        // this grid only gets an adapter when the scanning list is non-empty.
        mGvScanning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(IssuingReviseActivity.this,detailBean.scanning, position);
            }
        });
        // Same as the scanning grid but for detailBean.attachment_protect.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(IssuingReviseActivity.this,detailBean.attachment_protect, position);
            }
        });
        // NoDoubleClickListener guards submission. The checks run in form order, and the first
        // empty required field shows its toast and stops. Foreign tel, fax, bank code, the middle
        // and confirm bank texts and the contract number are not checked.
        mTvProcesser.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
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
                } else {
                    commitData();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Taken before the switch, so the date cases below always see the text currently shown.
        lastTime = mTvLastTime.getText().toString();
        validDate = mTvCreditValidDate.getText().toString();
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Closes this screen and then calls goBack.
                finish();
                goBack();
                break;
            case R.id.issuing_revise_tv_end_addr:  // 目的港
                initDialog("请选择目的港", mEndAddrs);
                break;
            case R.id.issuing_revise_tv_lasttime:   // 最迟装船期
                // The picker takes yyyy-MM-dd HH:mm, so a shown yyyy-MM-dd date gets " 00:00"
                // appended before it is passed in.
                String time1 = lastTime + " 00:00";
                // An empty field or the placeholder 请选择日期 would not parse as a date, so
                // Utils.getData() is used as the starting value instead.
                if (TextUtils.isEmpty(lastTime) || lastTime.equals("请选择日期")) {
                    time1 = Utils.getData();
                }
                LastTimeDatePicker.show(time1);
                break;
            case R.id.issuing_revise_tv_trade:   // 贸易术语
                initDialog("请选择术语", mTrades);
                break;
            case R.id.issuing_revise_tv_credit_valid_date:   // 效期截止
                // Same seeding as the last-shipment date: the shown date plus " 00:00", or
                // Utils.getData() when none is set.
                String time3 = validDate + " 00:00";
                if (TextUtils.isEmpty(validDate) || validDate.equals("请选择日期")) {
                    time3 = Utils.getData();
                }
                ValidDateDatePicker.show(time3);
                break;
        }
    }


    /**
     * 提交
     */
    private void commitData() {
        // Builds the full edit request from the current form state; every field is sent on each
        // submit, not only the changed ones.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        // Uses the id of the chosen type when an index was resolved at load time, otherwise the
        // raw loaded type_id, which is 0 when none was set.
        map.put("type_id",(mTypeIdPoi == -1 ? detailBean.type_id : bean.data.type_list.get(mTypeIdPoi).id)+"");
        map.put("ccic",mEtCcic.getText().toString());
        // Radio codes are sent as text: "1", "2", or the unset value if the group was never
        // filled.
        map.put("partial_shipment",partial_shipment+"");
        map.put("transshipment",transshipment+"");
        map.put("foreign_name",mEtForeignName.getText().toString());
        map.put("foreign_addr",mEtForeignAddr.getText().toString());
        map.put("foreign_tel",mEtForeignTel.getText().toString());
        map.put("foreign_fax",mEtForeignFax.getText().toString());
        map.put("foreign_bank_code",mEtForeignBankCode.getText().toString());
        map.put("foreign_bank_name",mEtForeignBankName.getText().toString());
        map.put("foreign_bank_addr",mEtForeignBankAddr.getText().toString());
        // Goods rows serialised by getDoArray from carList, including any edits made through the
        // goods adapter.
        map.put("doArray2",getDoArray());
        map.put("swiftcode",mEtSwiftCode.getText().toString());
        // The bank name text and its 1/2 radio code go under separate keys: middle_bank and
        // middle_bank_int.
        map.put("middle_bank",mEtMiddleBank.getText().toString());
        map.put("middle_bank_swift_code",mEtMiddleBankSwiftCode.getText().toString());
        map.put("middle_bank_int",middle_bank+"");
        map.put("confirm_bank",mEtConfirmBank.getText().toString());
        map.put("confirm_bank_swift_code",mEtConfirmBankSwiftCode.getText().toString());
        map.put("confirm_bank_int",confirm_bank+"");
        // Uses the currency index resolved at load time; no picker in this screen changes
        // mMoneyTypePoi.
        map.put("money_type",bean.data.money_type.get(mMoneyTypePoi).id+"");
        map.put("start_addr",mEtStartAddr.getText().toString());
        // The port is sent by name, while trade and currency are sent by id.
        map.put("end_addr",bean.data.port.get(mEndAddrPoi).name+"");
        map.put("lasttime",mTvLastTime.getText().toString());
        map.put("billday",mEtBillDay.getText().toString());
        // Strips the % that was added for display, e.g. "80%" is sent as "80".
        map.put("credit_valid_percent",mTvCreditValidPercent.getText().toString().replace("%",""));
        map.put("trade",bean.data.trade_select.get(mTradePoi).id+"");
        map.put("effectively",mEtEffectively.getText().toString());
        map.put("foreign_contract_no",mEtForeignContractNo.getText().toString());
        // Existing attachments and scans are sent back as JSON arrays of {path, file_name, size}
        // objects.
        map.put("attachment_protect",String.valueOf(getJsonArrayForList(detailBean.attachment_protect)));
        map.put("scanning",String.valueOf(getJsonArrayForList(detailBean.scanning)));
        map.put("credit_valid_date",mTvCreditValidDate.getText().toString());
        // Passed through unchanged from the launching intent.
        map.put("node_status_id",node_status_id);
        map.put("save","yes");

        // On success the user is told and the screen closes; the error callback is empty, so a
        // failed request leaves the form as it is for another try.
        HttpUtils.doPost("http://api.example/api/certifybook/editcontent", map, new BaseCallback(this) {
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
     * Turns attachment beans into a JSON array of {path, file_name, size} objects in list order;
     * String.valueOf then gives the array's JSON text, "[]" for an empty list.
     */
    private JSONArray getJsonArrayForList(ArrayList<AttachmentBean> list) {
        JSONArray arrays = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject mPathJson = new JSONObject();
            mPathJson.put("path", list.get(i).getPath());
            mPathJson.put("file_name", list.get(i).getFile_name());
            mPathJson.put("size", list.get(i).getSize());
            arrays.add(mPathJson);
        }
        return arrays;
    }

    /**
     * 根据效期截止日期获取比例
     */
    private void getBankPercent(String time) {
        // Asks the server for the percentage tied to the chosen end date. The date and the percent
        // are written to the screen only when the request succeeds, so a failure keeps the
        // previous date and percent.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        map.put("end_date", time);
        HttpUtils.doPost("http://api.example/api/certifybook/getcreditvalidpercent", map, new BaseCallback(IssuingReviseActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Expects a response shaped {"data":{"percent":...}}; the % added for display here
                // is stripped again in commitData.
                JSONObject json = JSON.parseObject(data);
                mTvCreditValidPercent.setText(json.getJSONObject("data").getString("percent") + "%");
                // The chosen date appears only after the percent is known, so the two shown values
                // stay in step.
                mTvCreditValidDate.setText(time);
                mTvCreditValidDate.setTextColor(Color.parseColor("#FF000000"));
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }



    /**
     * 获取默认数据
     */
    private void getDefaultData() {
        // Fetches the stored application; everything in the success callback assumes the lists
        // port, trade_select, brand, car_info, car_info2, attachment_protect, scanning and
        // protocol_file are all present in the response.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("http://api.example/api/certifybook/detail", map, new BaseCallback(IssuingReviseActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, IssuingApplyDetailBean.class);
                // Name lists are built only for non-empty lists; otherwise the field stays null
                // and the matching picker will not open.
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
                brands = new ArrayList<>();
                brands.addAll(bean.data.brand);
                detailBean = bean.data.detail;

                // An empty name leaves the title as "开证申请" followed by the unchanged value; a
                // non-empty one gets a dash, e.g. "ABC" gives "开证申请-ABC".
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
                // Only the stored code is set here; changeSelect further down turns it into a
                // checked button.
                middle_bank = detailBean.middle_bank_int;

                mEtConfirmBank.setText(detailBean.confirm_bank);
                mEtConfirmBankSwiftCode.setText(detailBean.confirm_bank_swift_code);
                confirm_bank = detailBean.confirm_bank_int;

                // Finds the currency by its name in the full currency list; its code becomes the
                // prefix for the total and the goods adapter.
                mMoneyTypePoi = AppUtil.getMoneyTypeIndex(bean.data.money_type, detailBean.do_money_type.name);
                money_type = bean.data.money_type.get(mMoneyTypePoi).code;
                mTvTotalType.setText( money_type);
                mTvTotalType.setTextColor(Color.parseColor("#FF000000"));
                mTvMoneyType.setText( bean.data.money_type.get(mMoneyTypePoi).name);
                mTvMoneyType.setTextColor(Color.parseColor("#FF000000"));

                // A type_id of 0 means none is set, so the type label and mTypeIdPoi stay
                // untouched.
                if (detailBean.type_id != 0) {
                    mTypeIdPoi = AppUtil.getTypeIdId(bean.data.type_list, detailBean.type_id);
                    mTvTypeId.setText( bean.data.type_list.get(mTypeIdPoi).name);
                    mTvTypeId.setTextColor(Color.parseColor("#FF000000"));
                }


                // Both goods lists are merged into one, car_info first, so the adapter and the
                // submit see a single list.
                carList = new ArrayList<>();
                if (bean.data.car_info.size() > 0) {
                    carList.addAll(bean.data.car_info);
                }
                if (bean.data.car_info2.size() > 0) {
                    carList.addAll(bean.data.car_info2);
                }
                // The adapter gets the merged goods, the brands, the flag 1 and the currency code.
                final IssuingAddAdapter adapter = new IssuingAddAdapter(IssuingReviseActivity.this, carList, brands, 1,money_type);
                mLvCarInfo.setAdapter(adapter);
                // The list height is set from its children now and again on every adapter refresh
                // callback, so adding or removing rows resizes the list.
                AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                adapter.notifyDataSetChanged();
                adapter.setOnFresh(new IssuingAddAdapter.onFresh() {
                    @Override
                    public void refresh() {
                        AppUtil.setListViewHeightBasedOnChildren(mLvCarInfo);
                        adapter.notifyDataSetChanged();
                    }
                });

                // Shows the currency code followed by the total formatted by
                // CenterUtils.Double2ToString.
                mTvTotal.setText( money_type + CenterUtils.Double2ToString(detailBean.total_price));
                mTvTotal.setTextColor(Color.parseColor("#FF000000"));

                mEtStartAddr.setText(detailBean.start_addr);

                // The port is matched by name, so the stored end_addr must match a port name in
                // the list.
                if (!TextUtils.isEmpty(detailBean.end_addr)) {
                    mEndAddrPoi = AppUtil.getEndAddrIndex(bean.data.port, detailBean.end_addr);
                    mTvEndAddr.setText( bean.data.port.get(mEndAddrPoi).name);
                    mTvEndAddr.setTextColor(Color.parseColor("#FF000000"));
                }
                mEtCcic.setText(detailBean.ccic);

                partial_shipment = detailBean.partial_shipment;
                transshipment = detailBean.transshipment;
                // Runs only after all four codes are assigned, because it reads all four fields at
                // once.
                changeSelect();

                mTvLastTime.setText(detailBean.lasttime);
                mTvLastTime.setTextColor(Color.parseColor("#FF000000"));
                // billday is numeric in the bean; concatenating with "" turns it into text for the
                // EditText.
                mEtBillDay.setText(detailBean.billday+"");

                if (!TextUtils.isEmpty(detailBean.trade)) {
                    // trade is stored as a string id and parsed to int before lookup; a
                    // non-numeric value throws NumberFormatException here.
                    mTradePoi = AppUtil.getTradeId(bean.data.trade_select, Integer.parseInt(detailBean.trade));
                    mTvTrade.setText( bean.data.trade_select.get(mTradePoi).name);
                    mTvTrade.setTextColor(Color.parseColor("#FF000000"));
                }
                mEtEffectively.setText(detailBean.effectively);

                mTvCreditValidDate.setText( detailBean.credit_valid_date);
                mTvCreditValidDate.setTextColor(Color.parseColor("#FF000000"));
                // Shown with a % suffix, which commitData removes again before sending.
                mTvCreditValidPercent.setText( detailBean.credit_valid_percent + "%");
                mTvCreditValidPercent.setTextColor(Color.parseColor("#FF000000"));

                mEtForeignContractNo.setText(detailBean.foreign_contract_no);
                mEtForeignContractNo.setTextColor(Color.parseColor("#FF000000"));

                // The grids only get adapters, and a computed height, when their lists are
                // non-empty; their click handlers read the same lists.
                if (detailBean.attachment_protect.size() > 0) {
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(IssuingReviseActivity.this, detailBean.attachment_protect);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }


                if (detailBean.scanning.size() > 0) {
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(IssuingReviseActivity.this, detailBean.scanning);
                    mGvScanning.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvScanning);
                    attachmentGvAdapter.notifyDataSetChanged();
                }

                // The protocol section is shown only when files exist; tapping a row opens
                // ShowWebViewActivity with that file's show_path and type "txt".
                if (detailBean.protocol_file.size() > 0) {
                    final ProtocolGvAdapter protocolGvAdapter = new ProtocolGvAdapter(IssuingReviseActivity.this, detailBean.protocol_file);
                    mLvProtocol.setAdapter(protocolGvAdapter);
                    Utils.setListViewHeightBasedOnChildren(mLvProtocol);
                    protocolGvAdapter.notifyDataSetChanged();
                    mLayoutProtocol.setVisibility(View.VISIBLE);
                    protocolGvAdapter.setCallBack(new ProtocolGvAdapter.CallBack() {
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

                // is_process decides whether the submit view is shown; with any value other than 1
                // it is hidden, so this screen cannot submit.
                if (detailBean.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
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
     * 切换选项
     */
    private void changeSelect() {
        // Pushes the four stored codes into their groups: 2 checks the false button, 1 the true
        // button, and anything else clears the group. Each check call fires the listener from
        // setOnClick, which writes back the same code.
        if (partial_shipment == 2) {  // 不允许部分装运
            mRbPartialShipment.check(R.id.issuing_revise_rb_partial_shipment_false);
        } else if (partial_shipment == 1) {   // 允许部分装运
            mRbPartialShipment.check(R.id.issuing_revise_rb_partial_shipment_true);
        } else {
            mRbPartialShipment.clearCheck();
        }

        if (middle_bank == 2) {  // 不允许中间行
            mRbMiddleBank.check(R.id.issuing_revise_rb_middle_bank_false);
        } else if (middle_bank == 1) {   // 允许中间行
            mRbMiddleBank.check(R.id.issuing_revise_rb_middle_bank_true);
        } else {
            mRbMiddleBank.clearCheck();
        }

        if (confirm_bank == 2) {   // 不允许保兑行
            mRbConfirmBank.check(R.id.issuing_revise_rb_confirm_bank_false);
        } else if (confirm_bank == 1) {     // 允许保兑行
            mRbConfirmBank.check(R.id.issuing_revise_rb_confirm_bank_true);
        } else {
            mRbConfirmBank.clearCheck();
        }

        if (transshipment == 2) {  // 不允许转运
            mRbTransShipment.check(R.id.issuing_revise_rb_transshipment_false);
        } else if (transshipment == 1) {   // 允许转运
            mRbTransShipment.check(R.id.issuing_revise_rb_transshipment_true);
        } else {
            mRbTransShipment.clearCheck();
        }
    }


    /**
     * 选择弹框
     */
    private void initDialog(final String title, ArrayList mData) {
        // A null list means the response had no entries for this picker, so no dialog is shown.
        if (mData == null) {
            return;
        }
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);  // 外部能否取消
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        mDialog.getWindow().setLayout(-1, -1);

        //显示对话框
        mDialog.show();

        // Branching is keyed on the exact title strings passed by onClick. An unset index is set
        // to the middle of the list before anything is picked, e.g. 7 ports give index 3.
        if (title.equals("请选择目的港")){
            if (mEndAddrPoi == -1) {
                mEndAddrPoi = mData.size() / 2;
            }
        } else if (title.equals("请选择术语")){
            if (mTradePoi == -1) {
                mTradePoi = mData.size() / 2;
            }
        }

        PickerView mType = (PickerView) mDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        // Confirm writes the label from the stored index, which onSelect updates on each pick, so
        // the last picked entry or the middle default is what is shown.
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (title.equals("请选择目的港")){
                    mTvEndAddr.setText(bean.data.port.get(mEndAddrPoi).name);
                    mTvEndAddr.setTextColor(Color.parseColor("#FF000000"));
                } else if (title.equals("请选择术语")){
                    mTvTrade.setText(bean.data.trade_select.get(mTradePoi).name);
                    mTvTrade.setTextColor(Color.parseColor("#FF000000"));
                }
            }
        });
        // Cancel only dismisses: the label stays as it was, but the index keeps any value set by
        // onSelect or by the middle default above.
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // An empty list is not passed to the picker.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择目的港")){
                    // Turns the picked text back into an index by matching names; port names are
                    // looked up the same way as at load time.
                    mEndAddrPoi = AppUtil.getEndAddrIndex(bean.data.port, text);
                } else if (title.equals("请选择术语")){
                    mTradePoi = AppUtil.getTradeIndex(bean.data.trade_select,text);
                }
            }
        });
    }

    /**
     * 初始化时间选择控件
     */
    private void initTime() {
        //  最迟装船时间
        LastTimeDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns yyyy-MM-dd HH:mm; only the date part before the space is
                // shown and later submitted.
                mTvLastTime.setText(time.split(" ")[0]);
                mTvLastTime.setTextColor(Color.parseColor("#FF000000"));
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        LastTimeDatePicker.showSpecificTime(false); // 不显示时和分
        LastTimeDatePicker.setIsLoop(true); // 允许循环滚动

        //  效期截止时间
        ValidDateDatePicker = new CustomOverDatePicker(this, new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
               // The validity date is not written here; getBankPercent shows it together with its
               // percent once the server replies.
               getBankPercent(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 日期格式：yyyy-MM-dd HH:mm
        ValidDateDatePicker.showSpecificTime(false); // 不显示时和分
        ValidDateDatePicker.setIsLoop(true); // 允许循环滚动
    }


    private String getDoArray() {
        // Serialises each goods row into a JSON object with the field names the edit request uses,
        // keeping carList order.
        JSONArray arrays = new JSONArray();
        for (CarInfoBean info : carList) {
            JSONObject mPathJson = new JSONObject();

            mPathJson.put("car_config", info.car_config);
            // car_models_id is sent as a number; Integer.valueOf throws NumberFormatException if a
            // row holds non-numeric text.
            mPathJson.put("car_models_id", Integer.valueOf(info.car_models_id));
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
        // Returns the array's JSON text, which commitData sends as doArray2.
        return String.valueOf(arrays);
    }
}
