/*
 * Collects a seal-use request, uploads any attached pictures, then posts the form to the server.
 * initData reads record_id and id from the intent, and getData fetches the applicant name and
 * department list, prefilling the fields from a stored record when record_id is set. The
 * attachment grid is backed by mImagePathes, where the "image" placeholder acts as the add cell
 * that opens the multi-image picker. onActivityResult merges picked paths into it, and mDelete
 * removes them. On submit, postImages compresses and uploads pictures and its callback calls
 * commitData; with no pictures, commitData runs directly.
 */
package com.priratra.office.ui.work.signet;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetuseGvAdapter;
import com.priratra.office.bean.VehicleAdministrationBean;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 印章使用申请
 */
public class SignetUseActivity extends BaseActivity implements View.OnClickListener{
    private TextView mCollectionTvTitle;//标题
    private ImageView mCollectionIvBack;//返回
    private TextView mCollectionTvCommit;//提交
    /**
     * Request code given to startActivityForResult for the image picker and matched in
     * onActivityResult.
     */
    public static final int SIGNET_IMAGE = 27;
    /**
     * Request code for the storage and camera permission request, checked in
     * onRequestPermissionsResult.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    /**
     * Department names for the picker; it stays null until getData returns at least one
     * department, and submit is refused while it is null.
     */
    private ArrayList<String> mDeptData;
    private Dialog mDeptDialog;
    private TextView mCollectionTvTopTitle;
    private TextView mCollectionTvName;
    /**
     * Index into the fetched department list, used both to show the department name and to send
     * dept_id.
     */
    private int mDeptPoi = 0;
    private String errorInfo = null;
    private JSONObject mJson;
    private JSONObject mPathJson;
    private TextView mCollectionTvDept;
    private EditText mSignetEtName;
    private EditText mSignetEtFile;
    private EditText mSignetEtNumber;
    /**
     * Attachment grid data: local image paths plus the "image" placeholder string, which
     * beginCamera treats as the add button.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private GridViewForScrollView mSignetGv;
    private SignetuseGvAdapter adapter;
    /**
     * Rebuilt as index strings in postImages, and reused in onActivityResult to hold earlier paths
     * while a new selection is merged in.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Upload payload, with one object per image holding base64 data and a file name.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Upload result, serialized into the attachment field by commitData, so it is sent as an empty
     * array when no pictures were uploaded.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private String intothePath;
    String name = null;
    String file = null;
    String number = null;
    String flow_id = null;
    private VehicleAdministrationBean mVehicleAdministrationBean;
    /**
     * When set, the form edits an existing record: getData prefills from it and commitData sends
     * it as id instead of flow_id.
     */
    private String record_id = null;
    /**
     * Workflow id from the intent, sent as flow_id only when creating a new record.
     */
    private String id = null;
    private TextView mCollectionTvBorrow;
    private EditText mSignetEtRemark;
    /**
     * Index into borrows picked in the yes/no dialog.
     */
    private int mBorrowPoi=0;
    /**
     * Fixed options "是"/"否"; commitData maps "是" to borrowing 1.
     */
    private ArrayList<String> borrows = new ArrayList<>();

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_signetuse;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class, R.id.ask_leave_tv_commit);
        mCollectionTvTopTitle = find(TextView.class, R.id.cost_reim_tv_title);
        mCollectionTvName = find(TextView.class, R.id.cost_reim_tv_name);
        mCollectionTvDept = find(TextView.class, R.id.cost_reim_tv_dept);
        mSignetEtName = find(EditText.class, R.id.contract_et_name);
        mSignetEtFile = find(EditText.class, R.id.contract_et_file);
        mSignetEtNumber = find(EditText.class, R.id.contract_et_jf_number);
        mSignetGv = find(GridViewForScrollView.class,R.id.contract_gv_image);
        mCollectionTvBorrow = find(TextView.class,R.id.contract_et_jf_borrow);
        mSignetEtRemark = find(EditText.class,R.id.bus_travel_et_remark);
    }

    @Override
    protected void initData() {
        borrows.add("是");
        borrows.add("否");
        //设置标题
        mCollectionTvTitle.setText("印章使用申请");
        // Extras are read before getData because getData uses record_id to decide whether to
        // request and prefill a stored record.
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        //获取数据
        getData();
        // The grid starts with only the placeholder, so the user first sees just the add cell.
        mImagePathes.add("image");
        adapter = new SignetuseGvAdapter(this, mImagePathes);
        // Height is recomputed whenever the list changes, since the grid sits inside a scroll
        // view.
        Utils.setGridViewHeight(mSignetGv);
        mSignetGv.setAdapter(adapter);
    }

    /**
     * Removes the tapped entry, then re-adds the placeholder if the list is empty or ends with a
     * real path. For example, [a, b, "image"] minus index 0 gives [b, "image"], and [a] minus
     * index 0 gives ["image"].
     */
    public void mDelete(int position) {
        mImagePathes.remove(position);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }
        Utils.setGridViewHeight(mSignetGv);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setOnClick() {
        //返回监听
        mCollectionIvBack.setOnClickListener(this);
        mCollectionTvBorrow.setOnClickListener(this);
        //提交监听
        mCollectionTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Fields are checked in order, and only the first missing one is reported by
                // toast. The department check relies on mDeptData, which getData fills.
                name = mSignetEtName.getText().toString();
                file = mSignetEtFile.getText().toString();
                number = mSignetEtNumber.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    toast("请输入公章名称");
                } else if (TextUtils.isEmpty(file)) {
                    toast("请填写需用公章的文件名称");
                } else if (TextUtils.isEmpty(number)) {
                    toast("请填写文件份数");
                } else if (mDeptData == null) {
                    toast("请选择部门");
                } else {
                    // The list returned by CenterUtils.JudgeImages replaces mImagePathes. If it is
                    // non-empty, pictures are uploaded first and commitData runs from the upload
                    // callback.
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        commitData();
                    }
                }
            }
        });
        //部门
        mCollectionTvDept.setOnClickListener(this);
        mSignetGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 判断是否为6.0及以上
                if(Build.VERSION.SDK_INT >= 23) {
                    int checkPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if(checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // 申请权限
                        selectIndex=i;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
                        return;
                    }else {
                        beginCamera(i);
                    }
                }else {
                    beginCamera(i);
                }
            }
        });
    }

    int selectIndex=-1;

    /**
     * Only the placeholder cell opens the picker; tapping a real image does nothing here. The max
     * count is 9 minus the list size, placeholder included, so three images plus the placeholder
     * allow five more.
     */
    private void beginCamera(int i) {
        if (mImagePathes.get(i).equals("image")) {
            Intent intent = new Intent(SignetUseActivity.this, MultiImageSelectorActivity.class);
            // 是否显示摄像头
            intent.putExtra("show_camera", true);
            // 允许最大可选择几张图片
            intent.putExtra("max_select_count", 9 - mImagePathes.size());
            // 选择模式：多选
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, SIGNET_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result, for storage read, decides whether the picker opens.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            }else {
                selectIndex=-1;
                toast("用户拒绝了读取相册的权限申请");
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
            case R.id.cost_reim_tv_dept:
                // The department dialog opens only after getData has filled mDeptData.
                if (mDeptData != null) {
                    initDialog("请选择部门", mDeptData);
                }
                break;
            case R.id.contract_et_jf_borrow:
                initDialog("请选择是否外借", borrows);
                break;
        }
    }


    /**
     * 压缩图片并上传
     */

    private void postImages() {
        try {
            // paths is rebuilt and mJsonArray cleared so that a repeated submit does not resend
            // payloads from an earlier attempt.
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                // Each picture is compressed, saved under its base name, and packed with its
                // base64 data. For example, "/sdcard/DCIM/a.png" is sent with file_name "a.jpg".
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                //保存序号
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            //上传图片
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            // commitData runs only when the upload returns at least one entry; an empty result
            // leaves the form unsent.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        commitData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 提交表单
     */
    private void commitData() {
        // Builds the form fields for the save call; every value is sent as a string.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // Holds the JSON text of the upload result, or "[]" when no pictures were uploaded.
        map.put("attachment", String.valueOf(mPathJsonArray));
        // dept_id is read from the fetched bean at mDeptPoi, so getData must have succeeded first;
        // the mDeptData check on submit guarantees this.
        map.put("dept_id", String.valueOf(mVehicleAdministrationBean.data.dept.get(mDeptPoi).id));
        map.put("title", name);
        map.put("file_name", file);
        map.put("file_num", number);
        // borrowing is 1 only when the label reads exactly "是"; a label never chosen sends 0.
        if (mCollectionTvBorrow.getText().toString().equals("是")){
            map.put("borrowing", "1");
        }else {
            map.put("borrowing", "0");
        }
        String remark = mSignetEtRemark.getText().toString();
        // An empty remark is left out instead of being sent as an empty value.
        if (!TextUtils.isEmpty(remark)) {
            map.put("remark", remark);
        }
        map.put("file_num", number);
        // action "save" sets this post apart from the fetch in getData, which posts to the same
        // address without an action.
        map.put("action", "save");
        // Edit versus new: a present record_id sends id, otherwise the workflow id is sent as
        // flow_id.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }
        HttpUtils.doPost("https://oa.example/api/signet/signetuse", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                // After a successful save the screen closes and goTo is called.
                finish();
                goTo();
            }

            @Override
            public void onErrorCallBack() {
                // On failure, only the image list is handed back to CenterUtils.addDefaultImage;
                // the typed fields stay as they are for another try.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a non-OK result, which leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SIGNET_IMAGE:
                    // Earlier real paths are saved before the list is replaced, then appended
                    // after the new picks. For example, [a, "image"] plus picked [c, d] gives [c,
                    // d, a, "image"].
                    paths.clear();
                    // A size above 1 means at least one real path sits beside the placeholder.
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // 获取返回的图片列表
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    // The placeholder is appended only while there are fewer than 8 entries, so
                    // eight real pictures leave no add cell.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is built because mImagePathes now refers to the list returned
                    // by the picker. The delete callback that routes to mDelete is attached to
                    // this adapter.
                    adapter = new SignetuseGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mSignetGv);
                    mSignetGv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mDelete(position);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 部门/是否外借选择弹窗
     *
     * @param title 弹窗标题
     * @param mData 可选数据
     */
    private void initDialog(final String title, ArrayList mData) {
        // Full-screen picker dialog used for both department and borrowing. The title string
        // decides which field confirm updates; cancel only dismisses.
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        Window window = mDeptDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // The department choice is held in a one-element array so the listener can change it. It
        // is copied into mDeptPoi only on confirm, so cancel keeps the old department.
        final int[] selectedPoi = {mDeptPoi};
        //弹框选择监听
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    mDeptPoi = selectedPoi[0];
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                }else if (title.equals("请选择是否外借")){
                    mCollectionTvBorrow.setText(borrows.get(mBorrowPoi));
                }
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
            // For the borrow list, mBorrowPoi starts at size/2, which is 1 ("否") for two options,
            // so confirming without scrolling picks that value.
            if (title.equals("请选择是否外借")){
                mBorrowPoi=mData.size()/2;
            }
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The department index is looked up by the selected name through
                    // AppUtil.getCarDeptIndex.
                    selectedPoi[0] = AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept, text);
                }else if (title.equals("请选择是否外借")){
                    mBorrowPoi=AppUtil.getAbnormalDataIndex(borrows,text);
                }
            }
        });
    }


    /**
     * 获取数据
     */
    private void getData() {
        // Fetches the applicant's name and departments for workflow "15", and the stored record as
        // well when record_id is set.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "15");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("https://oa.example/api/signet/signetuse", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mVehicleAdministrationBean = gson.fromJson(data, VehicleAdministrationBean.class);
                mCollectionTvName.setText(mVehicleAdministrationBean.data.real_name);
                flow_id = mVehicleAdministrationBean.data.flow_id;
                // With no departments, mDeptData stays null and submit keeps showing "请选择部门".
                if (mVehicleAdministrationBean.data.dept.size() > 0) {
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    //部门弹窗数据
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mVehicleAdministrationBean.data.dept.size(); i++) {
                        mDeptData.add(mVehicleAdministrationBean.data.dept.get(i).name);
                    }
                }
                // The header reads form name, applicant and today's date in yyyy-MM-dd form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                mCollectionTvTopTitle.setText("印章使用申请" + "-" + mVehicleAdministrationBean.data.real_name + "-" + formatter.format(new Date()));
                // In edit mode the header uses the record's creator and the date part of
                // create_time, the text before the first space, and the fields are filled from the
                // stored record.
                if (!TextUtils.isEmpty(record_id)){
                    VehicleAdministrationBean.Data.TableBean table = mVehicleAdministrationBean.data.table;
                    mCollectionTvTopTitle.setText("印章使用申请-"+table.real_name+"-"+table.create_time.split(" ")[0]);
                    mCollectionTvName.setText(table.real_name);
                    // mDeptPoi comes from the stored department name, so a later commit sends the
                    // matching dept_id.
                    mDeptPoi = AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept, table.dept_name);
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    mSignetEtName.setText(table.title);
                    mSignetEtFile.setText(table.file_name);
                    mSignetEtNumber.setText(table.file_num+"");
                    mSignetEtRemark.setText(table.remark);
                    if (table.borrowing==1){
                        mCollectionTvBorrow.setText("是");
                    }else {
                        mCollectionTvBorrow.setText("否");
                    }
                }
            }

            // A failed fetch leaves the form empty and mDeptData null, so submit stays blocked at
            // the department check.
            @Override
            public void onErrorCallBack() {

            }
        });
    }


}
