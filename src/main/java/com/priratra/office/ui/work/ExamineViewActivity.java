/*
 * Shows the details of one approval record that it fetches from the server. initData reads the
 * request id and a list position from the Intent, then mDetailData posts them with the session
 * key. The success callback parses the JSON with Gson and picks the record at that position, then
 * fills the title, approver, operation and comment views. It shows the attachment grid only when
 * the record has attachments, and hides the remark and forwarded-to rows when their text is empty.
 * The views found in initView are used inside that callback.
 */
package com.priratra.office.ui.work;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.ExamineApproveBean;
import com.priratra.office.bean.RecordBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/********************************
 * 文 件 名： ExamineViewActivity
 * 模块名称:  审批详情
 * 功    能:  显示审批详情
 ********************************/
public class ExamineViewActivity extends BaseActivity implements View.OnClickListener {

    // 返回
    private ImageView mExaViewIvBack;

    //顶部标题
    private TextView mExaViewTvTitle;

    /**
     * 审批标题、审批人、审批部门、操作、意见、转交人、备注、图片
     */
    private TextView mExaViewTvSpTitle, mExaViewTvSpName, mExaViewTvSpDept, mExaViewTvSpCz, mExaViewTvSpYj, mExaViewTvSpZh, mExaViewTvSpBz;
    /**
     * Grid of the selected record's attachments; it sits inside mExaViewLlSpFj, which is shown or
     * hidden as a whole.
     */
    private GridViewForScrollView mExaViewGvSpFj;
    /**
     * Row containers for attachments, remark and forwarded-to; hiding a container hides its
     * caption together with its value.
     */
    private LinearLayout mExaViewLlSpFj, mExaViewLlSpBz, mExaViewLlSpZh;

    //意见图片数据集
    private ArrayList<AttachmentBean> mAttachment;
    /**
     * Every record from the latest response; position selects which one is shown.
     */
    private ArrayList<RecordBean> mRecord;

    //审批申请ID
    private String r_id = "";
    /**
     * Index into data.record of the response, taken from the "position" extra.
     */
    private int position;

    //审批详情Bean类
    private ExamineApproveBean mExamineApproveBean;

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
        mExaViewTvTitle = find(TextView.class, R.id.base_tv_title);
        mExaViewIvBack = find(ImageView.class, R.id.base_iv_back);
        mExaViewTvSpTitle = find(TextView.class, R.id.exa_view_tv_title);
        mExaViewTvSpName = find(TextView.class, R.id.exa_view_tv_sp_name);
        mExaViewTvSpDept = find(TextView.class, R.id.exa_view_tv_dept);
        mExaViewTvSpCz = find(TextView.class, R.id.exa_view_tv_type);
        mExaViewTvSpYj = find(TextView.class, R.id.exa_view_tv_yj);
        mExaViewTvSpZh = find(TextView.class, R.id.exa_view_tv_zh);
        mExaViewTvSpBz = find(TextView.class, R.id.exa_view_tv_bz);
        mExaViewGvSpFj = find(GridViewForScrollView.class, R.id.exa_view_gv_image);
        mExaViewLlSpFj = find(LinearLayout.class, R.id.exa_view_ll_fj);
        mExaViewLlSpBz = find(LinearLayout.class, R.id.exa_view_ll_bz);
        mExaViewLlSpZh = find(LinearLayout.class, R.id.exa_view_ll_zh);
    }

    @Override
    protected void initData() {

        //获取申请ID
        r_id = getIntent().getStringExtra("id");
        // The position arrives as a String extra, so it must hold a decimal integer, or parseInt
        // throws; for example "2" becomes 2 and selects the third record.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        //审批详情数据
        mDetailData();
    }

    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
    }

    /**
     * Sends platform, session key and request id as POST parameters, and fills the screen only
     * once the callback reports success.
     */
    private void mDetailData() {

        //参数
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        // The session_key parameter carries the value that getUid() returns.
        map.put("session_key", getUid());
        map.put("id", r_id);

        HttpUtils.doPost("http://test-server.example/api/attendance/detailapp", map, new BaseCallback(ExamineViewActivity.this) {
            @Override
            public void onSuccessCallBack(String response) {

                Gson gson = new Gson();
                // The whole response maps onto ExamineApproveBean, and the screen reads only
                // data.record from it.
                mExamineApproveBean = gson.fromJson(response, ExamineApproveBean.class);

                //图片
                mAttachment = mExamineApproveBean.data.record.get(position).getValue().getAttachment();

                //其他数据
                mRecord = mExamineApproveBean.data.record;
                // The same record title fills both the top bar and the body heading.
                mExaViewTvTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpName.setText(mRecord.get(position).getApprove_name());
                mExaViewTvSpCz.setText(mRecord.get(position).getOperation());
                mExaViewTvSpYj.setText(mRecord.get(position).getValue().getComment());


                //判断是否为空
                if (mRecord.get(position).getValue().getAttachment().size() > 0) {
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mExaViewGvSpFj.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mExaViewGvSpFj);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }

                // TextUtils.isEmpty treats both null and "" as empty, so either one hides the
                // remark row.
                if (TextUtils.isEmpty(mRecord.get(position).getValue().getRemark())) {
                    mExaViewLlSpBz.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpBz.setText(mRecord.get(position).getValue().getRemark());
                }

                // The forwarded-to row is hidden when the record has no receiver name, null or
                // empty.
                if (TextUtils.isEmpty(mRecord.get(position).getReceiver_name())) {
                    mExaViewLlSpZh.setVisibility(View.GONE);
                }else {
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
        // Only the back icon is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            //返回
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
