/*
 * Builds and submits an "other matters" application. initData seeds the image grid with an "image"
 * placeholder cell, and getData loads the applicant name and department list for workflow 17. When
 * a record_id is passed, getData also prefills the title, name, department and remark from
 * ac_list. Tapping the placeholder opens a multi-image selector, after a runtime permission
 * request on API 23+, and onActivityResult merges the picks into mImagePathes. On commit, after
 * name and department are checked, selected images are resized, base64-encoded and uploaded first,
 * and commitData then posts the form with the returned attachment array. bean, mDeptPoi and
 * mImagePathes are shared across these steps.
 */
package com.priratra.office.ui.work.other;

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
import com.priratra.office.bean.WorkOtherBean;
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

public class WorkOtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    public static final int SIGNET_IMAGE = 27;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvCommit;
    private TextView mTvTopTitle;
    private TextView mTvName;
    private TextView mTvDept;
    private EditText mSignetEtName;
    private GridViewForScrollView mSignetGv;

    /**
     * Index into bean.data.dept of the chosen department. It starts at 0, so the first department
     * is shown and submitted unless another is picked or an edited record sets it.
     */
    private int mDeptPoi = 0;
    /**
     * Department names in the same order as bean.data.dept, so a picker index maps to a dept
     * entry. It stays null until getData returns at least one department, and commit is refused
     * while it is null.
     */
    private ArrayList<String> mDeptData;
    private Dialog mDeptDialog;
    private WorkOtherBean bean;
    private EditText mSignetEtContent;
    private SignetuseGvAdapter adapter;
    private String errorInfo;
    /**
     * Grid contents. The literal "image" entry is the add-picture cell, not a file path.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    /**
     * Base64 upload payloads, cleared and rebuilt on each postImages call.
     */
    private JSONArray mJsonArray = new JSONArray();
    private JSONObject mJson;
    private String intothePath;
    /**
     * Attachment array returned by the upload. With no images it stays an empty array, and
     * commitData sends it as its JSON text.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private String record_id = null;
    private JSONObject mPathJson;
    String name = null;
    String content = null;
    String flow_id = null;
    private String id = null;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111; //自己定义的请求码

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_other;
    }

    @Override
    protected void initView() {
        mTvTitle = find(TextView.class, R.id.base_tv_title);
        mIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvCommit = find(TextView.class, R.id.ask_leave_tv_commit);
        mTvTopTitle = find(TextView.class, R.id.cost_reim_tv_title);
        mTvName = find(TextView.class, R.id.cost_reim_tv_name);
        mTvDept = find(TextView.class, R.id.cost_reim_tv_dept);
        mSignetEtName = find(EditText.class, R.id.contract_et_name);
        mSignetEtContent = find(EditText.class, R.id.loan_form_tv_content);
        mSignetGv = find(GridViewForScrollView.class, R.id.contract_gv_image);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("其他事项申请");
        // The grid starts with only the add-picture cell.
        mImagePathes.add("image");
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        // getData is asynchronous; the grid adapter is set up right away without waiting for it.
        getData();
        adapter = new SignetuseGvAdapter(this, mImagePathes);
        Utils.setGridViewHeight(mSignetGv);
        mSignetGv.setAdapter(adapter);
    }

    @Override
    protected void setOnClick() {
        mIvBack.setOnClickListener(this);
        mTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The inputs are stored in fields because commitData may run later, from the
                // upload callback, and reads them there.
                name = mSignetEtName.getText().toString();
                content = mSignetEtContent.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    toast("请填写业务名称");
                } else if (mDeptData == null) {
                    toast("请选择部门");
                } else {
                    // The list is replaced by CenterUtils.JudgeImages, and its size chooses
                    // between uploading images first and posting the form directly.
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        commitData();
                    }
                }

            }
        });
        mTvDept.setOnClickListener(this);
        mSignetGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // On API 23+ storage read permission is checked at runtime. When it is missing,
                // the tapped index is saved in selectIndex so onRequestPermissionsResult can
                // resume with it. Below API 23 permissions are granted at install, so the selector
                // opens directly.
                if(Build.VERSION.SDK_INT>=23){
                    int readPermissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readPermissionCheck != PackageManager.PERMISSION_GRANTED) {//未开启
                        selectIndex = position;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
                    }else{
                        beginCamera(position);
                    }
                }else{
                    beginCamera(position);
                }
            }
        });
    }

    /**
     * Pending grid index waiting on a permission answer; -1 means none is pending.
     */
    int selectIndex=-1;

    private void beginCamera(int position){
        // Only the add-picture cell opens the selector; taps on photo cells do nothing here.
        if (mImagePathes.get(position).equals("image")) {
            Intent intent = new Intent(WorkOtherActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // The limit subtracts the whole list size, placeholder included. For example, three
            // photos plus the placeholder give a size of 4, so at most 5 more can be picked.
            intent.putExtra("max_select_count", 9 - mImagePathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, SIGNET_IMAGE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only grantResults[0], the storage read result, is checked; the camera result is not
            // looked at.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else { //否则已拒绝或者取消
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
                // The department dialog opens only after departments have loaded.
                if (mDeptData != null) {
                    initDialog("请选择部门", mDeptData);
                }
                break;
        }
    }

    private void postImages() {
        try {
            // paths is reused here as a list of indexes, which replaces the list left by
            // onActivityResult.
            paths = new ArrayList<>();
            if (!(mJsonArray == null)) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                // Each image is resized, saved under its base name, and sent with a file_name of
                // that name plus ".jpg". For example, ".../DCIM/a.png" is sent as "a.jpg", with
                // the resized bitmap encoded as base64.
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1,
                        imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(WorkOtherActivity.this, getUid(), mJsonArray);

            // The form is posted only when the upload returns a non-empty array. An empty result
            // submits nothing.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SIGNET_IMAGE:
                    // Existing real photos, skipping the placeholder, are kept aside before the
                    // list is replaced. A size of 1 means only the placeholder, so nothing is
                    // kept.
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // New selections come first and the earlier photos are appended after them.
                    // For example, [p1, image] plus picks [n1, n2] gives [n1, n2, p1], and then
                    // the placeholder is re-added.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }

                    // The placeholder is re-added only while the list has fewer than 8 entries.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A new adapter is needed because mImagePathes now points to a different list
                    // object than the old adapter holds.
                    adapter = new SignetuseGvAdapter(WorkOtherActivity.this, mImagePathes);
                    Utils.setGridViewHeight(mSignetGv);
                    mSignetGv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    adapter.setOnCallback(new SignetuseGvAdapter.Callback() {
                        @Override
                        public void delete(int position) {
                            mImagePathes.remove(position);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mSignetGv);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }
    }

    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("attachment", String.valueOf(mPathJsonArray));
        // dept_id is looked up in bean by mDeptPoi, so getData must have succeeded before commit.
        map.put("dept_id", String.valueOf(bean.data.dept.get(mDeptPoi).id));
        map.put("name", name);
        if (!TextUtils.isEmpty(content)) {
            map.put("remark", content);
        }
        map.put("action", "save");
        // Editing sends record_id as "id". A new application sends the "id" intent extra as
        // flow_id, not the flow_id field set in getData.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }

        HttpUtils.doPost("http://oa-test.example/api/other/contract", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                finish();
                goTo();
            }

            @Override
            public void onErrorCallBack() {
                // On failure the image list is passed to CenterUtils.addDefaultImage, and the
                // activity stays open.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    /**
     * Builds a new full-screen picker dialog on each call.
     */
    private void initDialog(final String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        // A one-element array lets the listeners update the pending choice. mDeptPoi changes only
        // on confirm, so cancelling keeps the previous department.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    mDeptPoi = selectedPoi[0];
                    mTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                }

            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });

        // The picker gets no data when the list is empty.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The picker reports the chosen text, and the department index is looked up
                    // from that name.
                    selectedPoi[0] = AppUtil.getOtherDeptIndex(bean.data.dept, text);
                }
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "17");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }

        HttpUtils.doPost("http://oa-test.example/api/other/contract", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                bean = gson.fromJson(data, WorkOtherBean.class);
                mTvName.setText(bean.data.real_name);
                flow_id = bean.data.flow_id + "";
                // With no departments the label is left unset and mDeptData stays null, which
                // blocks commit.
                if (bean.data.dept.size() > 0) {
                    mTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < bean.data.dept.size(); i++) {
                        mDeptData.add(bean.data.dept.get(i).name);
                    }
                }
                // For a new application the title shows today's date in yyyy-MM-dd.
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                mTvTopTitle.setText("其他事项申请-" + bean.data.real_name + "-" + formatter.format(new Date()));

                if (!TextUtils.isEmpty(record_id)) {
                    WorkOtherBean.DataBean.AcListBean table = bean.data.ac_list;
                    // When editing, ac_list replaces the title. The date is the part of
                    // create_time before its first space.
                    mTvTopTitle.setText("其他事项申请-" + table.real_name + "-" + table.create_time.split(" ")[0]);
                    mTvName.setText(table.real_name);
                    // The stored dept_name is mapped back to an index, so commit resubmits that
                    // department.
                    mDeptPoi = AppUtil.getOtherDeptIndex(bean.data.dept, table.dept_name);
                    mTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                    mSignetEtName.setText(table.name);
                    mSignetEtContent.setText(table.remark);
                    if (table.attachment.size() > 0) {

                    }
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }


}
