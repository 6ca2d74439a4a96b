/*
 * Shows one meeting notice read-only. initData takes the meeting id from the launching intent, and
 * getDetailData posts it with the session key only when it is non-empty. The success callback
 * parses the JSON into MeetDataDetailBean and writes each meeting field into the views that
 * initView binds, so initView has to run before any response arrives. The remark row and the
 * attachment grid are shown or hidden according to the response, and the back arrow closes the
 * screen.
 */
package com.priratra.office.ui.work.administration;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.bean.MeetDataDetailBean;
import com.priratra.supplierset.adapter.AttachmentGvAdapter;
import com.priratra.utils.Utils;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.priratra.view.GridViewForScrollView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MeetingDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView mMeetingTvTitle;
    private ImageView mMeetingIvBack;
    private TextView mMeetingTvTopTitle;
    private TextView mMeetingTvName;
    private TextView mMeetingTvDept;
    private TextView mMeetingTvHys;
    private TextView mMeetingTvYyTime;
    private TextView mMeetingTvYyMc;
    private TextView mMeetingTvYyZcr;
    private TextView mMeetingTvYySp;
    private TextView mMeetingTvNumber;
    private TextView mMeetingTvOther;
    private LinearLayout mLlRemark;
    private TextView mMeetingTvDemand;
    private LinearLayout mExLlFile;
    private GridViewForScrollView mCostReimExGv;

    /**
     * Last parsed detail response, replaced on each successful fetch and read only inside the
     * callback.
     */
    private MeetDataDetailBean bean;
    /**
     * Meeting id from the intent extra "id". It stays null when there is no intent or no extra,
     * and then no request is made.
     */
    private String id=null;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_administration_meeting_detail;
    }

    @Override
    protected void initView() {
        mMeetingTvTitle=find(TextView.class,R.id.base_tv_title);
        mMeetingIvBack=find(ImageView.class,R.id.base_iv_back);
        mMeetingTvTopTitle=find(TextView.class,R.id.meeting_tv_title);
        mMeetingTvName=find(TextView.class,R.id.meeting_tv_name);
        mMeetingTvDept=find(TextView.class,R.id.meeting_tv_dept);
        mMeetingTvHys=find(TextView.class,R.id.meeting_tv_yuyue_hys);
        mMeetingTvYyTime=find(TextView.class,R.id.meeting_tv_yuyue_time);
        mMeetingTvYyMc=find(TextView.class,R.id.meeting_et_hy_mc);
        mMeetingTvYyZcr=find(TextView.class,R.id.meeting_et_hy_zcr);
        mMeetingTvYySp=find(TextView.class,R.id.meeting_tv_sp);
        mMeetingTvNumber=find(TextView.class,R.id.meeting_et_number);
        mMeetingTvOther=find(TextView.class,R.id.meeting_et_other);
        mMeetingTvDemand=find(TextView.class,R.id.meeting_et_content);
        mExLlFile=find(LinearLayout.class,R.id.contract_examine_ll_gv);
        mLlRemark=find(LinearLayout.class,R.id.meeting_ll_remark);
        mCostReimExGv=find(GridViewForScrollView.class,R.id.contract_examine_gv);
    }

    @Override
    protected void initData() {
        mMeetingTvTitle.setText("会议通知");
        if(getIntent()!=null){
            id = getIntent().getStringExtra("id");
            // A missing or empty id skips the request entirely, so the views keep whatever the
            // layout gives them.
            if(!TextUtils.isEmpty(id)){
                getDetailData();
            }
        }
    }

    private void getDetailData() {
        // Request body holds the platform tag, the session key from getUid and the meeting id.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id",id);
        HttpUtils.doPost("http://oa-server.example/api/meeting/my_reservation", map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                Gson gson=new Gson();
                bean =gson.fromJson(data, MeetDataDetailBean.class);
                MeetDataDetailBean.DataBean.MeetingBean meetBean=bean.getData().getMeeting();
                // Header joins name, date and start time with single spaces, so name "Weekly",
                // date D and time T give "Weekly D T".
                mMeetingTvTopTitle.setText(meetBean.getMeeting_name()+" "+meetBean.getDate()+" "+meetBean.getStart_time());
                mMeetingTvName.setText(meetBean.getReal_name());
                mMeetingTvDept.setText(meetBean.getDept_name());
                mMeetingTvHys.setText(meetBean.getMeeting_room_name());
                // Time row is date, space, start, hyphen, end: start 09:00 and end 10:00 on date D
                // show "D 09:00-10:00".
                mMeetingTvYyTime.setText(meetBean.getDate()+" "+meetBean.getStart_time()+"-"+meetBean.getEnd_time());
                mMeetingTvYyMc.setText(meetBean.getMeeting_name());
                mMeetingTvYyZcr.setText(meetBean.getHost());
                // getVideo fills the meeting_tv_sp view and getDemand fills meeting_et_other,
                // while getOrder_demand is handled separately below.
                mMeetingTvYySp.setText(meetBean.getVideo());
                mMeetingTvNumber.setText(meetBean.getNumber());
                mMeetingTvOther.setText(meetBean.getDemand());

                // The remark row appears only when order_demand is non-empty; otherwise it is set
                // GONE, so it takes no space in the layout.
                if(!TextUtils.isEmpty(meetBean.getOrder_demand())){
                    mMeetingTvDemand.setText(meetBean.getOrder_demand());
                    mLlRemark.setVisibility(View.VISIBLE);
                }else{
                    mLlRemark.setVisibility(View.GONE);
                }
                // The attachment block shows only when the list has entries. The adapter gets that
                // list, and setGridViewHeight runs after setAdapter so the grid already has its
                // items when it is called.
                if(meetBean.getAttachment().size()>0){
                    mExLlFile.setVisibility(View.VISIBLE);
                    AttachmentGvAdapter attachmentGvAdapter=new AttachmentGvAdapter(getApplicationContext(),meetBean.getAttachment());
                    mCostReimExGv.setAdapter(attachmentGvAdapter);
                    Utils.setGridViewHeight(mCostReimExGv);
                    attachmentGvAdapter.notifyDataSetChanged();
                }else{
                    mExLlFile.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    @Override
    protected void setOnClick() {
        mMeetingIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back arrow finishes this screen and then calls BaseActivity's goBack.
            case R.id.base_iv_back:
                finish();
                goBack();
                break;
        }
    }
}
