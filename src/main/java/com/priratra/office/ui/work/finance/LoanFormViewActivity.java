/*
 * Shows a single entry of a loan application's approval record: title, approver, operation,
 * comment, remark, receiver and attachments. It reads the application id and the entry's index
 * from the intent, posts the same loan detail request as the detail screen, and picks the record
 * at that index from the response. The attachment list of that record backs the grid click
 * handler, which previews every attachment path starting at the tapped one.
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
import com.priratra.office.adapter.LoanFormViewGvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.LoanFormDetailBean;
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

public class LoanFormViewActivity extends BaseActivity implements View.OnClickListener {
    private TextView mExaViewTvTitle;
    private ImageView mExaViewIvBack;
    private ArrayList<String> resultList = new ArrayList<>();
    private LoanFormViewGvAdapter mLoanFormViewGvAdapter;
    private String r_id = "";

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
    private LoanFormDetailBean mLoanFormDetailBean;
    private RecordBean mRecord;
    private int position;
    private ArrayList<AttachmentBean> mAttachment;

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
        r_id = getIntent().getStringExtra("id");
        // The index arrives as a decimal string; it must parse and must be a valid position in the
        // returned record list, or parseInt or the later get call throws.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        // Loaded only once per creation; there is no reload on resume.
        mDetailData();
    }

    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
        mExaViewGvSpFj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paths are collected in attachment order, so the tapped grid position points to
                // the same file in the preview.
                if (mAttachment.size() > 0) {
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < mAttachment.size(); i++) {
                        strings.add(mAttachment.get(i).getPath());
                    }
                    CenterUtils.filePreview(LoanFormViewActivity.this, strings, position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 详情接口
     */
    private void mDetailData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);

        HttpUtils.doPost("https://office.example/api/finance/loanApp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mLoanFormDetailBean = gson.fromJson(data, LoanFormDetailBean.class);
                // Uses the position field from the intent, not a click position; the record's
                // attachments are kept for the grid click handler.
                mRecord = mLoanFormDetailBean.data.record.get(position);
                mAttachment = mLoanFormDetailBean.data.record.get(position).getValue().getAttachment();
                mExaViewTvTitle.setText(mRecord.getTitle());

                mExaViewTvSpTitle.setText(mRecord.getTitle());
                mExaViewTvSpName.setText(mRecord.getApprove_name());
                mExaViewTvSpCz.setText(mRecord.getOperation());
                mExaViewTvSpYj.setText(mRecord.getValue().getComment());
                // This checks the same record's attachment list that mAttachment holds; an empty
                // list hides the attachment block.
                if (mRecord.getValue().getAttachment().size() > 0) {
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mExaViewGvSpFj.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mExaViewGvSpFj);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }

                // The remark and receiver sections are only hidden when empty and never shown
                // again, which is enough because this screen loads only once.
                if (TextUtils.isEmpty(mRecord.getValue().getRemark())) {
                    mExaViewLlSpBz.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpBz.setText(mRecord.getValue().getRemark());
                }
                if (TextUtils.isEmpty(mRecord.getReceiver_name())) {
                    mExaViewLlSpZh.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpZh.setText(mRecord.getReceiver_name());
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }
}
