/*
 * Shows one approval node's details taken entirely from Intent extras, without a network call, and
 * reuses the approval detail layout. initData reads the title, names, operation, comment, remark,
 * a numeric type and a list of attachment strings. It fills the views and decides which optional
 * rows are visible. The type picks the captions: types 5 and 6 label the person and action as a
 * marking, and any other type labels them as an approval. The attachment list is shared with the
 * grid click listener, which opens a preview of the tapped item.
 */
package com.priratra.office.ui.work;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.ExamineImagesGvAdapter;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;
import com.priratra.view.GridViewForScrollView;

import java.util.ArrayList;

/********************************
 * 文 件 名： LeaderCheckDetailActivity
 * 模块名称:  节点详情
 * 功    能:  显示审批节点详情
 ********************************/
public class LeaderCheckDetailActivity extends BaseActivity implements View.OnClickListener {

    // 返回
    private ImageView mExaViewIvBack;

    //顶部标题
    private TextView mExaViewTvTitle;

    /**
     * 审批标题、审批人、审批部门、操作、意见、转交人、备注、图片
     */
    private TextView mExaViewTvSpTitle, mExaViewTvSpName, mExaViewTvSpDept, mExaViewTvSpCz, mExaViewTvSpYj, mExaViewTvSpZh, mExaViewTvSpBz;
    private GridViewForScrollView mExaViewGvSpFj;
    /**
     * mExaViewLlSpYj is the comment row; unlike the other containers it is made visible in both
     * branches.
     */
    private LinearLayout mExaViewLlSpFj, mExaViewLlSpBz, mExaViewLlSpZh, mExaViewLlSpYj;

    //标题名称
    private TextView mTvSpNameTitle, mTvSpTitle;

    //意见图片数据集
    private ArrayList<String> mAttachment;

    /**
     * Adapter built only when the attachment list is non-empty.
     */
    private ExamineImagesGvAdapter mExamineAppGvAdapter;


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
        mTvSpNameTitle = find(TextView.class, R.id.exa_view_tv_sp_name_title);
        mExaViewTvSpDept = find(TextView.class, R.id.exa_view_tv_dept);
        mExaViewTvSpCz = find(TextView.class, R.id.exa_view_tv_type);
        mTvSpTitle = find(TextView.class, R.id.exa_view_tv_type_title);
        mExaViewTvSpYj = find(TextView.class, R.id.exa_view_tv_yj);
        mExaViewTvSpZh = find(TextView.class, R.id.exa_view_tv_zh);
        mExaViewTvSpBz = find(TextView.class, R.id.exa_view_tv_bz);
        mExaViewGvSpFj = find(GridViewForScrollView.class, R.id.exa_view_gv_image);
        mExaViewLlSpFj = find(LinearLayout.class, R.id.exa_view_ll_fj);
        mExaViewLlSpBz = find(LinearLayout.class, R.id.exa_view_ll_bz);
        mExaViewLlSpZh = find(LinearLayout.class, R.id.exa_view_ll_zh);
        mExaViewLlSpYj = find(LinearLayout.class, R.id.exa_view_layout_yj);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Every view is filled inside this check, so with no Intent the layout keeps its defaults.
        if (intent != null) {

            String title = intent.getStringExtra("title");
            String receiver_name = intent.getStringExtra("receiver_name");
            String approve_name = intent.getStringExtra("approve_name");
            String operation = intent.getStringExtra("operation");
            String comment = intent.getStringExtra("comment");
            String remark = intent.getStringExtra("remark");
            // A missing type extra defaults to 0, which takes the approval captions.
            int type = intent.getIntExtra("type", 0);
            mAttachment = intent.getStringArrayListExtra("attachment");

            mExaViewTvTitle.setText("节点详情");
            mExaViewTvSpTitle.setText(title);
            // For example type 5 gives "标记人:" and "标记操作:", while type 0 or 3 gives "审批人:" and
            // "审批操作:".
            if (type == 5 || type == 6) {
                mTvSpNameTitle.setText("标记人:");
                mTvSpTitle.setText("标记操作:");
            } else {
                mTvSpNameTitle.setText("审批人:");
                mTvSpTitle.setText("审批操作:");
            }
            mExaViewTvSpName.setText(approve_name);
            mExaViewTvSpCz.setText(operation);
            // The comment row always stays visible; a null or empty comment shows "-" in its
            // place.
            if (!TextUtils.isEmpty(comment)) {
                mExaViewTvSpYj.setText(comment);
                mExaViewLlSpYj.setVisibility(View.VISIBLE);
            } else {
                mExaViewLlSpYj.setVisibility(View.VISIBLE);
                mExaViewTvSpYj.setText("-");
            }


            // Visibility is set explicitly in both branches, so the row's state does not depend on
            // the layout default.
            if (TextUtils.isEmpty(remark)) {
                mExaViewLlSpBz.setVisibility(View.GONE);
            } else {
                mExaViewTvSpBz.setText(remark);
                mExaViewLlSpBz.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(receiver_name)) {
                mExaViewTvSpZh.setText(receiver_name);
                mExaViewLlSpZh.setVisibility(View.VISIBLE);
            } else {
                mExaViewLlSpZh.setVisibility(View.GONE);
            }


            // A null list and an empty list both hide the attachment row; only a non-empty list
            // gets an adapter.
            if (mAttachment != null) {

                if (mAttachment.size() > 0) {
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    mExamineAppGvAdapter = new ExamineImagesGvAdapter(this, mAttachment);
                    Utils.setGridViewHeight(mExaViewGvSpFj);
                    mExaViewGvSpFj.setAdapter(mExamineAppGvAdapter);
                } else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }
            } else {
                mExaViewLlSpFj.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
        // The position is the tapped item's index in mAttachment, the same list the adapter shows,
        // so tapping the third image previews index 2. With no adapter set, the grid has no items
        // to tap.
        mExaViewGvSpFj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CenterUtils.filePreview(LeaderCheckDetailActivity.this, mAttachment, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener; it finishes the screen and then
        // calls goBack.
        switch (v.getId()) {
            //返回
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
