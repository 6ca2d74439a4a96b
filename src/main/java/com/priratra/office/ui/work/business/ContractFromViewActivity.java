/*
 * Shows one approval record of a business detail fetched from the server. initData reads the "id"
 * and "position" extras, then posts a request. On success, the callback parses the JSON with Gson
 * and picks the record at position. It fills the title, approver, operation and comment texts, and
 * shows or hides the rows for attachments, remark and receiver. mAttachment is shared with the
 * grid's click listener, which turns it into a list of paths for preview. The back icon closes the
 * screen.
 */
package com.priratra.office.ui.work.business;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.ContractExamineBean;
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

public class ContractFromViewActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<String> resultList = new ArrayList<>();
    private ImageView mExaViewIvBack;
    private TextView mExaViewTvSpTitle;
    private TextView mExaViewTvSpName;
    private TextView mExaViewTvSpDept;
    private TextView mExaViewTvSpCz;
    private TextView mExaViewTvSpYj;
    private TextView mExaViewTvSpZh;
    private TextView mExaViewTvSpBz;
    private GridViewForScrollView mExaViewGvSpFj;
    private TextView mExaViewTvTitle;
    private LinearLayout mExaViewLlSpFj;
    private LinearLayout mExaViewLlSpBz;
    private LinearLayout mExaViewLlSpZh;
    /**
     * Starts null and is set only when the detail request succeeds, as are mAttachment and
     * mRecord.
     */
    private ContractExamineBean mContractExamineBean;
    private ArrayList<AttachmentBean> mAttachment;
    private ArrayList<RecordBean> mRecord;
    /**
     * Index into the server's record list, which picks the one record shown here; it has to be
     * within that list's size.
     */
    private int position;
    /**
     * Stays empty until initData copies the "id" extra into it; it is sent as the request's id.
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
        // The position extra arrives as a string, so it is parsed; a missing or non-numeric value
        // makes parseInt throw NumberFormatException.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        mDetailData();
    }

    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
        mExaViewGvSpFj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Paths are collected in the same order as mAttachment, so the tapped pos points
                // at the same entry in the list. For example, tapping the third tile passes pos 2
                // along with every path.
                if (mAttachment.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < mAttachment.size(); i++) {
                        list.add(mAttachment.get(i).getPath());
                    }
                    CenterUtils.filePreview(ContractFromViewActivity.this,list,pos);
                }
            }
        });
    }

    private void mDetailData() {
        // The request body carries a fixed platform "app", the session key from getUid and the
        // record id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);
        HttpUtils.doPost("http://oa-test.example/api/business/detailapp", map, new BaseCallback(this) {

            @Override
            public void onSuccessCallBack(String data) {
                Gson mGson = new Gson();
                mContractExamineBean = mGson.fromJson(data, ContractExamineBean.class);
                // The attachment list of the chosen record is kept so that the adapter and the
                // click listener use the same list.
                mAttachment = mContractExamineBean.data.record.get(position).getValue().getAttachment();
                mRecord = mContractExamineBean.data.record;
                mExaViewTvTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpName.setText(mRecord.get(position).getApprove_name());
                mExaViewTvSpCz.setText(mRecord.get(position).getOperation());
                mExaViewTvSpYj.setText(mRecord.get(position).getValue().getComment());
                // The grid row is shown only when the record has attachments. Its height is set
                // after the adapter holds the items.
                if (mRecord.get(position).getValue().getAttachment().size() > 0) {
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter mGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mExaViewGvSpFj.setAdapter(mGvAdapter);
                    Utils.setGridViewHeight(mExaViewGvSpFj);
                    mGvAdapter.notifyDataSetChanged();
                } else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }
                // An empty remark hides the whole remark row; any other value is written into its
                // text view.
                if (mRecord.get(position).getValue().getRemark().equals("")) {
                    mExaViewLlSpBz.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpBz.setText(mRecord.get(position).getValue().getRemark());
                }
                // The receiver row follows the same rule: it is hidden when the name is empty and
                // filled in otherwise.
                if (mRecord.get(position).getReceiver_name().equals("")) {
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
    public void onClick(View view) {
        // Only the back icon is handled: it calls finish and then goBack. Any other id is ignored.
        switch (view.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
            default:
                break;
        }
    }
}
