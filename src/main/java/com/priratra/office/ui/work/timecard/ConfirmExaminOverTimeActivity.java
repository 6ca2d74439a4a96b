/*
 * Shows an approval screen for an overtime record and submits the approver's decision. initData
 * reads a record id and a list of status ids from the launching intent. It fetches the record's
 * approval nodes into a picker list, and shows the remark and attachment blocks when the status
 * list contains "3" or "4". Receivers come from ChooseReceiverActivty and images from
 * MultiImageSelectorActivity, both returning through onActivityResult. On submit, images are
 * uploaded first when any remain, and the upload callback then posts the approval; a successful
 * post opens a dialog that closes the screen and sends a local broadcast.
 */
package com.priratra.office.ui.work.timecard;

import android.app.Activity;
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
import com.priratra.office.adapter.ConfirmExamineArGvAdapter;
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

/**
 * 行政考勤-确认-加班确认审查页面
 */
public class ConfirmExaminOverTimeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell an
     * image-selector result from a receiver-chooser result.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    //返回状态处理
    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmETvC;
    private LinearLayout mConfirLlFj;
    //控件初始化
    private TextView mConfirmTvZh;
    private TextView mConfirmTvType;
    private EditText mConfirmEtBz;
    private EditText mConfirmEtYj;
    private GridViewForScrollView mConfirGV;
    private Dialog mDialog;
    private Dialog mDeptDialog;
    private AskLeavePicBean mAskLeavePicBean;
    private LinearLayout mConfirLlBz;
    private ConfirmExamineBean mConfirmExamineBean;
    private ConfirmExamineJBean mConfirmExamineJBean;
    /**
     * Backing list for the image grid; it holds local file paths plus the literal "image" entry,
     * which the grid treats as the add-picture tile.
     */
    private ArrayList<String> mGvData;
    private ConfirmExamineArGvAdapter mConfirmExamineArGvAdapter;
    /**
     * Record id from the intent; it is sent as "id" when loading nodes and as "record_id" when
     * submitting.
     */
    private String r_id = "";
    //集合
    private ArrayList<String> type = new ArrayList<>();
    private ArrayList<String> mImagePathes = new ArrayList<>();
    //转码
    private String intothePath;
    //数组下标位置
    private ArrayList<String> paths = new ArrayList<>();
    private JSONObject mJson;
    private JSONObject mPathJson;
    /**
     * Server result of the last image upload, sent as the "attachment" field; with no upload it
     * stays the empty array created here.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Upload payload of {data, file_name} objects, cleared before each upload so earlier images
     * are not sent again.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Receiver ids and names chosen in ChooseReceiverActivty; they are passed back to the chooser
     * so it can preselect them, and submitted as-is.
     */
    private String mInId="";
    private String mInName="";
    private ArrayList<String> status_id;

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
        //返回状态处理
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        //控件初始化
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmEtBz = find(EditText.class, R.id.confirm_examine_et_bz);
        mConfirmEtYj = find(EditText.class, R.id.confirm_examine_et_yj);
        mConfirLlBz = find(LinearLayout.class, R.id.confirm_examine_ll_bz);
        mConfirLlFj = find(LinearLayout.class, R.id.confirm_examine_ll_fj);
        mConfirGV = find(GridViewForScrollView.class, R.id.confirm_examine_gv_image);

        // Called last, after all views are bound.
        codingInit();
    }


    @Override
    protected void initData() {
        //返回设置
        mConfirmETvTitle.setText("审批");
        //传参
        r_id = getIntent().getStringExtra("id");
        status_id = getIntent().getStringArrayListExtra("status_id");
        // Node data is fetched only when the intent carried a non-empty id; otherwise
        // mConfirmExamineBean stays null and submit keeps retrying the fetch.
        if (!r_id.equals("")){
            mConfirmData();
        }
        // Each entry is checked on its own, so a list such as ["3","4"] shows both the remark
        // block and the attachment block.
        if (status_id.size()>0){
            for (int i = 0; i < status_id.size(); i++) {
                if (status_id.get(i).equals("3")){
                    mConfirLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")){
                    mConfirLlFj.setVisibility(View.VISIBLE);
                    // Seeds the grid with only the add tile, so the first tap opens the image
                    // selector.
                    mImagePathes.add("image");
                    mConfirmExamineArGvAdapter = new ConfirmExamineArGvAdapter(this, mImagePathes);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the add tile reacts; tapping a real image does nothing here.
                if (mImagePathes.get(i).equals("image")){
                    Intent intent = new Intent(ConfirmExaminOverTimeActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("show_camera", true);
                    // The limit counts the add tile as well. For example, two photos plus the tile
                    // give size 3, so up to 6 more may be picked.
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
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
            case R.id.confirm_examine_tv_type:
                initLcDialog("审批操作", type);
                break;
            case R.id.confirm_examine_tv_c:
                // Submission needs the node list to resolve node ids, so a missing list triggers a
                // new fetch and the user has to tap again.
                if (mConfirmExamineBean == null) {
                    mConfirmData();
                    break;
                }
                // The grid's own list is kept aside and a copy is handed to
                // CenterUtils.JudgeImages. Its result decides between uploading and direct submit.
                // postImages reads the filtered list synchronously, before the original list is
                // put back for the adapter.
                final ArrayList<String> shownPathes = mImagePathes;
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                if (mImagePathes.size() > 0) {
                    postImages();
                } else {
                    mCommitData();
                }
                mImagePathes = shownPathes;
                break;
            case R.id.confirm_examine_tv_zh:
                Intent intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent,REQUEST_JION);
                goTo();
                break;

            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void postImages() {
        try {
            paths = new ArrayList<>();
            // Resets state from any earlier submit, so a repeat tap sends only the current images.
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                //获取单张图片的本地路径
                String imgPath = mImagePathes.get(i);
                // 按照制定的宽高压缩本地图片，返回压缩后的新图片
                final Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                //获取图片名称
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                //文件路径
                FileUtils.saveBitmap(bm, "" + newStr);
                //拼接上.jpg，成为新的图片名称
                intothePath = newStr + ".jpg";
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            // The approval is posted only from this callback and only when the server returned at
            // least one entry, so an empty upload result leaves the screen waiting without
            // submitting.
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
        //选择图片或接收人返回
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Earlier real paths are collected only when the list holds more than the add
                    // tile alone.
                    paths.clear();
                    if (mImagePathes.size()>1){
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")){
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }

                    mImagePathes.clear();
                    // The selector's result replaces the list, and earlier paths are then appended
                    // after the new picks.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    System.out.println("返回图片:" + mImagePathes.size());
                    if (paths.size()>0){
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mConfirmExamineArGvAdapter != null) {
                        mConfirmExamineArGvAdapter = null;
                    }
                    // The add tile is re-added only below 8 entries. For example, with 2 earlier
                    // photos and 3 new picks the list holds 5 paths, so the tile is appended and
                    // the grid shows 6 cells.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is built because the list object itself was replaced, and the
                    // old adapter still points at the previous list.
                    mConfirmExamineArGvAdapter = new ConfirmExamineArGvAdapter(this, mImagePathes);
                    mConfirGV.setAdapter(mConfirmExamineArGvAdapter);
                    mConfirmExamineArGvAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_JION:
                    // An empty name means nothing was chosen, so the earlier receivers and label
                    // are kept.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mInName =CenterUtils.deleteLastLength(data.getExtras().getString("mInName")) ;
                        mInId = data.getExtras().getString("mInId");
                        mConfirmTvZh.setText(mInName);
                    }
                    break;

            }
        }
    }


    /**
     * 提交成功弹窗
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comfirm, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Only the confirm button or the back key can close this dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The screen is closed first, then a local broadcast with this action lets any
                // receiver registered in the app react to the completed approval.
                finish();
                Intent intent = new Intent("android.intent.action.CART_WORK_OVER_TIME");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Back is consumed (returns true) and does the same work as the confirm button;
                // other keys pass through.
                boolean blon = false;
                if (i == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_OVER_TIME");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    blon = true;
                }
                return blon;
            }
        });
    }

    /**
     * 弹出选择审批操作
     */
    private void initLcDialog(String title, final ArrayList data) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        // Unlike the success dialog, this picker closes on an outside touch without changing the
        // label.
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the name at the picker's current index; with no node names loaded,
                // confirm just closes the dialog.
                if (data.size() > 0) {
                    mConfirmTvType.setText(data.get(mType.getSelectIndex()).toString());
                }
                mDeptDialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
            }
        });
        if (data.size() > 0) {
            mType.setData(data);
        }

        // The label is updated live while scrolling, so cancelling after a scroll keeps the last
        // scrolled value instead of restoring the old one.
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mConfirmTvType.setText(text);
            }
        });

    }

    /**
     * 删除图片
     */
    public void mDelete(int i) {
        mImagePathes.remove(i);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }
        // The grid height is recomputed because the view sits inside a scroll view and does not
        // resize on its own.
        Utils.setGridViewHeight(mConfirGV);
        mConfirmExamineArGvAdapter.notifyDataSetChanged();
    }

    /**
     * 审批接口
     */
    private void mConfirmData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        map.put("type", "2");
        HttpUtils.doPost("https://oa.example/api/attendance/getnodestatus", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineBean = gson.fromJson(data, ConfirmExamineBean.class);
                // Appends every node name to the picker list and preselects the first node, so
                // submit always has a text to resolve.
                for (int i = 0; i < mConfirmExamineBean.data.node_status.size(); i++) {
                    type.add(mConfirmExamineBean.data.node_status.get(i).name);
                }
                mConfirmTvType.setText(mConfirmExamineBean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * 提交审批
     */
    private void mCommitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("record_id", r_id);
        // The node is found by matching the visible operation text through AppUtil.getJbTypeIndex.
        // node_id and node_status_id both come from that same entry, so the label must still match
        // a name in node_status.
        map.put("node_id", String.valueOf(mConfirmExamineBean.data.node_status.
                get(AppUtil.getJbTypeIndex(mConfirmExamineBean.data.node_status, mConfirmTvType.getText().toString())).node_id));
        map.put("remark", mConfirmEtBz.getText().toString());
        map.put("comment", mConfirmEtYj.getText().toString());
        // Empty strings are sent when no receiver was chosen, since both fields start as "".
        map.put("receiver", mInId);
        map.put("receiver_name", mInName);
        map.put("node_status_id", String.valueOf(mConfirmExamineBean.data.node_status.
                get(AppUtil.getJbTypeIndex(mConfirmExamineBean.data.node_status, mConfirmTvType.getText().toString())).id));
        map.put("attachment", String.valueOf(mPathJsonArray));
        HttpUtils.doPost("https://oa.example/api/attendance/overtimeapprove", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // The parsed response is stored but not checked; any success callback opens the
                // confirmation dialog.
                mConfirmExamineJBean = gson.fromJson(data, ConfirmExamineJBean.class);//提交成功弹框
                mDialog();
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }
}
