/*
 * Loads one application record by the "id" intent extra from a detail endpoint and fills this
 * screen with it: a process-record list, header text, an info list, three image attachment grids
 * and an optional processing prompt. initView binds the views, initData reads the id and starts
 * the first fetch, and onResume fetches again on every later return. The success callback parses
 * the response into bean and rebuilds every section from it. Click handlers read that same bean
 * and the trimmed records list to open the full record list, image viewers or approval screens, so
 * they depend on a load having finished.
 */
package com.priratra.supplierset.ui.carapplication;

import android.content.Intent;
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
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.CarapplicationInfoAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.CarapplicationDetailBean;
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
 * Lifecycle hooks from BaseActivity run setBarView, getContentViewId, initView, initData and
 * setOnClick, and the class also serves as the click listener for the back icon, record link and
 * processing prompt.
 */
public class CarapplicationDetailActivity extends BaseActivity implements View.OnClickListener {

  //Title
  private TextView mBaseTvTitle;
  private ImageView mBaseIvBack;

  //内容
  private TextView mTvRecord;//流程控制
  private LinearLayout mLayoutRecord;
  private ListView mLvRecord;
  private TextView mTvTitle;
  private TextView mTvRealName;
  private TextView mTvPayDate;
  //清关Info
  private ListView mLvCustomsInfo;
  private TextView mTvProcesser;//处理事项
  //提车信息
  private TextView mTvShippingorderNo;
  private TextView mTvAddress;
  private LinearLayout mLayoutCarRelease;
  private LinearLayout mLayoutLicence;
  private LinearLayout mLayoutCustomsAttachment;
  private LinearLayout mLayoutAttachment;
  private GridViewForScrollView mGvCarRelease;
  private GridViewForScrollView mGvLicence;
  private GridViewForScrollView mGvCustomsAttachment;
  //数据
  private String id = null;

  /**
   * Holds the most recently parsed response; each successful fetch replaces it, and the click
   * handlers read from whichever response came last.
   */
  private CarapplicationDetailBean bean;
  /**
   * Lets onResume skip the first resume, because initData has already started a fetch at that
   * point.
   */
  private boolean isFirst = true;
  /**
   * Holds the records shown in mLvRecord, at most the last four, so row clicks index into the same
   * list the user sees.
   */
  private List<RecordBean> records = new ArrayList<>();

 @Override
  protected void setBarView() {
    initStatusBar(R.color.color_4F);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_supplierset_carapplication_detail;
  }

  @Override
  protected void initView() {
    mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
    mBaseIvBack = find(ImageView.class,R.id.base_iv_back);
    mTvRecord = find(TextView.class,R.id.carapplication_detail_tv_record);
    mLayoutRecord = find(LinearLayout.class,R.id.carapplication_detail_layout_record);
    mLvRecord = find(ListView.class,R.id.carapplication_detail_lv_record);
    mTvTitle = find(TextView.class,R.id.carapplication_detail_tv_title);
    mTvRealName = find(TextView.class,R.id.carapplication_detail_tv_real_name);
    mTvPayDate = find(TextView.class,R.id.carapplication_detail_tv_paydate);
    mLvCustomsInfo = find(ListView.class,R.id.carapplication_detail_lv_customsinfo);
    mTvProcesser = find(TextView.class,R.id.carapplication_detail_tv_process);
    mTvShippingorderNo = find(TextView.class,R.id.carapplication_detail_tv_shippingorder_no);
    mTvAddress = find(TextView.class,R.id.carapplication_detail_tv_address);
    mLayoutCarRelease = find(LinearLayout.class,R.id.carapplication_detail_layout_car_release);
    mLayoutLicence = find(LinearLayout.class,R.id.carapplication_detail_layout_licence);
    mLayoutCustomsAttachment = find(LinearLayout.class,R.id.carapplication_detail_layout_customs_attachment);
    mLayoutAttachment = find(LinearLayout.class,R.id.carapplication_detail_layout_attachment);
    mGvCarRelease = find(GridViewForScrollView.class,R.id.carapplication_detail_gv_car_release);
    mGvLicence = find(GridViewForScrollView.class,R.id.carapplication_detail_gv_licence);
    mGvCustomsAttachment = find(GridViewForScrollView.class,R.id.carapplication_detail_gv_customs_attachment);
  }

