/*
 * Shows an approval form for one record and submits the chosen approval step, remark, comment,
 * receivers and optional image attachments. initData reads the record id and a list of status
 * codes from the Intent, loads the record's approval nodes through mConfirmData, and uses the
 * codes to decide whether the remark and attachment sections appear. Picked images live in
 * mImagePathes, whose last entry may be the "image" add tile, and onActivityResult rebuilds the
 * grid from that list. Submitting either uploads the images first and sends the approval from the
 * upload callback, or sends it at once through mCommitData. A successful submit shows a dialog
 * that closes the screen and sends a local broadcast.
 */
package com.priratra.office.ui.notice;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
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
import com.priratra.office.adapter.AskForLeaveGvAdapter;
import com.priratra.office.adapter.ConfirmExamineArGvAdapter;
import com.priratra.office.bean.ConfirmExamineBean;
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

/**
 * 审核
 */

public class ConfirmExamineArActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Picker dialog for the approval step, built anew by each initLcDialog call.
     */
    private Dialog mDeptDialog;
    /**
     * Request codes that onActivityResult uses to tell the image selector result from the receiver
     * picker result.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;

    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmETvC;
    private TextView mConfirmTvZh;
    private TextView mConfirmTvType;
    private EditText mConfirmEtBz;
    private EditText mConfirmEtYj;
    private LinearLayout mConfirLlBz;
    private LinearLayout mConfirLlFj;
    private GridViewForScrollView mConfirGV;
    /**
     * Record id from the "id" extra, sent as "id" when loading nodes and as "record_id" when
     * submitting.
     */
    private String r_id = "";
    /**
     * Names of the approval nodes in server order, filled by mConfirmData and shown by the step
     * picker; mCommitData maps the chosen name back to its node through this same order.
     */
    private ArrayList<String> type = new ArrayList<>();
    private ConfirmExamineBean mConfirmExamineBean;
    private Dialog mDialog;
    /**
     * Paths shown in the grid; the literal "image" marks the add tile, which is never a real file
     * and is stripped before upload.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list: onActivityResult keeps earlier selections here while the new selection
     * replaces mImagePathes.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ConfirmExamineArGvAdapter mConfirmExamineArGvAdapter;
    /**
     * Status codes from the launching Intent; "3" turns on the remark section and "4" the
     * attachment grid.
     */
    private ArrayList<String> status_id;
    /**
     * Attachment array returned by the upload callback and sent as "attachment"; until an upload
     * succeeds it stays the empty array it starts as.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONObject mPathJson;
    private JSONObject mJson;
    /**
     * One entry per image to upload, each holding base64 "data" and a "file_name"; cleared at the
     * start of every postImages call.
     */
    private JSONArray mJsonArray = new JSONArray();
    private String intothePath;
    /**
     * Receiver ids and names from ChooseReceiverActivty, passed back to it so earlier choices can
     * be shown, and sent with the approval.
     */
    private String mInId = "";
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
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmEtBz = find(EditText.class, R.id.confirm_examine_et_bz);
        mConfirmEtYj = find(EditText.class, R.id.confirm_examine_et_yj);
        mConfirLlBz = find(LinearLayout.class, R.id.confirm_examine_ll_bz);
        mConfirLlFj = find(LinearLayout.class, R.id.confirm_examine_ll_fj);
        mConfirGV = find(GridViewForScrollView.class, R.id.confirm_examine_gv_image);
    }

    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        r_id = getIntent().getStringExtra("id");
        status_id = getIntent().getStringArrayListExtra("status_id");
        // Nodes are only requested when an id was passed; without them the submit button does
        // nothing, because mConfirmExamineBean stays null.
        if (!r_id.equals("")) {
            mConfirmData();
        }
        if (status_id.size() > 0) {
            for (int i = 0; i < status_id.size(); i++) {
                // Codes are checked one by one, so a list holding both "3" and "4" shows both
                // sections.
                if (status_id.get(i).equals("3")) {
                    mConfirLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")) {
                    mConfirLlFj.setVisibility(View.VISIBLE);
                    // The grid starts with just the add tile, so the first tap opens the image
                    // selector.
                    mImagePathes.add("image");
                    mConfirmExamineArGvAdapter = new ConfirmExamineArGvAdapter(this, mImagePathes);
                    // The grid sits inside a scroll view and is sized to its content through
                    // Utils.setGridViewHeight.
                    Utils.setGridViewHeight(mConfirGV);
                    mConfirGV.setAdapter(mConfirmExamineArGvAdapter);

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to a tap; tapping a picked image does nothing here.
                if (mImagePathes.get(position).equals("image")) {
                    Intent intent = new Intent(ConfirmExamineArActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // 最大图片选择数量
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
                    // 设置选择模式
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_IMAGE);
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
            // Submitting needs the loaded node list, since mCommitData looks up node ids in
            // mConfirmExamineBean.
            case R.id.confirm_examine_tv_c:
                // CenterUtils.JudgeImages strips the add tile from a copy used only while the
                // upload is prepared; the grid's list is restored afterwards. If anything is
                // left, the images are uploaded and the approval is sent from the upload callback.
                // Otherwise the approval is sent at once with the current attachment array.
                if (mConfirmExamineBean == null) {
                    break;
                }
                final ArrayList<String> shownPathes = mImagePathes;
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                if (mImagePathes.size() > 0) {
                    postImages();
                } else {
                    mCommitData();
                }
                // postImages has already built its JSON array synchronously from the stripped
                // list, so putting the shown list back here does not affect the upload.
                mImagePathes = shownPathes;
                break;
            case R.id.confirm_examine_tv_type:
                // The picker offers the node names loaded by mConfirmData; before they arrive the
                // list is empty and confirming changes nothing.
                initLcDialog("审批操作", type);
                break;
            case R.id.confirm_examine_tv_zh:
                // The current selection is passed along so the picker can show what was chosen
                // before.
                Intent intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;
        }
    }

    /**
     * 图片上传，上传完成后提交审批
     */
    private void postImages() {
        try {
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            // Each image is scaled by BitMapInfo.revitionImageSize, saved again under its base
            // name, and encoded to base64 for the request body.
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // Takes the name between the last "/" and the last ".", so "/sdcard/DCIM/a.png"
                // gives "a" and the upload name becomes "a.jpg".
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                paths.add("" + i);
                //初始化JSON
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }

            // The upload and its result go through CenterUtils; the callback receives the server's
            // array of stored files.
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    // An empty result sends no approval, so the form stays open for another try.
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
        // Cancelled pickers return no data and leave the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    paths.clear();

                    // A list of size 1 holds only the tile, so there are no earlier images to
                    // keep.
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // The selector returns only the new picks, so the earlier ones are appended
                    // after them: [a, b, image] plus a pick of [c] gives [c, a, b], and then the
                    // tile is added again.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }


                    if (mConfirmExamineArGvAdapter != null) {
                        mConfirmExamineArGvAdapter = null;
                    }
                    // The add tile is only shown while fewer than 8 real images are listed.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is built because mImagePathes now refers to the list returned
                    // by the selector, not the one the old adapter held.
                    mConfirmExamineArGvAdapter = new ConfirmExamineArGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirGV);
                    mConfirGV.setAdapter(mConfirmExamineArGvAdapter);
                    mConfirmExamineArGvAdapter.notifyDataSetChanged();
                    // The delete callback edits the same list object the adapter shows, then
                    // redraws.
                    mConfirmExamineArGvAdapter.setCallBack(new AskForLeaveGvAdapter.CallBack() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);
                            // Removing a row from a full list with no tile, or removing the last
                            // real image, puts the tile back at the end; a list that still ends
                            // with "image" is left alone.
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mConfirGV);
                            mConfirmExamineArGvAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case REQUEST_JION:
                    // An empty name string leaves the earlier receivers unchanged.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        // CenterUtils.deleteLastLength trims the picker's joined name string
                        // before it is shown and sent.
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mConfirmTvZh.setText(mInName);
                    }
                    break;
            }
        }
    }

    /**
     * 成功提示
     */
    private void mDialog() {
        // Shown only after a successful submit; both of its exits close this screen.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        // 填充对话框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        // 将布局设置给Dialog
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Outside touches are ignored so the user must confirm or press back, both of which send
        // the broadcast.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                // Local broadcast so other screens in this app can react to the finished approval.
                Intent intent = new Intent("android.intent.action.CART_WORK_APP_TIME");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_APP_TIME");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    // Back is consumed so the dialog's default cancel does not run on top of this
                    // handling; other keys pass through.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 选择类型的弹框显示
     *
     * @param title
     * @param mData
     */
    private void initLcDialog(String title, final ArrayList mData) {
        // A new dialog is created on every call and stored in mDeptDialog, which the button
        // handlers below dismiss.
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        // Full-screen window; the picker layout draws its own panel inside it.
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm writes the item at the picker's selected index; an empty list leaves the
                // text alone.
                if (mData.size() > 0) {
                    mConfirmTvType.setText(mData.get(mType.getSelectIndex()).toString());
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
        // Data is only set when there is some, so the picker shows nothing before the node list
        // loads.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // The step text follows the picker as it scrolls, so it already reflects the
                // choice even if Cancel is pressed.
                mConfirmTvType.setText(text);
            }
        });
    }

    /**
     * 请求服务器获取数据
     */
    private void mConfirmData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        // Node list of the record: each entry has a name, a node_id and an id used later by
        // mCommitData.
        HttpUtils.doPost("https://test-oa.example/api/attendance/getnodestatus", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineBean = gson.fromJson(data, ConfirmExamineBean.class);

                // Names are appended to type, which the submit maps back to nodes through
                // AppUtil.getJbTypeIndex.
                for (int i = 0; i < mConfirmExamineBean.data.node_status.size(); i++) {
                    type.add(mConfirmExamineBean.data.node_status.get(i).name);
                }
                // The first node is shown as the default step.
                mConfirmTvType.setText(mConfirmExamineBean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {
            }

        });
    }

    /**
     * 请求服务器提交审批
     */
    private void mCommitData() {
        // The node is found again from the step text on screen, so the submitted node_id and
        // node_status_id always match what the user sees.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("record_id", r_id);
        map.put("node_id", String.valueOf(mConfirmExamineBean.data.node_status.get(AppUtil.getJbTypeIndex(mConfirmExamineBean.data.node_status, mConfirmTvType.getText().toString())).node_id));
        map.put("remark", mConfirmEtBz.getText().toString());
        map.put("comment", mConfirmEtYj.getText().toString());
        map.put("receiver", mInId);
        map.put("receiver_name", mInName);
        map.put("node_status_id", String.valueOf(mConfirmExamineBean.data.node_status.get(AppUtil.getJbTypeIndex(mConfirmExamineBean.data.node_status, mConfirmTvType.getText().toString())).id));
        // Sent as the array's JSON text: the upload result when images were sent, otherwise the
        // initial empty array.
        map.put("attachment", String.valueOf(mPathJsonArray));
        HttpUtils.doPost("https://test-oa.example/api/attendance/leaveapprove", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The success dialog is the only path that closes the screen after a submit.
                mDialog();
            }

            @Override
            public void onErrorCallBack() {
            }

        });
    }


}
