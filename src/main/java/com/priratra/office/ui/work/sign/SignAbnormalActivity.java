/*
 * Drives a form for appealing an abnormal attendance day. It loads the user's name, departments,
 * selectable dates and status labels from the server, and pre-fills an existing appeal when a
 * record_id arrives in the intent. Picking a date fetches the recorded times and statuses for that
 * day. On commit, the form is validated, then any chosen photos are compressed and uploaded as
 * Base64 first. The returned attachment ids go into the final save request. Fields such as bean,
 * dates, the normal_* values and mImagePathes are shared state, filled by those callbacks and read
 * later by CommitData.
 */
package com.priratra.office.ui.work.sign;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ContractFromGvAdapter;
import com.priratra.office.bean.SignAbnormalBean;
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

import org.json.JSONException;

//考勤异常申诉
public class SignAbnormalActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvCcTitle;
    private TextView mTvName;
    private TextView mTvDept;
    private TextView mTvTime;
    private LinearLayout mLlCommit;
    /**
     * Parsed response of the initial load; department ids, the date list and the status labels are
     * read from it until the screen closes, so commit and the pickers depend on getData having
     * succeeded.
     */
    private SignAbnormalBean bean;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvStartStatus;
    private TextView mTvEndStatus;
    private Dialog mDeptDialog;
    private Spinner mSpinnerIn;
    private Spinner mSpinnerOut;
    /**
     * Stays null when the server returns no dates, in which case the date picker never opens.
     */
    private ArrayList<String> mTimeData;// 显示日期
    /**
     * Null until a non-empty department list arrives; the commit handler treats null as "no
     * department chosen".
     */
    private ArrayList<String> mDeptData;// 显示部门
    private GridViewForScrollView mCExaminGv;
    private ContractFromGvAdapter mContractFromGvAdapter;
    private EditText mTvRemark;
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    /**
     * record_id comes from the intent when an existing appeal is shown; id is sent as flow_id when
     * record_id is absent.
     */
    private String record_id = null;
    private String id = null;
    /**
     * Index into bean.data.dept; starts at 0 so the first department is used unless the picker
     * confirms another.
     */
    private int mDeptPoi = 0;
    /**
     * Index into bean.data.date_list, updated as the date picker scrolls and read when the date
     * dialog is confirmed.
     */
    private int mDataPoi = 0;
    /**
     * The normal_* values are what the server reports for the chosen day and are sent back as the
     * old_* fields; am_status and pm_status hold the new choices as index strings.
     */
    private String dates, am_status, pm_status, normal_am_status, normal_pm_status, normal_am_time, normal_pm_time, remark;
    /**
     * Besides real file paths this list holds the literal "image" entry, which the grid shows as
     * the add-photo tile.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();//选择的图片路径
    /**
     * Rebuilt in postImages with one index string per image, and reused in onActivityResult to
     * carry earlier picks over a new selection.
     */
    private ArrayList<String> paths = new ArrayList<>();// 选择的图片路径
    /**
     * Attachment ids returned by the upload; stays an empty array when no image is sent, so the
     * commit posts "[]".
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONObject mJson;
    private JSONArray mJsonArray = new JSONArray();
    private String intothePath;
    /**
     * Grid position saved while the permission prompt is up, so the result handler can resume the
     * same tap.
     */
    int selectIndex = -1;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_abnormal;
    }

    @Override
    protected void initView() {
        mTvTitle = find(TextView.class, R.id.base_tv_title);
        mIvBack = find(ImageView.class, R.id.base_iv_back);
        mTvCcTitle = find(TextView.class, R.id.bus_travel_tv_cc_title);
        mTvName = find(TextView.class, R.id.bus_travel_tv_name);
        mTvDept = find(TextView.class, R.id.bus_travel_tv_dept);
        mLlCommit = find(LinearLayout.class, R.id.bus_travel_ll_commit);
        mTvTime = find(TextView.class, R.id.bus_travel_tv_start_time);
        mSpinnerIn = find(Spinner.class, R.id.spinner_in);
        mSpinnerOut = find(Spinner.class, R.id.spinner_out);
        mTvRemark = find(EditText.class, R.id.bus_travel_et_remark);
        mTvStartTime = find(TextView.class, R.id.old_start_time);
        mTvEndTime = find(TextView.class, R.id.old_end_time);
        mTvStartStatus = find(TextView.class, R.id.old_am_status);
        mTvEndStatus = find(TextView.class, R.id.old_pm_status);
        mCExaminGv = find(GridViewForScrollView.class, R.id.contract_examine_gv);
    }

    @Override
    protected void initData() {
        mTvTitle.setText("考勤异常申诉");
        // Starts the grid with only the add-photo tile.
        mImagePathes.add("image");
        mContractFromGvAdapter = new ContractFromGvAdapter(SignAbnormalActivity.this, mImagePathes);
        Utils.setGridViewHeight(mCExaminGv);
        mCExaminGv.setAdapter(mContractFromGvAdapter);
        // Both extras may be absent; getData and CommitData branch on record_id being empty.
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        getData();
    }

    /**
     * Requests the form's base data, adding record_id only when one exists so the server can
     * return that record's saved values in ac_list.
     */
    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "19");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("https://test-oa.example/api/other/abnormalstart", map, new BaseCallback(this){

            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, SignAbnormalBean.class);
                // Only the part of Utils.getData() before the first space goes into the title.
                mTvCcTitle.setText("考勤异常申诉-" + bean.data.real_name + "-" + Utils.getData().split(" ")[0]);
                mTvName.setText(bean.data.real_name);
                // With an empty department list mDeptData stays null, which later blocks commit
                // with the department prompt.
                if (bean.data.dept.size() > 0) {
                    mTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<String>();
                    for (int i = 0; i < (bean.data.dept.size()); i++) {
                        mDeptData.add(bean.data.dept.get(i).name);
                    }
                }
                // The date list is copied so the picker dialog has its own list of strings.
                if (bean.data.date_list.size() > 0) {
                    mTimeData = new ArrayList<String>();
                    mTimeData.addAll(bean.data.date_list);
                }
                ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(SignAbnormalActivity.this, android.R.layout.simple_spinner_item, bean.data.status_list);
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerIn.setAdapter(arr_adapter);
                mSpinnerOut.setAdapter(arr_adapter);
                // Both spinners share one adapter and start on the second status label, so
                // status_list needs at least two entries here.
                mSpinnerIn.setSelection(1, true);
                mSpinnerOut.setSelection(1, true);
                // For an existing record, ac_list fills the form. Its old status codes are kept as
                // strings for the save request and also used directly as positions in status_list
                // for their labels.
                if (!TextUtils.isEmpty(record_id)) {
                    SignAbnormalBean.DataBean.AcListBean ac_list = bean.data.ac_list;
                    dates = ac_list.dates;
                    normal_am_time = ac_list.old_start_time;
                    normal_am_status = "" + ac_list.old_am_status;
                    normal_pm_time = ac_list.old_end_time;
                    normal_pm_status = "" + ac_list.old_pm_status;
                    mTvTime.setText(dates);
                    mTvStartTime.setText(normal_am_time);
                    mTvEndTime.setText(normal_pm_time);
                    // A code of 2, for example, shows status_list.get(2), so codes and list
                    // positions must match.
                    mTvStartStatus.setText(bean.data.status_list.get(ac_list.old_am_status));
                    mTvEndStatus.setText(bean.data.status_list.get(ac_list.old_pm_status));
                    mTvRemark.setText(ac_list.remark);
                    // The new statuses are restored by position as well.
                    mSpinnerIn.setSelection(ac_list.am_status, true);
                    mSpinnerOut.setSelection(ac_list.pm_status, true);
                }
            }

            // Nothing is shown on failure; bean stays null.
            @Override
            public void onErrorCallBack() {
            }
        });
    }

    @Override
    protected void setOnClick() {
        mIvBack.setOnClickListener(this);
        mTvDept.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        // Commit is wrapped to ignore rapid repeat taps, which would otherwise send duplicate
        // uploads or saves.
        mLlCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Checks run in a fixed order: department list, then date, then reason. The first
                // failure shows a toast and stops.
                if (mDeptData == null) {
                    toast("请选择部门");
                    return;
                }
                // The selected labels are turned back into positions in status_list, which are
                // what the server receives.
                am_status = "" + AppUtil.getAbnormalDataIndex(bean.data.status_list, (String) mSpinnerIn.getSelectedItem());
                pm_status = "" + AppUtil.getAbnormalDataIndex(bean.data.status_list, (String) mSpinnerOut.getSelectedItem());
                remark = mTvRemark.getText().toString();
                if (TextUtils.isEmpty(dates)) {
                    toast("请先选择日期");
                    return;
                }
                if (TextUtils.isEmpty(remark)) {
                    toast("请输入申诉理由");
                    return;
                }
                // The list returned by CenterUtils.JudgeImages replaces mImagePathes; if it is
                // non-empty the upload runs first and CommitData follows from its callback.
                mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                if (mImagePathes.size() > 0) {
                    postImages();
                } else {
                    CommitData();
                }
            }
        });
        mCExaminGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From Android 6.0 storage access is checked at runtime; older versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission_read = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (permission_read != PackageManager.PERMISSION_GRANTED) {
                        // Both storage and camera are requested, and the tapped position is
                        // remembered for onRequestPermissionsResult.
                        selectIndex = position;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        beginCamera(position);
                    }
                }else{
                    beginCamera(position);
                }
            }
        });
    }

    /**
     * Only the add-photo tile opens the multi-image selector; taps on photos do nothing here. The
     * cap is 9 minus the current list size, so three photos plus the tile (size 4) allow five
     * more.
     */
    private void beginCamera(int position){
        // 选择要上传的图片
        if (mImagePathes.get(position).equals("image")) {
            Intent intent = new Intent(SignAbnormalActivity.this, MultiImageSelectorActivity.class);
            // whether show camera
            intent.putExtra("show_camera", true);
            // max select image amount
            intent.putExtra("max_select_count", 9 - mImagePathes.size());
            // select mode: multi
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }
    /**
     * Resumes the remembered grid tap when the storage request is answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS){
            // Only the first result, storage read, decides; the camera result is not checked.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                beginCamera(selectIndex);
            } else {
                selectIndex = -1;
                toast("用户拒绝了读取相册的权限申请");
            }
        }
    }

    //拿到图片，转成base64的文件压缩再上传(原始Base64)
    private void postImages() {
        // Each image is downsized, saved, encoded as Base64 and wrapped with a file name into
        // mJsonArray, which is cleared first so a retry does not resend old entries.
        try {
            paths = new ArrayList<>();
            if (mJsonArray != null) mJsonArray.clear();
            for (int i = 0; i < mImagePathes.size(); i++) {
                String path = mImagePathes.get(i);
                Bitmap bitmap = BitMapInfo.revitionImageSize(path);
                // The file name is the text between the last "/" and the last "."; "/a/b/p1.png"
                // gives "p1", sent as "p1.jpg".
                String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                FileUtils.saveBitmap(bitmap, "" + newStr);
                intothePath = newStr + ".jpg";

                // Only the image's position is stored here, not its path.
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bitmap));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            // 图片上传
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            // 获取图片的Id回调
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray idData) {
                    // The ids callback is registered right after the upload call. CommitData runs
                    // only when at least one id comes back, so an empty result ends the flow
                    // without saving.
                    if (idData.size() > 0) {
                        mPathJsonArray = idData;
                        CommitData();
                    }
                }
            });
        } catch (IOException e) {
            // A read failure is only logged; nothing is submitted.
            e.printStackTrace();
        }
    }

    /**
     * Sends the save request. dept_id comes from bean at mDeptPoi, so bean must be loaded and the
     * department list non-empty.
     */
    private void CommitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", String.valueOf(bean.data.dept.get(mDeptPoi).id));
        map.put("dates", dates);
        // The old_* fields carry the values last set by the record pre-fill or by
        // getSelectDataInfo.
        map.put("old_start_time", normal_am_time);
        map.put("old_end_time", normal_pm_time);
        map.put("old_am_status", normal_am_status);
        map.put("old_pm_status", normal_pm_status);
        map.put("am_status", am_status);
        map.put("pm_status", pm_status);
        map.put("remark", remark);
        // The id array is sent as its JSON text.
        map.put("attachment", String.valueOf(mPathJsonArray));
        map.put("action", "save");
        // An existing appeal is saved under its record id; a new one is tied to the flow id from
        // the intent.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }
        HttpUtils.doPost("https://test-oa.example/api/other/abnormalstart", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The success toast is shown before the screen is finished.
                toast("提交成功");
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {
                // On failure the image list is passed to CenterUtils.addDefaultImage so the grid
                // can be used again.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    /**
     * Back closes the screen; the department and date rows open the shared picker dialog with
     * their own lists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.bus_travel_tv_dept:
                initDialog("请选择部门", mDeptData);
                break;
            case R.id.bus_travel_tv_start_time:
                initDialog("请选择日期", mTimeData);
                break;
        }
    }

    /**
     * Builds a full-screen picker dialog and does nothing for a null or empty list. The title text
     * doubles as the switch between department and date handling in both listeners.
     */
    private void initDialog(final String title, ArrayList mData) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(SignAbnormalActivity.this.getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // One-element array so the anonymous listeners can change it. The department index moves
        // to mDeptPoi only on confirm, so cancelling keeps the old one.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
                // Choosing a department only updates the label; the day's data is not fetched
                // again.
                if (title.equals("请选择部门")) {
                    mDeptPoi = selectedPoi[0];
                    mTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                } else if (title.equals("请选择日期")) {
                    // The date is read by mDataPoi from bean's list; confirming it triggers a
                    // fetch of that day's recorded times and statuses.
                    mTvTime.setText(bean.data.date_list.get(mDataPoi));
                    dates = mTvTime.getText().toString();
                    getSelectDataInfo();
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
            }
        });
        // The guard above ensures the list is non-empty here.
        if (mData.size() > 0) {
            mType.setData(mData);
            if (title.equals("请选择日期")) {
                // mDataPoi is preset to the middle index; with 7 dates it is 3, which Confirm uses
                // if no selection event fires.
                mDataPoi = mTimeData.size() / 2;
            }
        }
        // Picker events map the shown text back to a position through AppUtil; date changes write
        // mDataPoi at once.
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    selectedPoi[0] = AppUtil.getAbnormalDeptIndex(bean.data.dept, text);
                } else if (title.equals("请选择日期")) {
                    mDataPoi = AppUtil.getAbnormalDataIndex(bean.data.date_list, text);
                }
            }
        });
    }

    /**
     * Asks the server ("action" get) for the chosen department and date. Its values overwrite the
     * normal_* fields that CommitData sends as old_*.
     */
    private void getSelectDataInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", String.valueOf(bean.data.dept.get(mDeptPoi).id));
        map.put("flow_id", id);
        map.put("dates", dates);
        map.put("action", "get");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        }
        HttpUtils.doPost("https://test-oa.example/api/other/abnormalstart", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                try {
                    // Times and status codes are kept for the save; the *_text variants are only
                    // displayed.
                    org.json.JSONObject json = new org.json.JSONObject(data).getJSONObject("data");
                    normal_am_time = json.optString("normal_am_time");
                    normal_am_status = json.optString("normal_am_status");
                    normal_pm_time = json.optString("normal_pm_time");
                    normal_pm_status = json.optString("normal_pm_status");
                    mTvStartTime.setText(normal_am_time);
                    mTvEndTime.setText(normal_pm_time);
                    mTvStartStatus.setText(json.optString("normal_am_status_text"));
                    mTvEndStatus.setText(json.optString("normal_pm_status_text"));
                } catch (JSONException e) {
                    // A malformed reply goes to BaseActivity's GsonError and leaves the previous
                    // values in place.
                    GsonError();
                }
            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * Merges the selector's result with earlier photos and rebuilds the grid adapter, then
     * installs the delete callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理返回数据
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Earlier real paths are kept only if the list held more than the add tile;
                    // [a, b, image] keeps [a, b].
                    paths.clear();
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
                    // Earlier paths are appended after the new picks, so picking c gives [c, a,
                    // b].
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mContractFromGvAdapter != null) {
                        mContractFromGvAdapter = null;
                    }
                    // The add tile is appended only while fewer than 8 entries are present.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    // A fresh adapter is bound to the new list object, since mImagePathes now
                    // refers to the list the selector returned.
                    mContractFromGvAdapter = new ContractFromGvAdapter(SignAbnormalActivity.this, mImagePathes);
                    Utils.setGridViewHeight(mCExaminGv);
                    mCExaminGv.setAdapter(mContractFromGvAdapter);
                    mContractFromGvAdapter.notifyDataSetChanged();
                    mContractFromGvAdapter.setCallBack(new ContractFromGvAdapter.CallBack() {
                        @Override
                        public void delete(int position) {
                            // After removing an entry, the add tile is put back at the end if the
                            // list is empty or its last entry is a photo.
                            mImagePathes.remove(position);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mCExaminGv);
                            mContractFromGvAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
        }
    }
}
