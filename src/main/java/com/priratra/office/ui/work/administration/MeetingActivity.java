/*
 * Collects a meeting-room booking form and posts it to the server. The room name, time slot and
 * room id come from the launching intent. getData fills in the user's name and department list,
 * and pickers set the department and whether the meeting uses video. Attendees come from
 * ChooseReceiverActivty and photos from MultiImageSelectorActivity, both returned through
 * onActivityResult. On commit the form is validated, any photos are uploaded through CenterUtils,
 * and commitData sends the reservation from the upload callback or directly; success opens a
 * dialog that returns to MainActivity.
 */
package com.priratra.office.ui.work.administration;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.priratra.office.ui.MainActivity;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.office.ui.work.signet.SignetUseActivity;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议室预约
 */

public class MeetingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public static final int SIGNET_IMAGE=0x1B;
    private GridViewForScrollView mSignetGv;
    private TextView mMeetingTvTitle;
    private ImageView mMeetingIvBack;
    private TextView mMeetingTvName;
    private TextView mMeetingTvDept;
    private TextView mMeetingTvHys;
    private TextView mMeetingTvYyTime;
    private EditText mMeetingTvYyMc;
    private EditText mMeetingTvYyZcr;
    private TextView mMeetingTvYySp;
    private TextView mMeetingTvYyNunber;
    private EditText mMeetingTvYyBz;
    private TextView mMeetingTvHyZhuoHua;
    private TextView mMeetingTvHyZhuoQian;
    private TextView mMeetingTvHyTiaoFu;
    private TextView mMeetingTvHyTyy;
    private TextView mMeetingTvHyJgb;
    private TextView mMeetingTvHyKqs;
    private TextView mMeetingTvHyCs;
    private TextView mMeetingTvHydn;
    private TextView mMeetingTvCommit;
    private ArrayList<String> mDeptData;
    private Dialog mDeptDialog;
    /**
     * Index into the bean's dept list. It starts at 0, so getData shows the first department, and
     * only the department picker's confirm button changes it.
     */
    private int mDeptPoi=0;
    private VehicleAdministrationBean mVehicleAdministrationBean;
    /**
     * One flag per tag view in viewLists, in the same order. Index i is sent as tag i+1 by
     * getSelectTag, so the eight entries must match the eight views added in initView.
     */
    private boolean[] selects=new boolean[]{false,false,false,false,false,false,false,false};
    private Dialog mDialog;
    private String host = null;
    private String meeting_name = null;
    /**
     * Holds the picked text ("是" or "否"), not a code; commitData maps it to "1" or "0". It stays
     * null until the video dialog is confirmed, and while null the commit is refused.
     */
    private String video = null;
    /**
     * Attendee ids returned under "mInId"; mInName holds their names. Both are sent back to the
     * chooser when it is reopened.
     */
    private String number = null;
    private String mInName = null;
    private String id = null;
    /**
     * Photo paths in grid order; the literal "image" is the add-photo cell. beginCamera, mDelete
     * and onActivityResult all rely on it being the last entry when present.
     */
    private ArrayList<String> mImagePathes =  new ArrayList<String>();
    private List<String> paths = new ArrayList<>();
    private ArrayList<String> boolLists;
    /**
     * mJsonArray is the upload payload; mPathJsonArray is the array the upload returns, sent as
     * "attachment". With no photos it stays an empty array.
     */
    private JSONArray mJsonArray = new JSONArray();
    private JSONArray mPathJsonArray = new JSONArray();
    private JSONObject mJson;
    private SignetuseGvAdapter adapter;
    private String intothePath;
    private String room_name;
    private String room_time;
    private String room_id;
    private List<TextView> viewLists;
    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_administration_meeting;
    }

    @Override
    protected void initView() {
        mMeetingTvTitle = find(TextView.class,R.id.base_tv_title);
        mMeetingIvBack = find(ImageView.class,R.id.base_iv_back);
        mMeetingTvName = find(TextView.class,R.id.meeting_tv_name);
        mMeetingTvDept = find(TextView.class,R.id.meeting_tv_dept);
        mMeetingTvHys = find(TextView.class,R.id.meeting_tv_yuyue_hys);
        mMeetingTvYyTime = find(TextView.class,R.id.meeting_tv_yuyue_time);
        mMeetingTvYyMc = find(EditText.class,R.id.meeting_et_hy_mc);
        mMeetingTvYyZcr = find(EditText.class,R.id.meeting_et_hy_zcr);
        mMeetingTvYySp = find(TextView.class,R.id.meeting_tv_sp);
        mMeetingTvYyNunber = find(TextView.class,R.id.meeting_et_number);
        mMeetingTvYyBz = find(EditText.class,R.id.meeting_et_content);
        mSignetGv = find(GridViewForScrollView.class,R.id.contract_gv_image);
        mMeetingTvHyZhuoHua = find(TextView.class,R.id.meeting_tv_hy_zhuohua);
        mMeetingTvHyZhuoQian= find(TextView.class,R.id.meeting_tv_hy_zhuoqian);
        mMeetingTvHyTiaoFu= find(TextView.class,R.id.meeting_tv_hy_tiaofu);
        mMeetingTvHyTyy= find(TextView.class,R.id.meeting_tv_hy_tyy);
        mMeetingTvHyJgb= find(TextView.class,R.id.meeting_tv_hy_jgb);
        mMeetingTvHyKqs= find(TextView.class,R.id.meeting_tv_hy_kqs);
        mMeetingTvHyCs= find(TextView.class,R.id.meeting_tv_hy_cs);
        mMeetingTvHydn= find(TextView.class,R.id.meeting_tv_hy_dl);
        mMeetingTvCommit = find(TextView.class,R.id.meeting_tv_commit);
        // The order of this list fixes the tag numbers sent in "demands" (first view is 1, last is
        // 8).
        viewLists = new ArrayList<>();
        viewLists.add(mMeetingTvHyZhuoHua);
        viewLists.add(mMeetingTvHyZhuoQian);
        viewLists.add(mMeetingTvHyTiaoFu);
        viewLists.add(mMeetingTvHyTyy);
        viewLists.add(mMeetingTvHyJgb);
        viewLists.add(mMeetingTvHyKqs);
        viewLists.add(mMeetingTvHyCs);
        viewLists.add(mMeetingTvHydn);

    }

    @Override
    protected void initData() {
        mMeetingTvTitle.setText("会议室预约申请表");
        // The placeholder is added before the adapter is built so the grid starts with a single
        // add cell.
        mImagePathes.add("image");
        adapter = new SignetuseGvAdapter(this, mImagePathes);
        Utils.setGridViewHeight(mSignetGv);
        mSignetGv.setAdapter(adapter);
        // The request is asynchronous. Until it succeeds with at least one department, mDeptData
        // is null and the commit button only shows the department toast.
        getData();
        boolLists=new ArrayList<String>();
        boolLists.add("是");
        boolLists.add("否");
        Intent intent=getIntent();
        // room_time must look like "<day> HH:MM-HH:MM", because commitData splits it on the space
        // and the dash.
        if (intent!=null){
            room_name = intent.getStringExtra("room_name");
            room_time = intent.getStringExtra("room_time");
            room_id = intent.getStringExtra("room_id");
            id = getIntent().getStringExtra("id");

            mMeetingTvHys.setText(room_name);
            mMeetingTvYyTime.setText(room_time);
        }

        // Each tag view flips its own flag and background on every tap; finalI and subView are
        // final copies so the listener sees this iteration's values.
        for (int i=0;i<viewLists.size();i++){
            final TextView subView = viewLists.get(i);
            final int finalI = i;
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selects[finalI]){
                        selects[finalI]=true;
                        subView.setBackgroundResource(R.mipmap.tag_select);
                    }else {
                        selects[finalI]=false;
                        subView.setBackgroundResource(R.mipmap.tag_unselect);
                    }
                }
            });

        }


    }

    @Override
    protected void setOnClick() {
        mMeetingIvBack.setOnClickListener(this);
        mMeetingTvDept.setOnClickListener(this);
        mMeetingTvCommit.setOnClickListener(this);
        mMeetingTvYySp.setOnClickListener(this);
        mMeetingTvYyNunber.setOnClickListener(this);

        mSignetGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long itemId) {

                // From API 23 the storage permission must be granted at runtime. Without it the
                // tapped cell is remembered and the request is made; onRequestPermissionsResult
                // resumes the flow.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    int checkCallPhonePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        selectIndex = i;
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, SignetUseActivity.PERMISSIONS_REQUEST_READ_CONTACTS);
                        return;
                    } else {
                        beginCamera(i);
                    }
                } else {
                    beginCamera(i);
                }
            }
        });
    }
    int selectIndex = -1;

    /**
     * Only the placeholder cell opens the picker; tapping a photo does nothing here. The limit is
     * 9 minus the list size including the placeholder: 2 photos plus placeholder gives 3, so 6
     * more may be picked.
     */
    private void beginCamera(int i) {
        if (mImagePathes.get(i).equals("image")){
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", (9-mImagePathes.size()));
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent,SIGNET_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == SignetUseActivity.PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first result, READ_EXTERNAL_STORAGE (listed first in the request), is
            // checked; the camera result is ignored.
            if (grantResults.length > 0 && grantResults[0] ==  PackageManager.PERMISSION_GRANTED) {
                beginCamera(selectIndex);
            } else {
                selectIndex=-1;
                toast("用户拒绝了读取相册的权限申请");
            }
        }
    }
    /**
     * Shrinks each image, saves a copy and base64-encodes it into mJsonArray, then uploads the
     * batch. The reservation is posted only from the upload callback, and only if it returns a
     * non-empty array. An IOException stops the chain, so nothing is submitted.
     */
    private void postImages() {

        try {
            paths = new ArrayList<>();
            if (mJsonArray!=null){
                mJsonArray.clear();
            }
            for (int i = 0; i <mImagePathes.size() ; i++) {
                String imgPath = mImagePathes.get(i);
                Bitmap bm = BitMapInfo.revitionImageSize(imgPath);
                // The text between the last '/' and the last '.' becomes the saved name. For
                // example, "/sdcard/DCIM/a1.png" gives "a1" and file_name "a1.jpg". A path without
                // '/' or '.' makes substring throw.
                String newStr = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.lastIndexOf("."));
                FileUtils.saveBitmap(bm, "" + newStr);
                intothePath = newStr+ ".jpg";
                // paths only collects index strings here ("0", "1", ...); the payload itself is
                // built in mJson.
                paths.add(""+i);
                mJson = new JSONObject();
                mJson.put("data", AppUtil.bitmapToBase64(bm));
                mJson.put("file_name", intothePath);
                mJsonArray.add(mJson);
            }
            CenterUtils.uploadFile(MeetingActivity.this, getUid(),mJsonArray);
            CenterUtils.setOnImageCallBack(new CenterUtils.ImageFinishCallback() {
                @Override
                public void result(JSONArray arrays) {
                    if (arrays.size()>0){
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
     * Removes the entry and restores the add cell if the list is empty or its last entry is a
     * photo. For example, 8 photos with no placeholder, minus one, becomes 7 photos plus a
     * placeholder.
     */
    public void mDelete(int position) {
        mImagePathes.remove(position);
        if (mImagePathes.isEmpty() || !mImagePathes.get(mImagePathes.size()-1).equals("image")){
            mImagePathes.add("image");
        }

        Utils.setGridViewHeight(mSignetGv);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fields are checked in this order and only the first failure is shown. mDeptData is
            // null until getData has loaded at least one department.
            case R.id.meeting_tv_commit:
                host = mMeetingTvYyZcr.getText().toString();
                meeting_name = mMeetingTvYyMc.getText().toString();
                if (TextUtils.isEmpty(host)){
                    toast("请填写会议主持人");
                }else if (TextUtils.isEmpty(meeting_name)){
                    toast("请输入会议名称");
                }else if (TextUtils.isEmpty(video)){
                    toast("请选择是否视频会议");
                }else if (TextUtils.isEmpty(number)){
                    toast("请选择出席人员");
                }else if (mDeptData == null){
                    toast("请选择部门");
                }else {
                    // JudgeImages's result replaces the list. If that result is non-empty, the
                    // images are uploaded first and commitData runs from the callback; otherwise
                    // the booking is posted at once.
                    mImagePathes=CenterUtils.JudgeImages(mImagePathes);
                    if (mImagePathes.size()>0){
                        postImages();
                    }else {
                        commitData();
                    }
                }

                break;
            case R.id.meeting_tv_dept:
                initDialog("请选择部门",mDeptData);

                break;
            case R.id.meeting_tv_sp:
                initDialog("请选择是否视频会议",boolLists);
                break;
            case R.id.meeting_et_number:
                // Request code 22 is handled in onActivityResult; the current ids and names are
                // passed so the chooser gets the earlier choice.
                Intent intent = new Intent(getApplicationContext(),ChooseReceiverActivty.class);
                intent.putExtra("ids", number);
                intent.putExtra("names", mInName);
                intent.putExtra("type", "meet");
                startActivityForResult(intent, 22);
                goTo();
                break;
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * dept_id reads the bean at mDeptPoi. The bean is present here because the commit checks
     * require mDeptData, which getData only builds after parsing it.
     */
    private void commitData() {
        Map<String,String> map  = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("dept_id",String.valueOf(mVehicleAdministrationBean.data.dept.get(mDeptPoi).id));
        map.put("meeting_room_id",room_id);
        map.put("host",host);
        map.put("meeting_name",meeting_name);
        // "<day> 09:00-10:30" gives dates "<day>", start_time "09:00" and end_time "10:30". A
        // room_time without a space or a dash throws ArrayIndexOutOfBoundsException, and a null
        // one throws NullPointerException.
        map.put("dates",room_time.split(" ")[0]);
        String[] times = room_time.split(" ")[1].split("-");
        map.put("start_time",times[0]);
        map.put("end_time",times[1]);
        map.put("number",number);
        // Concatenation turns the fastjson array into JSON text, such as "[]" when nothing was
        // uploaded.
        map.put("attachment",mPathJsonArray+"");
        if (video.equals("是"))
            map.put("video","1");
        else
            map.put("video","0");
        // Tags 1, 3 and 9 become "[1, 3, 9]" from List.toString, and the brackets are cut to send
        // "1, 3, 9". "demands" is omitted when nothing is selected and the remark is empty.
        Integer[] demand = getSelectTag();
        if (demand.length>0){
            String demands = Arrays.asList(demand).toString();
            demands = demands.substring(1,demands.length()-1);
            map.put("demands",demands);
        }
        String order_demand = mMeetingTvYyBz.getText().toString();
        if (!TextUtils.isEmpty(mMeetingTvYyBz.getText().toString())){
            map.put("order_demand",order_demand);
        }
        // Success opens the confirmation dialog. The error callback does nothing, so the form
        // stays filled in for another try.
        HttpUtils.doPost("http://office-test.example/api/meeting/add_reservation", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                initDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Selected flags at indices 0 to 7 become tags 1 to 8. A non-empty remark adds tag 9,
     * mirroring the "order_demand" field added in commitData.
     */
    private Integer[] getSelectTag() {
        List<Integer> tags = new ArrayList<>();
        for (int i = 0; i < selects.length; i++) {
            if (selects[i])
                tags.add(i+1);
        }
        if (!TextUtils.isEmpty(mMeetingTvYyBz.getText().toString()))
            tags.add(9);
        Integer[] integers = (Integer[]) tags.toArray(new Integer[tags.size()]);
        return integers;
    }

    /**
     * One picker dialog serves both the department and video choices; the title string picks the
     * branch in both listeners, so these titles must match the ones passed in onClick.
     */
    private void initDialog(final String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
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
        // One-element arrays let the anonymous listeners store the scrolled choice. It is applied
        // only on confirm, so cancel leaves mDeptPoi and video unchanged.
        final int[] selectedPoi = {mDeptPoi};
        final String[] selectedVideo = {video};

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                // The mDeptData check means an unloaded list never changes mDeptPoi.
                if (title.equals("请选择部门") && mDeptData != null){
                    mDeptPoi = selectedPoi[0];
                    mMeetingTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                }else if (title.equals("请选择是否视频会议")){
                    video = selectedVideo[0];
                    // Confirming without scrolling while video is still null falls back to the
                    // last option, "否".
                    if (TextUtils.isEmpty(video))
                        video = boolLists.get(boolLists.size()-1);
                    mMeetingTvYySp.setText(video);
                    mMeetingTvYySp.setTextColor(Color.BLACK);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // With a null or empty list the picker keeps whatever data it already has.
        if (mData != null && mData.size() > 0)
            mType.setData(mData);
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")){
                    // The picker reports text, so the department name is mapped back to its index
                    // in the bean's list.
                    selectedPoi[0] =  AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept,text);
                }else if (title.equals("请选择是否视频会议")){
                    selectedVideo[0] = text;
                }
            }
        });
    }

    /**
     * Loads the user's real name and departments. mDeptData is only created when the list is
     * non-empty, which is what the commit check in onClick depends on.
     */
    private void getData() {
        Map<String,String> map  = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("workflow_id","11");
        HttpUtils.doPost("http://office-test.example/api/administration/car", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mVehicleAdministrationBean = gson.fromJson(data,VehicleAdministrationBean.class);
                mMeetingTvName.setText(mVehicleAdministrationBean.data.real_name);
                if (mVehicleAdministrationBean.data.dept.size()>0){
                    mMeetingTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<String>();
                    for (int i=0;i<mVehicleAdministrationBean.data.dept.size();i++){
                        mDeptData.add(mVehicleAdministrationBean.data.dept.get(i).name);
                    }
                }
            }
            @Override
            public void onErrorCallBack() {
                // On failure the image list is passed to CenterUtils.addDefaultImage; the name and
                // department stay unset.
                CenterUtils.addDefaultImage(mImagePathes);
            }
        });
    }
    /**
     * Confirmation dialog after a successful booking. Its button opens MainActivity with POSITION
     * "2" and closes this screen.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_success, null);
        view.findViewById(R.id.pop_view_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("POSITION", "2");
                startActivity(intent);
                finish();
                goTo();
            }
        });
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 22: // 选择接收人结果
                    // The result only changes the attendees when a non-empty name list comes back.
                    if (!data.getExtras().getString("mInName").equals("")) {
                        mInName = data.getExtras().getString("mInName");
                        number = data.getExtras().getString("mInId");
                        mMeetingTvYyNunber.setText(mInName);
                        mMeetingTvYyNunber.setTextColor(Color.BLACK);
                    }
                    break;
                case SIGNET_IMAGE:
                    // Keeps the photos already chosen (without the placeholder) so they are not
                    // lost when the list is replaced by select_result. The new picks go first and
                    // the old photos are appended after them.
                    paths.clear();
                    if (mImagePathes.size() > 1) {
                        for (int i = 0; i < mImagePathes.size(); i++) {
                            if (!mImagePathes.get(i).equals("image"))
                                paths.add(mImagePathes.get(i));
                        }
                    }

                    mImagePathes.clear();
                    mImagePathes = data.getStringArrayListExtra("select_result");

                    if (paths.size() > 0) {
                        for (int i = 0; i < paths.size(); i++) {
                            mImagePathes.add(paths.get(i));
                        }
                    }
                    // The add cell returns only while there are fewer than 8 entries, so a list of
                    // 8 photos shows no add cell.
                    if (mImagePathes.size() < 8)
                        mImagePathes.add("image");

                    // A new adapter is built because mImagePathes now points to a different list.
                    // The delete callback routes removals through mDelete, which restores the
                    // placeholder.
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
                default:
                    break;
            }
        }
    }
}
