/*
 * Shows an approval form for one record, lets the user pick an approval action, an optional
 * receiver, optional remarks and photo attachments, and posts the result to a server. The intent
 * extras "id", "type", "nodeList" and "status_id" supply the record id, the endpoint choice, the
 * selectable actions and which optional sections appear. On submit, attached photos are resized,
 * Base64-encoded and uploaded first through CenterUtils; only its callback then calls mCommitData,
 * which posts the form. Without photos, mCommitData runs directly. mDeptpoi is shared state: the
 * picker dialog sets it, and the label, the form fields and the URL choice all read it.
 */
package com.priratra.supplierset.ui.other;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批
 */
public class ExaminationApprovalActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Request code for the image selector, matched in onActivityResult to merge the chosen photos
	 * into the grid.
	 */
	public static final int REQUEST_IMAGE = 21; // 选择照片
	/**
	 * Request code for the receiver picker, whose result fills mInName and mInId.
	 */
	public static final int REQUEST_JION = 22; // 选择审批人

	private TextView mConfirmETvTitle;
	private ImageView mConfirmEIvBlack;
	private TextView mConfirmTvType;
	private TextView mConfirmETvC;
	private TextView mConfirmTvZh;
	private LinearLayout mConfirmLlBz;
	private EditText mConfirmEtBz;
	private LinearLayout mConfirmLlfj;
	/**
	 * Grid of attachment thumbnails backed by mImagePathes through a SignetuseGvAdapter.
	 */
	private GridViewForScrollView mConfirmGv;
	private EditText mConfirmTvYj;
	private Dialog mDeptDialog;
	private Dialog mDialog;
	/**
	 * Remembers the tapped grid cell while the storage permission is requested, so
	 * onRequestPermissionsResult can open the selector for it; it is reset to -1 on refusal.
	 */
	int selectIndex = -1;
	/**
	 * Index into nodeStatusBeanList of the chosen action; it starts at 0, so the first node is
	 * preselected and the list must not be empty.
	 */
	private int mDeptpoi = 0;
	private SignetuseGvAdapter adapter;
	/**
	 * Codes from the caller that switch on optional sections: "3" shows the remark box and "4"
	 * shows the attachment grid.
	 */
	private ArrayList<String> status_id = new ArrayList<>();
	/**
	 * Photo paths shown in the grid; while there is room, the last entry is the literal "image", a
	 * placeholder cell that opens the selector when tapped.
	 */
	private ArrayList<String> mImagePathes = new ArrayList<>();
	private ArrayList<String> paths = new ArrayList<>();
	/**
	 * Attachment data returned by the upload callback; it is sent as the "attachment" field and
	 * stays empty when nothing was uploaded.
	 */
	private JSONArray mPathJsonArray = new JSONArray();
	private JSONArray mJsonArray = new JSONArray();
	private String id = null;
	private String type = null;
	private List<NodeStatusBean> nodeStatusBeanList = new ArrayList<>();
	// 联系人id
	private String mInId = "";
	// 联系人名称
	private String mInName = "";


	@Override
	protected void setBarView() {
		initStatusBar(R.color.color_4F);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_confirm_examine;
	}

	@Override
	protected void initView() {

		mConfirmETvTitle = this.find(TextView.class, R.id.base_tv_title);
		mConfirmEIvBlack = this.find(ImageView.class, R.id.base_iv_back);
		mConfirmTvType = this.find(TextView.class, R.id.confirm_examine_tv_type);
		mConfirmETvC = this.find(TextView.class, R.id.confirm_examine_tv_c);
		mConfirmTvZh = this.find(TextView.class, R.id.confirm_examine_tv_zh);
		mConfirmLlBz = this.find(LinearLayout.class, R.id.confirm_examine_ll_bz);
		mConfirmLlfj = this.find(LinearLayout.class, R.id.confirm_examine_ll_fj);
		mConfirmEtBz = this.find(EditText.class, R.id.confirm_examine_et_bz);
		mConfirmTvYj = this.find(EditText.class, R.id.confirm_examine_et_yj);
		mConfirmGv = this.find(GridViewForScrollView.class, R.id.confirm_examine_gv_image);

	}

	@Override
	protected void initData() {

		mConfirmETvTitle.setText("审批");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// The cast relies on the caller putting a serializable List of NodeStatusBean under
		// "nodeList"; get(mDeptpoi) below then needs at least one element.
		nodeStatusBeanList = (List<NodeStatusBean>) getIntent().getSerializableExtra("nodeList");
		mConfirmTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
		status_id = getIntent().getStringArrayListExtra("status_id");
		// Each code is checked on its own, so a list holding both "3" and "4" shows both sections.
		if (status_id != null) {
			for (int i=0; i<status_id.size(); i++) {
				if (status_id.get(i).equals("3")) {
					mConfirmLlBz.setVisibility(View.VISIBLE);
				}
				if (status_id.get(i).equals("4")) {
					mConfirmLlfj.setVisibility(View.VISIBLE);
					// Seeds the grid with only the placeholder cell, so the first tap opens the
					// image selector.
					mImagePathes.add("image");
					adapter = new SignetuseGvAdapter(ExaminationApprovalActivity.this, mImagePathes);
					Utils.setGridViewHeight(mConfirmGv);
					mConfirmGv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
						@Override
						public void delete(int position) {
							// After a removal, a placeholder is put back at the end unless one is
							// already there; a full grid without a placeholder regains it once a
							// photo is removed.
							mImagePathes.remove(position);
							if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
								mImagePathes.add("image");
							}
							Utils.setGridViewHeight(mConfirmGv);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}


	}

	@Override
	protected void setOnClick() {
		mConfirmEIvBlack.setOnClickListener(this);
		mConfirmTvType.setOnClickListener(this);
		mConfirmETvC.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View view) {
				// The stripped copy is used only while the upload is prepared; the list the
				// grid adapter holds is restored afterwards.
				final ArrayList<String> shownPathes = mImagePathes;
				mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
				// JudgeImages is given a copy, so the grid's list is not changed by it; a
				// non-empty result means there are photos to upload before submitting.
				if (mImagePathes.size() > 0) {
					postImages();
				} else {
					mCommitData();
				}
				mImagePathes = shownPathes;
			}
		});
		mConfirmTvZh.setOnClickListener(this);
		mConfirmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Runtime permissions exist only from API 23, so older systems open the selector
				// straight away.
				if (Build.VERSION.SDK_INT >= 23) {
					int hasPermissionSDCARD = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
					// Only the storage permission is checked, but the camera permission is
					// requested with it for the selector's camera option.
					if (hasPermissionSDCARD != 0) {
						selectIndex = position;
						requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
					} else {
						beginCamera(position);
					}
				} else {//这个说明系统版本在6.0之下，不需要动态获取权限。
					beginCamera(position);
				}
			}
		});
	}

	/**************************************
	 * 相机权限申请
	 **************************************/
	public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;

	private void beginCamera(int position) {
		// Taps on photo cells do nothing; only the placeholder opens the selector.
		if (mImagePathes.get(position).equals("image")) {
			// 打开选择,本次允许选择的数量
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", true);
			// Set maximum selectable image
			intent.putExtra("max_select_count", 9 - mImagePathes.size());
			intent.putExtra("select_count_mode", 1);
			startActivityForResult(intent, REQUEST_IMAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
			// Only the first result, the storage permission, decides whether the selector opens.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				beginCamera(selectIndex);
			} else {
				selectIndex = -1;
				toast ("用户拒绝了读取相册的权限申请");
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_IMAGE:
					paths.clear();
					// A size of 1 means the list holds only the placeholder, so there are no
					// earlier photos to keep.
					if (mImagePathes.size() > 1) {
						for (int i = 0; i < mImagePathes.size(); i++) {
							if (!mImagePathes.get(i).equals("image")) {
								paths.add(mImagePathes.get(i));
							}
						}
					}
					mImagePathes.clear();
					// The list is replaced by the selector's result, and earlier photos are
					// appended after the new ones; e.g. two kept and three new give five paths.
					mImagePathes = data.getStringArrayListExtra("select_result");
					if (paths.size() > 0) {
						for (int i = 0; i < paths.size(); i++) {
							mImagePathes.add(paths.get(i));
						}
					}
					if (adapter != null) {
						adapter = null;
					}
					// A placeholder is added only when fewer than eight photos are present, so
					// larger selections leave no add cell.
					if (mImagePathes.size() < 8) {
						mImagePathes.add("image");
					}
					// A new adapter is built because mImagePathes is now a different list object
					// from the one the old adapter held.
					adapter = new SignetuseGvAdapter(ExaminationApprovalActivity.this, mImagePathes);
					Utils.setGridViewHeight(mConfirmGv);
					mConfirmGv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
						@Override
						public void delete(int position) {
							mImagePathes.remove(position);
							if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
								mImagePathes.add("image");
							}
							Utils.setGridViewHeight(mConfirmGv);
							adapter.notifyDataSetChanged();
						}
					});
					break;
				case REQUEST_JION:
					// An empty name means nothing was chosen, and the previous receiver is kept.
					if (!data.getExtras().getString("mInName").equals("")) {
						// The values stored here are sent back as "ids" and "names" when the
						// picker reopens, and are posted as "receiver" and "receiver_name".
						mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
						mInId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));
						mConfirmTvZh.setText(mInName);
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.base_iv_back:
				finish();
				goBack();
				break;
			case R.id.confirm_examine_tv_type:
				initLcDialog("请选择审批操作", nodeStatusBeanList);
				break;
			case R.id.confirm_examine_tv_zh:
				Intent intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
				intent.putExtra("ids", mInId);
				intent.putExtra("names", mInName);
				startActivityForResult(intent, REQUEST_JION);
				goTo();
				break;
		}
	}


	// 上传图片
	private void postImages() {
		try {
			// paths gets a fresh list of index strings here; onActivityResult clears and refills
			// it before its own use.
			paths = new ArrayList<>();
			if (mJsonArray != null) {
				mJsonArray.clear();
			}
			for (int i = 0; i < mImagePathes.size(); i++) {
				String imgPath = mImagePathes.get(i);
				Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
				// The upload name is the text between the last slash and the last dot, e.g.
				// "/sdcard/DCIM/a.b.png" becomes "a.b" and is sent as "a.b.jpg".
				String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
				FileUtils.saveBitmap(bm, "" + newStr);
				paths.add("" + i);
				JSONObject mJson = new JSONObject();
				mJson.put("data", AppUtil.bitmapToBase64(bm));
				mJson.put("file_name", newStr + ".jpg");
				mJsonArray.add(mJson);
			}

			CenterUtils.uploadFile(this, getUid(), mJsonArray);
			// The form is posted only when the upload reports at least one file; an empty result
			// or an IOException ends the submit without posting.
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
	 * Success dialog that cannot be closed by touching outside; both its confirm button and the
	 * back key close the screen and send the same local broadcast.
	 */
	private void mDialog() {
		mDialog = new Dialog(ExaminationApprovalActivity.this, R.style.ActionSheetDialogStyle2);
		View view = LayoutInflater.from(ExaminationApprovalActivity.this).inflate(R.layout.dialog_comfirm, null);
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
				// LocalBroadcastManager delivers this action only to receivers registered in the
				// same app process.
				Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
				LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
			}
		});
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				if (i == KeyEvent.KEYCODE_BACK) {
					if (mDialog != null) {
						mDialog.dismiss();
						finish();
						Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
						LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
					}
					// Consuming the back key keeps the dialog's default cancel from also running.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Full-screen picker over the given nodes; scrolling changes mDeptpoi immediately, and confirm
	 * only copies the chosen name into the action label.
	 */
	private void initLcDialog(final String title, final List<NodeStatusBean> list) {
		mDeptDialog = new Dialog(ExaminationApprovalActivity.this, R.style.ActionSheetDialogStyle2);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
		mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDeptDialog.setContentView(view);
		mDeptDialog.setCanceledOnTouchOutside(true);
		mDeptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		mDeptDialog.show();
		PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
		TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
		TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
		TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
		mTtitle.setText(title);
		// Cancel button, back key and outside touch all cancel the dialog, and the listener
		// restores this index, undoing any scrolling.
		final int oldPoi = mDeptpoi;
		mDeptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				mDeptpoi = oldPoi;
			}
		});
		// 确定
		mCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeptDialog.dismiss();
				if (title.equals("请选择审批操作")) {
					mConfirmTvType.setText(nodeStatusBeanList.get(mDeptpoi).name);
				}
			}
		});
		// 取消
		mCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeptDialog.cancel();
			}
		});
		if (list.size() > 0) {
			ArrayList<String> data = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				data.add(list.get(i).name);
			}
			if (title.equals("请选择审批操作")) {
				// Passing mDeptpoi starts the picker at the current choice instead of the first
				// entry.
				mType.setData(data, mDeptpoi);
			} else {
				mType.setData(data);
			}
		}

		mType.setOnSelectListener(new PickerView.onSelectListener() {
			// 选中此时滚动对象
			@Override
			public void onSelect(String text) {
				if (title.equals("请选择审批操作")) {
					// The index is looked up by the displayed name, so nodes sharing a name
					// resolve to whichever entry getNodeStatusIndex returns.
					mDeptpoi = AppUtil.getNodeStatusIndex(nodeStatusBeanList, text);
				}
			}
		});
	}

	//提交，，，等信息
	private void mCommitData() {
		Map<String, String> map = new HashMap<>();
		map.put("platform", "app");
		map.put("session_key", getUid());
		map.put("id", id);
		// node_id and node_status_id both come from the node chosen in the picker, so the posted
		// action matches the label the user sees.
		map.put("node_id", (nodeStatusBeanList.get(mDeptpoi).node_id) + "");
		map.put("comment", mConfirmTvYj.getText().toString());
		map.put("receiver", mInId);
		// type is read with equals here and in postUrl, so callers must supply the "type" extra.
		if (type.equals("specialDetail") || type.equals("shippingSpeciallyDetail")) {
			map.put("save", "yes");
		}
		map.put("receiver_name", mInName);
		map.put("remark", mConfirmEtBz.getText().toString());
		map.put("node_status_id", nodeStatusBeanList.get(mDeptpoi).id + "");
		// With no uploads this sends the initial empty JSONArray as text.
		map.put("attachment", String.valueOf(mPathJsonArray));
		HttpUtils.doPost(getPostUrl(), map, new BaseCallback(this) {
			@Override
			public void onSuccessCallBack(String data) {
				// The success dialog is shown only after the server accepts the post; the screen
				// stays open otherwise.
				mDialog();

			}

			@Override
			public void onErrorCallBack() {
			}
		});

	}

	/**
	 *  获取提交地址
	 */
	private String getPostUrl() {
		// A non-empty post_url in the chosen node's config takes priority; otherwise the endpoint
		// is picked from type.
		String Url = null;
		if (nodeStatusBeanList.get(mDeptpoi).config != null) {
			if (!TextUtils.isEmpty(nodeStatusBeanList.get(mDeptpoi).config.post_url)) {
				Url = "https://test-api.example/" + nodeStatusBeanList.get(mDeptpoi).config.post_url;
			} else {
				Url = postUrl(Url);
			}
		} else {
			Url = postUrl(Url);
		}
		return Url;
	}

	private String postUrl(String Url) {
		// Each known type maps to a fixed endpoint; for any other type the argument is returned as
		// given, which getPostUrl passes as null.
		if (type.equals("specialDetail")) {
			Url = "https://test-api.example/api/certifybook/specialDetail";
		} else if (type.equals("detail")) {
			Url = "https://test-api.example/api/certifybook/approve";
		} else if (type.equals("shippingorder_detail")) {
			Url = "https://test-api.example/api/shippingorder/approve";
		} else if (type.equals("paytax_approve")) {
			Url = "https://test-api.example/api/paytax/approve";
		} else if (type.equals("borrowtax_approve")) {
			Url = "https://test-api.example/api/borrowtax/approve";
		} else if (type.equals("carapplication_approve")) {
			Url = "https://test-api.example/api/carapplication/approve";
		} else if (type.equals("revised_approve")) {
			Url = "https://test-api.example/api/revised/approve";
		} else if (type.equals("revokecard_approve")) {
			Url = "https://test-api.example/api/revokecard/approve";
		} else if (type.equals("payborrow_approve")) {
			Url = "https://test-api.example/api/payborrow/approve";
		} else if (type.equals("replayborrow_approve")) {
			Url = "https://test-api.example/api/replayborrow/approve";
		} else if (type.equals("exhibition_approve")) {
			Url = "https://test-api.example/api/exhibition/approve";
		} else if (type.equals("backlibrary_approve")) {
			Url = "https://test-api.example/api/backlibrary/approve";
		} else if (type.equals("transfer_approve")) {
			Url = "https://test-api.example/api/transfer/approve";
		}  else if (type.equals("dangercontrol_approve")) {
            Url = "https://test-api.example/api/dangercontrol/approve";
        } else if (type.equals("shippingSpeciallyDetail")) {
            Url = "https://test-api.example/api/shippingorder/specialdetail";
        } else if (type.equals("issuing_edit")) {
            Url = "https://test-api.example/api/certifybook/editapprove";
        }
		return Url;
	}

}
