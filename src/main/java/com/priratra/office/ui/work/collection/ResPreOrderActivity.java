/*
 * Screen for an item pre-order request. On start it loads the user's name and department list,
 * shows the first department, and titles the form with the name and today's date. Department
 * changes go through a picker dialog that keeps its choice in a temporary index until confirm
 * copies it into mDeptPoi. Submitting needs loaded departments and non-empty content, posts the
 * chosen department's id and name with the text, and on success shows a dialog that closes the
 * screen.
 */
package com.priratra.office.ui.work.collection;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.VehicleAdministrationBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.NoDoubleClickListener;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ResPreOrderActivity extends BaseActivity  implements View.OnClickListener{
    private TextView mCollectionTvTitle;
    private ImageView mCollectionIvBack;
    private TextView  mCollectionTvCommit;
    private Dialog mDeptDialog;
    private Dialog mDialog;

    private TextView mCollectionTvTopTitle;
    private TextView mCollectionTvName;
    private TextView mCollectionTvDept;
    private EditText mPreOrderConntent;
    private VehicleAdministrationBean mVehicleAdministrationBean;
    /**
     * Position in the loaded department list of the department to submit. It starts at 0, the
     * department shown after loading, and changes only when the picker's confirm button is
     * pressed.
     */
    private int mDeptPoi = 0;
    private String id = null;
    /**
     * Department names in response order, so a position here is the same position in data.dept. It
     * stays null when the response has no departments.
     */
    private ArrayList<String> mDeptData;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_preorder_res;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class, R.id.ask_leave_tv_commit);
        mCollectionTvTopTitle = find(TextView.class, R.id.cost_reim_tv_title);
        mCollectionTvName =  find(TextView.class,R.id.cost_reim_tv_name);
        mCollectionTvDept = find(TextView.class,R.id.cost_reim_tv_dept);
        mPreOrderConntent = find(EditText.class,R.id.meeting_et_content);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("物品预购申请");
        id = getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        // Empty content only shows a toast; a request is sent only when there is text to submit.
        mCollectionTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String content = mPreOrderConntent.getText().toString();
                if(TextUtils.isEmpty(content)){
                    toast("请填写您要预购的物品清单");
                }else {
                    commitData();
                }
            }
        });
        mCollectionTvDept.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.cost_reim_tv_dept:
                initDialog("请选择部门",mDeptData);
                break;
        }
    }
   /**
    * Returns without a request until departments have loaded, because the department id and name
    * are read from that list.
    */
   private void commitData(){
       if (mDeptData == null || mDeptData.isEmpty()) {
           return;
       }
       Map<String,String> params = new HashMap<>();
       params.put("platform", "app");
       params.put("session_key",getUid());
       params.put("action","save");
       // Department id and name come from the same entry at mDeptPoi, so they always describe one
       // department.
       params.put("dept_id",String.valueOf(mVehicleAdministrationBean.data.dept.get(mDeptPoi).id));
       params.put("dept_name",String.valueOf(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name));
       params.put("content",mPreOrderConntent.getText().toString());
       HttpUtils.doPost("https://api.backend.example/api/article/reservation", params, new BaseCallback(this) {
           @Override
           public void onSuccessCallBack(String result) {
            initDialog();
           }

           @Override
           public void onErrorCallBack() {

           }
       });
   }
    /**
     * Success dialog whose commit view dismisses it, finishes this screen and calls goTo. An
     * outside touch also closes it, which leaves the form open.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_success, null);
        TextView pop_tv_title = (TextView) view.findViewById(R.id.pop_tv_title);
        pop_tv_title.setText("提交成功");
        view.findViewById(R.id.pop_view_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
                goTo();
            }
        });
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 将布局设置给Dialog
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        mDialog.getWindow().setLayout(-1, -1);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the success dialog if one was created, so it is not left on the window of a
        // destroyed activity.
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Picker dialog for departments. The chosen index is kept separately and copied into mDeptPoi
     * only on confirm, so cancelling or closing the dialog keeps the earlier department.
     */
    private void initDialog(final String title, final ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 将布局设置给Dialog
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        mDeptDialog.getWindow().setLayout(-1, -1);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog
                .findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog
                .findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // A one-element array lets the anonymous listeners change the index. It starts at
        // mDeptPoi, so confirming without scrolling keeps the current department.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门") && mData != null && mData.size() > 0) {
                    mDeptPoi = selectedPoi[0];
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        if (mData != null && mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if (title.equals("请选择部门")) {
                    // Maps the picked name back to its index with AppUtil.getCarDeptIndex; e.g.
                    // for departments [A, B, C], scrolling to C stores 2, which takes effect on
                    // confirm.
                    selectedPoi[0] = AppUtil.getCarDeptIndex(mVehicleAdministrationBean.data.dept, text);

                }
            }
        });


    }
    private void getData() {
        Map<String,String> params = new HashMap<>();
        params.put("platform", "app");
        params.put("session_key",getUid());
        params.put("workflow_id","13");
        HttpUtils.doPost("https://api.backend.example/api/article/index", params, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String result) {
                Gson gson = new Gson();
                mVehicleAdministrationBean = gson.fromJson(result, VehicleAdministrationBean.class);
                mCollectionTvName.setText(mVehicleAdministrationBean.data.real_name);
                // With no departments, the department text and mDeptData are left unset, so the
                // picker gets no data and commitData returns early.
                if(mVehicleAdministrationBean.data.dept.size()>0){
                    mCollectionTvDept.setText(mVehicleAdministrationBean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<>();
                    for(int i =0;i<mVehicleAdministrationBean.data.dept.size();i++){
                        mDeptData.add(mVehicleAdministrationBean.data.dept.get(i).name);
                    }
                }
                // The date part of the title uses the pattern yyyy-MM-dd with the device's default
                // time zone, so the title ends with the current local day.
                SimpleDateFormat    formatter    =   new  SimpleDateFormat("yyyy-MM-dd");
                Date    curDate    =   new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                mCollectionTvTopTitle.setText("物品预购申请-"+mVehicleAdministrationBean.data.real_name+"-"+str);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

}
