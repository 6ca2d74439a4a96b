/*
 * Shows an approval screen for one record and sends the user's decision. On start it posts the
 * record id and type to load the record's node statuses, puts their names into a picker list and
 * preselects the first one. The user picks an operation, may choose receivers in
 * ChooseReceiverActivty (the result comes back through onActivityResult) and types a comment.
 * Submitting maps the shown operation name back to its status entry to send that entry's node id
 * and status id. On success a modal dialog closes the screen and sends a local broadcast, so a
 * listening screen can react.
 */
package com.priratra.office.ui.work.collection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.SignetConfirmBean;
import com.priratra.office.ui.work.ChooseReceiverActivty;
import com.priratra.utils.AppUtil;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.PickerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResCollectionDetailConfirmActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code passed to startActivityForResult when opening the receiver picker, and matched
     * again in onActivityResult to read that picker's result.
     */
    public final static int REQUEST_JION = 22;

    private TextView	mConfirmETvTitle;
    private ImageView mConfirmEIvBlack;
    private TextView mConfirmTvType;
    private TextView mConfirmETvC;
    private TextView mConfirmTvZh;
    private EditText mConfirmTvYj;
    /**
     * Parsed node-status response; it stays null until the load request succeeds, and mCommitData
     * returns without sending anything while it is null.
     */
    private SignetConfirmBean bean;
    /**
     * Record id from the launching Intent; it is sent as "id" when loading and as "record_id" when
     * submitting, so both requests refer to the same record.
     */
    private String r_id = "";
    private String s_type = "";
    /**
     * Status display names, in response order and therefore at the same positions as
     * bean.data.node_status; the picker shows them and the chosen name is turned back into an
     * index by AppUtil.getSignetTypeIndex.
     */
    private List<String> type = new ArrayList<>();
    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_signet_detail_confirm;
    }

    @Override
    protected void initView() {
        mConfirmETvTitle = find(TextView.class, R.id.base_tv_title);
        mConfirmEIvBlack = find(ImageView.class, R.id.base_iv_back);
        mConfirmTvType = find(TextView.class, R.id.confirm_examine_tv_type);
        mConfirmETvC = find(TextView.class, R.id.confirm_examine_tv_c);
        mConfirmTvZh = find(TextView.class, R.id.confirm_examine_tv_zh);
        mConfirmTvYj = find(EditText.class, R.id.confirm_examine_et_yj);
        codingInit();
    }

    @Override
    protected void initData() {
        mConfirmETvTitle.setText("审批");
        r_id = getIntent().getStringExtra("id");
        s_type = getIntent().getStringExtra("s_type");
        // Statuses are loaded only when a non-empty id was passed; with an empty id bean stays
        // null and the submit button does nothing.
        if(!r_id.equals("")){
            mConfirmData();
        }
    }

    @Override
    protected void setOnClick() {
        mConfirmEIvBlack.setOnClickListener(this);
        mConfirmTvType.setOnClickListener(this);
        mConfirmETvC.setOnClickListener(this);
        mConfirmTvZh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.confirm_examine_tv_c:
                mCommitData();
                break;
            case R.id.confirm_examine_tv_type:
                initLcDialog("审批操作",type);
                break;
            case R.id.confirm_examine_tv_zh:
                Intent intent = new Intent(getApplicationContext(),
                        ChooseReceiverActivty.class);
                // Sends the current receiver ids and names, which are empty strings until a
                // receiver has been chosen.
                intent.putExtra("ids", mInId);
                intent.putExtra("names", mInName);
                startActivityForResult(intent, REQUEST_JION);
                goTo();
                break;
            default:
                break;
        }
    }
    /**
     * node_id and node_status_id both come from the same status entry, found by matching the text
     * shown in mConfirmTvType against the status names; e.g. with statuses named [X, Y] and Y
     * shown, index 1 supplies both values. The receiver fields are sent even when still empty.
     */
    private void  mCommitData(){
        Map<String,String> params = new HashMap<>();
        // Without loaded statuses there is no list to look up the selected operation in, so
        // nothing is sent.
        if (bean == null) {
            return;
        }
        params.put("platform", "app");
        params.put("session_key",getUid());
        params.put("record_id",r_id);
        params.put("type",s_type);
        params.put("node_id", String.valueOf(bean.data.node_status.get(AppUtil.getSignetTypeIndex(bean.data.node_status,mConfirmTvType.getText().toString())).node_id));
        params.put("comment",mConfirmTvYj.getText().toString());
        params.put("receiver",mInId);
        params.put("receiver_name",mInName);
        params.put("node_status_id", String.valueOf(bean.data.node_status.get(AppUtil.getSignetTypeIndex(bean.data.node_status,mConfirmTvType.getText().toString())).id));
        // Only a successful response opens the confirmation dialog; the error callback does
        // nothing, so the form stays open with its input for another try.
        HttpUtils.doPost("https://api.backend.example/api/finance/financeApprove", params, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String result) {
                mDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
    private Dialog mDeptDialog;
    private Dialog mDialog;
    /**
     * Builds the success dialog, which outside touches cannot close; the confirm button and the
     * back key both dismiss it, finish the activity and send the same local broadcast, so both
     * ways out notify listeners.
     */
    private void mDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_comfirm, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 将布局设置给Dialog
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.show();
        TextView mDialogConfirm = (TextView) view.findViewById(R.id.dialog_tv_confirm);
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mDialog.dismiss();
               finish();
                // Only receivers registered for this action with LocalBroadcastManager in this app
                // process receive it.
                Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the back key is consumed: returning true stops the dialog's default cancel
                // so the close-and-broadcast path above runs instead. Other keys return false and
                // are handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        finish();
                        Intent intent = new Intent("android.intent.action.CART_WORK_LOAN");
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    }
                    flag = true;
                }
                return flag;
            }

        });

    }
    /**
     * Full-screen picker dialog for the approval operation. Scrolling updates mConfirmTvType right
     * away through onSelect, and confirm writes the item at the picker's select index again.
     * Cancel only dismisses, so a scrolled-to value remains shown. With an empty list the picker
     * gets no data and confirm leaves the text unchanged.
     */
    private void initLcDialog(final String title, final List mData) {
        mDeptDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.pop_wind_leave_dept, null);
        mDeptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 将布局设置给Dialog
        mDeptDialog.setContentView(view);
        mDeptDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
        mDeptDialog.getWindow().setLayout(-1, -1);
        mDeptDialog.show();
        final PickerView mType = (PickerView) mDeptDialog.findViewById(R.id.pop_pv_tept);
        TextView mTtitle = (TextView) mDeptDialog.findViewById(R.id.pop_tv_title);
        TextView mCommit = (TextView) mDeptDialog
                .findViewById(R.id.pop_leave_tv_commit);
        TextView mCancle = (TextView) mDeptDialog
                .findViewById(R.id.pop_leave_tv_cancle);
        mTtitle.setText(title);
        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.size() > 0) {
                    mConfirmTvType.setText(mData.get(mType.getSelectIndex()).toString());
                }
                mDeptDialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeptDialog.dismiss();
            }
        });
        if (mData.size() > 0) {
            mType.setData(mData);
        }
        mType.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                mConfirmTvType.setText(text);
            }
        });
    }
    private String mInId = "";
    private String mInName = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are ignored, so earlier receiver choices stay.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_JION:
                    // An empty name string is treated as no choice, and the previous receiver ids
                    // and names are kept.
                    if(!data.getExtras().getString("mInName").equals("")){
                        mInName = data.getExtras().getString("mInName");
                        // Drops the last character of the returned names: a value of length n is
                        // stored and shown as its first n-1 characters. The id string is stored
                        // unchanged.
                        mInName =  mInName.substring(0,mInName.length()-1);
                        mInId = data.getExtras().getString("mInId");
                        mConfirmTvZh.setText(mInName);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void mConfirmData() {
        Map<String,String> params = new HashMap<>();
        params.put("platform", "app");
        params.put("session_key",getUid());
        params.put("id",r_id);
        params.put("type",s_type);
        HttpUtils.doPost("https://api.backend.example/api/finance/getnodestatus", params, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String result) {
              bean =  new Gson().fromJson(result,SignetConfirmBean.class);
              // Names are appended to type, not replaced, so the list holds one entry per loaded
              // status.
              for(int i = 0;i<bean.data.node_status.size();i++){
                  type.add(bean.data.node_status.get(i).name);
              }
                // Preselects the first status, so a submit without opening the picker still maps
                // to a valid entry.
                mConfirmTvType.setText(bean.data.node_status.get(0).name);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
