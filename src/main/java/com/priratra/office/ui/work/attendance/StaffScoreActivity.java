/*
 * Shows the form for starting a staff performance appraisal. getData posts the session key, parses
 * the reply into bean, and fills in the applicant's name, month, reminder, department and the list
 * of appraisal forms. The department and form fields open one shared picker dialog, and the
 * dialog's title string decides which field it updates. On commit, the chosen form name, the
 * department id, bean and the incoming "id" extra are stored in static fields of StaffScoreUtil
 * with type 1, and only then is StaffScoreNewFillActivity started, so that screen can read them.
 * Taps made before the reply arrives open nothing, because the pick lists are still null.
 */
package com.priratra.office.ui.work.attendance;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.StaffScoreNewInfoBean;
import com.priratra.utils.AppUtil;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StaffScoreActivity extends BaseActivity implements View.OnClickListener{

    private TextView mCollectionTvTitle,mCollectionTvCommit;
    private ImageView mCollectionIvBack;
    private TextView mCollectionTvTopTitle,mCollectionTvName,mCollectionTvDept,mStaffscoreTvType,mStaffscoreTvMonth,mStaffscoreTvRemind;
    /**
     * Parsed server reply. It stays null until getData succeeds, and it is handed on to the fill
     * screen at commit.
     */
    private StaffScoreNewInfoBean bean;
    /**
     * Names from bean.data.type_id_list in the same order, so a picker index maps straight to a
     * form.
     */
    private ArrayList<String> typeLists;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_attendance_staffscore;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class,R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class,R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class,R.id.ask_leave_tv_commit);
        mCollectionTvTopTitle = find(TextView.class,R.id.cost_reim_tv_title);
        mCollectionTvName = find(TextView.class,R.id.cost_reim_tv_name);
        mCollectionTvDept = find(TextView.class,R.id.cost_reim_tv_dept);
        mStaffscoreTvType = find(TextView.class,R.id.staffscore_tv_type);
        mStaffscoreTvMonth = find(TextView.class,R.id.cost_reim_tv_month);
        mStaffscoreTvRemind = find(TextView.class,R.id.cost_reim_tv_remind);
    }

    @Override
    protected void initData() {
        // Resets StaffScoreUtil's shared apply state before this screen loads new data.
        StaffScoreUtil.initApplyData();
        mCollectionTvTitle.setText("绩效考核");
        // The "id" extra is kept as it is and passed on to StaffScoreUtil.id at commit.
        id = getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        mCollectionTvCommit.setOnClickListener(this);
        mCollectionTvDept.setOnClickListener(this);
        mStaffscoreTvType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.cost_reim_tv_dept:
                initDialog("请选择部门",mDeptData);
                break;
            case R.id.staffscore_tv_type:
                initDialog("请选择考核表",typeLists);
                break;
            case R.id.ask_leave_tv_commit:
                // name is set only in the success callback or in the form picker, so a non-empty
                // name also means bean has been loaded.
                if(TextUtils.isEmpty(name)) {
                    toast("请选择考核表");
                    return;
                }
                StaffScoreUtil.bean = bean;
                StaffScoreUtil.select_type = name;
                // Fill data left from an earlier visit is cleared. Type 1 marks a new application,
                // as opposed to the type 2 that the detail screen sets for a review.
                StaffScoreUtil.data.clear();
                StaffScoreUtil.type = 1;
                StaffScoreUtil.id = id;
                // The department is looked up by index, so mDeptPoi must match a position in
                // bean.data.dept; it stays 0 unless the department picker changes it.
                StaffScoreUtil.dept_id = String.valueOf(bean.data.dept.get(mDeptPoi).id);
                startActivity(new Intent(getApplicationContext(),StaffScoreNewFillActivity.class));
                goTo();
                break;
        }
    }

    /**
     * Rebuilt each time a picker opens, and used for both the department choice and the form
     * choice.
     */
    private Dialog mDeptDialog;

    /**
     * 所选部门下标
     */
    private int mDeptPoi = 0;

    /**
     * Builds a full-screen dialog around a PickerView filled with mData. The title both labels the
     * dialog and selects which field the confirm button updates, so it must be exactly one of the
     * two prompt strings passed from onClick.
     */
    private void initDialog(final String title,ArrayList mData) {
        // Returns without showing a dialog when the list is null or empty, which is the case until
        // getData has filled it.
        if (mData == null || mData.isEmpty()) return;
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 请求无title
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // A one-element array lets the anonymous listeners update the pending department index. It
        // starts at the current choice, so confirming without scrolling leaves the department
        // unchanged.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")) {
                    // The department index is committed only on confirm; cancelling discards
                    // whatever onSelect recorded.
                    mDeptPoi = selectedPoi[0];
                    mCollectionTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                }else if(title.equals("请选择考核表")) {
                    // The form choice reads the picker's current index directly instead of
                    // tracking onSelect, which works because typeLists is in the same order as the
                    // picker data.
                    name = typeLists.get(mType.getSelectIndex());
                    mStaffscoreTvType.setText(name);
                    mStaffscoreTvType.setTextColor(Color.BLACK);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        if(mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if(title.equals("请选择部门")) {
                    // Maps the shown name back to its position in bean.data.dept through
                    // AppUtil.getScoreDeptIndex.
                    selectedPoi[0] = AppUtil.getScoreDeptIndex(bean.data.dept, text);
                }
            }
        });
    }

    private ArrayList<String> mDeptData;

    /**
     * name holds the chosen appraisal form name, flow_id is filled from the reply as a string, and
     * id comes from the intent.
     */
    private String flow_id = null,name = null,id = null;

    /**
     * 获取数据
     */
    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        // Fixed workflow id sent with every request from this screen.
        map.put("workflow_id","12");
        HttpUtils.doPost("http://test-esoa.example/api/attendance/staffscore", map, new BaseCallback(this){
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                bean = gson.fromJson(data, StaffScoreNewInfoBean.class);
                /**
                 * 申请人信息设置
                 */
                mCollectionTvName.setText(bean.data.real_name);
                mStaffscoreTvMonth.setText(bean.data.month);
                mStaffscoreTvRemind.setText("温馨提醒："+bean.data.remind);
                // Appending "" stores the reply's flow id in its string form.
                flow_id = bean.data.flow_id + "";
                // With no departments, the label and mDeptData stay unset, so the department
                // picker never opens.
                if(bean.data.dept.size() > 0) {
                    mCollectionTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<String>();
                    for (int i = 0; i < bean.data.dept.size(); i++) {
                        mDeptData.add(bean.data.dept.get(i).name);
                    }
                }
                // The first form is preselected, so the user can commit without opening the form
                // picker.
                if(bean.data.type_id_list.size() > 0) {
                    name = bean.data.type_id_list.get(0).name;
                    mStaffscoreTvType.setText(name);
                    typeLists = new ArrayList<String>();
                    for (int i = 0; i < bean.data.type_id_list.size(); i++) {
                        typeLists.add(bean.data.type_id_list.get(i).name);
                    }
                }

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The top title joins the fixed prefix, the applicant's name and today's device
                // date in yyyy-MM-dd form.
                mCollectionTvTopTitle.setText("绩效考核-"+bean.data.real_name+"-"+formatter.format(new Date()));
            }

            @Override
            public void onErrorCallBack() {
                // Without the reply the screen has nothing to show, so a failed request closes it.
                finish();
                goBack();
            }
        });
    }
}
