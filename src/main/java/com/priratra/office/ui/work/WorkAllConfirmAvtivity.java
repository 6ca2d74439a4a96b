/*
 * Runs an approval screen for one record. The launching intent supplies the record id, a type, a
 * list of status flags and an optional isOther mode. initData uses these to load the available
 * node statuses from a finance endpoint or a signet endpoint into bean, and their names into type.
 * The user picks a status, may choose receivers, fill in remark and comment, and attach images.
 * The debounced click on mConfirmETvC uploads any images first, then isChooseType sends the
 * approval to the endpoint matching isOther. A success dialog then closes the screen and sends a
 * local broadcast.
 */
package com.priratra.office.ui.work;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.WorkAllConfirmBean;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkAllConfirmAvtivity extends BaseActivity implements View.OnClickListener{
    private TextView mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmTvType;
    private TextView mConfirmETvC;
    private TextView mConfirmTvZh;
    private LinearLayout mConfirmLlBz;
    private LinearLayout mConfirmLlfj;
    private GridViewForScrollView mConfirmGv;
    /**
     * Names of bean.data.node_status in server order; the picker dialog shows them, so a name's
     * position here matches its index in the node list.
     */
    private ArrayList<String> type = new ArrayList<>();
    private WorkAllConfirmBean bean;
    /**
     * Paths shown in the attachment grid; the literal "image" marks the add tile, which is kept as
     * the last item while there is room.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private Dialog mDeptDialog;
    private Dialog mDialog;
    private AskLeavePicBean mAskLeavePicBean;
    private EditText mConfirmEtBz,mConfirmTvYj;
    public static final int REQUEST_JION = 22;
    public static final int REQUEST_IMAGE = 21;
    /**
     * Scratch list: onActivityResult uses it to hold earlier photo paths, and postImages refills
     * it with one index string per uploaded image.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private String intothePath;
    private JSONObject mPathJson,mJson;
    /**
     * Upload result from CenterUtils, sent as the attachment field; until an upload succeeds it is
     * an empty array.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Request payload for the upload, one object per image holding base64 data and a file name; it
     * is cleared before each build.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Receiver ids and names from ChooseReceiverActivty, sent on submit and passed back to the
     * chooser on the next open.
     */
    private String mInId="",mInName="";
    private String error=null;
    private String r_id = "",s_type="";
    private SignetuseGvAdapter adapter;
    /**
     * Flag strings from the intent: "3" reveals the remark section and "4" reveals the attachment
     * grid.
     */
    private ArrayList<String> status_id;
    private String remark = null;
    /**
     * "1" or "2" selects the signet endpoints; null or empty selects the finance endpoints; any
     * other value loads nothing.
     */
    private String isOther = null;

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
        mConfirmETvTitle = find(TextView.class,R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class,R.id.base_iv_back);
        mConfirmTvType = find(TextView.class,R.id.confirm_examine_tv_type);
        mConfirmETvC = find(TextView.class,R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class,R.id.confirm_examine_tv_zh);
        mConfirmLlBz = find(LinearLayout.class,R.id.confirm_examine_ll_bz);
        mConfirmLlfj = find(LinearLayout.class,R.id.confirm_examine_ll_fj);
        mConfirmEtBz = find(EditText.class,R.id.confirm_examine_et_bz);
        mConfirmTvYj = find(EditText.class,R.id.confirm_examine_et_yj);
        mConfirmGv = find(GridViewForScrollView.class,R.id.confirm_examine_gv_image);

    }

    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        r_id = getIntent().getStringExtra("id");
        s_type = getIntent().getStringExtra("s_type");
        status_id = getIntent().getStringArrayListExtra("status_id");
        isOther = getIntent().getStringExtra("isOther");
        // Each flag is checked on its own, so a list holding both "3" and "4" shows both sections.
        if (status_id.size()>0){
            for (int i=0;i<status_id.size();i++){
                if (status_id.get(i).equals("3")){
                    mConfirmLlBz.setVisibility(View.VISIBLE);
                }
                if (status_id.get(i).equals("4")){
                    mConfirmLlfj.setVisibility(View.VISIBLE);
                    // The grid starts with only the add tile, since no photo has been chosen yet.
                    mImagePathes.add("image");
                    adapter = new SignetuseGvAdapter(this,mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);
                            // Puts the add tile back when the list ends in a photo; for example,
                            // with 8 photos and no tile, deleting one leaves 7 photos and the tile
                            // is appended.
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size()-1).equals("image")){
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mConfirmGv);
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        }
        // The intent must carry a non-null "id" and "status_id"; an empty id skips loading, so
        // bean stays null and submit clicks are ignored.
        if (!r_id.equals("")){
            if (!TextUtils.isEmpty(isOther)){
                if (isOther.equals("1") || isOther.equals("2")){
                    getSignetConfirmData();
                }
            }else {
                mConfirmData();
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
                // Submitting needs the node list, because both commit methods read node_id and id
                // from bean.
                if (bean == null) {
                    return;
                }
                // The adapter keeps a reference to the shown list, so the filtered copy is swapped
                // in only while postImages reads it synchronously. The shown list is then
                // restored, keeping the add tile on screen.
                final ArrayList<String> shownPathes = mImagePathes;
                mImagePathes = CenterUtils.JudgeImages(new ArrayList<String>(mImagePathes));
                // With no images left after filtering, the request is sent directly with the empty
                // attachment array.
                if (mImagePathes.size()>0){
                    postImages();
                }else {
                    isChooseType();
                }
                mImagePathes = shownPathes;
            }
        });
        mConfirmTvZh.setOnClickListener(this);
        mConfirmGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the add tile opens the image picker; taps on photos do nothing here.
                if (mImagePathes.get(i).equals("image")) {
                    /* 选择图片 */
                    Intent intent = new Intent(WorkAllConfirmAvtivity.this, MultiImageSelectorActivity.class);
                    /* 是否显示调用相机拍照 */
                    intent.putExtra("show_camera", true);
                    /* 最大图片选择数量 */
                    intent.putExtra("max_select_count", 9 - mImagePathes.size());
                    /* 设置模式 */
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.confirm_examine_tv_type:
                // The picker lists whatever names have loaded; with none, confirming leaves the
                // current text unchanged.
                initLcDialog("审批操作",type);
                break;
            case R.id.confirm_examine_tv_zh:
                // The current selection goes along as ids and names; the result comes back under
                // REQUEST_JION.
                Intent intent1=new Intent(getApplicationContext(),ChooseReceiverActivty.class);
                intent1.putExtra("ids",mInId);
                intent1.putExtra("names",mInName);
                startActivityForResult(intent1,REQUEST_JION);
                goTo();
                break;
        }
    }

    private void isChooseType() {
        if (!TextUtils.isEmpty(isOther)){
            if (isOther.equals("1") || isOther.equals("2")){
                mSignetCommitData();
            }
        }else {
            mCommitData();
        }

    }

    private void postImages() {
        try {
            // Rebuilt on every upload, so a retry never sends entries from an earlier attempt.
            paths = new ArrayList<>();
            if (mJsonArray !=null) {
                mJsonArray.clear();
            }
            for (int i = 0;i<mImagePathes.size();i++){
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);//规定上传的图片尺寸
                // Takes the base file name between the last "/" and the last "."; for example
                // "/DCIM/a.png" gives "a", which is saved and sent as "a.jpg".
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, ""+newStr);//保存图片
                intothePath = newStr+".jpg";

                paths.add(""+i);
                mJson = new JSONObject();
                // The upload carries the resized bitmap as base64, not the original file.
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name",intothePath);
                mJsonArray.add(mJson);

            }
            CenterUtils.uploadFile(this,getUid(),mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    // An empty result stops here, so nothing is submitted and the screen stays
                    // open.
                    if (arrays.size()>0){
                        mPathJsonArray = arrays;
                        isChooseType();

                    }
                }
            });

        } catch (IOException e) {
            // An IO failure while resizing or saving stops the upload, and no approval is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_IMAGE:
                    paths.clear();
                    // Earlier photos are kept only when the list holds more than the add tile;
                    // placeholders are filtered out.
                    if (mImagePathes.size()>1){
                        for (int i=0;i<mImagePathes.size();i++){
                            if (!mImagePathes.get(i).equals("image")){
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // The picker result becomes the new list, with newly picked paths first and
                    // earlier photos after them.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size()>0){
                        for (int i=0;i<paths.size();i++){
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (adapter!=null){
                        // The adapter is rebuilt, since it still points to the replaced list
                        // object.
                        adapter = null;
                    }
                    // Once 8 items are present no add tile is appended, so the grid offers no more
                    // picks.
                    if (mImagePathes.size()<8){
                        mImagePathes.add("image");
                    }
                    adapter = new SignetuseGvAdapter(this,mImagePathes);
                    Utils.setGridViewHeight(mConfirmGv);
                    mConfirmGv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);

                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size()-1).equals("image")){
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mConfirmGv);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
                case REQUEST_JION:
                    // An empty name in the result leaves the earlier receivers and the label
                    // unchanged.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        // Both values pass through CenterUtils.deleteLastLength before being
                        // stored and shown.
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = CenterUtils.deleteLastLength(data.getExtras().getString("mInId"));

                        mConfirmTvZh.setText(mInName);
                    }
                    break;
            }
        }
    }

    /**
     * Success dialog; it can't be dismissed by an outside tap, so the user leaves through confirm
     * or back.
     */
    private void mDialog(){
        mDialog =new Dialog(this,R.style.ActionSheetDialogStyle2);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_comfirm,null);
        mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
                // Sends a local broadcast with this action after finish, on confirm and on back
                // alike.
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    // Consumes the back key so it always takes the same close-and-broadcast path;
                    // other keys pass through.
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Full-screen picker over mData; it writes the chosen name into mConfirmTvType, and submit
     * later maps that text back to a node.
     */
    private void initLcDialog(String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this,R.style.ActionSheetDialogStyle2);
        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept,null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        Window dialogwindow =mDeptDialog.getWindow();
        dialogwindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        final PickerView mType = (PickerView)mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView)mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView)mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView)mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.size()>0){
                    // Confirm writes the name at the picker's selected index.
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

        if (mData.size()>0){
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Each scroll updates the label at once, so cancelling keeps the last scrolled
                // choice instead of restoring the earlier one.
                mConfirmTvType.setText(text);
            }
        });

    }

    /**
     * Loads node statuses from the finance endpoint, sending s_type as the type.
     */
    private void mConfirmData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",r_id);
        map.put("type",s_type);
        HttpUtils.doPost("http://oa-test.example/api/finance/getnodestatus", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // Fills bean, then appends each name to type, then preselects the first name; the
                // response must hold at least one node status.
                bean = new Gson().fromJson(data,WorkAllConfirmBean.class);
                for (int i=0;i<bean.data.node_status.size();i++){
                    type.add(bean.data.node_status.get(i).name);
                }
                mConfirmTvType.setText(bean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
    /**
     * Same loading as mConfirmData, against the signet endpoint with isOther as the type.
     */
    private void getSignetConfirmData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",r_id);
        map.put("type",isOther);
        HttpUtils.doPost("http://oa-test.example/api/signet/getnodestatus", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data,WorkAllConfirmBean.class);
                for (int i=0;i<bean.data.node_status.size();i++){
                    type.add(bean.data.node_status.get(i).name);
                }
                mConfirmTvType.setText(bean.data.node_status.get(0).name);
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
        map.put("record_id",r_id);
        map.put("type",s_type);
        // The node is found by matching the label text with AppUtil.getAllConfirmIndex; node_id
        // and node_status_id both come from that entry.
        map.put("node_id",String.valueOf(bean.data.node_status.get(AppUtil.getAllConfirmIndex(bean.data.node_status,mConfirmTvType.getText().toString())).node_id));
        map.put("remark",mConfirmEtBz.getText().toString());
        map.put("comment",mConfirmTvYj.getText().toString());
        map.put("receiver",mInId);
        map.put("receiver_name",mInName);
        map.put("node_status_id",String.valueOf(bean.data.node_status.get(AppUtil.getAllConfirmIndex(bean.data.node_status,mConfirmTvType.getText().toString())).id));
        // Sent as the array's string form, so with no upload it is the empty array's text.
        map.put("attachment", String.valueOf(mPathJsonArray));
        HttpUtils.doPost("http://oa-test.example/api/finance/financeApprove", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {

                // Only a successful response opens the closing dialog; on error the form stays
                // open for another try.
                mDialog();
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * Sends the same fields as mCommitData except type, to a signet URL chosen by isOther.
     */
    private void mSignetCommitData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("record_id",r_id);
        map.put("node_id",String.valueOf(bean.data.node_status.get(AppUtil.getAllConfirmIndex(bean.data.node_status,mConfirmTvType.getText().toString())).node_id));
         map.put("comment",mConfirmTvYj.getText().toString());
        map.put("receiver",mInId);
        map.put("receiver_name",mInName);
         map.put("attachment", String.valueOf(mPathJsonArray));
        map.put("remark",mConfirmEtBz.getText().toString());
        map.put("node_status_id",String.valueOf(bean.data.node_status.get(AppUtil.getAllConfirmIndex(bean.data.node_status,mConfirmTvType.getText().toString())).id));
        String Url=null;
        // Only reached with isOther "1" or "2" via isChooseType, so one of the two URLs is always
        // set.
        if (isOther.equals("1")){
            Url="http://oa-test.example/api/signet/detailapprove";
        }else if (isOther.equals("2")){
            Url="http://oa-test.example/api/signet/detailuseApprove";
        }
        HttpUtils.doPost(Url, map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {

                mDialog();
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }
}
