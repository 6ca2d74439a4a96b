/*
 * Fills in and submits a vehicle-use request form, either new or loaded from an earlier record.
 * initData creates the two date pickers, reads record_id and id from the intent and calls getData.
 * The getData callback fills the applicant, the department list and, when record_id is set, every
 * saved field. Department choice goes through a picker dialog that writes mDeptPoi, and the two
 * pickers write the start and end fields. The submit row checks the four text fields, then
 * getSaveData posts them with the department id at mDeptPoi and action "save", and closes the
 * screen on success.
 */
package com.priratra.office.ui.work.administration;

import android.app.ActionBar;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.ConfirmExamineJBean;
import com.priratra.office.bean.VehicleAdministrationBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.CustomOverDatePicker;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 车辆申请
 */
public class VehicleAdministrationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mVehicleAdminIvBack;
    private TextView mVehicleAdminTvYcTitle;
    private TextView mVehicleAdminTvName;
    private TextView mVehicleAdminTvDept;
    private EditText mVehicleAdminTvLx;
    private TextView mVehicleAdminTvStartTime;
    private TextView mVehicleAdminTvEndTime;
    private EditText mVehicleAdminEtContext;
    private LinearLayout mVehicleAdminLlEa;

    /**
     * Rebuilt on every department tap; both commit and cancel dismiss it.
     */
    private Dialog mDeptDialog;
    /**
     * Index shared by data.dept and mDeptData, which keep the same order. It starts at 0, so the
     * first department is the default.
     */
    private int mDeptPoi=0;
    /**
     * Department names in data.dept order. It stays null until a response with at least one
     * department arrives, and getSaveData refuses to submit while it is null.
     */
    private ArrayList<String> mDeptData;

    private CustomOverDatePicker customDatePickerStart;
    private CustomOverDatePicker customDatePickerEnd;

    /**
     * The picked start and end texts are split at colons, and each Hour array holds piece 0 of its
     * split, split again at the space.
     */
    private String[] mTimeStart;
    private String[] mTimeStartHour;
    private String[] mTimeEnd;
    private String[] mTimeEndHour;

    private VehicleAdministrationBean mVehicleAdministrationBean;
    private ConfirmExamineJBean mConfirmExamineJBean;
    private TextView mVehicleAdminTvTitle;

    /**
     * A non-empty record_id makes getData request that record and fill the form, and makes
     * getSaveData send it as id instead of flow_id.
     */
    private String record_id=null;
    /**
     * Intent extra "id", sent as flow_id only when there is no record_id.
     */
    private String id=null;
    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vahicle_administration;
    }

    @Override
    protected void initView() {
        mVehicleAdminTvTitle=find(TextView.class,R.id.base_tv_title);
        mVehicleAdminIvBack=find(ImageView.class,R.id.base_iv_back);
        mVehicleAdminTvYcTitle=find(TextView.class,R.id.vahicle_admin_tv_title);
        mVehicleAdminTvName=find(TextView.class,R.id.vahicle_admin_tv_name);
        mVehicleAdminTvDept=find(TextView.class,R.id.vahicle_admin_tv_ment);
        mVehicleAdminTvLx=find(EditText.class,R.id.vahicle_admin_et_lx);
        mVehicleAdminTvStartTime=find(TextView.class,R.id.vahicle_admin_tv_start_time);
        mVehicleAdminTvEndTime=find(TextView.class,R.id.vahicle_admin_tv_end_time);
        mVehicleAdminEtContext=find(EditText.class,R.id.vahicle_admin_et_content);
        mVehicleAdminLlEa=find(LinearLayout.class,R.id.vahicle_admin_ll_ea);
    }

    @Override
    protected void initData() {
        mVehicleAdminTvTitle.setText("用车申请表");
        // Pickers must exist before a time field is tapped, because onClick calls show on them
        // with no null check.
        initDatePicker();
        record_id=getIntent().getStringExtra("record_id");
        id=getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void setOnClick() {
        mVehicleAdminIvBack.setOnClickListener(this);
        mVehicleAdminTvDept.setOnClickListener(this);
        mVehicleAdminTvStartTime.setOnClickListener(this);
        mVehicleAdminTvEndTime.setOnClickListener(this);
        mVehicleAdminLlEa.setOnClickListener(new NoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View view) {
                // All four text fields must have text. The department is checked later in
                // getSaveData, because it is a TextView filled from the response, not typed by the
                // user.
                if(TextUtils.isEmpty(mVehicleAdminTvLx.getText())||TextUtils.isEmpty(mVehicleAdminTvStartTime.getText())
                        ||TextUtils.isEmpty(mVehicleAdminTvEndTime.getText())||TextUtils.isEmpty(mVehicleAdminEtContext.getText())){
                    toast("必填项不能为空");
                }else{
                    getSaveData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.vahicle_admin_tv_ment:
                initDialog("请选择部门",mDeptData);
                break;
            case R.id.vahicle_admin_tv_start_time:
                // Both pickers open at the value returned by Utils.getData().
                customDatePickerStart.show(Utils.getData());
                break;
            case R.id.vahicle_admin_tv_end_time:
                customDatePickerEnd.show(Utils.getData());
                break;
        }
    }

    private void initDatePicker() {
        customDatePickerStart = new CustomOverDatePicker(VehicleAdministrationActivity.this,new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                System.out.println("时间:"+time);
                // Splitting at ':' drops the minutes. For text "D 14:30", piece 0 is "D 14", which
                // is what the field shows; splitting that at the space puts D and 14 into
                // mTimeStartHour.
                mTimeStart = time.split(":");
                mTimeStartHour=mTimeStart[0].split(" ");
                mVehicleAdminTvStartTime.setText(mTimeStart[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 最小和最大时间
        customDatePickerStart.showSpecificTime(true); // 显示时和分
        customDatePickerStart.setIsLoop(true);

        customDatePickerEnd = new CustomOverDatePicker(VehicleAdministrationActivity.this,new CustomOverDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Same split as the start handler, writing the end fields instead.
                mTimeEnd = time.split(":");
                mTimeEndHour=mTimeEnd[0].split(" ");
                mVehicleAdminTvEndTime.setText(mTimeEnd[0]);
            }
        }, "2010-01-01 00:00", "2099-01-01 00:00"); // 最小和最大时间
        customDatePickerEnd.showSpecificTime(true); // 显示时和分
        customDatePickerEnd.setIsLoop(true);
    }

    //初始化弹框
    private void initDialog(final String title,ArrayList mData) {
        // Builds and shows a full-screen picker dialog for the given title and items. The title
        // also selects the behaviour, since selection and commit only act when it equals the
        // department prompt.
        mDeptDialog=new Dialog(this,R.style.ActionSheetDialogStyle2);
        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        // The window is stretched to match its parent in both directions after the content view is
        // set.
        mDeptDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();

        PickerView mType= (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle= (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit= (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle= (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);

        mTtitle.setText(title);
        // One-element array so the anonymous listeners can share and change the pending index. It
        // starts at mDeptPoi, so confirming without scrolling keeps the current department.
        final int[] selectedPoi={mDeptPoi};

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                // Dismisses first. Only for the department prompt with names loaded does it copy
                // the pending index into mDeptPoi and show that department; cancel leaves mDeptPoi
                // unchanged.
                if(title.equals("请选择部门")&&mDeptData!=null){
                    mDeptPoi=selectedPoi[0];
                    mVehicleAdminTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });

        // When the department is tapped before the response arrives, mData is null and setData is
        // not called.
        if(mData!=null&&mData.size()>0){
            mType.setData(mData);
        }

        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if(title.equals("请选择部门")){
                    // The picker reports text, not a position, so AppUtil.getCarDeptIndex maps the
                    // picked name back to its index in data.dept.
                    selectedPoi[0]= AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept,text);
                }
            }
        });
    }

    /**
     * 获取页面数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // workflow_id is always "11", and record_id is added only when it is non-empty.
        map.put("workflow_id","11");
        if(!TextUtils.isEmpty(record_id)){
            map.put("record_id",record_id);
        }
        HttpUtils.doPost("http://oa-server.example/api/administration/car", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mVehicleAdministrationBean=gson.fromJson(data,VehicleAdministrationBean.class);
                // Title is the applicant's name plus the text of Utils.getData() before its first
                // space.
                mVehicleAdminTvYcTitle.setText("用车申请表-"+ mVehicleAdministrationBean.data.real_name+"-"+ Utils.getData().split(" ")[0]);
                mVehicleAdminTvName.setText(mVehicleAdministrationBean.data.real_name);
                // The department label and name list are filled only when the response has
                // departments. With none, mDeptData stays null and submit is refused. The label
                // shows the entry at mDeptPoi, which is the first one on a fresh screen.
                if(mVehicleAdministrationBean.data.dept.size()>0){
                    mVehicleAdminTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    mDeptData=new ArrayList<>();
                    for(int i=0;i<mVehicleAdministrationBean.data.dept.size();i++){
                        mDeptData.add(mVehicleAdministrationBean.data.dept.get(i).name);
                    }
                }

                // With a record_id, the saved record overrides the defaults: the title uses its
                // creator and creation date, and mDeptPoi is found by department name so a later
                // submit sends the matching dept_id.
                if(!TextUtils.isEmpty(record_id)){
                    VehicleAdministrationBean.Data.ac_list ac_list=mVehicleAdministrationBean.data.ac_list;
                    mVehicleAdminTvYcTitle.setText("用车申请表-"+ ac_list.real_name+"-"+ ac_list.create_time.split(" ")[0]);
                    mVehicleAdminTvName.setText(ac_list.real_name);
                    mDeptPoi= AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept,ac_list.dept_name);
                    mVehicleAdminTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    mVehicleAdminTvLx.setText(ac_list.addr);
                    mVehicleAdminTvStartTime.setText(ac_list.start_date);
                    mVehicleAdminTvEndTime.setText(ac_list.end_date);
                    mVehicleAdminEtContext.setText(ac_list.cont);
                }

            }

            @Override
            public void onErrorCallBack() {
            }
        });
    }

    /**
     * 提交  保存
     */
    private void getSaveData() {
        // With no department names, no department can have been chosen, so the request is not
        // sent.
        if(mDeptData==null){
            toast("必填项不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // dept_id comes from the same position in data.dept that the department label shows.
        map.put("dept_id",String.valueOf(mVehicleAdministrationBean.data.dept.get(mDeptPoi).id));
        map.put("addr",mVehicleAdminTvLx.getText().toString());
        map.put("start_date",mVehicleAdminTvStartTime.getText().toString());
        map.put("end_date",mVehicleAdminTvEndTime.getText().toString());
        map.put("cont",mVehicleAdminEtContext.getText().toString());
        map.put("action","save");
        // An existing record is identified by id; a new one carries the intent's id as flow_id.
        if(!TextUtils.isEmpty(record_id)){
            map.put("id",record_id);
        }else{
            map.put("flow_id",id);
        }

        HttpUtils.doPost("http://oa-server.example/api/administration/car", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                // The reply is parsed into mConfirmExamineJBean, and the screen closes after the
                // toast.
                mConfirmExamineJBean=gson.fromJson(data,ConfirmExamineJBean.class);
                toast("提交成功");
                finish();
                goBack();
            }
            @Override
            public void onErrorCallBack() {
            }
        });
    }

}
