/*
 * Drives the approval screen for one business-travel record, identified by the intent extras "id"
 * and "status_id". Loading fetches the record's node statuses, which fill the approval-action
 * picker. Status "3" reveals the remark section and status "4" reveals an attachment grid. That
 * grid's list ends in an "image" placeholder tile that opens the multi-image selector. Submitting
 * either commits straight away or first uploads the images and commits from the upload callback. A
 * successful commit shows a dialog whose confirm button or back key finishes the screen and sends
 * a local broadcast.
 */
package com.priratra.office.ui.work.timecard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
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
import com.priratra.office.adapter.BusinessTravelConfirmGvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.ConfirmExamineBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.utils.AppUtil;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.FileUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessTravelConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record id from the "id" extra; it keys both the node-status fetch and the commit as
     * "record_id".
     */
    private String r_id = "";
    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmETvC;
    private TextView mConfirmTvZh;
    private TextView mConfirmTvType;
    private EditText mConfirmEtBz;
    private EditText mConfirmEtYj;
    /**
     * Request code for ChooseReceiverActivty, whose result carries the "mInName" and "mInId"
     * extras read in onActivityResult.
     */
    public static final int REQUEST_JION = 22;
    /**
     * Node-status names in server order, so a picker position and the matching node_status entry
     * share an index.
     */
    private ArrayList<String> type = new ArrayList<>();
    /**
     * Status ids from the intent; "3" shows the remark section and "4" shows the attachment grid.
     */
    private ArrayList<String> status_id;
    private Dialog mDeptDialog;
    private ConfirmExamineBean mConfirmExamineBean;
    private LinearLayout mConfirLlBz;
    private LinearLayout mConfirLlFj;
    private GridViewForScrollView mConfirGV;
    /**
     * Image paths chosen so far, normally followed by the "image" placeholder that the grid draws
     * as the add tile.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list: postImages fills it with index strings, and onActivityResult uses it to hold
     * the real paths kept across a new selection.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private AskLeavePicBean mAskLeavePicBean;
    private JSONObject mJson;
    /**
     * Upload result sent as the "attachment" field; it stays an empty array when nothing was
     * uploaded.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONObject mPathJson;
    private String intothePath;
    private ConfirmExamineJBean mConfirmExamineJBean;
    private Dialog mDialog;
    /**
     * Upload payload of {data, file_name} objects, cleared at the start of each postImages run.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Receiver ids and names from the chooser; they are passed back to it on reopening and sent
     * with the commit.
     */
    private String mInId = "";
    private String mInName = "";
    private BusinessTravelConfirmGvAdapter mBusinessTravelConfirmGvAdapter;
    private ArrayList<String> mGvData;
    public static final int REQUEST_IMAGE = 21;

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
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id
                .base_iv_back);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmEtBz = find(EditText.class, R.id.confirm_examine_et_bz);
        mConfirmEtYj = find(EditText.class, R.id.confirm_examine_et_yj);
        mConfirLlBz = find(LinearLayout.class, R.id.confirm_examine_ll_bz);
        mConfirLlFj = find(LinearLayout.class, R.id.confirm_examine_ll_fj);
        mConfirGV = find(GridViewForScrollView.class, R.id
                .confirm_examine_gv_image);
        codingInit();
    }

    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        r_id = getIntent().getStringExtra("id");
        status_id = getIntent().getStringArrayListExtra("status_id");
        if (!r_id.equals("")) {
            mConfirmData();
        }
        // Status ids are scanned one by one, and each matching id toggles its own section
        // independently.
        if (status_id.size() > 0) {
            for (int i = 0; i < status_id.size(); i++) {
                if (status_id.get(i).equals("3")) {
                    mConfirLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")) {
                    mConfirLlFj.setVisibility(View.VISIBLE);
					// Seeds the grid with only the placeholder so the first tile is an add button.
					mImagePathes.add("image");
                    mBusinessTravelConfirmGvAdapter = new BusinessTravelConfirmGvAdapter(BusinessTravelConfirmActivity.this, mImagePathes);
					Utils.setGridViewHeight(mConfirGV);
					mConfirGV.setAdapter(mBusinessTravelConfirmGvAdapter);
                }
            }
        }
    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mConfirmETvC.setOnClickListener(this);
        mConfirmTvType.setOnClickListener(this);
        mConfirmTvZh.setOnClickListener(this);
        mConfirGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the placeholder tile opens the selector; tapping a real image does nothing
                // here.
                if(mImagePathes.get(i).equals("image"))
                {
                    Intent intent = new Intent(BusinessTravelConfirmActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    // Remaining slots out of nine, counting the placeholder: with two images plus
                    // the tile the size is 3, so up to 6 more can be picked.
                    intent.putExtra("max_select_count", 9-mImagePathes.size());
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.confirm_examine_tv_c: 
                // Keeps the list the grid shows, because mImagePathes is swapped for the result of
                // CenterUtils.JudgeImages on a copy just below.
                final ArrayList<String> shownPathes = mImagePathes;
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
				// postImages reads mImagePathes synchronously before returning, so restoring the
				// shown list afterwards is safe even though the upload finishes later.
				if (mImagePathes.size()>0){
					postImages();
				}else{
					mCommitData();
				}
				mImagePathes = shownPathes;
                break;
            case R.id.confirm_examine_tv_type:
                initLcDialog("审批操作", type);
                break;
            case R.id.confirm_examine_tv_zh:
                Intent intent = new Intent(this, ChooseReceiverActivty
                        .class);
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;
        }
    }
	
	/**
	 * Each path is resized by BitMapInfo.revitionImageSize and saved under its base name. It is
	 * then added to the payload as base64 data with file_name set to that base name plus ".jpg",
	 * so "/sdcard/DCIM/trip.png" becomes "trip.jpg". The whole batch goes up in one
	 * CenterUtils.uploadFile call. An IOException anywhere aborts the batch, so no commit is sent.
	 */
	private void postImages() {
		try {
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
			Bitmap bm = BitMapInfo.revitionImageSize(imgPath);

			String newStr = imgPath.substring(
				imgPath.lastIndexOf("/") + 1,
				imgPath.lastIndexOf("."));

			FileUtils.saveBitmap(bm, "" + newStr);
			intothePath = newStr+ ".jpg";
			paths.add("" + i);
			mJson = new JSONObject();
			mJson.put("data",AppUtil.bitmapToBase64(bm));
			mJson.put("file_name", intothePath);
			mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(BusinessTravelConfirmActivity.this, getUid(), mJsonArray);
            // The callback registered here is what continues the submit, turning the upload result
            // into the attachment and committing.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    // An empty result leaves the approval unsent, and nothing else retries it.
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
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Merges the new selection with the old one. Old real paths (all but the
                    // placeholder) are saved only when the list held more than the tile alone. The
                    // new selection replaces the list, and the saved paths are appended after it.
                    // For example, ["a","b","image"] plus a pick of ["c"] gives ["c","a","b"].
                    paths.clear();
			if (mImagePathes.size() > 1) {
				for (int i = 0; i < mImagePathes.size(); i++) {
					if (!mImagePathes.get(i).equals("image")) {
						paths.add(mImagePathes.get(i));
					}
				}
			}
			mImagePathes.clear();
			// mImagePathes now refers to the list returned by the selector, so the grid gets a new
			// adapter built on it below.
			mImagePathes = data.getStringArrayListExtra("select_result");
			if (paths.size() > 0) {
				for (int i = 0; i < paths.size(); i++) {
					mImagePathes.add(paths.get(i));
				}
			}
			if (mBusinessTravelConfirmGvAdapter != null) {
				mBusinessTravelConfirmGvAdapter = null;
			}

			// The add tile is restored only while fewer than eight images are listed; at eight or
			// more the grid shows no add tile.
			if (mImagePathes.size()<8){
				mImagePathes.add("image");
			}
			mBusinessTravelConfirmGvAdapter = new BusinessTravelConfirmGvAdapter(
				BusinessTravelConfirmActivity.this, mImagePathes);
			Utils.setGridViewHeight(mConfirGV);
			mConfirGV.setAdapter(mBusinessTravelConfirmGvAdapter);
			mBusinessTravelConfirmGvAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_JION:
                    // An empty name means nothing was chosen, and the previous receiver is kept.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        // The name passes through CenterUtils.deleteLastLength before it is stored
                        // and shown, while the id is stored as returned.
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString
                                ("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mConfirmTvZh.setText(mInName);
                    }
                    break;
            }
        }
    }


    /**
     * Success dialog shown after a commit. Outside touches do not close it, so only its confirm
     * button or the back key leaves the screen.
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        // 填充对话框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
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
                // Local broadcast with this action, delivered through LocalBroadcastManager to
                // receivers registered in this app's process.
                Intent intent = new Intent("android.intent.action.CART_WORK_OVER_TIME");
                LocalBroadcastManager.getInstance(
                        getApplicationContext()).sendBroadcast(intent);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed for every key event with that code, so the dialog cannot be
                // dismissed without also finishing and broadcasting; other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
	                        mDialog.dismiss();
	                        finish();
	                        Intent intent = new Intent("android.intent.action.CART_WORK_OVER_TIME");
	                        LocalBroadcastManager.getInstance(
	                                getApplicationContext()).sendBroadcast(intent);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Full-screen picker over mData, here the node-status names. Confirm copies the item at the
     * picker's selected index into the action field, and onSelect also updates it while scrolling.
     * With an empty list, as before the node-status fetch returns, the picker gets no data and
     * confirm leaves the text unchanged.
     */
    private void initLcDialog(String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout
                .pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mData.size() > 0) {
                    mConfirmTvType.setText(mData.get((mType.getSelectIndex())).toString());
                }
                mDeptDialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });

        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mConfirmTvType.setText(text);
            }
        });
    }
    /**
     * Removes the image at a grid position, then re-adds the placeholder if the list is empty or
     * no longer ends with it. For example, eight images and no tile become seven images plus the
     * tile.
     */
    public void mDelete(int i){
		mImagePathes.remove(i);
		if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
			mImagePathes.add("image");
		}
		Utils.setGridViewHeight(mConfirGV);
		mBusinessTravelConfirmGvAdapter.notifyDataSetChanged();
	
    }
    /**
     * Posts the record id with type "3" to fetch its node statuses. On success every status name
     * is appended to type, and the first one becomes the default action shown. Errors are ignored,
     * which leaves the picker empty.
     */
    private void mConfirmData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        map.put("type", "3");
        HttpUtils.doPost("https://api.example/api/attendance/getnodestatus", map, new BaseCallback
                (BusinessTravelConfirmActivity.this) {

            @Override
            public void onErrorCallBack() {

            }

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineBean = gson.fromJson(data, ConfirmExamineBean.class);
                for (int i = 0; i < mConfirmExamineBean.data.node_status.size(); i++) {
                    type.add(mConfirmExamineBean.data.node_status.get(i).name);
                }
                mConfirmTvType.setText(mConfirmExamineBean.data.node_status.get(0).name);
            }
        });
    }

    private void mCommitData() {
        // Until node statuses have loaded there is no id to send, so the commit is skipped
        // silently.
        if (mConfirmExamineBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("record_id", r_id);
        // The chosen action is mapped back to its node_status entry through AppUtil.getJbTypeIndex
        // on the shown text, and that entry's id is sent as both "node_id" and "node_status_id".
        map.put("node_id", String.valueOf(mConfirmExamineBean.data.node_status.get(AppUtil
                .getJbTypeIndex(mConfirmExamineBean.data.node_status,
                        mConfirmTvType.getText().toString())).id));
        map.put("remark", mConfirmEtBz.getText().toString());
        map.put("comment", mConfirmEtYj.getText().toString());
        map.put("receiver", mInId);
        map.put("receiver_name", mInName);
        map.put("node_status_id", String.valueOf(mConfirmExamineBean.data.node_status.get(AppUtil
                .getJbTypeIndex(mConfirmExamineBean.data.node_status,
                        mConfirmTvType.getText().toString())).id));
        // Serialized upload result; "[]" when no images were posted.
        map.put("attachment", String.valueOf(mPathJsonArray));
        HttpUtils.doPost("https://api.example/api/attendance/businesstravelapprove", map, new BaseCallback
                (BusinessTravelConfirmActivity.this) {

            @Override
            public void onErrorCallBack() {
            }

            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);
                // The parsed reply is stored but not checked, and any successful response opens
                // the completion dialog.
                mDialog();
            }
        });
    }
}
