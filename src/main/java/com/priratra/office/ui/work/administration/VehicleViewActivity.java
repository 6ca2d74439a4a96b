/*
 * Shows one approval step of a vehicle-use request. initData reads the request id and a step index
 * from the intent, and mDetailData posts them to the detail endpoint. Its success callback parses
 * the JSON with Gson and fills the title, approver, operation, comment, remark, forward and
 * attachment views from the record at that index. The step's attachment list is kept in a field so
 * the grid's item click handler can open the whole list in preview. The back button finishes the
 * screen.
 */
package com.priratra.office.ui.work.administration;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.VehicleGvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.bean.VehicleExamineBean;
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
 * 行政用车审批查看界面
 */

public class VehicleViewActivity extends BaseActivity implements View.OnClickListener {

    //顶部TV
    private TextView mExaViewTvTitle;
    //返回按钮
    private ImageView mExaViewIvBack;

    //审批标题
    private TextView mExaViewTvSpTitle;
    //审批人
    private TextView mExaViewTvSpName;
    //部门
    private TextView mExaViewTvSpDept;
    //操作
    private TextView mExaViewTvSpCz;
    //审批意见
    private TextView mExaViewTvSpYj;
    //转交
    private TextView mExaViewTvSpZh;
    //备注
    private TextView mExaViewTvSpBz;
    //附件
    private GridViewForScrollView mExaViewGvSpFj;

    //附件Ll
    private LinearLayout mExaViewLlSpFj;
    //备注Ll
    private LinearLayout mExaViewLlSpBz;
    //转交
    private LinearLayout mExaViewLlSpZh;

    private ArrayList<String> resultList = new ArrayList<>();

    private String r_id = "";

    /**
     * Index into the parsed record list that picks which approval step is shown; it is also used
     * to pick the attachment list.
     */
    private int position;

    //审批进度对象
    private VehicleExamineBean mVehicleExamineBean;
    //审批进度集合
    private ArrayList<RecordBean> mRecord;
    //附件集合
    private ArrayList<AttachmentBean> mAttachment;
    private VehicleGvAdapter mVehicleGvAdapter;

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
        //顶部TV
        mExaViewTvTitle = find(TextView.class, R.id.base_tv_title);
        //返回键
        mExaViewIvBack = find(ImageView.class, R.id.base_iv_back);
        //审批TV
        mExaViewTvSpTitle = find(TextView.class, R.id.exa_view_tv_title);
        mExaViewTvSpName = find(TextView.class, R.id.exa_view_tv_sp_name);
        mExaViewTvSpDept = find(TextView.class, R.id.exa_view_tv_dept);
        mExaViewTvSpCz = find(TextView.class, R.id.exa_view_tv_type);
        mExaViewTvSpYj = find(TextView.class, R.id.exa_view_tv_yj);
        mExaViewTvSpZh = find(TextView.class, R.id.exa_view_tv_zh);
        mExaViewTvSpBz = find(TextView.class, R.id.exa_view_tv_bz);
        //附件
        mExaViewGvSpFj = find(GridViewForScrollView.class, R.id.exa_view_gv_image);
        mExaViewLlSpFj = find(LinearLayout.class, R.id.exa_view_ll_fj);
        mExaViewLlSpBz = find(LinearLayout.class, R.id.exa_view_ll_bz);
        //转交
        mExaViewLlSpZh = find(LinearLayout.class, R.id.exa_view_ll_zh);
    }

    @Override
    protected void initData() {
        r_id = getIntent().getStringExtra("id");
        // The position extra arrives as a string, so it must hold a decimal integer;
        // Integer.parseInt throws on null or non-numeric text. The request is sent only after both
        // extras are read, because the callback indexes by position.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        mDetailData();
    }

    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
        //附件
        mExaViewGvSpFj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the path list from every attachment, not just the tapped one, and passes
                // the tapped index. For example, tapping the second of three images opens a
                // preview of all three starting at index 1.
                if (mAttachment.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < mAttachment.size(); i++) {
                        strings.add(mAttachment.get(i).getPath());
                    }
                    CenterUtils.filePreview(VehicleViewActivity.this, strings, position);
                }
            }
        });
    }

    /**
     * 获取行政用车指定的详情
     */

    private void mDetailData() {
        Map<String, String> map = new HashMap<>();
        // Request parameters: a fixed platform tag, the session key from getUid and the request id
        // taken from the intent.
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        HttpUtils.doPost("http://oa-test.example/api/administration/detailapp", map, new BaseCallback(
                this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mVehicleExamineBean = gson.fromJson(data, VehicleExamineBean.class);
                // The record list must contain index position; a shorter list throws
                // IndexOutOfBoundsException here, before any view is filled.
                mAttachment = mVehicleExamineBean.data.record.get(position).getValue().getAttachment();
                mRecord = mVehicleExamineBean.data.record;
                // The same record title fills both the top bar and the approval title view.
                mExaViewTvTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpName.setText(mRecord.get(position).getApprove_name());
                mExaViewTvSpCz.setText(mRecord.get(position).getOperation());
                mExaViewTvSpYj.setText(mRecord.get(position).getValue().getComment());
                //查看附件
                if (mRecord.get(position).getValue().getAttachment().size() > 0) {
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(VehicleViewActivity.this.getApplicationContext(), mAttachment);
                    mExaViewGvSpFj.setAdapter(attachmentGvAdapter);
                    // Called after setAdapter so the grid's height is set from the adapter's
                    // items.
                    Utils.setGridViewHeight(mExaViewGvSpFj);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }
                //备注
                if (TextUtils.isEmpty(mRecord.get(position).getValue().getRemark())) {
                    mExaViewLlSpBz.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpBz.setText(mRecord.get(position).getValue().getRemark());
                }
                //转交给谁
                if (TextUtils.isEmpty(mRecord.get(position).getReceiver_name())) {
                    mExaViewLlSpZh.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpZh.setText(mRecord.get(position).getReceiver_name());
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                // Closes this screen first and then calls goBack.
                finish();
                goBack();
                break;
        }
    }
}
