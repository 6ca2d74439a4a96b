/*
 * Shows one approval record of a payment form. initData reads a record id and a list index from
 * the launching intent, then mDetailData posts the id and session key to the payment endpoint. On
 * success the JSON is parsed with Gson, and the views are filled from the record at that index:
 * title, approver, operation and comment. The attachment, remark and receiver rows are hidden when
 * their data is empty. Tapping an attachment thumbnail opens a file preview of all the record's
 * attachment paths, starting at the tapped one.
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
import com.priratra.office.adapter.PaymentFormViewGvAdapter;
import com.priratra.office.bean.AttachmentBean;
import com.priratra.office.bean.PaymentFormExaminBean;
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

public class PaymentFormViewActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Parsed response. It is replaced on each successful load, and every displayed field is read
     * from data.record inside it.
     */
    private PaymentFormExaminBean mPaymentFormExaminBean;
    private ArrayList<String> resultList = new ArrayList<>();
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
    private String r_id = "";
    /**
     * Index into data.record that picks the record to show. It is parsed from a string extra, so a
     * missing or non-numeric "position" extra makes Integer.parseInt throw in initData.
     */
    private int position;
    private PaymentFormViewGvAdapter mPaymentFormViewGvAdapter;
    /**
     * Attachments of the shown record. This stays null until the detail request succeeds; the
     * grid's item click listener reads it.
     */
    private ArrayList<AttachmentBean> mAttachment;
    private ArrayList<RecordBean> mRecord;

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
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        // The request is asynchronous, so the views keep their layout defaults until the success
        // callback runs.
        mDetailData();
    }


    @Override
    protected void setOnClick() {
        mExaViewIvBack.setOnClickListener(this);
        mExaViewGvSpFj.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paths are collected in grid order, so the tapped position indexes the same file
                // in the preview. For example, tapping the second of three thumbnails opens the
                // preview at index 1 of a three-path list.
                if (mAttachment.size() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < mAttachment.size(); i++) {
                        list.add(mAttachment.get(i).getPath());
                    }
                    CenterUtils.filePreview(PaymentFormViewActivity.this, list, position);
                }

            }
        });
    }

    private void mDetailData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", r_id);

        // Only the success callback touches the views, so a failed request leaves the screen as
        // inflated.
        HttpUtils.doPost("http://oa-test.example/api/finance/paymentApp", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson = new Gson();
                mPaymentFormExaminBean = gson.fromJson(data, PaymentFormExaminBean.class);
                // The attachment list and the record list both come from the same parsed bean. The
                // rest of the callback indexes mRecord with the same position.
                mAttachment = mPaymentFormExaminBean.data.record.get(position).getValue().getAttachment();
                mRecord = mPaymentFormExaminBean.data.record;
                mExaViewTvTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpTitle.setText(mRecord.get(position).getTitle());
                mExaViewTvSpName.setText(mRecord.get(position).getApprove_name());
                mExaViewTvSpCz.setText(mRecord.get(position).getOperation());
                mExaViewTvSpYj.setText(mRecord.get(position).getValue().getComment());
                // The attachment row is shown only when the list has items. The grid height is
                // recalculated after the adapter is attached, so it reflects the new item count.
                if (mRecord.get(position).getValue().getAttachment().size() > 0) {
                    mExaViewLlSpFj.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter = new AttachmentGvAdapter(getApplicationContext(), mAttachment);
                    mExaViewGvSpFj.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mExaViewGvSpFj);
                    attachmentGvAdapter.notifyDataSetChanged();
                } else {
                    mExaViewLlSpFj.setVisibility(View.GONE);
                }

                // A null or empty remark hides the whole remark row. Otherwise only the text is
                // set, and the row keeps its layout visibility.
                if (TextUtils.isEmpty(mRecord.get(position).getValue().getRemark())) {
                    mExaViewLlSpBz.setVisibility(View.GONE);
                } else {
                    mExaViewTvSpBz.setText(mRecord.get(position).getValue().getRemark());
                }

                // The same rule applies to the receiver row: an empty receiver_name hides it.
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
                // The activity is finished before goBack runs.
                finish();
                goBack();
                break;
        }
    }

}