  @Override
  protected void initData() {
    mBaseTvTitle.setText("提车申请单");
    // This id is sent with the detail request and also forwarded to the approval screens.
    id = getIntent().getStringExtra("id");
    getDefaultData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The first resume follows the initData fetch, so only later resumes, such as coming back from
    // an approval screen, reload the data and show any change.
    if (isFirst) {
      isFirst = false;
    }else {
      getDefaultData();
    }
  }

  private void getDefaultData() {
    // Request parameters: a fixed platform value, the session key from getUid, and the application
    // id.
    Map<String,String> map = new HashMap<>();
    map.put("platform","app");
    map.put("session_key",getUid());
    map.put("id",id);
    HttpUtils.doPost("http://test.example/api/carapplication/detail", map, new BaseCallback(this) {
      @Override
      public void onSuccessCallBack(String data) {
        //Gson解析
        bean = new Gson().fromJson(data, CarapplicationDetailBean.class);
        CarapplicationDetailBean.DataBean.CarapplicationBean carapplication = bean.data.carapplication;

        // Emptied first so that repeated loads do not append to records from an earlier response.
        records.clear();
        //流程控制
        if (bean.data.record.size() > 4) {
          mTvRecord.setVisibility(View.VISIBLE);
          int size = bean.data.record.size();
          for (int i = size - 4; i < size; i++) {
            records.add(bean.data.record.get(i));
          }
        }else {
          // With four or fewer, records is set to the response's own list rather than a copy, and
          // the link to the full list stays hidden.
          records = bean.data.record;
          mTvRecord.setVisibility(View.GONE);
        }
        //加载记录数据
        RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(),records);
        mLvRecord.setAdapter(recordAdapter);
        // A ListView placed in a scrolling layout gets a fixed height from its rows here, after
        // the adapter is set, so that every row shows.
        AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
        recordAdapter.notifyDataSetChanged();
        mLayoutRecord.setVisibility(View.VISIBLE);
        //Title Data
        mTvTitle.setText(carapplication.shippingorder_no+"-"+carapplication.real_name+"-提车申请单");
        //Data
        mTvRealName.setText(carapplication.real_name);
        mTvPayDate.setText(carapplication.set_time);
        mTvShippingorderNo.setText(carapplication.shippingorder_no);
        mTvAddress.setText(carapplication.address);
        //清关Info
        CarapplicationInfoAdapter adapter = new CarapplicationInfoAdapter(CarapplicationDetailActivity.this,carapplication);
        mLvCustomsInfo.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
        adapter.notifyDataSetChanged();
        //提车信息
        if (carapplication.customs_attachment.size()>0 || carapplication.car_release.size()>0 || carapplication.licence.size()>0){
          mLayoutAttachment.setVisibility(View.VISIBLE);
          if (carapplication.customs_attachment.size()>0){
            mLayoutCustomsAttachment.setVisibility(View.VISIBLE);
            AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(CarapplicationDetailActivity.this, carapplication.customs_attachment);
            mGvCustomsAttachment.setAdapter(attachmentGvAdapter);
            // Grid height is set from its items after the adapter is attached, for the same reason
            // as the list heights above.
            Utils.setGridViewHeight(mGvCustomsAttachment);
            attachmentGvAdapter.notifyDataSetChanged();
          }else {
            mLayoutCustomsAttachment.setVisibility(View.GONE);
          }
          if (carapplication.car_release.size()>0){
            mLayoutCarRelease.setVisibility(View.VISIBLE);
            AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(CarapplicationDetailActivity.this, carapplication.car_release);
            mGvCarRelease.setAdapter(attachmentGvAdapter);
            Utils.setGridViewHeight(mGvCarRelease);
            attachmentGvAdapter.notifyDataSetChanged();
          }else {
            mLayoutCarRelease.setVisibility(View.GONE);
          }
          if (carapplication.licence.size()>0){
            mLayoutLicence.setVisibility(View.VISIBLE);
            AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(CarapplicationDetailActivity.this, carapplication.licence);
            mGvLicence.setAdapter(attachmentGvAdapter);
            Utils.setGridViewHeight(mGvLicence);
            attachmentGvAdapter.notifyDataSetChanged();
          }else {
            mLayoutLicence.setVisibility(View.GONE);
          }
        }else {
          mLayoutAttachment.setVisibility(View.GONE);
        }
        //处理提醒显示
        if (carapplication.is_process == 1){
          mTvProcesser.setVisibility(View.VISIBLE);
        }else {
          mTvProcesser.setVisibility(View.GONE);
        }
      }

      // On failure nothing is changed, so the screen keeps whatever the last successful load
      // showed.
      @Override
      public void onErrorCallBack() {

      }
    });
  }

  @Override
  protected void setOnClick() {
    mBaseIvBack.setOnClickListener(this);
    mTvRecord.setOnClickListener(this);
    mTvProcesser.setOnClickListener(this);

    // Each grid passes its full attachment list and the tapped position, so the viewer can open at
    // the chosen image within that list.
    mGvCarRelease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CenterUtils.setImageListJumpData(CarapplicationDetailActivity.this,bean.data.carapplication.car_release,position);
      }
    });

    mGvLicence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CenterUtils.setImageListJumpData(CarapplicationDetailActivity.this,bean.data.carapplication.licence,position);
      }
    });

    mGvCustomsAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CenterUtils.setImageListJumpData(CarapplicationDetailActivity.this,bean.data.carapplication.customs_attachment,position);
      }
    });

    mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes records, the trimmed list, so it matches the row that was tapped even
        // when older entries are hidden.
        CenterUtils.setRecordJumpData(CarapplicationDetailActivity.this,records,position);
      }
    });
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    switch (v.getId()) {
      case R.id.base_iv_back:
        // The activity is finished and then goBack from BaseActivity is called.
        finish();
        goBack();
        break;
      case R.id.carapplication_detail_tv_record:
        // Passes the full record list from the response, not the trimmed records, so the next
        // screen shows every entry.
        final List<RecordBean> recordBeanList = bean.data.record;
        intent.setClass(CarapplicationDetailActivity.this,RecordDetailActivity.class);
        bundle.putSerializable("record", (Serializable) recordBeanList);
        intent.putExtras(bundle);
        startActivity(intent);
        break;
      case R.id.carapplication_detail_tv_process:
        final String app_opt_type = bean.data.carapplication.app_opt_type;
        // An empty or null app_opt_type makes the tap do nothing; otherwise the two named values
        // open IssuingApprovalActivity with that value as type, and any other value opens
        // ExaminationApprovalActivity with status_id and type carapplication_approve.
        if (!TextUtils.isEmpty(app_opt_type)) {
          if (app_opt_type.equals("carapplication_submityd")) {
            intent.setClass(CarapplicationDetailActivity.this, IssuingApprovalActivity.class);
            intent.putExtra("type","carapplication_submityd");
          } else if (app_opt_type.equals("carapplication_approveyc")) {
            intent.setClass(CarapplicationDetailActivity.this, IssuingApprovalActivity.class);
            intent.putExtra("type","carapplication_approveyc");
          } else {
            intent.setClass(CarapplicationDetailActivity.this, ExaminationApprovalActivity.class);
            intent.putStringArrayListExtra("status_id", bean.data.carapplication.status_id);
            intent.putExtra("type","carapplication_approve");
          }
          // The node list and the id are added whichever screen was chosen above.
          bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
          intent.putExtras(bundle);
          intent.putExtra("id", id);
          startActivity(intent);
        }
        break;
    }
  }
}
