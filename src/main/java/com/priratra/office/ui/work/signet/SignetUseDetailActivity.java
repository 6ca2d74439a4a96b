/*
 * Shows one seal-use application and its approval trail. initData reads the record id from the
 * launching intent, and getData posts it with the session key. The JSON reply is parsed with Gson
 * into the shared bean, which then fills the header, detail fields, attachment grid and record
 * list. The reply's button_type decides which action buttons appear, and onClick reads that same
 * field and bean to open the approval screen, the resubmit form or a revoke dialog. onResume
 * reloads the data on each return after the first, so changes made in the screens it opens show up
 * here.
 */
package com.priratra.office.ui.work.signet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.SignetUseDetailbean;
import com.priratra.office.ui.work.WorkAllConfirmAvtivity;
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
import java.util.List;
import java.util.Map;

public class SignetUseDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView mVehicleExaTvTitle;
	private ImageView mVehicleExaIvBack;
	private ListView mVehicleExaLv;
	private TextView mVehicleExaTvYcTitle;
	private TextView mVehicleExaTvName;
	private TextView mVehicleExaTvDept;
	private TextView mTvName;
	private TextView mTvFile;
	private TextView mTvNumber;
	private GridViewForScrollView mGVFile;
	private LinearLayout mExamineLlEa;
	private TextView mExamineATvOperation;
	private TextView mExamineATvRevoke;
	private LinearLayout mVehicleExaLLFile;
	private TextView mVehicleExaTvBorrow;
	private TextView mVehicleExaTvRemark;
	private LinearLayout mVehicleExaLLRemark;

	/**
	 * Read from the "id" extra. It is sent as the request id and passed on to the approval and
	 * resubmit screens.
	 */
	private String r_id=null;
	/**
	 * Read from the "_id" extra and used only for the revoke request.
	 */
	private String id=null;
	/**
	 * Overwritten by every successful load, so onClick always acts on the latest reply.
	 */
	private int button_type=0;//0不显示，1审核，2撤销，3重新提交
	/**
	 * Stays null until the first successful load, and the click handlers read it.
	 */
	private SignetUseDetailbean bean;
	/**
	 * The first onResume follows initData, which has already started a load, so that resume only
	 * sets this flag and every later resume reloads.
	 */
	private boolean isFirst=false;
	@Override
	protected void setBarView() {
		initStatusBar(R.color.color_4F);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_signet_use_detail;
	}

	@Override
	protected void initView() {
		mVehicleExaTvTitle = find(TextView.class,R.id.base_tv_title);
		mVehicleExaIvBack = find(ImageView.class,R.id.base_iv_back);
		mVehicleExaLv = find(ListView.class,R.id.vehicle_examine_lv);
		mVehicleExaTvYcTitle = find(TextView.class,R.id.vehicle_examine_tv_title_name);
		mVehicleExaTvName = find(TextView.class,R.id.vehicle_examine_tv_name);
		mVehicleExaTvDept = find(TextView.class,R.id.vehicle_examine_tv_ment);
		mTvName = find(TextView.class,R.id.signet_detail_tv_name);
		mTvFile = find(TextView.class,R.id.signet_detail_tv_file);
		mTvNumber = find(TextView.class,R.id.signet_detail_tv_filenumber);
		mGVFile = find(GridViewForScrollView.class,R.id.signet_detail_gv_file);
		mExamineLlEa = find(LinearLayout.class,R.id.examine_approve_ll_ea);
		mExamineATvOperation = find(TextView.class,R.id.examine_approve_tv_operation);
		mExamineATvRevoke = find(TextView.class,R.id.examine_approve_tv_revoke);
		mVehicleExaLLFile = find(LinearLayout.class,R.id.examine_payment_ll_gv);
		mVehicleExaTvBorrow = find(TextView.class,R.id.signet_detail_tv_borrow);
		mVehicleExaTvRemark = find(TextView.class,R.id.signet_detail_tv_remark);
		mVehicleExaLLRemark = find(LinearLayout.class,R.id.signet_detail_ll_remark);
		codingInit();
	}

	@Override
	protected void initData() {
		mVehicleExaTvTitle.setText("审批进度");
		Intent intent = getIntent();
		// Data is requested only when the "id" extra is non-empty; otherwise the views keep their
		// layout defaults.
		if (intent != null) {
			r_id=intent.getStringExtra("id");
			id = getIntent().getStringExtra("_id");
			if(!TextUtils.isEmpty(r_id)){
				getData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume is skipped so the screen does not fetch twice on start.
		if(isFirst){
			if(!TextUtils.isEmpty(r_id)){
				getData();
			}
		}else{
			isFirst=true;
		}
	}

	@Override
	protected void setOnClick() {
		mVehicleExaIvBack.setOnClickListener(this);
		mExamineATvOperation.setOnClickListener(this);
		mExamineATvRevoke.setOnClickListener(this);
		//点击某一条数据
		mVehicleExaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hands over the whole record list and the tapped index, so the list order must
				// match the adapter built in getData.
				CenterUtils.setRecordJumpData(SignetUseDetailActivity.this,bean.getData().getRecord(),position);

			}
		});
		//文件预览
		mGVFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Paths are collected in attachment order, so the grid position indexes the same
				// file. For example, a tap on the third tile passes position 2 with every path.
				List<AttachmentBean> attachment=bean.getData().getDetail().getAttachment();
				if(attachment.size()>0){
					ArrayList<String> imgUrlList=new ArrayList<String>();
					for(int i=0;i<attachment.size();i++){
						imgUrlList.add(attachment.get(i).getPath());
					}
					CenterUtils.filePreview(SignetUseDetailActivity.this, imgUrlList, position);
				}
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
			case R.id.examine_approve_tv_revoke:
				// Nothing is sent until the dialog's own click listener runs.
				CenterUtils.initEditDialog(SignetUseDetailActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The revoke request uses id from "_id", not r_id.
						CenterUtils.revokeCommit(getUid(), id, new BaseCallback(SignetUseDetailActivity.this) {
							@Override
							public void onSuccessCallBack(String data) {
								// On success the screen closes, and the screen shown underneath
								// gets its own onResume.
								toast("撤回成功");
								finish();
							}
							@Override
							public void onErrorCallBack() {
							}
						});
					}
				});
				break;
			case R.id.examine_approve_tv_operation:
				// Type 1 opens the approval screen and type 3 opens the application form to
				// resubmit. With type 0 or 2 this button is hidden, so neither branch is reached.
				if(button_type==1){
					Intent intent = new Intent(getApplicationContext(),
							WorkAllConfirmAvtivity.class);
					intent.putExtra("id", r_id);
					intent.putExtra("isOther","2");
					intent.putExtra("status_id", bean.getData().getDetail().getStatus_id());
					startActivity(intent);
					goTo();
				}else if(button_type==3){
					Intent intent=new Intent(getApplicationContext(),SignetUseActivity.class);
					intent.putExtra("record_id", r_id);
					startActivity(intent);
					goTo();
				}
				break;
		}
	}

	private void getData() {
		Map<String, String> map = new HashMap<>();
		map.put("platform", "app");
		map.put("session_key", getUid());
		map.put("id", String.valueOf(r_id));
		// Platform, session key and record id go as form fields. The reply must parse as
		// SignetUseDetailbean.
		String url="https://oa-test.example/api/signet/detailuse";
		HttpUtils.doPost(url,map, new BaseCallback(SignetUseDetailActivity.this) {
			@Override
			public void onSuccessCallBack(String data) {
				Gson gson = new Gson();
				bean = gson.fromJson(data, SignetUseDetailbean.class);
				// Stored before the visibility switch, so later clicks match the buttons shown.
				button_type=bean.getData().getDetail().getButton_type();
				if(button_type==0){//无按钮，隐藏操作布局
					mExamineLlEa.setVisibility(View.GONE);
				}else if(button_type==1){//审核
					mExamineLlEa.setVisibility(View.VISIBLE);
					mExamineATvRevoke.setVisibility(View.GONE);
					mExamineATvOperation.setText("审核");
					mExamineATvOperation.setVisibility(View.VISIBLE);
				}else if(button_type==2){//撤销
					mExamineLlEa.setVisibility(View.VISIBLE);
					mExamineATvOperation.setVisibility(View.GONE);
					mExamineATvRevoke.setText("撤销");
					mExamineATvRevoke.setVisibility(View.VISIBLE);
				}else if(button_type==3){//撤销或重新提交
					mExamineLlEa.setVisibility(View.VISIBLE);
					// For type 3 the revoke button keeps whatever text it already has, because
					// only its visibility is set.
					mExamineATvRevoke.setVisibility(View.VISIBLE);
					mExamineATvOperation.setText("重新提交");
					mExamineATvOperation.setVisibility(View.VISIBLE);
				}
				// The title joins the request title, a fixed label, the applicant name and the
				// part of create_time before its first space, so a "day time" value shows only the
				// day part.
				mVehicleExaTvYcTitle.setText(bean.getData().getDetail().getTitle()+
						" 印章使用申请-"+bean.getData().getDetail().getReal_name()+"-"+bean.getData().getDetail().getCreate_time().split(" ")[0]);
				mVehicleExaTvName.setText(bean.getData().getDetail().getReal_name());
				mVehicleExaTvDept.setText(bean.getData().getDetail().getDept_name());
				mTvName.setText(bean.getData().getDetail().getTitle());
				mTvFile.setText(bean.getData().getDetail().getFile_name());
				// Appending an empty string turns the value into text before it is displayed.
				mTvNumber.setText(bean.getData().getDetail().getFile_num()+"");
				// Only a value of 1 shows yes; any other value shows no.
				if(bean.getData().getDetail().getBorrowing()==1){
					mVehicleExaTvBorrow.setText("是");
				}else{
					mVehicleExaTvBorrow.setText("否");
				}
				// The remark row is shown only for non-empty text and hidden otherwise, so a
				// refresh that clears the remark also hides the row.
				if(!TextUtils.isEmpty(bean.getData().getDetail().getRemark())){
					mVehicleExaTvRemark.setText(bean.getData().getDetail().getRemark());
					mVehicleExaLLRemark.setVisibility(View.VISIBLE);
				}else{
					mVehicleExaLLRemark.setVisibility(View.GONE);
				}
				// The attachment section is hidden when the list is empty, so the preview handler
				// is never reached without files.
				if(bean.getData().getDetail().getAttachment().size()>0){
					mVehicleExaLLFile.setVisibility(View.VISIBLE);
					AttachmentGvAdapter attachmentGvAdapter=new AttachmentGvAdapter(getApplicationContext(),bean.getData().getDetail().getAttachment());
					mGVFile.setAdapter(attachmentGvAdapter);
					Utils.setGridViewHeight(mGVFile);
					attachmentGvAdapter.notifyDataSetChanged();
				}else{
					mVehicleExaLLFile.setVisibility(View.GONE);
				}
				// A new adapter is built on every load, so a refresh after resume replaces the old
				// records instead of adding to them.
				RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(),bean.getData().getRecord());
				mVehicleExaLv.setAdapter(recordAdapter);
				// The list height is set after the adapter is attached, since it is worked out
				// from the list's children.
				AppUtil.setListViewHeightBasedOnChildren(mVehicleExaLv);
				recordAdapter.notifyDataSetChanged();
			}
			@Override
			public void onErrorCallBack() {

			}
		});
	}
}
