/*
 * Builds and submits a travel expense reimbursement form. On start, getBTCostData loads the
 * person's name and the department and position lists from the server, and fills the header and
 * pickers. When a record_id extra is present, it also loads that record's expense rows and text
 * fields. Expense rows live as JSON objects in jsonArray and are added or edited through
 * BusinessTripTermActivity results (request codes 11 and 12) or deleted through setCost, while
 * mTotal keeps a running sum of their subtotals. The submit button first uploads any images
 * through CenterUtils, then posts the save action with the returned attachment array; when there
 * are no images it posts directly.
 */
package com.priratra.office.ui.work.finance;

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
import android.view.WindowManager;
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
import com.priratra.office.adapter.BusinessTripCostGvAdapter;
import com.priratra.office.adapter.BusinessTripCostLvAdapter;
import com.priratra.office.bean.AskLeavePicBean;
import com.priratra.office.bean.BusinessTripCostBean;
import com.priratra.office.bean.ConfirmExamineJBean;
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

public class BusinessTripCostActivity extends BaseActivity implements View.OnClickListener {

    public static final int REQUEST_JION = 22;
    /**
     * Request code for the multi-image selector, matched in onActivityResult to merge the picked
     * paths into mImagePathes.
     */
    public static final int REQUEST_IMAGE = 21;
    /**
     * Request code for the storage and camera permission request; onRequestPermissionsResult only
     * acts on this value.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    private ImageView mTripCostIvBack;
    private TextView mTripCostTvTitle;
    private TextView mTripCostTvCLTitle;
    private TextView mTripCostTvName;
    private TextView mTripCostTvDept;
    private TextView mTripCostTvGw;
    private ListView mTripCostLv;
    private TextView mTripCostAddInfo;
    private TextView mTripCostTvZj;
    private EditText mTripCostEtYj;
    private EditText mTripCostEtBz;
    private GridViewForScrollView mTripCostGv;
    private BusinessTripCostGvAdapter mBusinessTripCostGvAdapter;
    /**
     * Selected image paths plus the literal "image" placeholder, which beginCamera treats as the
     * add-picture cell; the grid adapter is built over this list.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private LinearLayout mTripCostLlEa;
    private String intothePath;
    private BusinessTripCostBean mBusinessTripCostBean;
    /**
     * Department entries from the server; mDeptPoi indexes into this list, and getSaveBTCostData
     * reads the id at that index.
     */
    private ArrayList<BusinessTripCostBean.Dept> mDeptBean;
    private ArrayList<BusinessTripCostBean.Prof> mProfBean;
    private JSONObject json;
    private JSONObject mJson;
    /**
     * Expense rows, each holding the same thirteen string keys; the list adapter is built over
     * this array and it is posted as "tab" on save.
     */
    private JSONArray jsonArray;
    private BusinessTripCostLvAdapter mBusinessTripCostLvAdapter;
    private ArrayList<String> mDeptData;
    private ArrayList<String> mProfData;
    private ConfirmExamineJBean mConfirmExamineJBean;
    /**
     * Row index set by setCost before opening the editor and read when request code 12 returns.
     */
    private int edit_position = 0;
    private Dialog mDeptDialog;
    /**
     * Committed department index, starting at 0 so the first entry shows before any choice is
     * made.
     */
    private int mDeptPoi = 0;
    private int mProfPoi = 0;
    private JSONObject mPathJson;
    /**
     * Attachment array returned by the upload; it starts empty, so a submit without images posts
     * an empty array.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    /**
     * Running sum of every row's subtotal, kept in step on add, edit and delete rather than
     * recomputed.
     */
    private double mTotal = 0;

