/*
 * Loads, shows and submits a seal engraving request. At start it posts to the signet endpoint to
 * get the applicant's name, departments and seal types. When a record_id extra is present, the
 * same response also fills the form from an existing record. The user picks a department in a
 * picker dialog and a seal type in the grid adapter. The commit button checks both text fields,
 * then posts a save action to the same endpoint. The fields bean, mDeptPoi and type_id are shared
 * by the load callback, the dialog and the submit path, so submitting does nothing until a load
 * has succeeded.
 */
package com.priratra.office.ui.work.signet;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.SignetIndexTypeAdapter;
import com.priratra.office.bean.SignetIndexInfoBean;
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
import java.util.List;
import java.util.Map;

/**
 * Description: 印章刻印申请
 */

public class SignetActivity extends BaseActivity implements View.OnClickListener {


    private TextView mCollectionTvTitle;//标题
    private ImageView mCollectionIvBack;//返回按钮
    private TextView mCollectionTvCommit;//提交按钮
    private TextView mCollectionTvTopTitle;//顶部标题
    private TextView mCollectionTvName;//申请人
    private TextView mCollectionTvDept;//所在部门
    private GridView mSignetGvType;//印章类型
    private EditText mSignetEtContent;//印章刻字
    private EditText mSignetEtReason;//申请原因
    private SignetIndexTypeAdapter adapter;

    private Dialog mDeptDialog;
    private ArrayList<String> mDeptData;
    /**
     * Index into bean.data.dept of the chosen department. It starts at 0, so the first department
     * is shown and sent until the user picks another.
     */
    private int mDeptPoi = 0;

    private SignetIndexInfoBean bean;
    String flow_id = null;
    String other_content = null;
    /**
     * Id of the chosen seal type, as text. It is set to the first type's id when types load and
     * changed by the adapter callback. The value "5" is the one type whose free text is read from
     * the adapter on submit.
     */
    String type_id = null;
    String content  = null;
    String reason  = null;

