/*
 * Shows the read-only details of a special issuing approval request. The "id" intent extra is
 * posted with the session key, and the JSON reply is parsed by Gson into SpecialDetailBean; that
 * fills the title, the rate and bank fields, and two height-fitted lists: car items and operation
 * records. The parsed bean and record list are kept so the process and detail links, and record
 * row taps, can open further screens. Data is requested from initData and again on each later
 * onResume, so coming back from a linked screen shows the current state.
 */
package com.priratra.supplierset.ui.issuing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.adapter.SpeciallyDetailInfoAdapter;
import com.priratra.supplierset.bean.NodeStatusBean;
import com.priratra.supplierset.bean.SpecialDetailBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*开证管理
 * 特殊申请  详情  信息*/
public class IssuingSpeciallyDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;

    private ListView mLvCarList;
    private ListView mLvRecord;

    private TextView mTvDetail;
    private TextView mTvProcesser;
    private TextView mTvName;

    /**
     * Request id from the "id" extra, reused for every reload and passed on to the approval-flow
     * screen; null when the extra is absent.
     */
    private String id = null;
    /**
     * Lets the first onResume pass without a request, leaving initData's request as the first
     * load; every later resume reloads.
     */
    private boolean isFirst = true;
    private TextView mTvMarginLevel;
    private TextView mTvShippingRate;
    private TextView mTvExchangeRate;
    private TextView mTvMarginAmount;
    private TextView mTvCreditBank;
    private TextView mTvCreditComment;
    /**
     * Null until the first successful response, and replaced on each reload; both link handlers
     * ignore taps while it is null.
     */
    private SpecialDetailBean bean;
    private String contract_no;
    private String enterprise_name;
    /**
     * Replaced by each response with the same list handed to RecordLvAdapter, so a tapped row
     * position indexes the matching record.
     */
    private List<RecordBean> records = new ArrayList<RecordBean>();
    private TextView mTvSpecialAgencyFee;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_issuing_specially_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);

        mTvName = find(TextView.class, R.id.issuing_specially_tv_title);
        mTvProcesser = find(TextView.class, R.id.issuing_specially_tv_processer);
        mTvDetail = find(TextView.class, R.id.issuing_specially_tv_detail);
        mLvRecord = find(ListView.class, R.id.issuing_specially_lv_record);

        mTvMarginLevel = find(TextView.class, R.id.issuing_specially_tv_margin_level);
        mTvShippingRate = find(TextView.class, R.id.issuing_specially_tv_shipping_rate);
        mTvExchangeRate = find(TextView.class, R.id.issuing_specially_tv_exchange_rate);
        mTvMarginAmount = find(TextView.class, R.id.issuing_specially_tv_margin_amount);
        mTvCreditBank = find(TextView.class, R.id.issuing_specially_tv_credit_bank);
        mTvCreditComment = find(TextView.class, R.id.issuing_specially_tv_credit_comment);
        mLvCarList = find(ListView.class, R.id.issuing_specially_lv_car_list);

        mTvSpecialAgencyFee = find(TextView.class, R.id.specially_detail_tv_special_agency_fee);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("表单详情");
        id = getIntent().getStringExtra("id");
        getDefaultData();
    }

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
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from mLvRecord, whose adapter was built from the list now
                // held in records, so both stay aligned after a reload.
                CenterUtils.setRecordJumpData(IssuingSpeciallyDetailActivity.this, records, position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.issuing_specially_tv_processer:
                //审批流程
                if (bean == null) break;
                Intent intent = new Intent();
                intent.setClass(IssuingSpeciallyDetailActivity.this, ExaminationApprovalActivity.class);
                // Gson builds List fields as ArrayList, which is Serializable, so the cast below
                // succeeds for a parsed response.
                List<NodeStatusBean> nodeStatusBeanList = bean.data.node_status;
                Bundle bundle = new Bundle();
                bundle.putSerializable("nodeList", (Serializable) nodeStatusBeanList);
                intent.putExtra("id", id);
                intent.putExtra("type", "specialDetail");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.issuing_specially_tv_detail:
                //表单详情
                if (bean == null) break;
                Intent mIntent = new Intent();
                mIntent.setClass(IssuingSpeciallyDetailActivity.this, IssuingDetailActivity.class);
                // Concatenating with "" turns credit_apply_id into the String the extra is read
                // as, whatever its field type.
                mIntent.putExtra("id", "" + bean.data.detail.credit_apply_id);
                mIntent.putExtra("record", 1);
                mIntent.putExtra("module_id", "18");
                startActivity(mIntent);
                break;
        }
    }


    private void getDefaultData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", id);
        HttpUtils.doPost("http://api.example/api/certifybook/specialDetail", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The reply must hold data.detail with bank_info and money_type_name objects,
                // since their members are read directly below.
                bean = new Gson().fromJson(data, SpecialDetailBean.class);
                contract_no = bean.data.detail.contract_no;
                enterprise_name = bean.data.detail.enterprise_name;
                // Separators are added only around non-empty parts, e.g. contract "C01" and
                // enterprise "ABC" give "C01-开证特批申请-ABC", while an empty contract gives
                // "开证特批申请-ABC".
                if (!TextUtils.isEmpty(contract_no)) {
                    contract_no = contract_no + "-";
                }

                if (!TextUtils.isEmpty(enterprise_name)) {
                    enterprise_name = "-" + enterprise_name;
                }
                mTvName.setText(contract_no + "开证特批申请" + enterprise_name);
                // Both rates are shown as given with a percent sign appended, e.g. 30 becomes
                // "30%".
                mTvMarginLevel.setText(bean.data.detail.margin_level + "%");
                mTvShippingRate.setText(bean.data.detail.shipping_rate + "%");
                mTvExchangeRate.setText(bean.data.detail.exchange_rate);
                mTvMarginAmount.setText(bean.data.detail.margin_amount);
                mTvCreditBank.setText(bean.data.detail.bank_info.name);
                mTvCreditComment.setText(bean.data.detail.credit_comment);
                mTvSpecialAgencyFee.setText("开证单价(" + bean.data.detail.money_type_name.code + ")");
                // Only is_process equal to 1 shows the approval-flow link; any other value hides
                // it, so it takes no space.
                if (bean.data.detail.is_process == 1) {
                    mTvProcesser.setVisibility(View.VISIBLE);
                } else {
                    mTvProcesser.setVisibility(View.GONE);
                }


                SpeciallyDetailInfoAdapter adapter = new SpeciallyDetailInfoAdapter(IssuingSpeciallyDetailActivity.this, bean.data.detail.car_list);
                mLvCarList.setAdapter(adapter);
                // Sizes the list to fit all of its rows, which needs the adapter set on the line
                // above.
                Utils.setListViewHeightBasedOnChildren(mLvCarList);
                adapter.notifyDataSetChanged();

                //操作记录
                records = bean.data.record;
                RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), bean.data.record);
                mLvRecord.setAdapter(recordAdapter);
                AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();

            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

}
