/*
 * Lets a user fill in and submit a contract approval form: department, contract name, number, both
 * party names, a remark and attached pictures. initData reads record_id and id from the launching
 * intent and calls getData, which loads the user's name and department list and, for an existing
 * record, prefills the fields. Pictures are added through the grid's placeholder cell, a runtime
 * permission check and MultiImageSelectorActivity, and onActivityResult rebuilds the grid list. On
 * commit, picked pictures are base64-encoded and uploaded through CenterUtils, whose callback
 * stores the returned attachment array and then calls getSaveData; with nothing to upload,
 * getSaveData runs directly.
 */
package com.priratra.office.ui.work.business;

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
import com.priratra.office.adapter.ContractFromGvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.AskLeaveSaveBean;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.ContractFromBean;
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

public class ContractFromActivity extends BaseActivity implements View.OnClickListener {


    private TextView mContractTvTitle;
    private ImageView mContractIvBack;
    private TextView mContractTvHtName;
    private TextView mContractTvName;
    private TextView mContractTvDept;
    private EditText mContractEtMc;
    private EditText mContractEtCode;
    private EditText mContractEtJfName;
    private EditText mContractEtYfName;
    private GridViewForScrollView mContractGv;
    private TextView mContractTvCommit;
    /**
     * Paths shown in the grid, where the literal "image" entry is the add-picture cell;
     * onActivityResult and the delete callback keep it at the end of the list.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private ContractFromGvAdapter mContractFromGvAdapter;

    /**
     * Request code given to the image selector and matched in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    private Dialog mDeptDialog;
    private ArrayList<String> mDeptData;
    /**
     * Department beans loaded by getData; the entry at mDeptPoi supplies both the shown name and
     * the dept_id sent on save.
     */
    private ArrayList<ContractFromBean.Dept> mDeptBean;
    private ContractFromBean mContractFromBean;
    /**
     * Selected department position, starting at the first entry; it changes only on the dialog's
     * confirm button or when an existing record is prefilled.
     */
    private int mDeptPoi = 0;
    private JSONObject mJson;
    private JSONObject mPathJson;
    private String intothePath;
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Attachment array returned by the upload callback and sent as the attachment field; it stays
     * empty when no upload has finished.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Upload request body with one object per picture holding data and file_name; postImages
     * clears it before each rebuild.
     */
    private JSONArray mJsonArray = new JSONArray();
    private ArrayList<String> mGvData;
    private AskLeaveSaveBean mAskLeaveSaveBean;
    private ConfirmExamineJBean mConfirmExamineJBean;
    private AskLeavePicBean mAskLeavePicBean;
    /**
     * A non-empty record_id means an existing record is being edited: getData prefills from it and
     * getSaveData sends it as id, otherwise the intent's id goes out as flow_id.
     */
    private String record_id = null;
    private String id = null;
    private EditText mContractEtContent;


    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_business_contract;
    }

    @Override
    protected void initView() {

        mContractTvTitle = find(TextView.class, R.id.base_tv_title);
        mContractIvBack = find(ImageView.class, R.id.base_iv_back);
        mContractTvHtName = find(TextView.class, R.id.contract_tv_title);
        mContractTvName = find(TextView.class, R.id.contract_tv_name);
        mContractTvDept = find(TextView.class, R.id.contract_tv_dept);
        mContractEtMc = find(EditText.class, R.id.contract_et_mc);
        mContractEtCode = find(EditText.class, R.id.contract_et_code);
        mContractEtJfName = find(EditText.class, R.id.contract_et_jf_name);
        mContractEtYfName = find(EditText.class, R.id.contract_et_yf_name);
        mContractGv = find(GridViewForScrollView.class, R.id.contract_gv_image);
        mContractTvCommit = find(TextView.class, R.id.contract_tv_commit);
        mContractEtContent = find(EditText.class, R.id.loan_form_tv_content);
    }

    @Override
    protected void initData() {
        mContractTvTitle.setText("合同审批");
        // "image" marks the add-picture cell of the grid
        mImagePathes.add("image");
        mContractFromGvAdapter = new ContractFromGvAdapter(this, mImagePathes);
        // The grid height is recomputed whenever the list is given to a new adapter, here and in
        // onActivityResult.
        Utils.setGridViewHeight(mContractGv);
        mContractGv.setAdapter(mContractFromGvAdapter);
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void setOnClick() {
        mContractIvBack.setOnClickListener(this);
        mContractTvDept.setOnClickListener(this);
        mContractTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // mDeptData is built only after getData returns at least one department, so
                // committing before that load, or with an empty list, only shows a toast and sends
                // nothing.
                if (mDeptData == null) {
                    toast("请选择部门");
                    return;
                }
                // The list is replaced by the result of JudgeImages, and a non-empty result means
                // the save has to wait for the upload callback.
                mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                if (mImagePathes.size() > 0) {
                    postImages();
                } else {
                    getSaveData();
                }
            }
        });
        mContractGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From API 23 on, storage access is granted at runtime; the tapped position is
                // kept in selectIndex so onRequestPermissionsResult can resume with it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int readPermission = ContractFromActivity.this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readPermission != PackageManager.PERMISSION_GRANTED) {
                        selectIndex = position;
                        ContractFromActivity.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                                PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        beginCamera(position);
                    }
                } else {
                    beginCamera(position);
                }
            }
        });
    }

    /**
     * Only the placeholder cell opens the selector; taps on picture cells do nothing. The limit is
     * 9 minus the list size, placeholder included, so a placeholder plus two pictures (size 3)
     * allows 6 more.
     */
    private void beginCamera(int position) {
        String image = mImagePathes.get(position);
        if (image.equals("image")) {
            Intent intent = new Intent(ContractFromActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", 9 - mImagePathes.size());
            intent.putExtra("select_count_mode", 1);
            ContractFromActivity.this.startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /**
     * Request code that links the storage and camera request made in the grid listener to
     * onRequestPermissionsResult.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    /**
     * Grid position saved while the permission prompt is open; it is reset to -1 when the request
     * is refused.
     */
    int selectIndex = -1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result, storage, is checked, so the camera outcome does not decide
            // whether the selector opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else {
                selectIndex = -1;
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
            case R.id.contract_tv_dept:
                // mDeptData is null until getData has loaded departments, and in that case the
                // picker is left without data.
                initDialog("请选择部门", mDeptData);
                break;
        }
    }

    /**
     * Each path is turned into a downsized bitmap, saved through FileUtils under its base name,
     * and added as base64 with file name base plus ".jpg". For example, "/sdcard/DCIM/a1.png"
     * becomes "a1.jpg". The whole array is then uploaded in a single call.
     */
    private void postImages() {
        try {
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String how = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(how);
                // The base name is the text between the last slash and the last dot of the path.
                String newStr = how.substring(how.lastIndexOf("/") + 1, how.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                // paths is reset above and collects the indices as strings here, and it is the
                // same field onActivityResult uses to hold kept picture paths.
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            // getSaveData runs only when the callback gets a non-empty array, so an empty upload
            // result never leads to a save.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        getSaveData();
                    }
                }
            });

        } catch (
                IOException e)

        {
            // An IOException ends the loop before uploadFile is reached; it is only printed, so no
            // save request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Posts the session key and a fixed workflow_id, plus record_id when editing. The response
     * fills the title from the real name and the date part before the first space of
     * Utils.getData().
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "8");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }

        HttpUtils.doPost("https://oa-test.example/api/business/contract", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mContractFromBean = gson.fromJson(data, ContractFromBean.class);
                mDeptBean = mContractFromBean.data.dept;
                mContractTvHtName.setText("合同审批表-" + mContractFromBean.data.real_name + "-" + Utils.getData().split(" ")[0]);
                mContractTvName.setText(mContractFromBean.data.real_name);

                // The department list is built only when it is non-empty, and the first name is
                // shown because mDeptPoi starts at 0.
                if (mDeptBean.size() > 0) {
                    mContractTvDept.setText(mContractFromBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mDeptBean.size(); i++) {
                        mDeptData.add(mDeptBean.get(i).name);
                    }
                }

                // When editing, the title date comes from the record's creation time instead, and
                // the department position is found by matching the record's dept_name through
                // getHtDeptIndex.
                if (!TextUtils.isEmpty(record_id)) {
                    ContractFromBean.Data.Ac_listBean as_list = mContractFromBean.data.ac_list;
                    mContractTvHtName.setText("合同审批表-" + as_list.real_name + "-" + as_list.create_time.split(" ")[0]);
                    mContractTvName.setText(as_list.real_name);
                    mDeptPoi = AppUtil.getHtDeptIndex(mDeptBean, as_list.dept_name);
                    mContractTvDept.setText(mContractFromBean.data.dept.get(mDeptPoi).name);
                    mContractEtMc.setText(as_list.cname);
                    mContractEtCode.setText(as_list.cnumber);
                    mContractEtJfName.setText(as_list.usera);
                    mContractEtYfName.setText(as_list.userb);
                }
            }

            // A failed load leaves the fields empty and mDeptData null, which keeps the commit
            // button at its toast.
            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * Sends the dept id at mDeptPoi and the text fields as typed. The attachment is sent as the
     * JSON text of mPathJsonArray, which is an empty array when nothing was uploaded.
     */
    private void getSaveData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", String.valueOf(mContractFromBean.data.dept.get(mDeptPoi).id));
        map.put("cname", mContractEtMc.getText().toString());
        map.put("cnumber", mContractEtCode.getText().toString());
        map.put("usera", mContractEtJfName.getText().toString());
        map.put("userb", mContractEtYfName.getText().toString());
        map.put("attachment", String.valueOf(mPathJsonArray));
        map.put("remark", mContractEtContent.getText().toString());
        map.put("action", "save");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }

        HttpUtils.doPost("https://oa-test.example/api/business/contract", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {
                // On failure, the list that JudgeImages returned is passed to
                // CenterUtils.addDefaultImage; the form stays open so the user can commit again.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    /**
     * Builds a new full-screen dialog on each call. The picked position is held in a one-element
     * array so the anonymous listeners can write it, and it is copied into mDeptPoi only on
     * confirm, so cancelling or touching outside keeps the old department.
     */
    private void initDialog(final String title, ArrayList mData) {

        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                // The title check ties this handling to the department prompt, the only title
                // passed in.
                if (title.equals("请选择部门") && mDeptData != null) {
                    mDeptPoi = selectedPoi[0];
                    mContractTvDept.setText(mDeptBean.get(mDeptPoi).name);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // The picker is given data only when the list is non-empty.
        if (mData != null && mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The picked text is mapped back to a position by name, so duplicate
                    // department names resolve to whichever index getHtDeptIndex returns.
                    selectedPoi[0] = AppUtil.getHtDeptIndex(mDeptBean, text);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges a new selection. Existing real pictures are saved in paths, the list becomes the
        // selector's select_result, the saved paths are appended after the new ones, and a
        // placeholder is added if fewer than 8 entries remain. For example, two old pictures plus
        // three new give 5 entries plus the placeholder, 6 in all.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    paths.clear();
                    // A size above 1 means at least one real picture sits beside the placeholder.
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();

                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mContractFromGvAdapter != null) {
                        mContractFromGvAdapter = null;
                    }
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }

                    // A new adapter is built because the list object was replaced. The delete
                    // callback is set only on adapters created here, not on the one from initData.
                    mContractFromGvAdapter = new ContractFromGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mContractGv);
                    mContractGv.setAdapter(mContractFromGvAdapter);
                    mContractFromGvAdapter.notifyDataSetChanged();
                    mContractFromGvAdapter.setCallBack(new ContractFromGvAdapter.CallBack() {
                        @Override
                        public void delete(int position) {
                            // After a removal, the placeholder is re-added when the list is empty
                            // or its last entry is not "image", so a full list without one gets it
                            // back after a single delete.
                            mImagePathes.remove(position);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mContractGv);
                            mContractFromGvAdapter.notifyDataSetChanged();
                        }
                    });
                    break;

            }
        }
    }
}