    private List<String> typeLists;
    /**
     * Taken from the intent. When non-empty, the load asks for that record and submit sends it as
     * "id"; otherwise submit sends the id extra as "flow_id".
     */
    private String record_id  = null;
    private String id  = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_signet_index;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class, R.id.ask_leave_tv_commit);
        mCollectionTvTopTitle = find(TextView.class, R.id.cost_reim_tv_title);
        mCollectionTvName = find(TextView.class, R.id.cost_reim_tv_name);
        mCollectionTvDept = find(TextView.class, R.id.cost_reim_tv_dept);
        mSignetGvType = find(GridView.class, R.id.signet_gv_type);
        mSignetEtContent = find(EditText.class, R.id.signet_et_content);
        mSignetEtReason = find(EditText.class, R.id.signet_et_reason);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("印章刻印申请");
        record_id = getIntent().getStringExtra("record_id");

        id = getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        mCollectionTvCommit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                content = mSignetEtContent.getText().toString();
                reason  = mSignetEtReason.getText().toString();
                // The engraving text is checked first, so with both fields empty only its toast
                // appears. Nothing is posted until both fields are non-empty.
                if (TextUtils.isEmpty(content)){
                    toast("请填写刻印的印章字样");
                }else if (TextUtils.isEmpty(reason)){
                    toast("请填写您的刻章申请原因");
                }else {
                    commitData();
                }
            }
        });
        mCollectionTvDept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;

            case R.id.cost_reim_tv_dept://部门
                // mDeptData is only built after a load that returned at least one department, so
                // taps before that are ignored.
                if (mDeptData != null) {
                    initDialog("请选择部门", mDeptData);
                }
                break;
        }
    }

    /**
     * Returns without posting when no load has succeeded yet. Otherwise it builds the save form
     * from the current fields. Note that "title" carries the engraving text and "content" carries
     * the reason.
     */
    private void commitData(){
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        // Sends the id of the department at mDeptPoi, not its name, so mDeptPoi must stay a valid
        // index into the loaded list.
        map.put("dept_id", String.valueOf(bean.data.dept.get(mDeptPoi).id));
        map.put("action", "save");
        map.put("type_id", type_id);//类型
        map.put("title",  content);
        map.put("content", reason);//内容
        // The extra text is only taken for type "5". Every other type sends an empty string, so
        // the key is present in every request.
        if(type_id.equals("5")){
            other_content = adapter.getOtherString();
        }else{
            other_content = "";
        }
        // A non-empty record_id sends the request as an edit of that record. Without it, the
        // request is a new submission tied to the id extra.
        if(!TextUtils.isEmpty(record_id)){
            map.put("id", record_id);
        }else{
            map.put("flow_id", id);
        }
        map.put("other_content", other_content);
        HttpUtils.doPost("https://test-oa.example/api/signet/index", map, new BaseCallback(this){
            @Override
            public void onSuccessCallBack(String data) {
                toast("提交成功");
                finish();
                goTo();
            }
            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Opens a full-screen dialog holding a picker over mData. A scroll only changes a pending
     * choice; confirm copies it into mDeptPoi and the department label, and cancel drops it.
     */
    private void initDialog(String title, ArrayList mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);
        mDeptDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mDeptDialog.show();
        PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog.findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        // A one-element array lets the anonymous listeners below change the pending choice, since
        // a captured local cannot be reassigned. It starts from the current mDeptPoi, so
        // confirming without scrolling keeps the same department.
        final int[] selectedPoi = {mDeptPoi};
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
                if (title.equals("请选择部门")){
                    mDeptPoi = selectedPoi[0];
                    mCollectionTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                }
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        // An empty list is never passed to the picker.
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if(title.equals("请选择部门")){
                    // The picker reports only the selected text. The index is found by passing
                    // that name with the loaded departments to AppUtil.getSignetIndexDeptIndex.
                    selectedPoi[0] = AppUtil.getSignetIndexDeptIndex(bean.data.dept, text);
                }
            }
        });
    }

    /**
     * Requests the form data. The response drives the name, department, seal type grid and title,
     * and for an existing record the prefilled fields.
     */
    private void getData(){
        Map<String,String> map = new HashMap<String,String>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("workflow_id","14");
        // With record_id the response also carries the saved record in data.table, which is used
        // further down.
        if(!TextUtils.isEmpty(record_id)){
            map.put("record_id", record_id);
        }
        HttpUtils.doPost("https://test-oa.example/api/signet/index", map, new BaseCallback(this){
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                bean = gson.fromJson(data, SignetIndexInfoBean.class);
                mCollectionTvName.setText(bean.data.real_name);
                flow_id     = bean.data.flow_id;

                // The department label and the picker list are only set when at least one
                // department came back. Otherwise mDeptData stays null and the department dialog
                // cannot open.
                if(bean.data.dept.size()>0){
                    mCollectionTvDept.setText(bean.data.dept.get(mDeptPoi).name);
                    mDeptData = new ArrayList<String>();
                    for (int i = 0; i < bean.data.dept.size(); i++){
                        mDeptData.add(bean.data.dept.get(i).name);
                    }
                }

                typeLists = new ArrayList<>();
                if (bean.data.type.size() > 0) {
                    for (int i = 0; i < bean.data.type.size(); i++) {
                        typeLists.add(bean.data.type.get(i).name);
                    }
                    // Position 0 starts checked, matching type_id set to the first type's id on
                    // the next line.
                    adapter = new SignetIndexTypeAdapter(SignetActivity.this, typeLists, 0);
                    type_id = String.valueOf(bean.data.type.get(0).id);
                    mSignetGvType.setAdapter(adapter);
                    adapter.setOnCallBack(new SignetIndexTypeAdapter.CallBack() {
                        @Override
                        public void change(int position) {
                            type_id = String.valueOf(bean.data.type.get(position).id);
                            adapter.checkPosition(position);
                        }
                    });
                }
                // Default heading: fixed text, the applicant's name and today's date in yyyy-MM-dd
                // form. An existing record replaces it below.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                mCollectionTvTopTitle.setText("印章刻印申请-" + bean.data.real_name + "-" + formatter.format(new Date()));

                if(!TextUtils.isEmpty(record_id)){
                    SignetIndexInfoBean.Data.TableBean bean1 = bean.data.table;
                    // Uses only the part of create_time before its first space. For a value like
                    // "2020-01-02 08:00" that gives "2020-01-02".
                    mCollectionTvTopTitle.setText("印章刻印申请-" + bean1.real_name  + "-" + bean1.create_time.split(" ")[0]);
                    mCollectionTvName.setText(bean1.real_name);
                    // Finds the saved department by name with AppUtil.getSignetIndexDeptIndex.
                    // Submit then sends that department's id unless the user picks another.
                    mDeptPoi = AppUtil.getSignetIndexDeptIndex(bean.data.dept, bean1.dept_name);
                    mCollectionTvDept.setText(bean.data.dept.get(mDeptPoi).name);

                    mSignetEtContent.setText(bean1.title);
                    mSignetEtReason.setText(bean1.content);
                    type_id = String.valueOf(bean1.type_id);
                    // The checked position is type_id minus one, which maps type ids onto list
                    // positions. For example, a saved type_id of 5 checks position 4.
                    adapter = new SignetIndexTypeAdapter(SignetActivity.this, typeLists, bean1.type_id - 1);
                    mSignetGvType.setAdapter(adapter);
                    // Only type 5 carries its saved free text back into the adapter, the same type
                    // whose text is read on submit.
                    if(bean1.type_id == 5){
                        adapter.changeOtherContent(bean1.other_content);
                    }
                    // The adapter was replaced above, so the selection callback is registered
                    // again on the new instance.
                    adapter.setOnCallBack(new SignetIndexTypeAdapter.CallBack() {
                        @Override
                        public void change(int position) {
                            type_id = String.valueOf(bean.data.type.get(position).id);
                            adapter.checkPosition(position);
                        }
                    });
                }
            }
            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
