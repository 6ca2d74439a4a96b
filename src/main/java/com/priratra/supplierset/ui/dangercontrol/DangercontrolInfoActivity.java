/*
 * Shows read-only risk-control info for one record. initData takes the "id" extra and posts it
 * with the platform and session key to the info endpoint. The success callback parses the reply
 * into bean and fills a content/attachment section and an opinion/profession-attachment section,
 * hiding each section when it has nothing to show. The grid click handlers read bean, so taps only
 * work once a response has arrived. Unlike DangercontrolActivity, it fetches once and offers no
 * record list or processing action.
 */
package com.priratra.supplierset.ui.dangercontrol;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.supplierset.bean.DangercontrolInfoBean;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DangercontrolInfoActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBaseIvBack;
    private TextView mBaseTvTitle;
    private TextView mTvdangercontrolContent;
    private GridViewForScrollView mGvAttachment;
    private TextView mTvOpinion;
    private GridViewForScrollView mGvProfessionAttachment;
    private LinearLayout mLayoutAttachment;
    private LinearLayout mLayoutProfessionAttachment;

    /**
     * Set only by the success callback; null until a response arrives.
     */
    private DangercontrolInfoBean bean;

    /**
     * Record id from the launching intent, null if the extra is absent, and sent unchanged in the
     * request map.
     */
    private String id = null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_dangercontrol_info_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mGvAttachment = find(GridViewForScrollView.class, R.id.dangercontrol_info_detail_gv_attachment);
        mTvdangercontrolContent = find(TextView.class, R.id.dangercontrol_info_detail_tv_content);
        mLayoutAttachment = find(LinearLayout.class, R.id.dangercontrol_info_detail_layout_attachment);
        mTvOpinion = find(TextView.class, R.id.dangercontrol_info_detail_tv_opinion);
        mGvProfessionAttachment = find(GridViewForScrollView.class, R.id.dangercontrol_info_detail_gv_profession_attachment);
        mLayoutProfessionAttachment = find(LinearLayout.class, R.id.dangercontrol_info_detail_layout_profession_attachment);

    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("风控信息");

        id = getIntent().getStringExtra("id");

        getDefaultData();

    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        // Opens the image viewer at the tapped position over bean.data.info.attachment, the same
        // list the grid adapter displays.
        mGvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(DangercontrolInfoActivity.this,bean.data.info.attachment,position);
            }
        });
        // Same for the profession grid, indexing into profession_attachment.
        mGvProfessionAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.setImageListJumpData(DangercontrolInfoActivity.this,bean.data.info.profession_attachment,position);
            }
        });
    }


    /**
     * Posts platform, session key and id. On success, both sections are rebuilt from the parsed
     * info, with a fresh adapter for each grid.
     */
    private void getDefaultData() {
        Map<String,String> map = new HashMap<>();
        map.put("platform","app");
        map.put("session_key",getUid());
        map.put("id",id);
        HttpUtils.doPost("http://test-esoa.example/api/dangercontrol/getinfo", map, new BaseCallback(DangercontrolInfoActivity.this) {
            @Override
            public void onSuccessCallBack(String result) {
                bean = new Gson().fromJson(result, DangercontrolInfoBean.class);
                DangercontrolInfoBean.DataBean.InfoBean detail = bean.data.info;

                // The section is hidden only when both the attachment list and the content are
                // empty; either one alone shows it.
                if(detail.attachment.size()<=0 && TextUtils.isEmpty(detail.content)){
                    mLayoutAttachment.setVisibility(View.GONE);
                }else {
                    mLayoutAttachment.setVisibility(View.VISIBLE);
                    mTvdangercontrolContent.setText(detail.content);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(DangercontrolInfoActivity.this,detail.attachment);
                    mGvAttachment.setAdapter(attachmentGvAdapter);
                    // The grid height is computed from the adapter's items, so it must follow
                    // setAdapter.
                    Utils.setGridViewHeight(mGvAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }

                // Same rule for the opinion section: hidden only when profession_attachment is
                // empty and opinion is empty.
                if(detail.profession_attachment.size()<=0 && TextUtils.isEmpty(detail.opinion)){
                    mLayoutProfessionAttachment.setVisibility(View.GONE);
                }else{
                    mLayoutProfessionAttachment.setVisibility(View.VISIBLE);
                    mTvOpinion.setText(detail.opinion);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(DangercontrolInfoActivity.this,detail.profession_attachment);
                    mGvProfessionAttachment.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mGvProfessionAttachment);
                    attachmentGvAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so it is the only case handled.
        switch (v.getId()){
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