    private ArrayList<String> paths = new ArrayList<>();
    private AskLeavePicBean mAskLeavePicBean;
    /**
     * Upload payload of base64 image data and file names, cleared and refilled on each postImages
     * call.
     */
    private JSONArray mJsonArray = new JSONArray();
    /**
     * A non-empty record_id makes the load fetch an existing record and makes the save send it as
     * "id"; otherwise the save sends "flow_id" with id.
     */
    private String record_id = null;
    private String id = null;
    /**
     * Grid position saved while the permission dialog is open, so the result callback can resume
     * with the same cell.
     */
    int selectIndex = -1;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_finance_business_trip_cost;
    }

    @Override
    protected void initView() {
        mTripCostTvTitle = find(TextView.class, R.id.base_tv_title);
        mTripCostIvBack = find(ImageView.class, R.id.base_iv_back);
        mTripCostTvCLTitle = find(TextView.class, R.id.trip_cost_tv_title);
        mTripCostTvName = find(TextView.class, R.id.trip_cost_tv_name);
        mTripCostTvDept = find(TextView.class, R.id.trip_cost_tv_dept);
        mTripCostTvGw = find(TextView.class, R.id.trip_cost_tv_gw);
        mTripCostLv = find(ListView.class, R.id.trip_cost_lv_info);
        mTripCostAddInfo = find(TextView.class, R.id.trip_cost_tv_add_info);
        mTripCostTvZj = find(TextView.class, R.id.trip_cost_tv_total);
        mTripCostEtYj = find(EditText.class, R.id.trip_cost_et_yz);
        mTripCostEtBz = find(EditText.class, R.id.trip_cost_et_bz);
        mTripCostGv = find(GridViewForScrollView.class, R.id.trip_cost_gv_image);
        mTripCostLlEa = find(LinearLayout.class, R.id.business_trip_ll_ea);
    }

    @Override
    protected void initData() {
        mTripCostTvTitle.setText("差旅费用报销");

        jsonArray = new JSONArray();
        jsonArray.clear();
        // Seeds the placeholder so the grid starts with a single add-picture cell.
        mImagePathes.add("image");
        mBusinessTripCostGvAdapter = new BusinessTripCostGvAdapter(this, mImagePathes);
        Utils.setGridViewHeight(mTripCostGv);
        mTripCostGv.setAdapter(mBusinessTripCostGvAdapter);

        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");

        // Runs after record_id is read from the intent, because the request includes it only when
        // it is non-empty.
        getBTCostData();
    }

    @Override
    protected void setOnClick() {
        mTripCostIvBack.setOnClickListener(this);
        mTripCostAddInfo.setOnClickListener(this);
        mTripCostTvDept.setOnClickListener(this);
        mTripCostTvGw.setOnClickListener(this);
        // Checks run in order: data loaded, department list present, then a non-zero total.
        // mDeptData is only created when the server returns at least one department, so an empty
        // list blocks submit.
        mTripCostLlEa.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mBusinessTripCostBean == null) {
                    toast("数据加载失败");
                } else if (mDeptData == null) {
                    toast("请选择部门");
                } else if (mTotal != 0) {
                    // A non-empty result sends images first, and the save then runs from the
                    // upload callback; otherwise the save runs at once.
                    mImagePathes = CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size() > 0) {
                        postImages();
                    } else {
                        getSaveBTCostData();
                    }
                } else {
                    toast("请填写报销项");
                }

            }
        });


        mTripCostGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // On Android 6.0 and later, reading storage needs a runtime grant; without it, the
                // position is stored and both storage and camera are requested.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        selectIndex = position;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        beginCamera(position);
                    }
                } else {
                    beginCamera(position);
                }

            }
        });
    }

    private void beginCamera(int position) {

        // Only the placeholder cell opens the selector; tapping an existing image does nothing
        // here.
        if (mImagePathes.get(position).equals("image")) {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // The limit counts the placeholder, e.g. two images plus the placeholder give size 3
            // and allow 6 more.
            intent.putExtra("max_select_count", 9 - mImagePathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result, storage, is checked; the camera grant is not inspected before
            // opening the selector.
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
        Intent intent;
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Leaves the form with no prompt, so unsaved rows and images are dropped.
                finish();
                goBack();
                break;
            case R.id.trip_cost_tv_dept:
                // Passes the same title literal that initDialog compares against to decide which
                // selection to update.
                initDialog("请选择部门", mDeptData);
                break;
            case R.id.trip_cost_tv_gw:
                initDialog("请选择岗位", mProfData);
                break;
            case R.id.trip_cost_tv_add_info:
                intent = new Intent(getApplicationContext(), BusinessTripTermActivity.class);
                // Request code 11 means a new row; onActivityResult appends it and adds its
                // subtotal.
                startActivityForResult(intent, 11);
                goTo();
                break;

        }
    }

    private void postImages() {
        try {
            // For each image the bitmap is resized, saved under the file's base name, and sent
            // with its base64 data, e.g. ".../DCIM/a.png" saves as "a" and uploads as "a.jpg".
            paths = new ArrayList<>();
            if (mJsonArray != null) {
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath = mImagePathes.get(i);

                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // The path must contain a dot after its last slash; otherwise the substring bounds
                // are invalid and this throws.
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, newStr + "");
                intothePath = newStr + ".jpg";
                paths.add(i + "");
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);

            }
            CenterUtils.uploadFile(this, getUid(), mJsonArray);

            // The callback is registered after the upload call and only saves when the returned
            // array is non-empty, so an empty result leaves the form unsaved.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size() > 0) {
                        mPathJsonArray = arrays;
                        getSaveBTCostData();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared picker for departments and positions; the title string picks which index and label
     * the commit updates, and null data, meaning that list never loaded, opens nothing.
     */
    private void initDialog(final String title, ArrayList mData) {
        if (mData == null) {
            return;
        }
        mDeptDialog = new Dialog(BusinessTripCostActivity.this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);

        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);

        // A one-element-per-picker array lets the anonymous listeners write the choice. It starts
        // from the committed indexes, so committing without scrolling keeps the current choice.
        final int[] selectedPoi = {mDeptPoi, mProfPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    mDeptPoi = selectedPoi[0];
                    // The label is read back from the bean at the new index rather than from the
                    // picked text.
                    mTripCostTvDept.setText(mBusinessTripCostBean.data.dept.get(mDeptPoi).name);

                } else {
                    mProfPoi = selectedPoi[1];
                    mTripCostTvGw.setText(mBusinessTripCostBean.data.prof.get(mProfPoi).name);
                }
            }
        });

        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();


            }
        });
        // An empty list leaves the picker without data, though the dialog still shows.
        if (mData.size() > 0) {
            mType.setData(mData);
        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // The picker reports text, so the index is found by matching the name in the
                    // department entries.
                    selectedPoi[0] = AppUtil.getBtDeptIndex(mDeptBean, text);
                    System.out.println(selectedPoi[0]+"::::"+text);
                } else {
                    selectedPoi[1] = AppUtil.getBtPorfIndex(mProfBean, text);

                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // An empty start_addr from the editor means no row was entered; all fields are
                    // copied as strings.
                    if (!data.getExtras().getString("start_addr").equals("")) {
                        json = new JSONObject();
                        json.put("start_addr", data.getExtras().getString("start_addr"));
                        json.put("end_addr", data.getExtras().getString("end_addr"));
                        json.put("start_date", data.getExtras().getString("start_date"));
                        json.put("end_date", data.getExtras().getString("end_date"));
                        json.put("day", data.getExtras().getString("day"));
                        json.put("airfare", data.getExtras().getString("airfare"));
                        json.put("fare", data.getExtras().getString("fare"));
                        json.put("traffict", data.getExtras().getString("traffict"));
                        json.put("hotel", data.getExtras().getString("hotel"));
                        json.put("allowance", data.getExtras().getString("allowance"));
                        json.put("hotelallowance", data.getExtras().getString("hotelallowance"));
                        json.put("other", data.getExtras().getString("other"));
                        json.put("subtotal", data.getExtras().getString("subtotal"));
                        jsonArray.add(json);
                        // The subtotal is parsed as a double, e.g. rows of 120.5 and 80 give
                        // 200.5; a non-numeric subtotal throws NumberFormatException.
                        mTotal = mTotal + (Double.parseDouble(data.getExtras().getString("subtotal")));
                        showListData();
                    }
                    break;
                case 12:
                    if (!data.getExtras().getString("start_addr").equals("")) {
                        // The old subtotal is removed before the row object is overwritten in
                        // place, and then the new one is added, e.g. total 200.5 with a row edited
                        // from 80 to 100 gives 120.5 and then 220.5.
                        mTotal = mTotal - Double.parseDouble(jsonArray.getJSONObject(edit_position).getString("subtotal"));
                        json = jsonArray.getJSONObject(edit_position);
                        json.put("start_addr", data.getExtras().getString("start_addr"));
                        json.put("end_addr", data.getExtras().getString("end_addr"));
                        json.put("start_date", data.getExtras().getString("start_date"));
                        json.put("end_date", data.getExtras().getString("end_date"));
                        json.put("day", data.getExtras().getString("day"));
                        json.put("airfare", data.getExtras().getString("airfare"));
                        json.put("fare", data.getExtras().getString("fare"));
                        json.put("traffict", data.getExtras().getString("traffict"));
                        json.put("hotel", data.getExtras().getString("hotel"));
                        json.put("allowance", data.getExtras().getString("allowance"));
                        json.put("hotelallowance", data.getExtras().getString("hotelallowance"));
                        json.put("other", data.getExtras().getString("other"));
                        json.put("subtotal", data.getExtras().getString("subtotal"));
                        mTotal += (Double.parseDouble(data.getExtras().getString("subtotal")));
                        edit_position = 0;
                        showListData();
                    }
                    break;
                case REQUEST_IMAGE:

                    // Existing real paths are saved, the list is replaced by the selector's
                    // result, and the old paths are appended after it, e.g. old [a, image] with
                    // picked [b, c] gives [b, c, a].
                    paths.clear();

                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")) {
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // This replaces the list object, so the adapter built over the old list is
                    // recreated below.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mBusinessTripCostGvAdapter != null) {
                        mBusinessTripCostGvAdapter = null;
                    }
                    // The placeholder is re-added only while fewer than eight paths are held.
                    if (mImagePathes.size() < 8) {
                        mImagePathes.add("image");
                    }

                    mBusinessTripCostGvAdapter = new BusinessTripCostGvAdapter(this, mImagePathes);
                    Utils.setGridViewHeight(mTripCostGv);
                    mTripCostGv.setAdapter(mBusinessTripCostGvAdapter);
                    mBusinessTripCostGvAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    /**
     * The adapter is created once over jsonArray, and later calls just notify it. The list height
     * is recomputed each time so every row shows.
     */
    private void showListData() {
        if (mBusinessTripCostLvAdapter != null) {
            AppUtil.setListViewHeightBasedOnChildren(mTripCostLv);
            mBusinessTripCostLvAdapter.notifyDataSetChanged();
        } else {
            mBusinessTripCostLvAdapter = new BusinessTripCostLvAdapter(this, jsonArray);
            mTripCostLv.setAdapter(mBusinessTripCostLvAdapter);
            AppUtil.setListViewHeightBasedOnChildren(mTripCostLv);
            mBusinessTripCostLvAdapter.notifyDataSetChanged();
        }

        // Shown through String.valueOf, e.g. 200.5 shows "200.5" and 200 shows "200.0".
        mTripCostTvZj.setText(String.valueOf(mTotal));

    }


    /**
     * A sta of "de" deletes the row and subtracts its subtotal. Any other value opens the editor
     * prefilled with that row and records its index for the request code 12 result.
     */
    public void setCost(int position, String sta) {

        if (sta.equals("de")) {
            mTotal = mTotal - Double.parseDouble(jsonArray.getJSONObject(position).getString("subtotal"));
            jsonArray.remove(position);

            showListData();

        } else {
            edit_position = position;
            Intent intent = new Intent(getApplicationContext(), BusinessTripTermActivity.class);
            intent.putExtra("start_addr", jsonArray.getJSONObject(position).getString("start_addr"));
            intent.putExtra("end_addr", jsonArray.getJSONObject(position).getString("end_addr"));
            intent.putExtra("start_date", jsonArray.getJSONObject(position).getString("start_date"));
            intent.putExtra("end_date", jsonArray.getJSONObject(position).getString("end_date"));
            intent.putExtra("day", jsonArray.getJSONObject(position).getString("day"));
            intent.putExtra("fare", jsonArray.getJSONObject(position).getString("fare"));
            intent.putExtra("airfare", jsonArray.getJSONObject(position).getString("airfare"));
            intent.putExtra("traffict", jsonArray.getJSONObject(position).getString("traffict"));
            intent.putExtra("hotel", jsonArray.getJSONObject(position).getString("hotel"));
            intent.putExtra("allowance", jsonArray.getJSONObject(position).getString("allowance"));
            intent.putExtra("hotelallowance", jsonArray.getJSONObject(position).getString("hotelallowance"));
            intent.putExtra("other", jsonArray.getJSONObject(position).getString("other"));
            intent.putExtra("subtotal", jsonArray.getJSONObject(position).getString("subtotal"));
            startActivityForResult(intent, 12);
            goTo();
        }
    }

    /**
     * Loads form data. record_id is added only when non-empty, which also makes the response carry
     * an existing travel record.
     */
    private void getBTCostData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("workflow_id", "3");
        if (!TextUtils.isEmpty(record_id))
            map.put("record_id", record_id);

        HttpUtils.doPost("https://oa-api.example/api/finance/travel", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mBusinessTripCostBean = gson.fromJson(data, BusinessTripCostBean.class);

                mDeptBean = mBusinessTripCostBean.data.dept;
                mProfBean = mBusinessTripCostBean.data.prof;

                // The date part is the first space-separated token of Utils.getData, joined with
                // the real name after the fixed title.
                mTripCostTvCLTitle.setText("差旅费用报销单" + "-" + mBusinessTripCostBean.data.real_name + "-" + Utils.getData().split(" ")[0]);
                mTripCostTvName.setText(mBusinessTripCostBean.data.real_name);
                // With at least one department, the entry at mDeptPoi is shown and a name list is
                // built for the picker; with none, mDeptData stays null.
                if (mDeptBean.size() > 0) {

                    mTripCostTvDept.setText(mBusinessTripCostBean.data.dept.get(mDeptPoi).name);

                    mDeptData = new ArrayList<String>();

                    for (int i = 0; i < mDeptBean.size(); i++) {
                        mDeptData.add(mDeptBean.get(i).name);
                    }

                }

                if (mProfBean.size() > 0) {

                    mTripCostTvGw.setText(mBusinessTripCostBean.data.prof.get(mProfPoi).name);
                    mProfData = new ArrayList<String>();

                    for (int i = 0; i < mProfBean.size(); i++) {
                        mProfData.add(mProfBean.get(i).name);
                    }
                }
                // For an existing record, the header is overwritten from the travel object, the
                // indexes are found by name, and each saved row is rebuilt into jsonArray with its
                // subtotal added to mTotal.
                if (!TextUtils.isEmpty(record_id)) {
                    BusinessTripCostBean.Data.TravelBean travel = mBusinessTripCostBean.data.travel;

                    mTripCostTvCLTitle.setText("差旅费用报销单" + "-" + travel.real_name + "-" + travel.create_time.split(" ")[0]);
                    mTripCostTvName.setText(travel.real_name);

                    // Indexes are looked up by name so that the save sends the ids of the record's
                    // department and position.
                    mDeptPoi = AppUtil.getBtDeptIndex(mDeptBean, travel.dept_name);
                    mProfPoi = AppUtil.getBtPorfIndex(mProfBean, travel.prof_name);

                    mTripCostTvDept.setText(mBusinessTripCostBean.data.dept.get(mDeptPoi).name);
                    mTripCostTvGw.setText(mBusinessTripCostBean.data.prof.get(mProfPoi).name);

                    for (BusinessTripCostBean.Data.TravelBean.TabBean tab : travel.tab) {

                        json = new JSONObject();
                        json.put("start_addr", tab.start_addr);
                        json.put("end_addr", tab.end_addr);
                        json.put("start_date", tab.start_date);
                        json.put("end_date", tab.end_date);
                        json.put("day", tab.day);
                        json.put("airfare", tab.airfare);
                        json.put("fare", tab.fare);
                        json.put("traffict", tab.traffict);
                        json.put("hotel", tab.hotel);
                        json.put("allowance", tab.allowance);
                        json.put("hotelallowance", tab.hotelallowance);
                        json.put("other", tab.other);
                        json.put("subtotal", tab.subtotal);
                        jsonArray.add(json);
                        mTotal = mTotal+ (Double.parseDouble(tab.subtotal));
                    }

                    showListData();

                    // These two fields are sent back under the same keys, "collect" and "subsidy",
                    // by getSaveBTCostData.
                    mTripCostEtYj.setText(travel.collect);
                    mTripCostEtBz.setText(travel.subsidy);

                }

            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Posts the save action using the ids at the current picker indexes, both text fields, the
     * total, the attachment array and the rows. The JSON arrays go as text through String.valueOf.
     */
    private void getSaveBTCostData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", String.valueOf(mBusinessTripCostBean.data.dept.get(mDeptPoi).id));
        map.put("prof_id", String.valueOf(mBusinessTripCostBean.data.prof.get(mProfPoi).id));
        map.put("collect", mTripCostEtYj.getText().toString());
        map.put("subsidy", mTripCostEtBz.getText().toString());
        map.put("all", String.valueOf(mTotal));
        map.put("attachment", String.valueOf(mPathJsonArray));
        map.put("tab", String.valueOf(jsonArray));
        map.put("action", "save");
        // An existing record is saved by its record_id; a new form is sent with the id extra as
        // flow_id.
        if (!TextUtils.isEmpty(record_id)) {
            map.put("id", record_id);
        } else {
            map.put("flow_id", id);
        }

        HttpUtils.doPost("https://oa-api.example/api/finance/travel", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // On success the form closes; on error it stays open with its rows intact.
                toast("提交成功");
                finish();
                goBack();

            }

            @Override
            public void onErrorCallBack() {
                // The image list is passed back to CenterUtils, which also filtered it before the
                // upload.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }

    /**
     * Removes the image at the position, then appends the placeholder unless the last entry
     * already is one, e.g. [a, b, image] without a gives [b, image], and a full list without a
     * placeholder gains one after a removal.
     */
    public void mDelete(int position) {
        mImagePathes.remove(position);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size() - 1).equals("image")) {
            mImagePathes.add("image");
        }
        Utils.setGridViewHeight(mTripCostGv);
        mBusinessTripCostGvAdapter.notifyDataSetChanged();
    }
}
