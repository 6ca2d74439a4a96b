/*
 * Builds and submits a loan request form. initData loads the form from the server, which fills in
 * the applicant's name and the department list; when a record_id extra is present it also loads an
 * existing loan's values. The user picks a department, a contact, a repayment date and attachment
 * images. On commit, the fields are checked. If any images are selected, they are compressed,
 * base64 encoded and uploaded through CenterUtils, and the returned array is stored in
 * mPathJsonArray before getSaveData posts the form; with no images the form is posted directly.
 * mImagePathes is shared by the grid adapter and the upload code, and the literal "image" entry
 * stands for the add tile.
 */
package com.priratra.office.ui.work.finance;

import android.Manifest;
import android.app.Activity;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ContractFromGvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.LoanFormBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.utils.AppUtil;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.FileUtils;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomFlowDatePicker;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoanFormActivity extends BaseActivity implements View.OnClickListener {
    private TextView mLoanTvTitle;
    private ImageView mLoanIvBack;
    private TextView mLoanTvJkTitle;
    private TextView mLoanTvName;
    private TextView mLoanTvDept;
    private TextView mLoanTvLkName;
    private EditText mLoanTvTotal;
    private TextView mLoanTvHkRq;
    private TextView mLoanTvJkContent;
    private TextView mLoanTvCommit;
    private GridViewForScrollView mContractGv;

    private LoanFormBean mLoanFormBean;
    private CustomFlowDatePicker customDatePickerStart;

    /**
     * Request codes that onActivityResult uses to tell the image-selector result from the
     * contact-chooser result.
     */
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;

    private String[] mTimeStart;
    private Dialog mDeptDialog;

    private ArrayList<String> mDeptData;
    private ContractFromGvAdapter mContractFromGvAdapter;
    /**
     * Grid position tapped while the permission prompt is open, so the selector can be opened
     * after the user grants it; reset to -1 on denial.
     */
    int selectIndex = -1;
    /**
     * Current contact ids and names. They are sent to ChooseReceiverActivty so it can show the
     * current selection, and replaced from its result.
     */
    private String mInId = "";
    private String mInName = "";
    /**
     * Index into both mDeptData and mLoanFormBean.data.dept. Both lists are built in the same
     * order, so a picked name's position gives the department id that is sent on save.
     */
    private int mDeptPoi = 0;
    /**
     * When non-empty, the form edits an existing record: it is loaded with record_id and saved
     * with "id" in place of "flow_id".
     */
    private String record_id = null;

    /**
     * Selected image paths plus a trailing "image" placeholder for the add tile; the grid adapter
     * is built on this list.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    /**
     * Reused for two jobs: postImages fills it with indexes, and onActivityResult uses it to keep
     * previously chosen real paths.
     */
    private ArrayList<String> paths = new ArrayList<>();


    private JSONObject mJson;
    private String intothePath;
    /**
     * Upload result sent as the "attachment" field; it stays an empty array when nothing was
     * uploaded.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONArray mJsonArray = new JSONArray();
    /**
     * Flow id sent as "flow_id" when a new record is created.
     */
    private String id = null;
    private JSONObject mPathJson;
    private AskLeavePicBean mAskLeavePicBean;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_loan_form;
    }

    @Override
    protected void initView() {
        mLoanTvTitle = find(TextView.class, R.id.base_tv_title);
        mLoanIvBack = find(ImageView.class, R.id.base_iv_back);
        mLoanTvJkTitle = find(TextView.class, R.id.loan_form_tv_title);
        mLoanTvName = find(TextView.class, R.id.loan_form_tv_name);
        mLoanTvDept = find(TextView.class, R.id.loan_form_tv_dept);
        mLoanTvLkName = find(TextView.class, R.id.loan_form_tv_lk_name);
        mLoanTvTotal = find(EditText.class, R.id.loan_form_tv_total);
        mLoanTvHkRq = find(TextView.class, R.id.loan_form_tv_rq);
        mLoanTvJkContent = find(TextView.class, R.id.loan_form_tv_content);
        mLoanTvCommit = find(TextView.class, R.id.loan_form_tv_commit);
        mContractGv = find(GridViewForScrollView.class, R.id.contract_gv_image);
    }

    @Override
    protected void initData() {
        mLoanTvTitle.setText("借款申请单");

        // Seeding only the placeholder makes the grid start with just the add tile.
        mImagePathes.add("image");
        mContractFromGvAdapter = new ContractFromGvAdapter(this, mImagePathes);
        Utils.setGridViewHeight(mContractGv);
        mContractGv.setAdapter(mContractFromGvAdapter);
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        // The picker must exist before the repayment-date field can be tapped.
        initDatePicker();
        getLoanFormData();
    }

    @Override
    protected void setOnClick() {
        mLoanIvBack.setOnClickListener(this);
        mLoanTvHkRq.setOnClickListener(this);

        mLoanTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // mLoanFormBean is null until the load request succeeds, and getSaveData reads
                // department ids from it, so the save is blocked until then.
                if (TextUtils.isEmpty(mLoanTvJkContent.getText()) ||
                        TextUtils.isEmpty(mLoanTvTotal.getText())
                        || TextUtils.isEmpty(mLoanTvHkRq.getText())) {
                    toast("必填项不能为空");
                } else if (mLoanFormBean == null) {
                    toast("数据加载失败，请重试");
                } else {
                    // Whatever CenterUtils.JudgeImages returns replaces the list. If it has
                    // entries, they are uploaded first and the save runs from the upload callback;
                    // otherwise the form is saved at once.
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        getSaveData();
                    }
                }
            }
        });
        mLoanTvLkName.setOnClickListener(this);
        mLoanTvDept.setOnClickListener(this);
        mContractGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Runtime permission checks apply only from API 23. Below that, the selector opens
                // directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    int hasCameraPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        //没有权限，申请权限。
                        selectIndex = i;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        beginCamera(i);
                    }
                } else {
                    beginCamera(i);

                }
            }
        });
    }

    private void beginCamera(int i) {
        // Only the placeholder tile opens the selector; tapping an existing image does nothing
        // here. The size counts the placeholder: 3 images plus the placeholder gives 9 - 4 = 5
        // more allowed.
        if (mImagePathes.get(i).equals("image")) {
            Intent intent = new Intent(LoanFormActivity.this,
                    MultiImageSelectorActivity.class);
            intent.putExtra("show_camera",
                    true);
            intent.putExtra("max_select_count",
                    9 - mImagePathes.size()); // max select image
            intent.putExtra(
                    "select_count_mode",
                    1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE because it is first
            // in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //调用相机的方法
                beginCamera(selectIndex);
            } else {
                selectIndex = -1;
                //用户拒绝了读取相册的权限申请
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
            case R.id.loan_form_tv_rq:
                // The picker opens at the current date from Utils.getData.
                customDatePickerStart.show(Utils.getData());
                break;
            case R.id.loan_form_tv_dept://部门

                try {
                    // mDeptData stays null until the load succeeds with at least one department.
                    initDialog("选择部门", mDeptData);
                } catch (Exception e) {

                }
                break;
            case R.id.loan_form_tv_lk_name://联系人
                // The current selection goes along so the chooser can start from it; the result
                // comes back under REQUEST_JION.
                Intent intent = new Intent(getApplicationContext(), ChooseReceiverActivty.class);
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;
        }
    }

    private void postImages() {
        try {
            // A fresh list and a cleared array mean a retried commit does not send earlier entries
            // twice.
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // The upload name is the path's base name plus ".jpg": "/x/y/a.png" gives "a" and
                // file_name "a.jpg", whatever the source format.
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr + ".jpg";
                paths.add("" + i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            // The callback is registered right after the upload call. The save happens only when
            // the returned array is non-empty, and that array becomes the "attachment" value.
            CenterUtils.uploadFile(this, getUid(), mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        getSaveData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initDatePicker() {
        customDatePickerStart = new CustomFlowDatePicker(this, new CustomFlowDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {//回调接口，获得选中的时间

                // The picker returns date and time separated by a space; only the part before the
                // space is shown and later sent as repayment_data.
                mTimeStart = time.split(" ");
                mLoanTvHkRq.setText(mTimeStart[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
    }

    /**
     * Shows a full-screen picker over mData. Both buttons only dismiss the dialog; a selection
     * takes effect as soon as onSelect fires.
     */
    private void initDialog(String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(-1, -1);
        mDeptDialog.show();

        PickerView mType = (PickerView)
                mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeptDialog.dismiss();
            }
        });
        // An empty list leaves the picker without data, so the department text stays as it was.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mLoanTvDept.setText(text);
                // indexOf returns the first match, so if two departments share a name, the first
                // one's id is saved.
                int index = mData.indexOf(text);
                if (index >= 0) {
                    mDeptPoi = index;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_JION:
                    // An empty name from the chooser keeps the previous contact selection.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mLoanTvLkName.setText(mInName);
                    }
                    break;
                case REQUEST_IMAGE:
                    // Merges the new selection with earlier picks: the real paths (placeholder
                    // excluded) are saved, the list is replaced by the selector result, and the
                    // old paths are appended after it. For example, old [a, b, image] plus
                    // selected [c] becomes [c, a, b], then [c, a, b, image].
                    paths.clear();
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

                    // mImagePathes now refers to a different list object, so a new adapter is
                    // built on it rather than reusing the old one.
                    if (mContractFromGvAdapter != null) {
                        mContractFromGvAdapter = null;
                    }
                    // The placeholder is only re-added while fewer than 8 paths remain.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }
                    mContractFromGvAdapter = new ContractFromGvAdapter(LoanFormActivity.this, mImagePathes);
                    Utils.setGridViewHeight(mContractGv);
                    mContractGv.setAdapter(mContractFromGvAdapter);
                    mContractFromGvAdapter.notifyDataSetChanged();
                    // After a deletion, the placeholder is added back if the list is empty or no
                    // longer ends with it, so the add tile reappears.
                    mContractFromGvAdapter.setCallBack(new ContractFromGvAdapter.CallBack() {
                        @Override
                        public void delete(int index) {
                            mImagePathes.remove(index);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mContractGv);
                            mContractFromGvAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void getLoanFormData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // Both requests to this endpoint send the same workflow_id; record_id is added only when
        // editing.
        map.put("workflow_id", "5");
        if (!TextUtils.isEmpty(record_id)) {
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("http://oa-test.example/api/finance/loanstart", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mLoanFormBean = gson.fromJson(data, LoanFormBean.class);
                // The title combines the applicant's name with the date part of Utils.getData.
                mLoanTvJkTitle.setText("借款申请单-" + mLoanFormBean.data.real_name + "-" + Utils.getData().split(" ")[0]);
                mLoanTvName.setText(mLoanFormBean.data.real_name);
                // The department list is built only when the server returns departments; at first
                // load mDeptPoi is 0, so the first department is shown.
                if (mLoanFormBean.data.dept.size() > 0) {
                    mLoanTvDept.setText(mLoanFormBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for (int i = 0; i < mLoanFormBean.data.dept.size(); i++) {
                        mDeptData.add(mLoanFormBean.data.dept.get(i).name);
                    }
                }
                // When editing, the stored loan's creator, creation date, repayment date, amount
                // and content replace the defaults.
                if (!TextUtils.isEmpty(record_id)) {
                    LoanFormBean.Data.LoanBean loan = mLoanFormBean.data.loan;
                    mLoanTvJkTitle.setText("借款申请单-" + loan.real_name + "-" + loan.create_time.split(" ")[0]);
                    mLoanTvName.setText(loan.real_name);
                    mLoanTvDept.setText(mLoanFormBean.data.dept.get(mDeptPoi).name);
                    mLoanTvHkRq.setText(loan.repayment_data);
                    mLoanTvTotal.setText(loan.money);
                    mLoanTvJkContent.setText(loan.loancont);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }

    private void getSaveData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "5");
        // The department id comes from mDeptPoi, and the attachment is the upload result as a JSON
        // string.
        map.put("dept_id", String.valueOf(mLoanFormBean.data.dept.get(mDeptPoi).id));
        map.put("repayment_data", mLoanTvHkRq.getText().toString());
        map.put("money", mLoanTvTotal.getText().toString());
        map.put("loancont", mLoanTvJkContent.getText().toString());
        map.put("action", "save");
        map.put("attachment", String.valueOf(mPathJsonArray));
        // An existing record is updated by its id; a new one is started under the flow id from the
        // intent.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }
        HttpUtils.doPost("http://oa-test.example/api/finance/loanstart", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mLoanFormBean = gson.fromJson(data, LoanFormBean.class);
                toast("提交成功");
                finish();
                goBack();
            }

            @Override
            public void onErrorCallBack() {
                // After a failed save, the image list is handed to CenterUtils.addDefaultImage.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });

    }
}
