/*
 * Lets a user fill in or confirm staff performance scores, with the mode taken from the shared
 * static StaffScoreUtil.type. In mode 1 it picks the score type named by
 * StaffScoreUtil.select_type, seeds StaffScoreUtil.data with each item's id and number, and
 * submits them as staff_score values with method "save". In mode 2 it loads a score record from
 * StaffScoreUtil.detailBean, seeds StaffScoreUtil.confirmData, and fetches the node status in the
 * background. That node status must arrive before the leader_score values can be submitted for
 * approval. Either successful submit shows a dialog that clears the shared data and reopens
 * MainActivity.
 */
package com.priratra.office.ui.work.attendance;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priratra.R;
import com.priratra.base.BaseActivity;
import com.priratra.office.adapter.StaffScoreNewConfirmAdapter;
import com.priratra.office.adapter.StaffScoreNewDetailAdapter;
import com.priratra.office.bean.SignetConfirmBean;
import com.priratra.office.bean.StaffScoreDetailBean;
import com.priratra.office.bean.StaffScoreNewInfoBean;
import com.priratra.office.ui.MainActivity;
import com.priratra.utils.net.BaseCallback;
import com.priratra.utils.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请人填写
 */
public class StaffScoreNewFillActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mCollectionIvBack;
    private TextView mCollectionTvTitle;
    private TextView mCollectionTvCommit;
    private ListView mStaffFirstLvContent;

    private Dialog mDialog;

    /**
     * Sections of the selected score type in mode 1. It stays null when no type name matches, and
     * then no adapter is set.
     */
    private List<StaffScoreNewInfoBean.DataBean.TypeIdListBean.ContentBeanXX> list;
    /**
     * Sections of the record being confirmed in mode 2, read from StaffScoreUtil.detailBean.
     */
    private List<StaffScoreDetailBean.DataBean.ScoreBean.FormContentBean> confirmList;
    private String errorInfo = null;
    private String flow_id = null;
    private String type_id = null;

    private StaffScoreNewDetailAdapter adapter;
    private StaffScoreNewConfirmAdapter confirmAdapter;
    /**
     * Node status response, filled in asynchronously by getNodeStatus. mCommitData cannot build
     * its request while this is null.
     */
    private SignetConfirmBean bean;

    @Override
    protected void setBarView() {
        initStatusBar(R.color.color_4F);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_attendance_staffscore_first;
    }

    @Override
    protected void initView() {
        mCollectionTvTitle = find(TextView.class, R.id.base_tv_title);
        mCollectionIvBack = find(ImageView.class, R.id.base_iv_back);
        mCollectionTvCommit = find(TextView.class, R.id.ask_leave_tv_commit);
        mStaffFirstLvContent = find(ListView.class, R.id.staffscore_first_lv_content);
    }

    @Override
    protected void initData() {
        mCollectionTvTitle.setText("绩效考核评分");
        mCollectionTvCommit.setText("提交");

        // Both branches read static state in StaffScoreUtil, so that state must be filled before
        // this activity starts.
        if (StaffScoreUtil.type == 1) {
            for (StaffScoreNewInfoBean.DataBean.TypeIdListBean bean : StaffScoreUtil.bean
                    .data.type_id_list) {
                // Every matching entry overwrites list and type_id, so if several types share a
                // name, the last one wins.
                if (bean.name.equals(StaffScoreUtil.select_type)) {
                    list = bean.content;
                    type_id = "" + bean.id;
                    flow_id = StaffScoreUtil.bean.data.flow_id + "";
                }
            }

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // One map per section, from item id to its number. A repeated id within a
                    // section keeps only its last value.
                    Map<String, String> map = new HashMap<>();
                    for (int f = 0; f < list.get(i).content.size(); f++) {
                        String id = list.get(i).content.get(f).id;
                        String number = list.get(i).content.get(f).number;
                        map.put(id, number);
                    }
                    // Sections are keyed from 1 by position, so three sections fill keys 1, 2 and
                    // 3 of the shared map.
                    StaffScoreUtil.data.put(i + 1, map);
                }

                adapter = new StaffScoreNewDetailAdapter(this, list);
                mStaffFirstLvContent.setAdapter(adapter);
            }
        } else if (StaffScoreUtil.type == 2) {
            // The request is only started here. Its response may still be missing when the user
            // taps submit, and mCommitData handles that case.
            getNodeStatus();
            confirmList = StaffScoreUtil.detailBean.getData().
                    getScore().getForm_content();

            if (confirmList != null) {
                for (int i = 0; i < confirmList.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    for (int f = 0; f < confirmList.get(i).getContent().size(); f++) {
                        String id = String.valueOf(confirmList.get(i).getContent().get(f).getId());
                        String number = String.valueOf(
                                confirmList.get(i).getContent().get(f).getStaff_score());
                        map.put(id, number);
                    }
                    // Keys come from each section's server-side index, not its position, so two
                    // sections with the same index collapse into one map entry.
                    StaffScoreUtil.confirmData.put(confirmList.get(i).getIndex(), map);
                }

                confirmAdapter = new StaffScoreNewConfirmAdapter(this, confirmList);
                mStaffFirstLvContent.setAdapter(confirmAdapter);
            }
        }

    }

    @Override
    protected void setOnClick() {
        mCollectionIvBack.setOnClickListener(this);
        mCollectionTvCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_iv_back:
                finish();
                goBack();
                break;

            case R.id.ask_leave_tv_commit:
                if (StaffScoreUtil.type == 1) {
                    // The check is repeated for each branch. A result of 1 means a score is
                    // missing, 2 means the total limit is exceeded, and any other value lets the
                    // submit go ahead.
                    if (StaffScoreUtil.isScoreTrue(list, StaffScoreUtil.data) == 1) {
                        toast("评分项不能为空");
                        break;
                    } else if (StaffScoreUtil.isScoreTrue(list, StaffScoreUtil.data) == 2) {
                        toast("评分超过总分限制");
                        break;
                    }

                    commitData();
                } else if (StaffScoreUtil.type == 2) {
                    // Same validation as mode 1, but run against the confirm list and the leader
                    // scores in confirmData.
                    if (StaffScoreUtil.isConfirmScoreTrue(confirmList, StaffScoreUtil.confirmData) == 1) {
                        toast("评分项不能为空");
                        break;
                    } else if (StaffScoreUtil.isConfirmScoreTrue(confirmList, StaffScoreUtil.confirmData) == 2) {
                        toast("评分超过总分限制");
                        break;
                    }

                    mCommitData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requests the node status for the record's score id with type "11". On success it stores the
     * parsed response in bean. A failed request leaves bean as it was.
     */
    private void getNodeStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("id", String.valueOf(StaffScoreUtil.detailBean.getData().getScore().getId()));
        map.put("type", "11");

        String url = "https://test-esoa.example/api/attendance/getnodestatus";
        HttpUtils.doPost(url, map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                bean = new Gson().fromJson(data, SignetConfirmBean.class);
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Flattens the per-section maps into one JSON array and drops the section keys. For example,
     * {1:{"a":"5"},2:{"b":"3"}} becomes
     * [{"id":"a","staff_score":"5"},{"id":"b","staff_score":"3"}].
     */
    private String getData(Map<Integer, Map<String, String>> data) {
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, Map<String, String>> map : data.entrySet()) {
            for (Map.Entry<String, String> mapDetail : map.getValue().entrySet()) {
                JSONObject json = new JSONObject();
                json.put("id", mapDetail.getKey());
                json.put("staff_score", mapDetail.getValue());
                array.add(json);
            }
        }
        return String.valueOf(array);
    }

    /**
     * Same flattening as getData, but each value goes under leader_score. This is the form the
     * approval request sends.
     */
    private String getConfirmData(Map<Integer, Map<String, String>> data) {
        JSONArray array = new JSONArray();
        for (Map.Entry<Integer, Map<String, String>> map : data.entrySet()) {
            for (Map.Entry<String, String> mapDetail : map.getValue().entrySet()) {
                JSONObject json = new JSONObject();
                json.put("id", mapDetail.getKey());
                json.put("leader_score", mapDetail.getValue());
                array.add(json);
            }
        }
        return String.valueOf(array);
    }

    private void commitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("dept_id", StaffScoreUtil.dept_id);
        // flow_id is sent only when StaffScoreUtil.id is non-empty, so the request carries no
        // flow_id otherwise.
        if (!TextUtils.isEmpty(StaffScoreUtil.id)) {
            map.put("flow_id", StaffScoreUtil.id);
        }
        // type_id is still null here if no type name matched in initData.
        map.put("type_id", type_id);
        map.put("data", getData(StaffScoreUtil.data));
        map.put("method", "save");

        String url = "https://test-esoa.example/api/attendance/staffscore";
        // Only a success opens the dialog. An error callback does nothing, so the screen stays as
        // it is.
        HttpUtils.doPost(url, map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                initDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });

    }

    private void mCommitData() {
        Map<String, String> map = new HashMap<>();
        map.put("platform", "app");
        map.put("session_key", getUid());
        map.put("record_id", String.valueOf(StaffScoreUtil.detailBean.getData().getScore().getId()));
        // If the node status has not arrived yet, this shows a toast and asks for it again, then
        // returns. The user has to tap submit once more after the response comes in.
        if (bean == null) {
            toast("数据加载中，请稍后重试");
            getNodeStatus();
            return;
        }
        // The node id and node status id are both taken from the first node_status entry.
        map.put("node_id", bean.data.node_status.get(0).node_id);
        map.put("node_status_id", bean.data.node_status.get(0).id);
        map.put("data", getConfirmData(StaffScoreUtil.confirmData));

        String url = "https://test-esoa.example/api/attendance/staffscoreapprove";
        HttpUtils.doPost(url, map, new BaseCallback(this) {
            @Override
            public void onSuccessCallBack(String data) {
                initDialog();
            }

            @Override
            public void onErrorCallBack() {

            }
        });
    }

    /**
     * Builds a full-screen success dialog. Its confirm button closes this activity and sends the
     * user back to MainActivity.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle2);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_success, null);

        TextView mTvTitle = view.findViewById(R.id.pop_tv_title);
        mTvTitle.setText("提交成功");

        view.findViewById(R.id.pop_view_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
                goTo();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // Clears the shared data for the mode just finished, so the next fill or confirm
                // starts empty. It also passes MainActivity a POSITION of "2" after an apply or
                // "0" after a confirm.
                if (StaffScoreUtil.type == 1) {
                    StaffScoreUtil.initApplyData();
                    intent.putExtra("POSITION", "2");
                } else {
                    StaffScoreUtil.initExamineData();
                    intent.putExtra("POSITION", "0");
                }
                startActivity(intent);
            }
        });

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        // Touching outside only dismisses the dialog. The activity stays open and the shared data
        // is not cleared.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.show();


    }
}
