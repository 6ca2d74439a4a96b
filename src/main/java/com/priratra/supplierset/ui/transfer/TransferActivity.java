/*
 * Displays the detail of one transfer request: it reads the request "id" from the launching
 * intent, posts it with the session key to the transfer detail endpoint and parses the JSON reply
 * into a TransferBean with Gson. The success callback fills the text fields, the vehicle list, the
 * latest approval records and up to three attachment grids, and shows each section only when it
 * has data. The parsed bean, the displayed records and the id are shared with the click handlers,
 * so taps that read the bean only work after a successful fetch. Each resume after the first
 * repeats the request, so the screen refreshes on return.
 */
package com.priratra.supplierset.ui.transfer;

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
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.adapter.TransferDetailInfoAdapter;
import com.priratra.supplierset.bean.TransferBean;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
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
 * 
 * Description 供应商设置--移库申请详情
 * 
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLayoutRecord, mLayoutAttachment, mLayoutOutAttachment, mLayoutInAttachment;
	private TextView mBaseTvTitle, mTvTitle, mTvProcesser, mTvRealName, mTvPayDate, mTvTransferOutAddress,
			mTvTransferInIdName, mTvTransferInAddress, mTvTransferInPhone, mTvTransferTime, mTvTakeLogisticsCompany,
			mTvTakeName, mTvTakePhone, mTvTakeCardNum, mTvRecord, mTvTransferContent, mTvTransferOutTime,
			mTvTransferInTime;
	private ImageView mBaseIvBack;
	private ListView mLvCustomsInfo, mLvRecord;
	private GridViewForScrollView mGvAttachment, mGvOutAttachment, mGvInAttachment;
	/**
	 * Last parsed reply; it is null until the first request succeeds, and every handler that reads
	 * bean.data assumes it is set.
	 */
	private TransferBean bean;
	private String id = null;
	/**
	 * Marks the first onResume, whose fetch is skipped because initData has already sent the
	 * request.
	 */
	private boolean isFirst = true;
	/**
	 * The records shown in the inline list, which are at most the last four; row taps index into
	 * this list, not into the full reply.
	 */
	private List<RecordBean> records = new ArrayList<>();

	@Override
	protected void setBarView() {
		initStatusBar(R.color.color_4F);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_supplierset_transfer_detail;
	}

	@Override
	protected void initView() {
		mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
		mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
		mLvCustomsInfo = find(ListView.class, R.id.transfer_detail_lv_customsinfo);
		mTvRecord = find(TextView.class, R.id.transfer_detail_tv_record);
		mLayoutRecord = find(LinearLayout.class, R.id.transfer_detail_layout_record);
		mLvRecord = find(ListView.class, R.id.transfer_detail_lv_record);
		mTvTitle = find(TextView.class, R.id.transfer_detail_tv_title);
		mTvProcesser = find(TextView.class, R.id.transfer_detail_tv_process);
		mTvRealName = find(TextView.class, R.id.transfer_detail_tv_real_name);
		mTvPayDate = find(TextView.class, R.id.transfer_detail_tv_paydate);
		mTvTransferOutAddress = find(TextView.class, R.id.transfer_detail_tv_transfer_out_address);
		mTvTransferInIdName = find(TextView.class, R.id.transfer_detail_tv_transfer_in_name);
		mTvTransferInAddress = find(TextView.class, R.id.transfer_detail_tv_transfer_in_address);
		mTvTransferInPhone = find(TextView.class, R.id.transfer_detail_tv_transfer_in_phone);
		mTvTransferTime = find(TextView.class, R.id.transfer_detail_tv_transfer_time);
		mTvTakeLogisticsCompany = find(TextView.class, R.id.transfer_detail_tv_take_logistics_company);
		mTvTakeName = find(TextView.class, R.id.transfer_detail_tv_take_name);
		mTvTakePhone = find(TextView.class, R.id.transfer_detail_tv_take_phone);
		mTvTakeCardNum = find(TextView.class, R.id.transfer_detail_tv_take_card_num);
		mGvAttachment = find(GridViewForScrollView.class, R.id.transfer_detail_gv_attachment);
		mTvTransferContent = find(TextView.class, R.id.transfer_detail_tv_content);
		mLayoutAttachment = find(LinearLayout.class, R.id.transfer_detail_layout_attachment);
		mTvTransferOutTime = find(TextView.class, R.id.transfer_detail_tv_transfer_out_time);
		mTvTransferInTime = find(TextView.class, R.id.transfer_detail_tv_transfer_in_time);
		mGvOutAttachment = find(GridViewForScrollView.class, R.id.transfer_detail_gv_transfer_out_attachment);
		mGvInAttachment = find(GridViewForScrollView.class, R.id.transfer_detail_gv_transfer_in_attachment);
		mLayoutOutAttachment = find(LinearLayout.class, R.id.transfer_detail_layout_transfer_out_attachment);
		mLayoutInAttachment = find(LinearLayout.class, R.id.transfer_detail_layout_transfer_in_attachment);
	}

	@Override
	protected void initData() {
		mBaseTvTitle.setText("移库申请");
		// The id is kept in a field so that refetches and the approval intent reuse it.
		id = getIntent().getStringExtra("id");
		getDefaultData();
	}

	@Override
	protected void setOnClick() {
		mBaseIvBack.setOnClickListener(this);
		mTvProcesser.setOnClickListener(this);
		mTvRecord.setOnClickListener(this);
		// Each grid handler passes the same list its adapter was built from, so the tapped
		// position matches the image list being opened.
		mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				CenterUtils.setImageListJumpData(TransferActivity.this, bean.data.detail.attachment, position);
			}
		});
		mGvOutAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CenterUtils.setImageListJumpData(TransferActivity.this, bean.data.detail.transfer_out_attachment,
						position);
			}
		});
		mGvInAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CenterUtils.setImageListJumpData(TransferActivity.this, bean.data.detail.transfer_in_attachment,
						position);
			}
		});

		// The position refers to the trimmed records list, so the jump gets the record shown in
		// that row.
		mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CenterUtils.setRecordJumpData(TransferActivity.this, records, position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume comes right after initData's request and only clears the flag; later
		// resumes, such as returning from the approval screen, reload the data.
		if (isFirst) {
			isFirst = false;
		} else {
			getDefaultData();
		}
	}

	/**
	 * 移库申请详情
	 */
	private void getDefaultData() {
		// The request parameters are the platform tag, the session key from getUid and the request
		// id.
		Map<String, String> map = new HashMap<>();
		map.put("platform", "app");
		map.put("session_key", getUid());
		map.put("id", id);
		HttpUtils.doPost("https://test-api.example/api/transfer/detail", map, new BaseCallback(TransferActivity.this) {
			@Override
			public void onSuccessCallBack(String data) {
				bean = new Gson().fromJson(data, TransferBean.class);
				TransferBean.DataBean.DetailBean detail = bean.data.detail;
				// Clears the previous fill so that a refetch does not append duplicates to the
				// displayed list.
				records.clear();
				// Only the last four records are listed inline. For example, with 7 records size
				// is 3, the loop copies indexes 3 to 6, and the "more" view is shown so the full
				// list can still be opened.
				if (bean.data.record.size() > 4) {
					mTvRecord.setVisibility(View.VISIBLE);
					int size = bean.data.record.size() - 4;
					for (int i = size; i < bean.data.record.size(); i++) {
						records.add(bean.data.record.get(i));
					}
				} else {
					// With four or fewer records the list is shown whole and the "more" view is
					// hidden.
					records = bean.data.record;
					mTvRecord.setVisibility(View.GONE);
				}
				RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
				mLvRecord.setAdapter(recordAdapter);
				// Sets the list height from its adapter's rows, which is why it runs after
				// setAdapter; the same order is used for the other lists and grids.
				Utils.setListViewHeightBasedOnChildren(mLvRecord);
				recordAdapter.notifyDataSetChanged();
				mLayoutRecord.setVisibility(View.VISIBLE);
				mTvTitle.setText(detail.enterprise_name + "-移库申请");
				mTvRealName.setText(detail.enterprise_name);
				mTvPayDate.setText(detail.create_time);
				TransferDetailInfoAdapter adapter = new TransferDetailInfoAdapter(TransferActivity.this,
						bean.data.car_list);
				mLvCustomsInfo.setAdapter(adapter);
				Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
				adapter.notifyDataSetChanged();
				mTvTransferOutAddress.setText(detail.transfer_out_address);
				// Joins the two name fields with a space.
				mTvTransferInIdName.setText(detail.transfer_in_pid_name + " " + detail.transfer_in_id_name);
				mTvTransferInAddress.setText(detail.transfer_in_address);
				mTvTransferInPhone.setText(detail.transfer_in_phone);
				mTvTransferTime.setText(detail.transfer_time);
				mTvTakeLogisticsCompany.setText(detail.take_logistics_company);
				mTvTakeName.setText(detail.take_name);
				mTvTakePhone.setText(detail.take_phone);
				mTvTakeCardNum.setText(detail.take_card_num);
				// A section appears only when its attachment list is non-empty; otherwise the
				// whole section, including its text or time, is hidden.
				if (detail.attachment.size() > 0) {
					mLayoutAttachment.setVisibility(View.VISIBLE);
					mTvTransferContent.setText(detail.content);
					AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(TransferActivity.this,
							detail.attachment);
					mGvAttachment.setAdapter(attachmentGvAdapter);
					Utils.setGridViewHeight(mGvAttachment);
					attachmentGvAdapter.notifyDataSetChanged();
				} else {
					mLayoutAttachment.setVisibility(View.GONE);
				}

				// Same pattern for the transfer-out images and time.
				if (detail.transfer_out_attachment.size() > 0) {
					mLayoutOutAttachment.setVisibility(View.VISIBLE);
					mTvTransferOutTime.setText(detail.transfer_out_time);
					AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(TransferActivity.this,
							detail.transfer_out_attachment);
					mGvOutAttachment.setAdapter(attachmentGvAdapter);
					Utils.setGridViewHeight(mGvOutAttachment);
					attachmentGvAdapter.notifyDataSetChanged();
				} else {
					mLayoutOutAttachment.setVisibility(View.GONE);
				}
				// Same pattern for the transfer-in images and time.
				if (detail.transfer_in_attachment.size() > 0) {
					mLayoutInAttachment.setVisibility(View.VISIBLE);
					mTvTransferInTime.setText(detail.transfer_in_time);
					AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(TransferActivity.this,
							detail.transfer_in_attachment);
					mGvInAttachment.setAdapter(attachmentGvAdapter);
					Utils.setGridViewHeight(mGvInAttachment);
					attachmentGvAdapter.notifyDataSetChanged();
				} else {
					mLayoutInAttachment.setVisibility(View.GONE);
				}
				// The process button is shown only when is_process is exactly 1; any other value
				// hides it.
				if (detail.is_process == 1) {
					mTvProcesser.setVisibility(View.VISIBLE);
				} else {
					mTvProcesser.setVisibility(View.GONE);
				}
			}

			// On failure nothing changes, so the screen keeps whatever the last successful fetch
			// displayed.
			@Override
			public void onErrorCallBack() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.base_iv_back:
				finish();
				goBack();
				break;
			case R.id.transfer_detail_tv_record:
				// The full unfiltered record list is sent, not the trimmed inline subset, under
				// the "record" key as a Serializable.
				List<RecordBean> recordBeanList = bean.data.record;
				intent.setClass(TransferActivity.this, RecordDetailActivity.class);
				bundle.putSerializable("record", (Serializable) recordBeanList);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.transfer_detail_tv_process:
				String app_opt_type = bean.data.detail.app_opt_type;
				// An empty or null operation type means the button does nothing.
				if (!TextUtils.isEmpty(app_opt_type)) {
					if (app_opt_type.equals("transfer_approveqa")) {
					} else {
						// Any type other than transfer_approveqa opens the approval screen with
						// the status ids and the fixed type "transfer_approve".
						intent.setClass(TransferActivity.this, ExaminationApprovalActivity.class);
						intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
						intent.putExtra("type", "transfer_approve");
					}
					// The node statuses and the request id go with the intent; for
					// transfer_approveqa no target class is set, so no screen is started.
					bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
					intent.putExtras(bundle);
					intent.putExtra("id", id);
					if (intent.getComponent() != null) {
						startActivity(intent);
					}
				}
				break;
		}
	}


}
