/*
 * Runs a leave-request form: it loads the user's name, department list and leave-type list from
 * the server, and fills the form from a stored record when one is being edited. The user then
 * picks dates, type, department, receivers and images, and the server works out the day count for
 * the chosen range. On commit, JudgeData checks the form, uploads any images, and then saves the
 * request. Much of the form state lives in view text rather than fields: checks compare labels
 * against their placeholder strings. The department and type choices are indexes (mDeptPoi,
 * mTypePoi) into the lists the server returned.
 */
package com.priratra.office.ui.work.timecard;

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
import com.priratra.office.adapter.AskForLeaveGvAdapter;
import com.priratra.office.bean.AskLeaveInfoBean;
import com.priratra.office.bean.DayNumBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.utils.AppUtil;
import com.priratra.utils.BitMapInfo;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.FileUtils;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.ToastUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomDatePicker;
import com.priratra.view.GridViewForScrollView;
import com.priratra.view.PickerView;
import com.priratra.view.multi_image_selector.MultiImageSelectorActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks from the network, the pickers and the dialogs all write into the same fields and
 * labels. A later step reads whatever the last callback left there.
 */
public class AskForLeaveActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAskForLeaveTvTitle;
    private ImageView mAskForLeaveIvBlack;
    private TextView mAskForLeaveTvLeaveTitle;
    private TextView mAskForLeaveTvName;
    private TextView mAskForLeaveTvDept;
    private TextView mAskForLeaveTvType;
    private LinearLayout mAskForLeaveLlStartTime;
    private LinearLayout mAskForLeaveLlEndTime;
    private TextView mAskForLeaveTvStartTime;
    private TextView mAskForLeaveTvEndTime;
    private TextView mAskForLeaveTvDay;
    private EditText mAskForLeaveEtContent;
    private TextView mAskForLeaveTvCommit;
    private GridViewForScrollView mAskForLeaveGv;
    private AskForLeaveGvAdapter mAskLeaveAdater;
    /**
     * Paths shown in the image grid. The literal entry "image" stands for the add tile that opens
     * the picker, not for a real file.
     */
    private ArrayList<String> mImagePathes = new ArrayList<>();
    private TextView mAskForLeaveImage;
    /**
     * Request code for the storage and camera permission request, matched again in
     * onRequestPermissionsResult.
     */
    public static int PERMISSIONS_REQUEST_READ_CONTACTS = 11111;
    private AskLeaveInfoBean mAskLeaveInfoBean;
    private Dialog mDeptDialog;
    private ArrayList<String> mDeptData;
    private ArrayList<AskLeaveInfoBean.Dept> mDeptBean;
    private ArrayList<String> mTypeData;
    private ArrayList<AskLeaveInfoBean.Type> mTypeBean;
    private CustomDatePicker customDatePickerStart;
    private CustomDatePicker customDatePickerEnd;
    /**
     * Date picker results split on spaces. Only parts 0 and 2 are shown, so a result needs at
     * least three space-separated parts.
     */
    private String [] mTimeStart,mTimeEnd;
    public static final int REQUEST_IMAGE = 21;
    public static final int REQUEST_JION = 22;
    /**
     * Reused for two jobs: postImages fills it with index strings, and onActivityResult uses it to
     * hold the already chosen real paths while a new selection is merged in.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private String intothePath;
    /**
     * Attachment array returned by the upload callback and sent as a string on save. With no
     * images it stays an empty JSON array.
     */
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONArray mJsonArray = new JSONArray();
    private JSONObject mJson;
    /**
     * Department index 0 makes the first department the default. Type index -1 means no type is
     * chosen yet, and getDayNum returns early on that value.
     */
    private int mDeptPoi=0,mTypePoi=-1;
    /**
     * Receiver ids and names, empty until chosen. They are passed to the receiver picker and sent
     * unchanged on save.
     */
    private String mInId="",mInName="";
    /**
     * A non-empty record_id means an existing record is being edited. The load request carries it,
     * and save sends it as "id"; otherwise save sends the "id" extra as flow_id.
     */
    private String record_id=null,id=null;
    private TextView mAskForLeaveTvJoinUser;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ask_for_leave;
    }

    @Override
    protected void initView() {
        codingInit();
        mAskForLeaveTvTitle = find(TextView.class,R.id.base_tv_title);
        mAskForLeaveIvBlack = find(ImageView.class,R.id.base_iv_back);
        mAskForLeaveTvLeaveTitle = find(TextView.class,R.id.ask_leave_tv_title);
        mAskForLeaveTvName = find(TextView.class,R.id.ask_leave_tv_name);
        mAskForLeaveTvDept = find(TextView.class,R.id.ask_leave_tv_dept);
        mAskForLeaveTvType = find(TextView.class,R.id.ask_leave_tv_type);
        mAskForLeaveLlStartTime = find(LinearLayout.class,R.id.ask_leave_ll_start_time);
        mAskForLeaveLlEndTime = find(LinearLayout.class,R.id.ask_leave_ll_end_time);
        mAskForLeaveTvStartTime = find(TextView.class,R.id.ask_leave_tv_start_time);
        mAskForLeaveTvEndTime = find(TextView.class,R.id.ask_leave_tv_end_time);
        mAskForLeaveTvDay = find(TextView.class,R.id.ask_leave_tv_day);
        mAskForLeaveEtContent = find(EditText.class,R.id.ask_leave_et_content);
        mAskForLeaveTvCommit = find(TextView.class,R.id.ask_leave_tv_commit);
        mAskForLeaveGv = find(GridViewForScrollView.class,R.id.ask_leave_gv_image);
        mAskForLeaveImage = find(TextView.class,R.id.ask_leave_tv_image);
        mAskForLeaveTvJoinUser = find(TextView.class,R.id.ask_leave_tv_join_user);
        // Builds both date pickers here so they exist before any click handler can show them.
        initDatePicker();
    }

    @Override
    protected void initData() {
        mAskForLeaveTvTitle.setText("请假申请单");
        record_id = getIntent().getStringExtra("record_id");
        id = getIntent().getStringExtra("id");
        getAskLeaveFile();
        // Seeds the grid with just the add tile, so one tappable cell shows before any image is
        // picked.
        mImagePathes.add("image");
        mAskLeaveAdater = new AskForLeaveGvAdapter(this,mImagePathes);
        Utils.setGridViewHeight(mAskForLeaveGv);
        mAskForLeaveGv.setAdapter(mAskLeaveAdater);
    }

    @Override
    protected void setOnClick() {
        mAskForLeaveIvBlack.setOnClickListener(this);
        mAskForLeaveLlStartTime.setOnClickListener(this);
        mAskForLeaveLlEndTime.setOnClickListener(this);
        mAskForLeaveTvDay.setOnClickListener(this);
        mAskForLeaveImage.setOnClickListener(this);
        mAskForLeaveTvDept.setOnClickListener(this);
        mAskForLeaveTvType.setOnClickListener(this);
        // Commit goes through JudgeData, which validates the form and then either uploads images
        // or saves directly.
        mAskForLeaveTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                JudgeData();
            }
        });
        mAskForLeaveTvJoinUser.setOnClickListener(this);
        mAskForLeaveGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runtime permissions exist only from API 23, so older devices open the picker at
                // once. Only storage is checked, but storage and camera are both requested. The
                // tapped position is kept for the callback.
                if (Build.VERSION.SDK_INT>=23){
                    int i = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        selectIndex=position;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},PERMISSIONS_REQUEST_READ_CONTACTS);
                        return;
                    }else{
                        beginCamera(position);
                    }
                }else {
                    beginCamera(position);
                }

            }
        });
    }

    private void beginCamera(int index){
        // Only the add tile opens the picker; tapping a real image does nothing here.
        if (mImagePathes.get(index).equals("image")){
            Intent intent = new Intent(AskForLeaveActivity.this, MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            // The limit counts the add tile too. For example, three photos plus the tile give a
            // size of 4, so 9 - 4 = 5 more may be picked.
            intent.putExtra("max_select_count", 9-mImagePathes.size());
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /**
     * Grid position remembered across the permission dialog, and reset to -1 after a denial.
     */
    int selectIndex = -1;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            //判断权限是否已经授予
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else {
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
                // finish and goBack run in that order, so any transition goBack sets applies to
                // the closing activity.
                goBack();
                break;
            case R.id.ask_leave_tv_dept:
                initDialog("请选择部门",mDeptData);
                break;
            case R.id.ask_leave_tv_type:
                initDialog("请选择请假类型",mTypeData);
                break;
            case R.id.ask_leave_ll_start_time:
                customDatePickerStart.show(Utils.getData());
                break;
            case R.id.ask_leave_ll_end_time:
                // The end picker opens only after the start label has left its placeholder.
                // getDayNum therefore always has a start date when the end is picked.
                if (!mAskForLeaveTvStartTime.getText().toString().equals("请选择开始时间")){
                    customDatePickerEnd.show(Utils.getData());
                }else{
                    ToastUtils.showShort(getApplicationContext(),"请先选择开始日期");
                }
                break;
            case R.id.ask_leave_tv_join_user:
                Intent intent = new Intent(AskForLeaveActivity.this,ChooseReceiverActivty.class);
                // Current receivers go to the picker so it can show them. The reply comes back in
                // onActivityResult under REQUEST_JION.
                intent.putExtra("ids",mInId);
                intent.putExtra("names",mInName);
                startActivityForResult(intent,REQUEST_JION);
                goTo();
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. A day label of
     * "0.0天" or "0天" counts as no range chosen. A null mDeptData means the form data never loaded
     * or had no departments.
     */
    public void JudgeData(){
        if (mAskForLeaveTvType.getText().toString().equals("请选择请假类型")){
            toast("请选择请假类型");
        }else if (mAskForLeaveTvStartTime.getText().toString().equals("请选择开始时间")){
            toast("请选择开始时间");
        }else if (mAskForLeaveTvEndTime.getText().toString().equals("请选择结束时间")){
            toast("请选择结束时间");
        }else if (mAskForLeaveTvDay.getText().toString().equals("0.0天")||mAskForLeaveTvDay.getText().toString().equals("0天")){
            toast("请选择请假时间");
        }else if (TextUtils.isEmpty(mAskForLeaveEtContent.getText())){
            toast("请输入请假事由");
        }else if (mDeptData==null){
            toast("请选择部门");
        }else{
            // The list is replaced by what CenterUtils.JudgeImages returns, and its size decides
            // between upload-then-save and a direct save. The save error path passes the list to
            // CenterUtils.addDefaultImage.
            mImagePathes =CenterUtils.JudgeImages(mImagePathes);
            if (mImagePathes.size()>0){
                postImages();
            }else{
                saveAskLeaveFile();
            }
        }
    }

    /**
     * Each image is resized through BitMapInfo, saved by FileUtils under its base name, and
     * Base64-encoded into a {data, file_name} entry. All entries go up in one upload, and saving
     * happens only from the upload callback.
     */
    private void postImages(){
        try {
            paths=new ArrayList<>();
            // Clears entries from any earlier commit so a retry does not send images twice.
            if (mJsonArray!=null){
                mJsonArray.clear();
            }
            for (int i = 0; i < mImagePathes.size(); i++) {
                String imgPath=mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // Takes the name between the last slash and the last dot. For example,
                // "/sdcard/DCIM/IMG_12.png" gives "IMG_12" and a file_name of "IMG_12.jpg". The
                // path needs a dot after its last slash.
                String newStr=imgPath.substring(imgPath.lastIndexOf("/")+1,imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm,""+newStr);
                intothePath=newStr+".jpg";
                paths.add(""+i);
                mJson = new JSONObject();
                mJson.put("data",AppUtil.bitmapToBase64(bm));
                mJson.put("file_name",intothePath);
                mJsonArray.add(mJson);
            }

            CenterUtils.uploadFile(AskForLeaveActivity.this,getUid(),mJsonArray);

            // The save runs only when the server returns a non-empty array. An empty array leaves
            // the form unsaved, with no message.
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray array) {
                    if (array.size()>0){
                        mPathJsonArray = array;
                        saveAskLeaveFile();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the form data for workflow 1. With a record_id it also returns the stored leave, which
     * is used to fill the form for editing.
     */
    private void getAskLeaveFile(){
        Map<String,String>map=new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("workflow_id","1");
        if (!TextUtils.isEmpty(record_id)){
            map.put("record_id",record_id);
        }
        HttpUtils.doPost("https://oa.example/api/attendance/leave", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {

                mAskLeaveInfoBean = new Gson().fromJson(data, AskLeaveInfoBean.class);
                mDeptBean = mAskLeaveInfoBean.data.dept;
                mTypeBean = mAskLeaveInfoBean.data.type;
                // The default title joins the user's real name with the date part of
                // Utils.getData(), which is the text before the first space.
                mAskForLeaveTvLeaveTitle.setText("请假申请单-"+mAskLeaveInfoBean.data.real_name+"-"+Utils.getData().split(" ")[0]);
                mAskForLeaveTvName.setText(mAskLeaveInfoBean.data.real_name);
                // The department label shows the entry at mDeptPoi, which is 0 on first load.
                // mDeptData is built only for a non-empty list, so an empty list leaves it null,
                // and both the dialog and the commit then stop.
                if (mDeptBean.size()>0){
                    mAskForLeaveTvDept.setText(mAskLeaveInfoBean.data.dept.get(mDeptPoi).name);
                    mDeptData=new ArrayList<>();
                    for (int i = 0; i < mDeptBean.size(); i++) {
                        mDeptData.add(mDeptBean.get(i).name);
                    }
                }
                if (mTypeBean.size()>0){
                    mTypeData=new ArrayList<>();
                    for (int i = 0; i < mTypeBean.size(); i++) {
                        mTypeData.add(mTypeBean.get(i).name);
                    }
                }

                // Edit mode overwrites the defaults with the stored record. Department and type
                // indexes are found by name through AppUtil. The time labels get date plus time
                // type, the same text that getDayNum and save later send.
                if (!TextUtils.isEmpty(record_id)){
                    AskLeaveInfoBean.LeaveBean leave = mAskLeaveInfoBean.data.leave;
                    mAskForLeaveTvLeaveTitle.setText("请假申请单-"+leave.real_name+"-"+leave.create_time.split(" ")[0]);
                    mAskForLeaveTvName.setText(leave.real_name);
                    mDeptPoi = AppUtil.getDeptIndex(mDeptBean,leave.dept_name);
                    mAskForLeaveTvDept.setText(mDeptBean.get(mDeptPoi).name);
                    mTypePoi = AppUtil.getTypeIndex(mTypeBean,leave.type_name);
                    mAskForLeaveTvType.setText(mTypeBean.get(mTypePoi).name);
                    mAskForLeaveTvStartTime.setText(leave.start_date+" "+leave.start_time_type);
                    mAskForLeaveTvEndTime.setText(leave.end_date+" "+leave.end_time_type);
                    // The "天" suffix added here is stripped again by saveAskLeaveFile.
                    mAskForLeaveTvDay.setText(leave.total_day+"天");
                    mInName = leave.receiver_staff_name;
                    mInId = leave.receiver_staff_id;
                    mAskForLeaveTvJoinUser.setText(mInName);
                    mAskForLeaveEtContent.setText(leave.content);
                }
            }
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Asks the server for the day count of the chosen range and leave type, and overwrites the day
     * label with the result. Before a type is picked nothing is asked; confirming a type asks.
     */
    private void getDayNum(){
        if (mTypePoi==-1){
            return;
        }
        Map<String,String>map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("start_date",mAskForLeaveTvStartTime.getText().toString());
        map.put("end_date",mAskForLeaveTvEndTime.getText().toString());
        // The type id is read by index from the server's list, so mTypePoi must be a valid index
        // by this point.
        map.put("type_id",String.valueOf(mAskLeaveInfoBean.data.type.get(mTypePoi).id));
        HttpUtils.doPost("https://oa.example/api/attendance/getdaynum", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                   DayNumBean mDayNumBean = new Gson().fromJson(data,DayNumBean.class);
                   // Only the label holds the day count; JudgeData and saveAskLeaveFile both read
                   // it back from there.
                   mAskForLeaveTvDay.setText(mDayNumBean.data.day+"天");
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Every value is read from views and fields at send time. A successful save shows a toast and
     * closes the activity; a failed one hands the image list to CenterUtils.addDefaultImage.
     */
    private void saveAskLeaveFile(){
        String total_day = mAskForLeaveTvDay.getText().toString();
        Map<String,String>map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("receiver_name",mInName);
        map.put("receiver",mInId);
        map.put("attachment",mPathJsonArray+"");
        map.put("dept_id",mAskLeaveInfoBean.data.dept.get(mDeptPoi).id+"");
        // mTypePoi is a real index here, because the type label leaves its placeholder only
        // through a dialog confirm or the edit-mode load, and both set the index.
        map.put("type_id",mAskLeaveInfoBean.data.type.get(mTypePoi).id+"");
        map.put("start_date",mAskForLeaveTvStartTime.getText().toString());
        map.put("end_date",mAskForLeaveTvEndTime.getText().toString());
        // Drops the last character, the "天" suffix: "1.5天" is sent as "1.5".
        map.put("total_day",total_day.substring(0,total_day.length()-1));
        map.put("content",mAskForLeaveEtContent.getText().toString());
        map.put("action","save");
        // record_id decides between updating the stored record and creating a new one under
        // flow_id.
        if (!TextUtils.isEmpty(record_id)){
            map.put("id",record_id);
        }else{
            map.put("flow_id",id);
        }
        HttpUtils.doPost("https://oa.example/api/attendance/leave", map, new BaseCallback(this) {
            @Override
                    public void onSuccessCallBack(String data) {
                        toast("提交成功");
                        finish();
                        goBack();
                    }

                @Override
                public void onErrorCallBack() {
                    CenterUtils.addDefaultImage(mImagePathes);
                }
            });
    }

    /**
     * One dialog layout serves both pickers, and the title string decides which index a selection
     * updates. A selection is kept locally and written to the index only on confirm, so Cancel
     * leaves the index unchanged. Nothing opens while the list is not loaded.
     */
    private void initDialog(String title, ArrayList mData){
        if (mData==null){
            return;
        }
        mDeptDialog = new Dialog(AskForLeaveActivity.this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept,null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        mDeptDialog.getWindow().setLayout(-1,-1);
        mDeptDialog.show();
        PickerView mType = mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle=mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit=mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle=mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // If no type is chosen yet, opening either dialog sets the type index to the middle of the
        // list; 5 types give 5 / 2 = 2. From then on getDayNum no longer returns early.
        if (mTypePoi==-1&&mTypeData!=null){
            mTypePoi=mTypeData.size()/2;
        }
        // One-element arrays let the anonymous listeners change the captured choice. They start
        // from the current indexes, so confirming without scrolling keeps the current choice.
        final int[] selectedDeptPoi={mDeptPoi},selectedTypePoi={mTypePoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")){
                    mDeptPoi=selectedDeptPoi[0];
                    mAskForLeaveTvDept.setText(mDeptBean.get(mDeptPoi).name);
                }else{
                    mTypePoi=selectedTypePoi[0];
                    mAskForLeaveTvType.setText(mTypeBean.get(mTypePoi).name);
                    // After a type is confirmed, the day count is fetched again only if the end
                    // label already holds a date.
                    if (!mAskForLeaveTvEndTime.getText().toString().equals("请选择结束时间")&&!mAskForLeaveTvEndTime.getText().toString().equals("请选择开始时间")){
                        getDayNum();
                    }
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // An empty list leaves the picker's data unset, so the dialog shows without entries.
        if (mData.size()>0){
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")){
                    // The shown text is mapped back to a list index by name through AppUtil, so
                    // indexes follow the server list order.
                    selectedDeptPoi[0] = AppUtil.getDeptIndex(mDeptBean,text);
                }else {
                    selectedTypePoi[0]=AppUtil.getTypeIndex(mTypeBean,text);
                }
            }
        });
    }

    private void initDatePicker() {
        // 日期格式为yyyy-MM-dd HH:mm
        customDatePickerStart = new CustomDatePicker(this,  new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The start label shows parts 0 and 2 of the result. Changing the start fetches
                // the day count again only once an end date exists.
                mTimeStart = time.split(" ");
                mAskForLeaveTvStartTime.setText(mTimeStart[0]+" "+mTimeStart[2]);
                if (!mAskForLeaveTvEndTime.getText().toString().equals("请选择结束时间")){
                    getDayNum();
                }
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerStart.showSpecificTime(true);
        customDatePickerStart.setIsLoop(true);
        customDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mTimeEnd = time.split(" ");
                // The end picker always fetches the day count again, because onClick opens it only
                // after a start date is set.
                mAskForLeaveTvEndTime.setText(mTimeEnd[0]+" "+mTimeEnd[2]);
                getDayNum();
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00");
        customDatePickerEnd.showSpecificTime(true);
        customDatePickerEnd.setIsLoop(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the form stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Real images already chosen are kept. The new selection comes first and the
                    // old images follow: [a, b, "image"] plus a pick of [c] gives [c, a, b,
                    // "image"].
                    paths.clear();
                    if (mImagePathes.size()>1){
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image")){
                                paths.add(mImagePathes.get(i));
                            }
                        }
                    }
                    mImagePathes.clear();
                    // The returned extra becomes the new list object. The clear above affects only
                    // the old list.
                    mImagePathes = data.getStringArrayListExtra("select_result");
                    if (paths.size()>0){
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    if (mAskLeaveAdater!=null){
                        mAskLeaveAdater=null;
                    }
                    // The add tile is appended only while fewer than 8 entries are present.
                    if (mImagePathes.size()<8){
                        mImagePathes.add("image");
                    }
                    // A new adapter is built for the new list, and the delete callback is attached
                    // to it.
                    mAskLeaveAdater = new AskForLeaveGvAdapter(this,mImagePathes);
                    Utils.setGridViewHeight(mAskForLeaveGv);
                    mAskForLeaveGv.setAdapter(mAskLeaveAdater);
                    mAskLeaveAdater.notifyDataSetChanged();
                    mAskLeaveAdater.setCallBack(new AskForLeaveGvAdapter.CallBack() {
                        @Override
                        public void delete(int index) {
                            // After a removal the add tile is added back if the list no longer
                            // ends in it, so the list keeps ending with the tile.
                            mImagePathes.remove(index);
                            if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size()-1).equals("image")){
                                mImagePathes.add("image");
                            }
                            Utils.setGridViewHeight(mAskForLeaveGv);
                            mAskLeaveAdater.notifyDataSetChanged();
                        }
                    });
                    break;
                case REQUEST_JION:
                    // An empty name leaves the current receivers as they are. Otherwise the name
                    // passes through CenterUtils.deleteLastLength before it is stored and shown.
                    if (!data.getExtras().getString("mInName").equals("")){
                        mInName = CenterUtils.deleteLastLength(data.getExtras().getString("mInName"));
                        mInId = data.getExtras().getString("mInId");
                        mAskForLeaveTvJoinUser.setText(mInName);
                    }
                    break;
            }
        }
    }
}
