/*
 * Runs one approval step for a finance record. It reads the record id, type and a list of status
 * codes from the launching Intent, and shows the remark and attachment sections only for codes "3"
 * and "4". It then loads the approval nodes for the record from the getnodestatus endpoint. The
 * user picks a node in a picker dialog, may choose receivers in ChooseReceiverActivty and may
 * attach photos through MultiImageSelectorActivity. On submit, attached photos are resized,
 * Base64-encoded and uploaded through CenterUtils first, and the returned array is posted with the
 * approval to financeApprove. A successful approval shows a dialog that closes the screen and
 * sends the CART_WORK_LOAN local broadcast.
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
import com.priratra.office.adapter.ConfirmFinanceGvAdapter;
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

/**
 * Handles clicks on the back arrow, the node label, the submit view and the receiver label. Grid
 * item taps go through a separate listener set in setOnClick.
 */
public class ConfirmFinanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the photo selector result apart from the receiver chooser result in
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmTvType;
    private TextView mConfirmETvC;
    /**
     * Filled from the "id" and "s_type" Intent extras. r_id is posted as "id" to getnodestatus and
     * as "record_id" to financeApprove.
     */
    private String r_id = "";
    private String row = "";
    private String s_type = "";
    /**
     * Status codes from the Intent. Only "3" (remark section) and "4" (attachment section) are
     * acted on.
     */
    private ArrayList<String> status_id;
    private LinearLayout mConfirmLlBz;
    private LinearLayout mConfirmLlfj;
    private TextView mConfirmTvZh;
    private GridViewForScrollView mConfirmGv;
    private ArrayList<String> mGvData;
    /**
     * Two adapter fields are in use. This one is built in initData for the initial add tile; the
     * next one is rebuilt after each selector result and is the one mDelete refreshes.
     */
    private ConfirmFinanceGvAdapter mConfirmFinanceGvAdapter;
    private ConfirmFinanceGvAdapter mConfirmFinanceGvApater;

    private EditText mConfirmEtBz;
    private EditText mConfirmTvYj;
    private Dialog mDialog;


    private Dialog mDeptDialog;
    /**
     * Reassigned to a new object for each image in postImages before it is added to mJsonArray.
     */
    private JSONObject mJson;
    private JSONObject mPathJson;
    private String status_id1 = " ";
    private String status_id2 = " ";
    private ConfirmExamineJBean mConfirmExamineJBean;
    private ConfirmFinanceBean mConfirmFinanceBean;
    /**
     * Node names in node_status order, so a picker choice maps back to the matching node entry by
     * name.
     */
    private ArrayList<String> type = new ArrayList<>();

    /**
     * Local image paths shown in the grid, plus the literal "image" entry that the grid treats as
     * the add tile.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list. It holds earlier picks while a selector result is merged, and holds index
     * strings after postImages.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Array returned by the upload callback. Its string form is posted as "attachment", and it
     * stays empty when nothing was uploaded.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private String intothePath;
    /**
     * Upload payload of {data, file_name} objects, cleared at the start of each upload.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Receiver ids and names from ChooseReceiverActivty. They are sent back to it as "ids"/"names"
     * on the next open and posted as receiver/receiver_name.
     */
    private String mInId = "";
    private String mInName = "";
    private AskLeavePicBean mAskLeavePicBean;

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
        status_id = getIntent().getStringArrayListExtra("status_id");

        // Each code is checked on its own, so a list holding both "3" and "4" shows both sections.
        // Any other value leaves them hidden.
        if (status_id.size() > 0) {
            for (int i = 0; i < status_id.size(); i++) {
                if (status_id.get(i).equals("3")) {
                    mConfirmLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")) {
                    mConfirmLlfj.setVisibility(View.VISIBLE);
                    // Seeds the grid with only the add tile, so the first tap opens the selector.
                    mImagePathes.add("image");
                    mConfirmFinanceGvAdapter = new ConfirmFinanceGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(mConfirmFinanceGvAdapter);
                }
            }
        }
        // Node statuses are requested only when a record id was passed. Without them
        // mConfirmFinanceBean stays null and submit does nothing.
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
                // Only the add tile reacts; tapping a photo does nothing here.
                if (mImagePathes.get(position).equals("image")) {
                    Intent intent = new Intent(ConfirmFinanceActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    // The limit counts the add tile too. With three photos plus the tile, size is
                    // 4 and the selector allows 5 more.
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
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
            case R.id.confirm_examine_tv_type:
                initLcDialog("审批操作", type);
                break;
            case R.id.confirm_examine_tv_c:
                // The bean is set only after getnodestatus succeeds. Until then submit is ignored,
                // because mCommitData reads node ids from it.
                if (mConfirmFinanceBean == null) {
                    break;
                }
                // CenterUtils.JudgeImages strips the add tile from a copy used only while the
                // upload is prepared; the list the grid adapter holds is restored afterwards. A
                // non-empty result makes the upload run first, and the approval is sent from its
                // callback.
                final ArrayList<String> shownPathes = mImagePathes;
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                if (mImagePathes.size() > 0) {
                    postImages();
                } else {
                    mCommitData();
                }
                // postImages builds its whole payload from the stripped list before returning, so
                // restoring the list here does not alter what is uploaded.
                mImagePathes = shownPathes;
                break;
            case R.id.confirm_examine_tv_zh:
                Intent intent1 = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                intent1.putExtra("ids", mInId);
                intent1.putExtra("names", mInName);
                startActivityForResult(intent1, REQUEST_JION);
                goTo();
                break;
        }
    }

    //服务器上传资源
    private void postImages() {
        // An IOException at any step in this block is only printed and ends the method, so no
        // approval is sent for that submit.
        try {
            // Replaced on each upload. It ends with one index string per image, e.g. "0","1","2"
            // for three photos.
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // Takes the base name between the last "/" and the last ".", so
                // "/sdcard/DCIM/a.b.jpg" gives "a.b".
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1,
                        imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, newStr + "");
                // The uploaded file name always gets a ".jpg" extension, whatever the source
                // extension was.
                intothePath = newStr + ".jpg";
                paths.add(i + "");

                mJson = new JSONObject();
                // Encodes the resized bitmap, not the original file.
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            // The callback registered next is what sends the approval. It stores the returned
            // array first so that it goes out as "attachment".
            CenterUtils.uploadFile(this, getUid(),mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    // An empty result array means no approval request is sent for this submit.
                    if (arrays.size()>0){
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
                    paths.clear();
                    // Keeps the earlier picks and skips the tile. When the list holds only the
                    // tile (size 1), nothing is kept.
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // The selector result becomes the list. The old list object, which the
                    // previous adapter still holds, has just been cleared.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    // Earlier picks are appended after the new ones, so three new and two old give
                    // five entries in that order.
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mConfirmFinanceGvApater != null) {
                        mConfirmFinanceGvApater = null;
                    }
                    // The tile is added only below eight entries, so with eight or more photos the
                    // grid shows no add tile.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is built because the list field now points at a different
                    // object than the old adapter uses.
                    mConfirmFinanceGvApater = new ConfirmFinanceGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(mConfirmFinanceGvApater);
                    mConfirmFinanceGvApater.notifyDataSetChanged();
                    break;
                case REQUEST_JION:
                    // An empty returned name leaves the previous receiver choice in place.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        // The id is stored as returned. The name passes through
                        // CenterUtils.deleteLastLength before it is shown and posted.
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mConfirmTvZh.setText(mInName);
                    }
                    break;
            }
        }
    }


    /**
     * Shows the success dialog, which cannot be closed by tapping outside it.
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        //填充对话框的布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        //将布局设置给Dialog
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//必须在setContentView前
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
                Intent intent2 = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key gets the same handling as the confirm button and is consumed; other
                // keys fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent2 = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Full-screen picker over mData. The label is updated live by onSelect and again on commit, so
     * cancel does not undo a choice already scrolled to.
     */
    private void initLcDialog(String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept,
                null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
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
                // With an empty list, for example before node statuses load, commit only closes
                // the dialog.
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
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mConfirmTvType.setText(text);
            }
        });

    }


    private void mConfirmData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        // The session key from getUid identifies the user for both requests in this class.
        map.put("session_key",getUid());
        map.put("id", r_id);
        map.put("type", s_type);
        HttpUtils.doPost("https://test-oa.example/api/finance/getnodestatus",map,new BaseCallback(ConfirmFinanceActivity.this){
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmFinanceBean = gson.fromJson(data,ConfirmFinanceBean.class);
                // Appends one name per node status in server order, without clearing type first.
                for (int i = 0; i < mConfirmFinanceBean.data.node_status.size(); i++) {
                    type.add(mConfirmFinanceBean.data.node_status.get(i).name);
                }
                // Preselects the first node, so submitting without opening the picker uses entry
                // 0.
                mConfirmTvType.setText(mConfirmFinanceBean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }


    private void mCommitData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("record_id", r_id);
        map.put("type", s_type);
        // node_id and node_status_id come from the same node_status entry, located by
        // AppUtil.getFianceTypeIndex from the label's current text.
        map.put("node_id", mConfirmFinanceBean.data.node_status.get(AppUtil.getFianceTypeIndex(mConfirmFinanceBean.data.node_status, mConfirmTvType.getText().toString())).node_id + "");
        map.put("remark", mConfirmEtBz.getText().toString());
        map.put("comment", mConfirmTvYj.getText().toString());
        map.put("receiver", mInId);
        map.put("receiver_name", mInName);
        map.put("node_status_id", mConfirmFinanceBean.data.node_status.get(AppUtil.getFianceTypeIndex(mConfirmFinanceBean.data.node_status, mConfirmTvType.getText().toString())).id + "");
        // The array is posted as its string form, built by string concatenation.
        map.put("attachment",mPathJsonArray+"");
        HttpUtils.doPost("https://test-oa.example/api/finance/financeApprove", map, new BaseCallback(ConfirmFinanceActivity.this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);
                // The dialog opens only on success. The error callback is empty, so after a failed
                // request the screen stays open for another try.
                mDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }

    /**
     * Removes the grid entry at the given position and keeps the add tile last. For example, [a,
     * b, image] minus b gives [a, image], and eight photos with no tile minus one gives seven
     * photos plus the tile.
     */
    public void mDelete(int posttion) {
        mImagePathes.remove(posttion);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }

        Utils.setGridViewHeight(mConfirmGv);
        // Refreshes the adapter built in onActivityResult, which wraps this same list object.
        mConfirmFinanceGvApater.notifyDataSetChanged();
    }
}
