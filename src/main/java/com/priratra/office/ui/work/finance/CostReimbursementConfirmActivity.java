/*
 * Screen for approving a finance record: it reads the record id, type and a list of status codes
 * from the launching intent. It shows the remark box for code "3" and an image grid for code "4",
 * then fetches the next-step nodes that fill the action picker. On confirm, picked images are
 * resized, saved, base64-encoded and handed to CenterUtils for upload, whose callback sends the
 * approval; with no images the approval goes out directly. mImagePathes is shared by the grid, the
 * picker result, mDelete and the upload, and uses the string "image" as the add-tile entry.
 */
package com.priratra.office.ui.work.finance;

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
import com.priratra.office.adapter.CostReimbursementConfirmGvAdapter;
import com.priratra.office.adapter.PaymentConfirmGvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.ConfirmFinanceBean;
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

public class CostReimbursementConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the image picker result apart from the receiver chooser result in
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;

    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmTvType;
    private TextView mConfirmETvC;
    private TextView mConfirmTvZh;
    private LinearLayout mConfirmLlBz;
    private LinearLayout mConfirmLlfj;

    private Dialog mDeptDialog;

    //图片多选
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Reused for two jobs: onActivityResult keeps previously picked paths here before the new
     * selection replaces the list, and postImages refills it with index strings.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private String intothePath;
    private JSONObject mJson;
    /**
     * Upload payload of {data, file_name} objects, cleared at the start of every postImages so a
     * retry never resends earlier entries.
     */
    private JSONArray mJsonArray = new JSONArray();
    private GridViewForScrollView mConfirmGv;
    private CostReimbursementConfirmGvAdapter mCostReimbursementConfirmGvAdapter;

    private Dialog mDialog;

    /**
     * Stays empty unless the intent supplies an id; initData fetches node statuses only for a
     * non-empty id.
     */
    private String r_id = "";
    private String row = "";
    private String s_type = "";
    private String status_id1 = " ";
    private String status_id2 = " ";

    /**
     * Node names in server order, so an index here matches the same index in node_status; it is
     * the picker's data.
     */
    private ArrayList<String> type = new ArrayList<>();

    private ConfirmFinanceBean mConfirmFinanceBean;
    private ConfirmExamineJBean mConfirmExamineJBean;
    private JSONObject mPathJson;
    private AskLeavePicBean mAskLeavePicBean;
    /**
     * Attachment list returned by the upload callback; if no images were uploaded it stays an
     * empty JSONArray and is sent as "[]".
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private ArrayList<String> status_id;
    private String node_id = "";
    private ArrayList<String> mGvData;
    private PaymentConfirmGvAdapter mPaymentConfirmGvAdapter;
    /**
     * Receiver ids and names chosen in ChooseReceiverActivty; they are passed back to it on the
     * next open and sent with the approval.
     */
    private String mInId = "";
    private String mInName = "";
    private EditText mConfirmEtBz;
    private EditText mConfirmTvYj;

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
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmLlBz = find(LinearLayout.class, R.id.confirm_examine_ll_bz);
        mConfirmLlfj = find(LinearLayout.class, R.id.confirm_examine_ll_fj);
        mConfirmEtBz = find(EditText.class, R.id.confirm_examine_et_bz);
        mConfirmTvYj = find(EditText.class, R.id.confirm_examine_et_yj);
        mConfirmGv = find(GridViewForScrollView.class, R.id.confirm_examine_gv_image);

        codingInit();
    }


    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        r_id = getIntent().getStringExtra("id");
        s_type = getIntent().getStringExtra("s_type");
        // Each status code switches on one optional section: "3" shows the remark box, "4" shows
        // the attachment grid seeded with only the add tile.
        status_id = getIntent().getStringArrayListExtra("status_id");

        if (status_id.size() > 0) {
            for (int i = 0; i < status_id.size(); i++) {
                if (status_id.get(i).equals("3")) {
                    mConfirmLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")) {
                    mConfirmLlfj.setVisibility(View.VISIBLE);
                    mImagePathes.add("image");

                    mCostReimbursementConfirmGvAdapter = new CostReimbursementConfirmGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(mCostReimbursementConfirmGvAdapter);
                }
            }
        }

        // Node statuses are loaded only when an id was given, so without one mConfirmFinanceBean
        // stays null and confirm does nothing.
        if (!r_id.equals("")) {
            mConfirmData();
        }
    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mConfirmTvType.setOnClickListener(this);
        mConfirmETvC.setOnClickListener(this);
        mConfirmTvZh.setOnClickListener(this);
        mConfirmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile opens the picker. The limit counts the tile too: with just the
                // tile (size 1) up to 8 may be picked; with 3 photos plus the tile (size 4) up to
                // 5, which keeps the total at 8.
                if (mImagePathes.get(position).equals("image")) {
                    Intent intent = new Intent(CostReimbursementConfirmActivity.this, MultiImageSelectorActivity.class);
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
            //类型
            case R.id.confirm_examine_tv_type:
                initLcDialog("审批操作", type);
                break;
            case R.id.confirm_examine_tv_c:
                // Confirm is ignored until the node status request has succeeded, because
                // mCommitData reads node ids from mConfirmFinanceBean.
                if (mConfirmFinanceBean == null) {
                    break;
                }
                // Whether the upload runs depends on the list as returned by JudgeImages, not on
                // the raw grid list, which is restored afterwards.
                final ArrayList<String> shownPathes = mImagePathes;
                // A copy is passed, so JudgeImages cannot change the list the grid adapter holds.
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));

                if (mImagePathes.size() > 0) {
                    // postImages reads mImagePathes in its loop before the next statement restores
                    // the grid list, so it encodes the judged list.
                    postImages();
                } else {
                    mCommitData();
                }
                mImagePathes = shownPathes;

                break;

            //指定
            case R.id.confirm_examine_tv_zh:
                // The current receiver ids and names go to the chooser; its result arrives in
                // onActivityResult under REQUEST_JION.
                Intent intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;

        }

    }



    /**
     * Builds one upload entry per image path and uploads the batch, then commits the approval from
     * the callback.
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
                // The file's base name becomes the saved name and the upload name; for
                // "/sdcard/DCIM/a.png" newStr is "a" and file_name is "a.jpg".
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";

                paths.add("" + i);

                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            // The callback commits only when the upload returns at least one entry; it stores that
            // array as the approval's attachment.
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Existing real photos (the "image" tile excluded) are kept; a list of size 1
                    // holds only the tile, so nothing is kept.
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }

                    mImagePathes.clear();
                    // The picker's "select_result" list becomes the grid list, and the kept photos
                    // are appended after the new picks.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }

                    if (mCostReimbursementConfirmGvAdapter != null) {
                        mCostReimbursementConfirmGvAdapter = null;
                    }

                    // The add tile is appended only while fewer than 8 photos are listed: 5 new
                    // picks plus 2 kept gives 7, so the tile is added; 8 photos means no tile.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }

                    // A new adapter is needed because mImagePathes now points to a different list
                    // object than the old adapter held.
                    mCostReimbursementConfirmGvAdapter = new CostReimbursementConfirmGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(mCostReimbursementConfirmGvAdapter);
                    mCostReimbursementConfirmGvAdapter.notifyDataSetChanged();

                    break;

                case REQUEST_JION:
                    // The receiver is updated only when the chooser returns a non-empty name; the
                    // name passes through CenterUtils.deleteLastLength before it is shown and
                    // sent.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mConfirmTvZh.setText(mInName);
                    }
                    break;
            }
        }
    }

    /**
     * 审批完成提示dialog
     */
    private void mDialog() {
        // Success dialog that cannot be dismissed by touching outside; both its button and the
        // back key close the screen and send the local broadcast.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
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

                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                boolean flag = false;
                // The back key is consumed by returning true, so the dialog runs the same
                // close-and-broadcast path instead of only dismissing itself; other keys return
                // false.
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (null != mDialog) {
                        mDialog.dismiss();

                        finish();

                        Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Full-screen picker dialog that writes the chosen option into mConfirmTvType.
     */
    private void initLcDialog(final String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();


        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        final TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        final TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check guards the get call, since the picker gets no data when mData is
                // empty.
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

        if (mData.size() > 0) {
            mType.setData(mData);
        }
        // Every scroll selection already updates the label, so Cancel only closes the dialog and
        // does not restore the earlier choice.
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mConfirmTvType.setText(text);
            }
        });
    }

    /**
     * 获取下一状态
     */
    private void mConfirmData() {
        // Loads the possible next nodes for this record and type. On success it fills the type
        // list and shows the first node's name as the default action.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "app");
        params.put("session_key", getUid());
        params.put("id", r_id);
        params.put("type", s_type);

        HttpUtils.doPost("https://oa-test.example/api/finance/getnodestatus", params, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {

                Gson gson = new Gson();
                mConfirmFinanceBean = gson.fromJson(data, ConfirmFinanceBean.class);

                for (int i = 0; i < mConfirmFinanceBean.data.node_status.size(); i++) {
                    type.add(mConfirmFinanceBean.data.node_status.get(i).name);
                }
                mConfirmTvType.setText(mConfirmFinanceBean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }


    /**
     * 确认审核
     */
    private void mCommitData() {
        // Sends the approval, taking the node from the label currently shown in mConfirmTvType.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "app");
        params.put("session_key", getUid());
        params.put("record_id", r_id);
        params.put("type", s_type);
        // node_id and node_status_id come from the same node_status entry, found by matching the
        // displayed name through AppUtil.getFianceTypeIndex.
        params.put("node_id", String.valueOf(mConfirmFinanceBean.data.node_status.get(AppUtil.getFianceTypeIndex(mConfirmFinanceBean.data.node_status, mConfirmTvType.getText().toString())).node_id));
        params.put("remark", mConfirmEtBz.getText().toString());
        params.put("comment", mConfirmTvYj.getText().toString());
        params.put("receiver", mInId);
        params.put("receiver_name", mInName);
        params.put("node_status_id", String.valueOf(mConfirmFinanceBean.data.node_status.get(AppUtil.getFianceTypeIndex(mConfirmFinanceBean.data.node_status, mConfirmTvType.getText().toString())).id));
        // Sends the uploaded attachment list as JSON text; it is "[]" when no images were
        // uploaded.
        params.put("attachment", String.valueOf(mPathJsonArray));

        HttpUtils.doPost("https://oa-test.example/api/finance/financeApprove", params, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {

                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);

                // Only a successful response opens the completion dialog, and closing that dialog
                // ends the screen.
                mDialog();

            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * Removes the photo at a grid position and then makes sure the add tile is the last entry.
     * With 8 photos and no tile, deleting one leaves 7, and the tile is added back; if the tile is
     * already last, it is not added again.
     */
    public void mDelete(int position) {
        mImagePathes.remove(position);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }
        Utils.setGridViewHeight(mConfirmGv);
        mCostReimbursementConfirmGvAdapter.notifyDataSetChanged();
    }
}
