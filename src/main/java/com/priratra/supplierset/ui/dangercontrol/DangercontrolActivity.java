/*
 * Shows one record's details, loaded by the "id" intent extra. initData reads the id and posts it
 * with the platform and session key to the detail endpoint. The success callback parses the JSON
 * into the bean field, then fills the header, the workflow list, two optional attachment sections
 * and a record list. That list shows all records when there are four or fewer, otherwise only the
 * last four. The list, grid and button handlers all read bean or records, so they depend on a
 * response having arrived. onResume fetches again on every resume after the first, so the screen
 * shows changes made in the screens it opens.
 */
package com.priratra.supplierset.ui.dangercontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.ui.work.LeaderCheckDetailActivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.adapter.DangercontrolDetailInfoAdapter;
import com.priratra.supplierset.adapter.DangercontrolRecordLvAdapter;
import com.priratra.supplierset.bean.DangercontrolBean;
import com.priratra.supplierset.ui.issuing.IssuingSpeciallyDetailActivity;
import com.priratra.supplierset.ui.other.ExaminationApprovalActivity;
import com.priratra.supplierset.ui.other.IssuingApprovalActivity;
import com.priratra.supplierset.ui.other.RecordDetailActivity;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风控流程
 */

public class DangercontrolActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private ListView mLvCustomsInfo;
    private TextView mTvRecord;
    private LinearLayout mLayoutRecord;
    private ListView mLvRecord;
    private TextView mTvTitle;
    private TextView mTvProcesser;
    private TextView mTvRealName;
    private TextView mTvPayDate;
    private TextView mTvNotifyStaffName;
    private GridViewForScrollView mGvAttachment;
    private TextView mTvdangercontrolContent;
    private GridViewForScrollView mGvProfessionAttachment;
    private TextView mTvOpinion;
    private LinearLayout mLayoutAttachment;
    private LinearLayout mLayoutProfessionAttachment;

    /**
     * Parsed response of the latest successful request; null until the first callback and replaced
     * on each refetch.
     */
    private DangercontrolBean bean;

    /**
     * Record id from the launching intent; it is null if the extra is absent, and it is sent with
     * every request and forwarded to the processing screen.
     */
    private String id = null;
    /**
     * Lets onResume skip the first resume, so the initial request comes only from initData and
     * later resumes refetch.
     */
    private boolean isFirst = true;
    /**
     * Entries behind the record list. Click positions index into this list, not into
     * bean.data.record: with 6 server records, position 0 here is server record 2.
     */
    private List<DangercontrolBean.DataBean.RecordBean> records = new ArrayList<>();

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_dangercontrol_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mLvCustomsInfo =find(ListView.class, R.id.dangercontrol_detail_lv_customsinfo);
        mTvRecord = find(TextView.class, R.id.dangercontrol_detail_tv_record);
        mLayoutRecord = find(LinearLayout.class, R.id.dangercontrol_detail_layout_record);
        mLvRecord = find(ListView.class, R.id.dangercontrol_detail_lv_record);
        mTvTitle = find(TextView.class, R.id.dangercontrol_detail_tv_title);
        mTvProcesser = find(TextView.class, R.id.dangercontrol_detail_tv_process);
        mTvRealName = find(TextView.class, R.id.dangercontrol_detail_tv_real_name);
        mTvPayDate = find(TextView.class, R.id.dangercontrol_detail_tv_paydate);
        mTvNotifyStaffName = find(TextView.class, R.id.dangercontrol_detail_tv_notify_staff_name);
        mGvAttachment = find(GridViewForScrollView.class, R.id.dangercontrol_detail_gv_attachment);
        mTvdangercontrolContent = find(TextView.class, R.id.dangercontrol_detail_tv_content);
        mLayoutAttachment = find(LinearLayout.class, R.id.dangercontrol_detail_layout_attachment);
        mTvOpinion = find(TextView.class, R.id.dangercontrol_detail_tv_opinion);
        mGvProfessionAttachment = find(GridViewForScrollView.class, R.id.dangercontrol_detail_gv_profession_attachment);
        mLayoutProfessionAttachment = find(LinearLayout.class, R.id.dangercontrol_detail_layout_profession_attachment);

    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("风控流程");

        id = getIntent().getStringExtra("id");

        getDefaultData();

    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mTvProcesser.setOnClickListener(this);
        mTvRecord.setOnClickListener(this);
        // Opens the image viewer at the tapped position over the same attachment list that the
        // grid adapter was built from.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(DangercontrolActivity.this,bean.data.detail.attachment,position);
            }
        });
        mGvProfessionAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(DangercontrolActivity.this,bean.data.detail.profession_attachment,position);
            }
        });
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type 2 with child records opens the child-record list. type 2 without children
                // opens the leader-check detail, but only for row_status 0, 2 or 4. type 1000
                // opens the sub-process detail by child_record_id. types 5 and 6 open the
                // leader-check detail for the same statuses. Any other type or status does
                // nothing.
                int type_id = records.get(position).type_id;
                int row_status = records.get(position).row_status;
                if(type_id == 2){
                    if(records.get(position).child_record.size()>0){
                        Intent intent = new Intent(DangercontrolActivity.this,RecordDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("record", (Serializable) records.get(position).child_record);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(row_status == 0 || row_status==2 || row_status==4){
                        Intent intent =new Intent(DangercontrolActivity.this, LeaderCheckDetailActivity.class);
                        intent.putExtra("title",records.get(position).title);
                        intent.putExtra("receiver_name",records.get(position).receiver_name);
                        intent.putExtra("approve_name",records.get(position).approve_name);
                        intent.putExtra("operation",records.get(position).operation);
                        intent.putExtra("comment", records.get(position).value.comment);
                        intent.putExtra("remark",records.get(position).value.remark);
                        // Attachment paths are added only when at least one exists, so an empty
                        // list means the receiving screen gets no "attachment" extra at all.
                        if(records.get(position).value.attachment.size()>0){
                            ArrayList<String> list = new ArrayList<>();
                            for(int i=0;i<records.get(position).value.attachment.size();i++){
                                list.add(records.get(position).value.attachment.get(i).getPath());
                            }
                            intent.putStringArrayListExtra("attachment", list);
                        }
                        startActivity(intent);
                    }


                }else if(type_id == 1000){//子流程
                    Intent intent = new Intent();
                    intent.setClass(DangercontrolActivity.this, IssuingSpeciallyDetailActivity.class);
                    // Appending to an empty string makes the extra a String, the same form in
                    // which this class reads its own "id" extra.
                    intent.putExtra("id",records.get(position).child_record_id+"");
                    startActivity(intent);
                }else if(type_id == 5 || type_id == 6){
                    if(row_status == 0 || row_status==2 || row_status==4){
                        Intent intent =new Intent(DangercontrolActivity.this, LeaderCheckDetailActivity.class);
                        intent.putExtra("title",records.get(position).title);
                        intent.putExtra("approve_name",records.get(position).approve_name);
                        intent.putExtra("receiver_name",records.get(position).receiver_name);
                        intent.putExtra("operation",records.get(position).operation);
                        // For types 5 and 6, comment, remark and attachments are sent only for
                        // status 4 or 0. Status 2 opens the screen with just the names and
                        // operation.
                        if(row_status==4 || row_status==0){
                            intent.putExtra("comment", records.get(position).value.comment);
                            intent.putExtra("remark",records.get(position).value.remark);
                            if(records.get(position).value.attachment.size()>0){
                                ArrayList<String> list = new ArrayList<>();
                                for(int i=0;i<records.get(position).value.attachment.size();i++){
                                    list.add(records.get(position).value.attachment.get(i).getPath());
                                }
                                intent.putStringArrayListExtra("attachment", list);
                            }
                        }
                        // Only the type 5/6 branch passes type_id, letting the leader-check screen
                        // tell these two apart.
                        intent.putExtra("type",type_id);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag.
        if(isFirst){
            isFirst = false;
        }else {
            getDefaultData();
        }
    }

    /**
     * Rebuilds every view from the response on each call, creating new adapters rather than
     * appending, so repeated calls from onResume stay consistent.
     */
    private void getDefaultData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",id);
        HttpUtils.doPost("http://test-esoa.example/api/dangercontrol/detail", map, new BaseCallback(DangercontrolActivity.this) {
            @Override
            public void onSuccessCallBack(String result) {
                bean = new Gson().fromJson(result, DangercontrolBean.class);
                DangercontrolBean.DataBean.DetailBean detail = bean.data.detail;
                // Cleared before refilling so a refetch does not stack new entries after the old
                // ones.
                records.clear();
                // More than four records shows the view that opens the full list and keeps only
                // the last four. For size 7, the loop runs i = 3..6, adding records 3, 4, 5 and 6
                // in server order.
                if(bean.data.record.size()>4){
                    mTvRecord.setVisibility(View.VISIBLE);
                    int i=0,size = bean.data.record.size();
                    for(i=size-4;i<size;i++){
                        records.add(bean.data.record.get(i));
                    }
                }else {
                    // Four or fewer: the field refers to the response list itself, and the
                    // full-list view is hidden because nothing is cut off.
                    records = bean.data.record;
                    mTvRecord.setVisibility(View.GONE);
                }
                /**
                 * 控制流程记录控件设置
                 */
                DangercontrolRecordLvAdapter recordAdapter = new DangercontrolRecordLvAdapter(getApplicationContext(),records);
                mLvRecord.setAdapter(recordAdapter);
                // The height is computed from the adapter's rows, so it must come after
                // setAdapter.
                Utils.setListViewHeightBasedOnChildren(mLvRecord);
                recordAdapter.notifyDataSetChanged();
                mLayoutRecord.setVisibility(View.VISIBLE);

                mTvTitle.setText("风控流程-"+detail.real_name);
                mTvRealName.setText(detail.real_name);
                mTvPayDate.setText(detail.create_time);

                DangercontrolDetailInfoAdapter adapter = new DangercontrolDetailInfoAdapter(DangercontrolActivity.this, detail.workflow_list);
                mLvCustomsInfo.setAdapter(adapter);
                Utils.setListViewHeightBasedOnChildren(mLvCustomsInfo);
                adapter.notifyDataSetChanged();

                // The section is hidden only when there are no attachments and no content. Either
                // one alone shows it, with the grid possibly empty.
                if(detail.attachment.size()<=0 && TextUtils.isEmpty(detail.content)){
                    mLayoutAttachment.setVisibility(View.GONE);
                }else {
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    mTvdangercontrolContent.setText(detail.content);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(DangercontrolActivity.this,detail.attachment);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }

                // Same rule for the profession section, using profession_attachment and opinion;
                // notify_staff_name is shown only inside this section.
                if(detail.profession_attachment.size()<=0 && TextUtils.isEmpty(detail.opinion)){
                    mLayoutProfessionAttachment.setVisibility(View.GONE);
                }else{
                    mLayoutProfessionAttachment.setVisibility(View.VISIBLE);
                    mTvNotifyStaffName.setText(detail.notify_staff_name);
                    mTvOpinion.setText(detail.opinion);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(DangercontrolActivity.this,detail.profession_attachment);
                    mGvProfessionAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvProfessionAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }

                // The process button appears only when is_process equals 1. Its click handler then
                // depends on app_opt_type.
                if(detail.is_process == 1){ //处理按钮显示
                    mTvProcesser.setVisibility(View.VISIBLE);
                }else {
                    mTvProcesser.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Intent and bundle are created up front and shared by the cases; the back case leaves
        // them unused.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            case R.id.dangercontrol_detail_tv_record:
                // Sends the complete record list from the response, not the four-entry slice shown
                // here, and marks it with is_child true.
                List<DangercontrolBean.DataBean.RecordBean> recordBeanList = bean.data.record;

                intent.setClass(DangercontrolActivity.this,RecordDetailActivity.class);
                bundle.putSerializable("child_record", (Serializable) recordBeanList);
                intent.putExtra("is_child",true);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.dangercontrol_detail_tv_process:
                String app_opt_type = bean.data.detail.app_opt_type;
                // Nothing happens when app_opt_type is null or empty. "dangercontrol_approve_dc"
                // goes to IssuingApprovalActivity, and any other value goes to
                // ExaminationApprovalActivity with the status_id list. Both receive node_status as
                // "nodeList" plus the record id.
                if(!TextUtils.isEmpty(app_opt_type)){
                    if(app_opt_type.equals("dangercontrol_approve_dc")){
                        intent.setClass(DangercontrolActivity.this, IssuingApprovalActivity.class);
                        intent.putExtra("type","dangercontrol_approvedc");
                    }else {
                        intent.setClass(DangercontrolActivity.this, ExaminationApprovalActivity.class);
                        intent.putStringArrayListExtra("status_id", bean.data.detail.status_id);
                        intent.putExtra("type","dangercontrol_approve");
                    }
                    bundle.putSerializable("nodeList", (Serializable) bean.data.node_status);
                    intent.putExtras(bundle);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }
                break;
        }
    }
}
