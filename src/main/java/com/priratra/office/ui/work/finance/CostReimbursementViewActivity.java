/*
 * Shows one entry from an expense reimbursement's approval record: the reimbursement id and the
 * entry's index arrive as intent extras, a POST fetches the detail, and the chosen entry fills the
 * views. These views are the title, approver, operation, comment, attachment grid, remark and
 * transfer recipient. Views are bound in initView, then initData reads the extras and starts the
 * request. The screen is filled only in the success callback, which also stores the attachment
 * list that the grid click handler later reads to open a preview. The back icon closes the screen.
 */
package com.priratra.office.ui.work.finance;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.CostReimbursementViewGvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.BusinessTripExaminBean;
import com.priratra.office.bean.CostReimbursementExaminBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 费用报销
 */
public class CostReimbursementViewActivity extends BaseActivity implements View.OnClickListener {

    private TextView mExaViewTvTitle;
    private ImageView mExaViewIvBack;

    private TextView mExaViewTvSpTitle;
    private TextView mExaViewTvSpName;
    private TextView mExaViewTvSpDept;
    private TextView mExaViewTvSpCz;
    private TextView mExaViewTvSpYj;
    private TextView mExaViewTvSpZh;
    private TextView mExaViewTvSpBz;
    private GridViewForScrollView mExaViewGvSpFj;
    private LinearLayout mExaViewLlSpFj;
    private LinearLayout mExaViewLlSpBz;
    private LinearLayout mExaViewLlSpZh;

    private ArrayList<String> resultList = new ArrayList<>();
    private CostReimbursementExaminBean mCostReimbursementExaminBean;
    private BusinessTripExaminBean mBusinessTripExaminBean;
    private CostReimbursementViewGvAdapter mCostReimbursementViewGvAdapter;
    private ArrayList<RecordBean> mRecord;
    /**
     * Null until the success callback assigns it from the selected record; only the grid click
     * handler reads it afterwards.
     */
    private ArrayList<AttachmentBean> mAttachment;
    private ArrayList<CostReimbursementExaminBean.Content> mContent;

    // 审批记录的下标
    private int position;
    /**
     * Reimbursement id taken from the "id" extra and sent as the "id" request parameter; empty
     * until initData runs.
     */
    private String r_id = "";

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_examine_view;
    }

    @Override
    protected void initView() {
        // The title and back views come from the shared header, the rest from this layout's
        // approval-detail section.
        mExaViewTvTitle = find(TextView.class,R.id.base_tv_title);
        mExaViewIvBack = find(ImageView.class,R.id.base_iv_back);

        mExaViewTvSpTitle = find(TextView.class,R.id.exa_view_tv_title);
        mExaViewTvSpName = find(TextView.class,R.id.exa_view_tv_sp_name);
        mExaViewTvSpDept = find(TextView.class,R.id.exa_view_tv_dept);
        mExaViewTvSpCz = find(TextView.class,R.id.exa_view_tv_type);
        mExaViewTvSpYj = find(TextView.class,R.id.exa_view_tv_yj);
        mExaViewTvSpZh = find(TextView.class,R.id.exa_view_tv_zh);
        mExaViewTvSpBz = find(TextView.class,R.id.exa_view_tv_bz);
        mExaViewGvSpFj = find(GridViewForScrollView.class,R.id.exa_view_gv_image);
        mExaViewLlSpFj = find(LinearLayout.class,R.id.exa_view_ll_fj);
        mExaViewLlSpBz = find(LinearLayout.class,R.id.exa_view_ll_bz);
        mExaViewLlSpZh = find(LinearLayout.class,R.id.exa_view_ll_zh);
    }

    @Override
    protected void initData() {
        r_id = getIntent().getStringExtra("id");
        // The index arrives as a string extra and is parsed here; a missing or non-numeric extra
        // makes Integer.parseInt throw before any request is sent.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        // Called last because the callback indexes the record list with position, which must
        // already be set.
        mDetailData();
    }

    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
        mExaViewGvSpFj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, shadowing the record-index field. All
                // attachment paths are passed in order so the preview can start at the tapped one;
                // tapping the third of three attachments opens index 2.
                if(mAttachment.size()>0){
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i< mAttachment.size(); i++){
                        list.add(mAttachment.get(i).getPath());
                    }
                    CenterUtils.filePreview(CostReimbursementViewActivity.this,list,position);
                }
            }
        });
    }

    private void mDetailData(){
        // The request carries the user session from getUid, a fixed platform value and the
        // reimbursement id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id",r_id);
        HttpUtils.doPost("http://test-esoa.example/api/reimbursement/detailApp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                // The response string is parsed whole into the bean; the views below read only the
                // one record entry at position.
                Gson gson = new Gson();
                mCostReimbursementExaminBean = gson.fromJson(data, CostReimbursementExaminBean.class);

                // position must be a valid index into data.record; an index at or past its size
                // throws here.
                mAttachment = mCostReimbursementExaminBean.data.record.get(position).getValue().getAttachment();
                mRecord = mCostReimbursementExaminBean.data.record;
                mExaViewTvTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpName.setText(mRecord.get(position).getApprove_name());// 审核人
                mExaViewTvSpCz.setText(mRecord.get(position).getOperation());// 操作
                mExaViewTvSpYj.setText(mRecord.get(position).getValue().getComment());// 意见
                // The attachment section is shown only when the entry has attachments, and the
                // grid height is set after the adapter is attached; otherwise the section is
                // removed from the layout.
                if(mRecord.get(position).getValue().getAttachment().size()>0){// 附件
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(),mAttachment);
                    mExaViewGvSpFj.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mExaViewGvSpFj);// 修改高度
                    attachmentGvAdapter.notifyDataSetChanged();
                }else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }
                // An empty or null remark hides the section; otherwise only the text is set and
                // the section keeps its layout visibility.
                if(TextUtils.isEmpty(mRecord.get(position).getValue().getRemark())){// 备注
                    mExaViewLlSpBz.setVisibility(View.GONE);
                }else {
                    mExaViewTvSpBz.setText(mRecord.get(position).getValue().getRemark());
                }
                // The transfer row follows the same rule as the remark, keyed on the receiver
                // name.
                if(TextUtils.isEmpty(mRecord.get(position).getReceiver_name())){// 转交
                    mExaViewLlSpZh.setVisibility(View.GONE);
                }else {
                    mExaViewTvSpZh.setText(mRecord.get(position).getReceiver_name());
                }
            }

            // Failures are ignored, so the views keep their initial content.
            @Override
            public void onErrorCallBack() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener; it finishes the activity and then
        // calls goBack.
        switch (v.getId()){
            case R.id.base_iv_back:
                this.finish();
                goBack();
                break;
        }
    }
}
