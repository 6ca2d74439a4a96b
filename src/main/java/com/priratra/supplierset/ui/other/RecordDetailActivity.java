/*
 * Shows a list of approval records passed in through the launching Intent and sends taps on its
 * rows to detail screens. initData reads the "is_child" flag to pick the list type and adapter: a
 * DangercontrolBean record list under "child_record", or a RecordBean list under "record". The
 * same flag and the list it loaded are kept in fields and read again by the item-click handler set
 * up in setOnClick. Child rows are dispatched by type_id and row_status, while other rows are
 * handed to CenterUtils.setRecordJumpData. initView must have run before initData and setOnClick,
 * since both use the views it finds.
 */
package com.priratra.supplierset.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.RecordBean;
import com.priratra.office.ui.work.LeaderCheckDetailActivity;
import com.priratra.supplierset.adapter.DangercontrolRecordLvAdapter;
import com.priratra.supplierset.adapter.RecordLvAdapter;
import com.priratra.supplierset.bean.DangercontrolBean;
import com.priratra.supplierset.ui.issuing.IssuingSpeciallyDetailActivity;
import com.priratra.utils.AppUtil;
import com.priratra.utils.CenterUtils;
import com.priratra.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBaseTvTitle;
    private ImageView mBaseIvBack;
    private ListView mLvRecord;
    /**
     * Starts empty but is replaced in initData by the deserialized extra; getSerializableExtra
     * returns null when the "record" extra is missing, so the field can end up null.
     */
    private List<RecordBean> records = new ArrayList<>();
    private List<DangercontrolBean.DataBean.RecordBean> recordBeanList = new ArrayList<>();
    /**
     * Set once from the Intent in initData and read again on every row tap, so the click handler
     * always matches the list type that was loaded.
     */
    private boolean is_child = false;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_supplierset_record_detail;
    }

    @Override
    protected void initView() {
        mBaseTvTitle = find(TextView.class, R.id.base_tv_title);
        mBaseIvBack = find(ImageView.class, R.id.base_iv_back);
        mLvRecord = find(ListView.class, R.id.issuing_specially_lv_record);
    }

    @Override
    protected void initData() {
        mBaseTvTitle.setText("审批进度");
        // Defaults to false when the extra is absent. An Intent carrying only "record", like the
        // one built in the click handler, therefore takes the non-child branch.
        is_child = getIntent().getBooleanExtra("is_child", false);
        if (is_child) {
            recordBeanList = (List<DangercontrolBean.DataBean.RecordBean>) getIntent().getSerializableExtra("child_record");
            DangercontrolRecordLvAdapter recordAdapter = new DangercontrolRecordLvAdapter(getApplicationContext(), recordBeanList);
            mLvRecord.setAdapter(recordAdapter);
            // Runs after setAdapter so the height helper works from the rows of the adapter just
            // attached.
            Utils.setListViewHeightBasedOnChildren(mLvRecord);
            recordAdapter.notifyDataSetChanged();
        } else {
            records = (List<RecordBean>) getIntent().getSerializableExtra("record");
            RecordLvAdapter recordAdapter = new RecordLvAdapter(getApplicationContext(), records);
            mLvRecord.setAdapter(recordAdapter);
            AppUtil.setListViewHeightBasedOnChildren(mLvRecord);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setOnClick() {
        mBaseIvBack.setOnClickListener(this);
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (is_child) {
                    // These two values choose the target screen. Rows whose type_id is not 2,
                    // 1000, 5 or 6 do nothing on tap. Where row_status is checked, values other
                    // than 0, 2 or 4 also do nothing.
                    int type_id = recordBeanList.get(position).type_id;
                    int row_status = recordBeanList.get(position).row_status;
                    if (type_id == 2) {
                        // A type 2 row that has nested records opens another RecordDetailActivity
                        // to list them. For example, three nested records give a new screen with
                        // three rows. With no nested records, a row_status of 0, 2 or 4 opens
                        // LeaderCheckDetailActivity instead.
                        if (recordBeanList.get(position).child_record.size() > 0) {
                            Intent intent = new Intent(RecordDetailActivity.this, RecordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The nested list goes under "record" with no "is_child" extra, so the
                            // new instance reads it in its non-child branch with RecordLvAdapter.
                            bundle.putSerializable("record", (Serializable) recordBeanList.get(position).child_record);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            if (row_status == 0 || row_status == 2 || row_status == 4) {
                                Intent intent = new Intent(RecordDetailActivity.this, LeaderCheckDetailActivity.class);
                                intent.putExtra("title", recordBeanList.get(position).title);
                                intent.putExtra("receiver_name", recordBeanList.get(position).receiver_name);
                                intent.putExtra("approve_name", recordBeanList.get(position).approve_name);
                                intent.putExtra("operation", recordBeanList.get(position).operation);
                                intent.putExtra("comment", recordBeanList.get(position).value.comment);
                                intent.putExtra("remark", recordBeanList.get(position).value.remark);
                                // Only the attachment paths are forwarded, collected into a String
                                // list. Two attachments give a list of two paths. When there are
                                // none, the "attachment" extra is left out entirely.
                                if (recordBeanList.get(position).value.attachment.size() > 0) {
                                    ArrayList<String> list = new ArrayList<String>();
                                    for (int i = 0; i < recordBeanList.get(position).value.attachment.size(); i++) {
                                        list.add(recordBeanList.get(position).value.attachment.get(i).getPath());
                                    }
                                    intent.putStringArrayListExtra("attachment", list);
                                }
                                startActivity(intent);
                            }
                        }
                    } else if (type_id == 1000) {
                        /**
                         * 跳转到专项作业的详情页面
                         */
                        Intent intent = new Intent();
                        intent.setClass(RecordDetailActivity.this, IssuingSpeciallyDetailActivity.class);
                        // child_record_id is joined with "" so the id is sent as a String extra.
                        intent.putExtra("id", recordBeanList.get(position).child_record_id + "");
                        startActivity(intent);
                    } else if (type_id == 5||type_id==6) {
                        if (row_status == 0 || row_status == 2 || row_status == 4) {
                            Intent intent = new Intent(RecordDetailActivity.this, LeaderCheckDetailActivity.class);
                            intent.putExtra("title", recordBeanList.get(position).title);
                            intent.putExtra("approve_name", recordBeanList.get(position).approve_name);
                            intent.putExtra("receiver_name", recordBeanList.get(position).receiver_name);
                            intent.putExtra("operation", recordBeanList.get(position).operation);
                            // For types 5 and 6, comment, remark and attachments are only passed
                            // when row_status is 4 or 0. A row with status 2 opens the same screen
                            // without them.
                            if ((row_status == 4)||(row_status == 0)) {
                                intent.putExtra("comment", recordBeanList.get(position).value.comment);
                                intent.putExtra("remark", recordBeanList.get(position).value.remark);
                                if (recordBeanList.get(position).value.attachment.size() > 0) {
                                    ArrayList<String> list = new ArrayList<String>();
                                    for (int i = 0; i < recordBeanList.get(position).value.attachment.size(); i++) {
                                        list.add(recordBeanList.get(position).value.attachment.get(i).getPath());
                                    }
                                    intent.putStringArrayListExtra("attachment", list);
                                }
                            }
                            // Only this branch sends the type, which is 5 or 6 here. The type 2
                            // branch above opens the same activity without it.
                            intent.putExtra("type", type_id);
                            startActivity(intent);
                        }
                    }
                } else {
                    // For RecordBean lists, both the choice of screen and the navigation are left
                    // to CenterUtils, which gets the whole list and the tapped index.
                    CenterUtils.setRecordJumpData(RecordDetailActivity.this, records, position);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener in setOnClick, so a single case is
        // handled.
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
