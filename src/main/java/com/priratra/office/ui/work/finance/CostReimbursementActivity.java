/*
 * Shows a cost reimbursement form. It loads the applicant's name and departments from the
 * reimbursement endpoint, and refills an existing record when a record_id extra is given. The user
 * can add, edit and delete expense items, pick a payee, choose a department and attach images.
 * Expense items live in jsonArray, and their price sum is kept in mTotal, which drives the total
 * and refund fields. Submitting checks the payee and total, uploads any images through CenterUtils
 * first, and posts the form with the returned attachment list only after that upload answers.
 */
package com.priratra.office.ui.work.finance;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CostReimbursementGvAdapter;
import com.priratra.office.adapter.CostReimbursementLvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.CostReimbusementBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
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

/**
 * 费用报销界面
 */

public class CostReimbursementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCostReIvBack;
    private TextView mCostReTvTitle;
    /**
     * Request codes for the image picker and the payee chooser. The expense item screen uses the
     * literal codes 11 for adding and 12 for editing, and onActivityResult handles all four.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    private TextView mCostReTvBxTitle;
    private TextView mCostReTvName;
    private TextView mCostReTvDept;
    private Dialog mDeptDialog;
    private ArrayList<String> mDeptData;
    /**
     * Index into both mDeptData and the bean's dept list. It starts at 0, so the first department
     * is shown and submitted until the picker changes it.
     */
    private int mDeptPoi = 0;
    private TextView mCostReTvLkName;
    private TextView mCostReTvAddInfo;
    private ListView mCostReTvLv;
    private TextView mCostReTvTotal;
    private EditText mCostReEtJk;
    private TextView mCostReEtTe;
    private GridViewForScrollView mCostReimGv;
    private CostReimbursementGvAdapter mCostReimbursementGvAdapter;
    private ArrayList<String> mGvData;
    private LinearLayout mCostReimLlEa;
    private CostReimbursementLvAdapter mCostReimbursementLvAdapter;
    /**
     * Payee id from the receiver chooser; while it is empty, submission is blocked.
     */
    private String mInId = "";
    private JSONObject json;
    /**
     * Expense items, each an object with price, use and back strings. The list adapter is built on
     * this same array, so changes appear after notifyDataSetChanged.
     */
    private JSONArray jsonArray;
    /**
     * Row being edited while CostTermActivity is open with code 12.
     */
    private int edit_position = 0;
    private JSONObject mJson;
    /**
     * Grid contents: real image paths plus the literal string "image" as the add tile, which the
     * code keeps last.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Scratch list. It holds index strings during upload and the earlier real paths while a new
     * image selection is merged.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private JSONArray mJsonArray = new JSONArray();
    private String intothePath;
    private CostReimbusementBean mCostReimbusementBean;
    private ConfirmExamineJBean mConfirmExamineJBean;
    /**
     * Sum of item prices. It is adjusted step by step on add, edit and delete rather than
     * recomputed from jsonArray.
     */
    private float mTotal = 0;
    private String mInName = "";
    private EditText mEtName;
    private EditText mEtBank;
    private EditText mEtNumber;
    private JSONObject mPathJson;
    /**
     * Null for a new form; when set, the form loads and saves an existing record.
     */
    private String record_id = null;
    private String id = null;
    private AskLeavePicBean mAskLeavePicBean;
    /**
     * Uploaded attachment descriptors from the image callback; it stays an empty array when no
     * images are sent.
     */
    private JSONArray mPathJsonArray = new JSONArray();

    @Override
    protected void setBarView() {
        //设置状态栏颜色和标题栏颜色
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_cost_reimbursement;
    }

    @Override
    protected void initView() {
        mCostReTvTitle = find(TextView.class,R.id.base_tv_title);
        mCostReIvBack =find(ImageView.class,R.id.base_iv_back);
        mCostReTvBxTitle = find(TextView.class,R.id.cost_reim_tv_title);
        mCostReTvName =find(TextView.class,R.id.cost_reim_tv_name);
        mCostReTvDept =find(TextView.class,R.id.cost_reim_tv_dept);
        mCostReTvLkName =find(TextView.class,R.id.cost_reim_tv_lk_name);
        mCostReTvAddInfo =find(TextView.class,R.id.cost_reim_tv_add_info);
        mCostReTvLv =find(ListView.class,R.id.cost_reim_lv_info);
        mCostReTvTotal =find(TextView.class,R.id.cost_reim_tv_total);
        mCostReEtJk =find(EditText.class,R.id.cost_reim_et_jk);
        mCostReEtTe =find(TextView.class,R.id.cost_reim_et_te);
        mCostReimGv =find(GridViewForScrollView.class,R.id.cost_reim_gv_image);
        mCostReimLlEa =find(LinearLayout.class,R.id.cost_reim_ll_ea);
        mEtName = find(EditText.class,R.id.cost_reim_et_payee);
        mEtBank = find(EditText.class,R.id.cost_reim_et_bank);
        mEtNumber = find(EditText.class,R.id.cost_reim_et_number);
    }

    @Override
    protected void initData() {
        mCostReTvTitle.setText("费用报销");
        jsonArray = new JSONArray();
        jsonArray.clear();
        // Starts with only the add tile so the grid offers image selection.
        mImagePathes.add("image");
        mCostReimbursementGvAdapter = new CostReimbursementGvAdapter(this, mImagePathes);
        Utils.setGridViewHeight(mCostReimGv);
        mCostReimGv.setAdapter(mCostReimbursementGvAdapter);
        // A record_id switches the screen to edit mode; id is sent as flow_id for a new record.
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        getCostFormData();
    }

    @Override
    protected void setOnClick() {
        mCostReIvBack.setOnClickListener(this);
        mCostReTvAddInfo.setOnClickListener(this);
        mCostReTvDept.setOnClickListener(this);
        mCostReTvLkName.setOnClickListener(this);
        mCostReimLlEa.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Checks run in order: payee first, then a nonzero total. Only then are images
                // filtered and uploaded, and when there are any, saving waits for the upload
                // callback.
                if(TextUtils.isEmpty(mInId)){
                    toast("请选择领款人");
                } else if(mTotal==0){
                    toast("总计不能为0");
                } else {
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size()>0){
                        postImages();
                    }else {
                        SaveCostFormData();
                    }
                }
            }
        });
        mCostReEtJk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //改变后触发函数
            }

            @Override
            public void afterTextChanged(Editable s) {
                //文本改变后触发函数
                if(!mCostReEtJk.getText().toString().equals("")){
                    // Refund is the loan text parsed as an integer minus mTotal, so 500 and 320.5
                    // give 179.5. An empty field leaves the refund text unchanged.
                    mCostReEtTe.setText(String.valueOf(Integer.valueOf(mCostReEtJk.getText().toString())-mTotal));
                }
            }
        });
        /**
         * 图片点击事件
         */
        mCostReimGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int checkPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(checkPermission!= PackageManager.PERMISSION_GRANTED){
                        //动态申请读取相册和相机权限
                        selectIndex = i;
                        // The tapped index is kept so that onRequestPermissionsResult can resume
                        // the same tile after the permission dialog.
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
                    }else{
                        beginCamera(i);
                    }
                } else {
                    //系统低于6.0直接执行
                    beginCamera(i);
                }
            }
        });
    }

    /**
     * Grid position awaiting a permission result; -1 when none is pending.
     */
    int selectIndex = -1;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;


    private void beginCamera(int i) {
        // Only the add tile opens the picker; tapping a real image does nothing here. The limit is
        // 9 minus the list size including the tile, so 3 images plus the tile allow 5 more.
        String image = mImagePathes.get(i);
        if(image.equals("image")){
            Intent intent = new Intent(CostReimbursementActivity.this, MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 最大图片选择数量
            intent.putExtra("max_select_count", 9-mImagePathes.size());
            // 设置为多选模式
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result, for READ_EXTERNAL_STORAGE, decides the outcome; a denied camera
        // permission alone does not stop the picker.
        if(requestCode == PERMISSIONS_REQUEST_READ_CONTACTS)
        {
            //如果请求被取消，那么grantResults数组为空
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                //申请成功，进行相应操作
                beginCamera(selectIndex);
            }
            else
            {
                //申请失败，可以继续向用户解释。
                selectIndex = -1;
                toast("用户拒绝了读取相册的权限申请");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.cost_reim_tv_dept:
                // Any exception while building the dialog is swallowed. This includes the case
                // where mDeptData is still null because the form data has not loaded or had no
                // departments.
                try {
                initDialog("选择部门",mDeptData);
                }catch (Exception e){
                }
                break;
            case R.id.cost_reim_tv_add_info:
                // Opens an empty item editor; its result arrives with code 11.
                startActivityForResult(new Intent(getApplicationContext(),CostTermActivity.class),11);
                goTo();
                break;
            case R.id.cost_reim_tv_lk_name:
                Intent in = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                // Current ids and names are passed so the chooser can start from the existing
                // selection.
                in.putExtra("ids", mInId);
                in.putExtra("names", mInName);
                in.putExtra("type", "cost");
                startActivityForResult(in, REQUEST_JION);
                goTo();
                break;
        }
    }

    private void postImages() {
        try {
            // The upload payload is rebuilt on every call, so a retry does not append duplicates
            // to mJsonArray.
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            String imgPath = null;
            for (int i = 0; i < mImagePathes.size(); i++) {
                imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // The file name is the path's last segment without its extension, sent with .jpg,
                // so /x/DCIM/a.png gives a.jpg. The resized bitmap is also saved under that base
                // name.
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath=newStr+".jpg";
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(CostReimbursementActivity.this, getUid(), mJsonArray);
            // The callback is registered after the upload call. An empty result array does
            // nothing, so the form is saved only when at least one attachment comes back.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray mJson) {
                    if (mJson.size()>0){
                        mPathJsonArray = mJson;
                        SaveCostFormData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 部门选择弹窗
     */
    private void initDialog(String title,ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置弹出窗体的宽和高
        Window dialogWindow = mDeptDialog.getWindow();
        // -1 is MATCH_PARENT, so the dialog fills the screen.
        dialogWindow.setLayout(-1, -1);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        // Both buttons only dismiss. The department is applied as soon as the picker selects it,
        // so cancel does not undo a selection.
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // An empty list leaves the picker without data.
        if (mData.size() > 0) {
            mType.setData(mData);
        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mCostReTvDept.setText(text);
                // indexOf returns the first match, so duplicate department names map to the first
                // one's id.
                mDeptPoi = mDeptData.indexOf(text);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 11:
                    // An empty price makes the result ignored. Adding appends a new item and
                    // raises mTotal by its price.
                    if(!data.getExtras().getString("price").equals("")) {
                        json = new JSONObject();
                        json.put("price", data.getExtras().getString("price"));
                        json.put("use", data.getExtras().getString("use"));
                        json.put("back", data.getExtras().getString("back"));
                        jsonArray.add(json);
                        mTotal +=Float.parseFloat(data.getExtras().getString("price"));
                        showListData();
                    }
                    break;
                case 12:
                    if(!data.getExtras().getString("price").equals("")) {
                        // Editing swaps the old price for the new one in the total: with total 300
                        // and the item going from 100 to 150, the total becomes 200, then 350. The
                        // item object is updated in place.
                        mTotal -=Float.parseFloat(jsonArray.getJSONObject(edit_position).getString("price"));
                        json = jsonArray.getJSONObject(edit_position);
                        json.put("price", data.getExtras().getString("price"));
                        json.put("use", data.getExtras().getString("use"));
                        json.put("back", data.getExtras().getString("back"));
                        mTotal +=Float.parseFloat(data.getExtras().getString("price"));
                        edit_position = 0;
                        showListData();
                    }
                    break;
                case REQUEST_IMAGE:
                    // Merges a new selection. Earlier real paths are saved, the list is replaced
                    // by the picker result, and the old paths are appended after the new ones. The
                    // add tile returns if there are fewer than 8 entries, so 2 old and 3 new
                    // images give 5 paths plus the tile.
                    paths.clear();
                    if (mImagePathes.size()> 1){
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")){
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    mImagePathes =  data.getStringArrayListExtra("select_result");
                    if (paths.size()> 0 ){
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if(mCostReimbursementGvAdapter !=null){
                        mCostReimbursementGvAdapter = null;
                    }
                    if (mImagePathes.size()<8){
                        mImagePathes.add("image");
                    }
                    // A new adapter is built because mImagePathes now refers to the picker's list,
                    // not the one the old adapter held.
                    mCostReimbursementGvAdapter = new CostReimbursementGvAdapter(CostReimbursementActivity.this,mImagePathes);
                    Utils.setGridViewHeight(mCostReimGv);
                    mCostReimGv.setAdapter(mCostReimbursementGvAdapter);
                    mCostReimbursementGvAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_JION:
                    if(!data.getExtras().getString("mInName").equals("")) {
                       // The name is updated only when non-empty and passes through
                       // CenterUtils.deleteLastLength before display; the id is stored as
                       // returned.
                       mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mCostReTvLkName.setText(mInName);
                    }
                    break;
            }
        }
    }

    private void getCostFormData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // workflow_id is fixed at 4; record_id is added only when editing.
        map.put("workflow_id","4");
        if(!TextUtils.isEmpty(record_id)){
            map.put("record_id",record_id);
        }
        HttpUtils.doPost("https://test-oa.example/api/reimbursement/index", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mCostReimbusementBean = gson.fromJson(data,CostReimbusementBean.class);
                // The title is 报销申请单 joined by dashes with the user's name and the part of
                // Utils.getData() before its first space.
                mCostReTvBxTitle.setText("报销申请单-"+mCostReimbusementBean.data.real_name+"-"+Utils.getData().split(" ")[0]);
                mCostReTvName.setText(mCostReimbusementBean.data.real_name);
                // Department names are collected in server order, so mDeptPoi indexes both this
                // list and the dept beans.
                if(mCostReimbusementBean.data.dept.size()>0){
                    mCostReTvDept.setText(mCostReimbusementBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mCostReimbusementBean.data.dept.size(); i++) {
                        mDeptData.add(mCostReimbusementBean.data.dept.get(i).name);
                    }
                }
                // Edit mode overwrites the header with the record's name and creation date,
                // restores the payee fields, and rebuilds the items and mTotal from the stored
                // content.
                if(!TextUtils.isEmpty(record_id)){
                    CostReimbusementBean.Data.Travelbean travel = mCostReimbusementBean.data.travel;
                    mCostReTvBxTitle.setText("报销申请单-"+travel.real_name+"-"+travel.create_time.split(" ")[0]);
                    mCostReTvName.setText(travel.real_name);
                    mCostReTvDept.setText(mCostReimbusementBean.data.dept.get(mDeptPoi).name);
                    mInName = travel.receiver_staff_name;
                    mInId = travel.payee_staff_id;
                    mCostReTvLkName.setText(mInName);
                    mEtName.setText(travel.payee);
                    mEtBank.setText(travel.beneficiary_bank);
                    mEtNumber.setText(travel.beneficiary_number);
                    for (CostReimbusementBean.Data.Travelbean.ContentBean contentBean : travel.content) {
                        json = new JSONObject();
                        json.put("price", contentBean.price);
                        json.put("use", contentBean.use);
                        json.put("back", contentBean.back);
                        jsonArray.add(json);
                        mTotal +=Float.parseFloat(contentBean.price);
                    }
                    showListData();
                    // Server amounts are set last. Setting the loan text fires the TextWatcher,
                    // and the stored refund then replaces its computed value.
                    mCostReTvTotal.setText(travel.total_money);
                    mCostReEtJk.setText(travel.original_money);
                    mCostReEtTe.setText(travel.refunded_money);
                }
            }
            @Override
            public void onErrorCallBack() {
            }
        });
    }

    private void SaveCostFormData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // dept_id comes from the bean at mDeptPoi, so this step needs the form data to have
        // loaded.
        map.put("dept_id", String.valueOf(mCostReimbusementBean.data.dept.get(mDeptPoi).id));
        map.put("receiver", mInId);
        map.put("detail", String.valueOf(jsonArray));
        map.put("original_money", String.valueOf(mCostReEtJk.getText().toString()));
        map.put("refunded_money", String.valueOf(mCostReEtTe.getText().toString()));
        // Items and attachments are sent as JSON strings; attachment is "[]" when no images were
        // uploaded.
        map.put("attachment", String.valueOf(mPathJsonArray));
        map.put("payee",String.valueOf(mEtName.getText().toString()));
        map.put("beneficiary_bank",String.valueOf(mEtBank.getText().toString()));
        map.put("beneficiary_number",String.valueOf(mEtNumber.getText().toString()));
        map.put("action","save");
        // Editing sends the record id; a new form sends the flow id from the intent instead.
        if(!TextUtils.isEmpty(record_id)){
            map.put("id",record_id);
        }else {
            map.put("flow_id",id);
        }
        HttpUtils.doPost("https://test-oa.example/api/reimbursement/index", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mConfirmExamineJBean = gson.fromJson(data,ConfirmExamineJBean.class);
                toast("提交成功");
                finish();
                goBack();
            }
            @Override
            public void onErrorCallBack() {
                // On failure the activity stays open and the image list is passed to
                // CenterUtils.addDefaultImage.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    /**
     * 费用详情加载
     */
    private void showListData() {
        // The adapter is created once over jsonArray. Later calls only resize the ListView to its
        // children and notify.
        if(mCostReimbursementLvAdapter!=null){
            AppUtil.setListViewHeightBasedOnChildren(mCostReTvLv);
            mCostReimbursementLvAdapter.notifyDataSetChanged();
        } else {
            mCostReimbursementLvAdapter = new CostReimbursementLvAdapter(CostReimbursementActivity.this,jsonArray);
            mCostReTvLv.setAdapter(mCostReimbursementLvAdapter);
            AppUtil.setListViewHeightBasedOnChildren(mCostReTvLv);
            mCostReimbursementLvAdapter.notifyDataSetChanged();
        }
        mCostReTvTotal.setText(String.valueOf(mTotal));
        // The refund is recomputed the same way as in the TextWatcher whenever the total changes.
        if(!mCostReEtJk.getText().toString().equals("")){
            mCostReEtTe.setText(String.valueOf(Integer.valueOf(mCostReEtJk.getText().toString())-mTotal));
        }
    }

    /**
     * 费用报销单ListView点击事件
     */
    public void setCost(int position,String type) {
        // "de" deletes the row and subtracts its price. Any other type opens the item editor
        // prefilled with the row, which answers with code 12.
        if(type.equals("de")){
            mTotal -=Float.parseFloat(jsonArray.getJSONObject(position).getString("price"));
            jsonArray.remove(position);
            showListData();
        }else {
            edit_position = position;
            Intent i = new Intent(getApplicationContext(),CostTermActivity.class);
            i.putExtra("price",jsonArray.getJSONObject(position).getString("price"));
            i.putExtra("use",jsonArray.getJSONObject(position).getString("use"));
            i.putExtra("back",jsonArray.getJSONObject(position).getString("back"));
            startActivityForResult(i,12);
            goTo();
        }
    }

    /**
     * 删除图片
     */
    public void mDelete(int position) {
        // After removal the add tile is restored if the list is empty or its last entry is a real
        // image, so 8 images without the tile become 7 plus the tile.
        mImagePathes.remove(position);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size()-1).equals("image")){
            mImagePathes.add("image");
        }
        Utils.setGridViewHeight(mCostReimGv);
        mCostReimbursementGvAdapter.notifyDataSetChanged();
    }

}
